/*
 * Chrome client for a popup WebView shown in a dialog. It copies page-load progress onto the popup
 * progress bar, destroys the popup and closes the dialog when the page closes its window, and
 * passes new-window requests to the main view's listener.
 */
package com.beltevel.topten10.ui.view

import android.app.Dialog
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class PopupChromeClient(
    private val popupProgressBar : ProgressBar,
    private val view:GoodWearWebView,
    private val dialog : Dialog?,
    private val popupWebView:WebView
):WebChromeClient(){
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        popupProgressBar.progress=newProgress
    }

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        // When the dialog is null or already hidden, the popup WebView is not destroyed.
        if(dialog?.isShowing == true){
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
        // The call is skipped when the view has no listener, and true is returned either way.
        this.view.listener?.onCreateWindow(resultMsg)
        return true
    }
}
