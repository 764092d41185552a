/*
 * Shows one push message in detail: onCreate inflates the binding, then initView reads the msgTag
 * and mode extras and asks BelnoVexManager for the content. The returned JSON fills the date,
 * title and text, and decides whether the HTML WebView, the Glide image and the event button
 * appear. The event button hands its link back through the activity result and closes.
 */
package com.beltevel.topten10.ui.pushlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.Utils
import com.beltevel.topten10.databinding.ActivityPushItemDetailBinding
import org.json.JSONObject

class PushItemDetailActivity : AppCompatActivity() {

    /**
     * Inflated lazily on first access, in setContentView during onCreate; every later use shares
     * this one view tree.
     */
    val binding by lazy { ActivityPushItemDetailBinding.inflate(layoutInflater) }

    fun initView() {
        // Missing extras fall back to empty strings, so the request is still sent with blank
        // values.
        val msgTag = intent.getStringExtra("msgTag") ?: ""
        val mode = intent.getStringExtra("mode") ?: ""

        BelnoVexManager.getInstance(this).getPushContent(msgTag, mode, object : NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, result: JSONObject?) {
                // With a null result every field below is empty, so title and content are blanked
                // and the WebView, image and button are hidden.
                val dateStr = result?.optString("date").orEmpty()
                // Keeps only the first 8 characters: a 14-character value is cut to 8, while a
                // 5-character one becomes empty before Utils.convertDate.
                val date = if (dateStr.length >= 8) dateStr.substring(0, 8) else ""
                val title = result?.optString("title").orEmpty()
                val pushContent = result?.optString("content").orEmpty()
                val imgUrl = result?.optString("imgUrl").orEmpty()
                val link = result?.optString("link").orEmpty()
                val pushMode = result?.optString("mode").orEmpty()
                val htmlLngt = result?.optString("lngt_message").orEmpty()

                binding.run {
                    tvPushDetailsDate.text = Utils.convertDate(date)
                    tvPushDetailsTitle.text = title
                    tvPushDetailsContent.text = pushContent
                }
                // Only mode LNGT shows the WebView, with JavaScript and DOM storage on for the
                // decoded lngt_message HTML, loaded with a null base URL.
                if (pushMode == "LNGT") {
                    binding.webView.visibility = View.VISIBLE
                    binding.webView.settings.run {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                    }
                    binding.webView.webViewClient = WebViewClient()
                    binding.webView.webChromeClient = WebChromeClient()
                    binding.webView.loadDataWithBaseURL(null, replaceHtmlTag(htmlLngt), "text/html; charset=utf-8", "UTF-8", null)
                } else {
                    binding.webView.visibility = View.GONE
                }
                // Glide loads the image only when a URL is present; otherwise the view is removed
                // from layout.
                if (imgUrl.isNotEmpty()) {
                    binding.ivPushDetailsImage.visibility = View.VISIBLE
                    Glide.with(this@PushItemDetailActivity).load(imgUrl).into(binding.ivPushDetailsImage)
                }else {
                    binding.ivPushDetailsImage.visibility = View.GONE

                }

                if (link.isNotEmpty()) {
                    binding.btPushDetailsEvent.visibility = View.VISIBLE
                    // Returns RESULT_OK with isEventLink and the link, then finishes, so whoever
                    // reads this result decides what to open.
                    binding.btPushDetailsEvent.setOnClickListener {
                        val intent = Intent()
                        intent.putExtra("isEventLink", true)
                        intent.putExtra("pushItemDetailLink", link)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                } else {
                    binding.btPushDetailsEvent.visibility = View.GONE
                }
            }

            // Errors are ignored and no view is updated.
            override fun onError(code: String?, message: String?) {
            }
        })
    }

    // HTML 엔티티를 변환하고 p, br 태그를 지워줌.
    private fun replaceHtmlTag(html: String): String{
        // &amp; is decoded last so that "&amp;lt;" becomes the text "&lt;" and not "<". The
        // decoded &lt; and &gt; turn escaped text into real markup for the WebView.
        return html.replace("&nbsp;", " ")
            .replace("&gt;", ">")
            .replace("&lt;", "<")
            .replace("&quot;", "\"")
            .replace("&amp;", "&")
            .replace("<br />", "")
            .replace("<br/>", "")
            .replace("</p>", "")
            .replace("<p>", "")
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The content request starts before the back button is wired; back then finishes without
        // setting a result.
        initView()
        initListener()
    }

    fun initListener() {
        binding.run {
            ibPushDetailsBack.setOnClickListener {
                finish()
            }
        }
    }

    companion object {
        /**
         * initView reads these extras back; blank strings act the same as leaving them out.
         */
        fun buildIntent(context: Context, msgTag: String, mode: String): Intent {
            return Intent(context, PushItemDetailActivity::class.java).apply {
                putExtra("msgTag", msgTag)
                putExtra("mode", mode)
            }
        }
    }
}
