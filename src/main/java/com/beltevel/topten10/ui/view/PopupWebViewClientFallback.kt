/*
 * Drives the popup's loading indicators. The progress bar is shown when a page starts loading;
 * when it finishes, the bar is hidden and an active refresh spinner is stopped. Links whose scheme
 * is not http, https, javascript or intent dismiss the dialog, and every URL still gets the
 * default WebViewClient answer.
 */
package com.beltevel.topten10.ui.view

import android.app.Dialog
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class PopupWebViewClientFallback(
    private val popupProgressBar : ProgressBar,
    private val popupRefresh : SwipeRefreshLayout,
    private val dialog : Dialog?,
) : WebViewClient() {



    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // The safe call on request produces "null" when no request is given, which is treated as
        // an unknown scheme.
        val url = request?.url.toString()

        // "javascript:" and "intent:" links leave the dialog open, just as web links do.
        if(url.startsWith("http://")||url.startsWith("https://")||url.startsWith("javascript:")){
            if( url.startsWith("http:") || url.startsWith("https:")){

            }
        }else if(url.startsWith("intent:")) {

        }else {

            dialog?.dismiss()
            return super.shouldOverrideUrlLoading(view, request)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        popupProgressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        popupProgressBar.visibility=View.GONE
        if(popupRefresh.isRefreshing){
            popupRefresh.isRefreshing=false
        }

    }
}
