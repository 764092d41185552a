/*
 * Shows a popup WebView's load progress on a progress bar and closes the popup when its page asks
 * to close the window. On close, the WebView is destroyed and the dialog dismissed only if a
 * dialog was given and is showing.
 */
package com.beltevel.topten10.ui.main

import android.app.Dialog
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class WebViewPopupChromeClient(
    val popupProgressBar: ProgressBar,
    val dialog: Dialog?,
    val popupWebView: WebView
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        popupProgressBar.progress = newProgress
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)

        if (dialog != null && dialog.isShowing) {
            popupWebView.destroy()
            dialog.dismiss()
        }
    }

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // The base WebChromeClient returns false here, so no new window is created.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }
}
