/*
 * Function object that inflates the view_goodwear_webview layout into webView and returns webView
 * itself, because the root is not null.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.view.View
import com.beltevel.topten10.R

class WebViewInflater(
    private val context:Context,
    private val webView:GoodWearWebView
):()-> View{
    override fun invoke(): View {
        return View.inflate(context,R.layout.view_goodwear_webview,webView)
    }

}
