/*
 * Handles page loading and link routing for a popup WebView shown in a dialog. The progress bar is
 * shown while a page loads, then hidden, and any swipe refresh is ended when loading finishes. Web
 * links whose appHandle query value is openBrowser or newWebview go to the external browser or to
 * a new popup from the activity. Other web links load in place. Other schemes become intents
 * passed to other apps, with a store prompt for a missing app on intent: links.
 */
package com.beltevel.topten10.ui.main

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.extentions.debug
import java.net.URISyntaxException

class WebViewPopupClient(
    val popupProgressBar: ProgressBar,
    val popupRefresh: SwipeRefreshLayout,
    val activity: MainActivity,
    val dialog: Dialog
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        popupProgressBar.visibility = View.GONE

        // Ends the spinner of a pull-to-refresh so the next pull can start a new refresh.
        if (popupRefresh.isRefreshing) {
            popupRefresh.isRefreshing = false
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        popupProgressBar.visibility = View.VISIBLE
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request gives the text "null" here, which matches none of the scheme checks
        // below.
        val url = request?.url.toString()

        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Both handled values return true, so this WebView does not load the URL itself. The
            // new popup is built on the UI thread because it creates views.
            val handle = Uri.parse(url).getQueryParameter("appHandle");

            if (handle == "openBrowser") {
                debug("openBrowser")
                Utils.startExternalBrowser(activity, url)
                return true;
            } else if (handle == "newWebview") {
                debug("newWebview")
                activity.runOnUiThread(Runnable {
                    val popup = activity.createWebViewPopup()
                    popup.loadUrl(url)
                })
                return true;
            }
        }

        // Any scheme not listed here closes the popup dialog before the app launch is tried.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:") && !url.startsWith("nidlogin://") && !url.startsWith("intent:")) {
            dialog.dismiss()
        }

        // With component and selector cleared, the intent cannot target a named activity. Only
        // apps that accept BROWSABLE links can receive it. A malformed link is not opened.
        val intent = try { Intent.parseUri(url, Intent.URI_INTENT_SCHEME) } catch (e: URISyntaxException) { return true }
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null

        //인텐트 url 처리
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false
            }
        } else {
            // Without a view there is no context to start an activity from, so the link is
            // consumed.
            if (view == null) {
                return true
            }

            try {
                view.context?.startActivity(intent)
                return true
            } catch (e: ActivityNotFoundException) {

                // When no app takes the link, only ispmobile: and intent: links get special
                // handling. Every other scheme, and these two after their handling, falls through
                // to the base call.
                if (url.startsWith("ispmobile://")) {

                    val html = "<html><body></body></html>"
                    // For ispmobile:, the popup is replaced with an empty page.
                    view.loadData(html, "text/html", "euc-kr")

                } else if (url.startsWith("intent:")) {
                    // With no app for an intent: link, the user may confirm and open the store page of
                    // the intent's package with ACTION_VIEW.
                    val builder = AlertDialog.Builder(view.context)
                    builder.setMessage(activity.resources.getString(R.string.app_not_installed))
                    builder.setPositiveButton("확인") { _, _ ->
                        try {
                            val parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.data =
                                Uri.parse("market://details?id=" + parsedIntent?.`package`)

                            activity.startActivity(marketIntent)
                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                    }
                    // The cancel button does nothing beyond the dialog's own dismissal.
                    builder.setNegativeButton("취소") { dialog, which ->
                    }
                    builder.show()
                }


            }
        }

        // Reached for javascript: links and for non-web links that no app could open.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
