/*
 * Wraps a WebView in a ConstraintLayout, configures it once from init, sends its navigation,
 * error, progress, download and custom-view events to a Listener, and exposes an app interface
 * named "android" that page scripts call. The web clients record pageUrl each time a page starts.
 * Every bridge method checks that URL through isOwnPage before acting, because bridge calls arrive
 * on a background thread where webView.url cannot be read. Bridge calls drive push-tag consent
 * through BelnoVexManager and the PreferenceHelper keys benefitAndEvent, store and night, and also
 * update Braze user data, Branch events and popup dialogs. UI work started from the bridge is
 * posted to the main looper first, so a host only needs to attach a Listener and call setUrl.
 */
package com.beltevel.topten10.ui.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.AnalyticsWebInterface
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.config.Url
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.ui.setting.SettingsActivity

import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

import java.math.BigDecimal
import java.net.URISyntaxException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class GoodWearWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * View.inflate with this as the root attaches the layout to this view and returns the root, so
     * view is this layout itself. The first access happens inside setupWebview during init.
     */
    private val view: View by lazy { View.inflate(context, R.layout.view_goodwear_webview, this) }
    /**
     * Both lookups search the inflated layout, so they resolve only after view has been inflated
     * on first access.
     */
    private val webView: WebView by lazy { view.findViewById(R.id.webView) }
    private val progressBar: ProgressBar by lazy { view.findViewById(R.id.progressBar) }

    /**
     * Runs after the three lazy delegates above are created but before the fields declared below
     * are initialised. setupWebview therefore must not depend on listener, mSwipeRefreshEnabled or
     * pageUrl, and listener is reset to null right after this block.
     */
    init {
        setupWebview()
    }

    /**
     * Exposed as a plain Java field, and setListener assigns the same field. Every callback goes
     * through a null-safe call, so with no listener attached, events are dropped.
     */
    @JvmField
    var listener: Listener? = null
    /**
     * Changed only by the page through setPullToRefresh. While it is false, setRefreshEnable stops
     * passing page start and finish states to the listener.
     */
    var mSwipeRefreshEnabled = true

    // 앱 인터페이스는 자사(또는 테스트) 도메인 페이지에만 응답. JavaBridge 스레드에서는 webView.url 을 읽을 수 없어 로드한 주소를 저장
    @Volatile
    private var pageUrl: String? = null

    /**
     * A null pageUrl parses as an empty string with no host, so the check fails and every bridge
     * method returns early.
     */
    private fun isOwnPage(): Boolean {
        val host = Uri.parse(pageUrl.orEmpty()).host ?: return false
        // The host gets a leading dot and must end with the wildcard cookie domain, or it must
        // equal the test gate host exactly. Comparing whole hosts keeps a lookalike host from
        // passing the test-gate branch.
        return ".$host".endsWith(Url.getWildCardCookieDomain()) || host == Uri.parse(Url.TEST_DOMAIN_GATE).host
    }

    /**
     * 전체 Tag 삭제 후 registerTag 재호출
     */
    private fun removeAllTag(tag: String) {
        // registerTag runs on both completion and error, so the new tag list is sent even when
        // clearing the old tags fails.
        BelnoVexManager.getInstance(context).removeAllTag(object: NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                registerTag(tag = tag)
            }

            override fun onError(code: String?, message: String?) {
                registerTag(tag = tag)
            }
        })
    }

    /**
     * Only two cases act: turning "야간" on, and turning "혜택/이벤트" off. Every other tag name or state
     * combination does nothing.
     */
    fun checkBenefitAndNightOnOff(tagName: String?, isOn: Boolean) {
        if (isOn) {
            when (tagName) {
                "야간" -> {
                    // Turning "야간" on also sets "혜택/이벤트", so the night tag is never on without the
                    // benefit tag.
                    BelnoVexManager.getInstance(context).setTag("혜택/이벤트",
                        object : NetworkUtility.ObjectListener {
                            override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                                debug("setTag onComplete [ Code : $code | Message : $message ]")

                                // Only a "200" code updates the stored flag and the server
                                // consent. Any other code, or the error path, leaves both
                                // unchanged.
                                if (code == "200") {
                                    PreferenceHelper.getInstance(context).putBoolean("benefitAndEvent", true)
                                    ApiManager.getInstance().updateTagPushAgree(context, "혜택/이벤트", true)
                                }
                            }

                            override fun onError(code: String?, message: String?) {
                                debug("setTag onError [ Code : $code | Message : $message ]")
                            }
                        })

                }
            }
        } else {
            when (tagName){
                "혜택/이벤트" -> {
                    // Turning "혜택/이벤트" off also removes "야간", the mirror of the rule above.
                    BelnoVexManager.getInstance(context).removeTag("야간", object : NetworkUtility.ObjectListener {
                        override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                            debug("removeTag onComplete [ Code : $code | Message : $message ]")

                            if (code == "200") {
                                PreferenceHelper.getInstance(context).putBoolean("night", false)
                                ApiManager.getInstance().updateTagPushAgree(context, "야간", false)
                            }

                            // Runs whatever the code, so the device push switch is re-evaluated
                            // even when the removal reports a non-200 result.
                            checkCategoryOnOff(false)
                        }

                        override fun onError(code: String?, message: String?) {
                            debug("removeTag onError [ Code : $code | Message : $message ]")
                        }
                    })
                }
            }
        }
    }

    /**
     * false asks for the device's current tags and turns push off only when none of the three
     * consent tags remain; true enables push at once without any lookup.
     */
    fun checkCategoryOnOff(isOnOff: Boolean) {
        if (!isOnOff) {
            BelnoVexManager.getInstance(context).getDeviceTag(object : NetworkUtility.ObjectListener {

                override fun onError(code: String?, message: String?) {
                }

                override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                    debug("getDeviceTag onComplete [ Code : $code | Message : $message | JSONObject : $obj ]")
                    // A non-200 code or a missing body leaves the push setting unchanged.
                    if ("200" != code) return
                    if (obj == null) return

                    // A response without a tagList array is treated as having no consent tags, so
                    // push is switched off.
                    val tagList = try {
                        obj.getJSONArray("tagList")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        setPushEnable(isOnOff)
                        return
                    }
                    debug("taglist : $tagList")
                    var count = 0

                    // Each entry adds one for "혜택/이벤트", "매장" or "야간". For example, a list holding
                    // only {"tag":"매장"} gives a count of 1, so push stays on.
                    for (i in 0 until tagList.length()) {
                        if ("혜택/이벤트" == tagList.getJSONObject(i).getString("tag")) count++
                        if ("매장" == tagList.getJSONObject(i).getString("tag")) count++
                        if ("야간" == tagList.getJSONObject(i).getString("tag")) count++
                    }

                    // Any remaining consent tag keeps push enabled; only a count of zero reaches
                    // setPushEnable(false).
                    if (count != 0) return
                    setPushEnable(isOnOff)
                }
            })
        } else {
            setPushEnable(isOnOff)
        }
    }

    /**
     * Builds a full-screen dialog with a title header and its own WebView, loads strUrl, and
     * returns that WebView. It creates views and shows a dialog, so it must run on the main
     * thread; the bridge reaches it through a main-looper post.
     */
    fun createHeaderInWebview(strTitle: String?, strUrl: String?): WebView{
        // A Dialog using the no-action-bar theme, so only the inflated header layout is shown.
        var dialog : Dialog = Dialog(context, R.style.Theme_Beltevel_NoActionBar)

        var headerInWebView = View.inflate(context, R.layout.header_in_webview, null)

        var titleView = headerInWebView.findViewById<TextView>(R.id.txtv_title)
        // A null or empty title keeps whatever text the layout defines.
        if(!TextUtils.isEmpty(strTitle)){
            titleView.text = strTitle
        }

        // Cookies are flushed before dismissing, so any cookies the popup page set are persisted
        // for the main WebView.
        var callBackClose : (View) -> Unit = {
            val cookieManager = CookieManager.getInstance()
            cookieManager.flush()
            dialog.dismiss()
        }

        var imgvClose = headerInWebView.findViewById<View>(R.id.imgv_popup_close)

        imgvClose.setOnClickListener(callBackClose)

        var popupWebView = headerInWebView.findViewById<WebView>(R.id.webView)

        // 일반 웹뷰
        var webSettings = popupWebView.settings

        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        // Scripts cannot open windows without a user gesture here, unlike the main WebView, which
        // allows it.
        webSettings.javaScriptCanOpenWindowsAutomatically = false


        //  한번에 여러개의 윈도를 사용할 수 있도록 설정
        webSettings.setSupportMultipleWindows(true)

        //  컨텐츠 사이즈 자동 맞춤 설정 (Fit to Screen)
        webSettings.loadWithOverviewMode = true
        //  와이드 뷰포트 설정(wide viewport) 사용 설정
        webSettings.useWideViewPort = true

        //  화면 확대 축소 기능 설정 사용 설정
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)

        //  file 프로토콜 사용 설정
        webSettings.allowFileAccess = false
        webSettings.allowFileAccessFromFileURLs = false
        //  Mixed 컨텐츠 차단 설정 (https 페이지의 http 리소스 차단)
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

        //  쿠키 허용 설정
        try {
            // Third-party cookie acceptance is set per WebView, so it has to be enabled for this
            // popup separately from the main view.
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cookieManager.setAcceptThirdPartyCookies(popupWebView, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Builds the agent from the user_agent string resource, filled with the default agent, a
        // fixed version string, the device model and the OS release. The main WebView uses the
        // same format.
        webSettings.userAgentString = context.getString(
            R.string.user_agent,
            webSettings.userAgentString, "1.1.5", Build.MODEL, Build.VERSION.RELEASE
        )

        val progressBar = headerInWebView.findViewById<ProgressBar>(R.id.progressBar)
        val swipeRefreshLayout = headerInWebView.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        // Set up SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            popupWebView.reload()
        }

        // set ProgressBar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            progressBar.progressDrawable.colorFilter = BlendModeColorFilter(Color.BLACK, BlendMode.SRC_IN)
        } else {
            progressBar.progressDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }

        dialog.setContentView(headerInWebView)

        popupWebView.apply {
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    progressBar.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    progressBar.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    progressBar.progress = newProgress
                }

                // A page calling window.close() closes the whole dialog.
                override fun onCloseWindow(window: WebView?) {
                    super.onCloseWindow(window)
                    dialog.dismiss()
                }
            }
        }

        // Back first walks the popup's history. Handling only ACTION_DOWN keeps one press from
        // stepping back twice.
        dialog.setOnKeyListener { _, keyCode, event ->
            // 물리적인 Back 키의 ACTION_DOWN 만 처리
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                if (popupWebView.canGoBack()) {
                    popupWebView.goBack()

                    return@setOnKeyListener true
                } else {
                    // With no history left, the popup WebView is destroyed. Returning false then
                    // leaves the key to the dialog's default back handling, which closes it.
                    popupWebView.destroy()
                }
            }
            return@setOnKeyListener false
        }

        // A null or empty URL opens the dialog with a blank WebView.
        if(!TextUtils.isEmpty(strUrl)){
            popupWebView.loadUrl(strUrl)
        }

        dialog.show()

        return popupWebView
    }

    /**
     * Reflects the agent string set in setupWebview, including the appended fields.
     */
    val userAgent: String
        get() {
            return webView.settings.userAgentString
        }

      /**
       * Reads the live WebView URL, which must happen on the main thread. It can differ from
       * pageUrl between a load request and the next onPageStarted.
       */
      val url: String?
        get() {
            return webView.url
        }
        /**
         * pageUrl is set before the load starts, so bridge calls made early in the page already
         * pass isOwnPage. A null value loads an empty string.
         */
        fun setUrl(value: String?) {
            debug(value.toString())
            pageUrl = value
            webView.loadUrl(value.orEmpty())
        }

    /**
     * Accepts a comma-joined tag list, as built by the bridge setTag. The result is only logged
     * and no preference is changed.
     */
    fun registerTag(tag: String) {
        BelnoVexManager.getInstance(context).setTag(
            tag,
            object : NetworkUtility.ObjectListener {
                override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                    debug("registerTag onComplete [ Code : $code | Message : $message ]")
                }

                override fun onError(code: String?, message: String?) {
                    debug("registerTag onError [ Code : $code | Message : $message ]")
                }
            }
        )
    }

    /**
     * Rebuilds the cookies for url without one named cookie. For example, with "a=1; b=2; c=3" and
     * cookie "b", the session cookies are cleared and then "a=1" and "c=3" are set again.
     */
    fun removeSpecificCookie(url: String, cookie: String) {
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webView, true)

            var cookieString = getCookie(url)

            // With no cookies for the URL, nothing is removed.
            if(cookieString.isNullOrEmpty()) return

            var cookies = cookieString.split("; ")

            // 세션 쿠키 삭제 후 지정한 쿠키를 제외한 나머지를 다시 설정
            removeSessionCookies {
                // The loop runs in the removal callback, after the session cookies are gone, so
                // the re-set values are not wiped by the removal itself.
                for (it in cookies) {
                    // A limit of 2 splits only at the first "=", so a value that itself contains
                    // "=" is set back unchanged; only the name in pair[0] is compared.
                    var pair = it.split("=", limit = 2)
                    if (cookie != pair[0]) {
                        setCookie(url, it)
                    }
                }
                // Flushing writes the rebuilt set to storage once all re-set calls have been made.
                CookieManager.getInstance().flush()
            }


        }
    }

    /**
     * onPageStarted passes false and onPageFinished passes true, so pull-to-refresh is off while a
     * page loads. When the page has turned refreshing off, neither state is forwarded.
     */
    fun setRefreshEnable(url: String?, event: Boolean) {
        // 리뷰 페이지에서는 당겨서 새로고침 비활성화
        if (mSwipeRefreshEnabled) {
            // URLs containing the review page path always report refresh as disabled, even after
            // the load finishes.
            if ((url?:"").contains("review7.cre.ma/shop.example")) {
                listener?.onSwipeRefreshEnabled(false)
            } else {
                listener?.onSwipeRefreshEnabled(event)
            }
        }
    }

    /**
     * Called once from init. Calling it again would wrap the user agent a second time and register
     * both script interfaces again.
     */
    fun setupWebview() {

        WebView.setWebContentsDebuggingEnabled(true)

        webView.settings.run {
            setSupportMultipleWindows(true)    // 한번에 여러개의 윈도를 사용할 수 있도록 설정
            setAllowFileAccess(false)            // file 프로토콜 사용 설정
            setAllowFileAccessFromFileURLs(false)

            setTextZoom(100)                    // 글자사이즈 고정. 휴대폰 글자 사이즈 설정과 관계없이 웹컨텐츠의 폰트 고정

            javaScriptEnabled = true        // JavaScript 사용 여부 설정
            domStorageEnabled = true        //  LocalStorage 사용 여부 설정 (스토리지 API 동작)

            //  WebView 콘텐츠 액세스에 대한 허용 여부 설정
            allowContentAccess = true

            //  자동실행 설정
            mediaPlaybackRequiresUserGesture = false

            //  자바스크립트 window.open() 허용 여부 설정
            javaScriptCanOpenWindowsAutomatically = true

            //  와이드 뷰포트 설정(wide viewport) 사용 설정
            useWideViewPort = true

            //  컨텐츠 사이즈 자동 맞춤 설정 (Fit to Screen)
            loadWithOverviewMode = true

            //  Mixed 컨텐츠 차단 설정 (https 페이지의 http 리소스 차단)
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW

            // 캐시사용
            cacheMode = WebSettings.LOAD_DEFAULT

            // The agent is rebuilt from the current default value, so the appended fields appear
            // once per call.
            userAgentString = context?.getString(
                R.string.user_agent,
                userAgentString, "1.1.5", Build.MODEL, Build.VERSION.RELEASE
            )
        }

        // Third-party cookie acceptance is per WebView, so this applies only to webView; the popup
        // sets its own.
        CookieManager.getInstance().run {
            // 쿠키 허용 설정
            setAcceptCookie(true);

            // third-party cookies 허용 설정
            setAcceptThirdPartyCookies(webView, true);
        }

        // The two app cookies are set on the domain named in the domain resource before any page
        // loads, and onPageFinished flushes them to storage.
        CookieManager.getInstance().setCookie(context.getString(R.string.domain), "appCd=A;")
        CookieManager.getInstance().setCookie(context.getString(R.string.domain), "appVersion=1;")

        webView.webViewClient = object: WebViewClient(){

            // Pass-through only; HTTP error statuses are not reported to the listener.
            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
            }


            // This overload also receives failures of sub-resources, not just the main page, so
            // the listener and the event log can see several errors for one page.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                listener?.onReceivedError(error)
                // Errors with an empty or missing description are reported to the listener but not
                // logged as events.
                if(error?.description?.isNotEmpty() == true){
                    var errorLog = error?.description.toString()
                    // HTTP response-code failures additionally trigger the listener's
                    // handlerReceivedError and are logged under that fixed name instead of the
                    // full description.
                    if(errorLog.contains("ERR_HTTP_RESPONSE_CODE_FAILURE")){
                        handlerReceivedError()
                        sendEventLog("ERR_HTTP_RESPONSE_CODE_FAILURE")
                    } else {
                        sendEventLog(errorLog)
                    }
                }
            }
            // Flushing here persists cookies set during the load; the refresh state is restored
            // after the listener has seen the finished URL.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                debug("pageFinished url=" + url + ", " + view?.url)
                CookieManager.getInstance().flush()
                progressBar.visibility = View.GONE

                listener?.onPageFinished(url)
                setRefreshEnable(url, true)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Recording the URL here also covers redirects and links followed inside the page,
                // not just setUrl calls, so isOwnPage tracks the page that is actually loading.
                pageUrl = url
                progressBar.visibility = View.VISIBLE
                listener?.onPageStarted(url)
                setRefreshEnable(url, false)
            }

            // The URL-only overload just defers to the default; newer platform versions call the
            // request overload below instead.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean
            {
                debug( "shouldOverrideUrlLoading : requestUrl=" + request?.url + ", webViewUrl=" + view?.url )

                // A null request becomes the string "null", which is not http(s), fails the scheme
                // checks and ends up consumed.
                var requestUrl = request?.url.toString()

                // URI가 web일 경우
                if (requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))
                {
                    // The appHandle query parameter is read only from http and https URLs; any
                    // other value falls through to the default handling.
                    var appHandleParams = Uri.parse(requestUrl).getQueryParameter("appHandle")

                    // 일반 브라우저로 오픈 처리
                    if(appHandleParams == "openBrowser"){
                        debug("openBrowser")
                        Utils.startExternalBrowser(context, requestUrl)

                        return true
                    } else if(appHandleParams == "newWebview"){
                        // 새창
                        debug("newWebview")
                        listener?.onNewWebView(requestUrl)

                        return true

                    }
                }

                // URI가 앱스키마일 경우 (형식이 잘못된 링크는 열지 않음)
                val intent = try { Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME) } catch (e: URISyntaxException) { return true }
                // A URL that cannot be parsed as an intent URI is swallowed without loading.
                // Adding CATEGORY_BROWSABLE and clearing component and selector means only
                // activities whose intent filters accept browsable links can receive the intent,
                // whatever the URI named.
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null

                // http 또는 https가 아니면서 javascript(:)가 아닌 앱스키마일 경우 실행
                try
                {
                    // javascript: URLs are kept out of the app launch, as are web URLs, which also
                    // skip it.
                    if (!requestUrl.startsWith("http://") && !requestUrl.startsWith("https://") && !requestUrl.startsWith(
                            "javascript:")
                    )
                    {
                        sendEventLog("isAppRun")
                        // If the view has no context, nothing is launched but the URL is still
                        // consumed.
                        view?.context?.startActivity(intent)
                        return true
                    }
                } catch (e: ActivityNotFoundException)
                {
                    // When no app handles the link, ispmobile links replace the page with an empty
                    // document, intent: links offer a store page, and any other scheme is silently
                    // consumed.
                    if (requestUrl.startsWith("ispmobile://"))
                    {
                        // Loads an empty HTML body, encoded as euc-kr, in place of the current
                        // page.
                        view?.loadData("<html><body></body></html>", "text/html", "euc-kr")

                    } else if (requestUrl.startsWith("intent:"))
                    {
                        // 앱이 설치되어 있지 않은 경우 Alert창 띄우기
                        val builder = AlertDialog.Builder( view?.context )
                        // The confirm button opens the store details page for the package named
                        // inside the intent URI; cancel only closes the dialog.
                        builder.setMessage(context.resources.getString(R.string.app_not_installed))
                        builder.setPositiveButton("확인") { _: DialogInterface?, _: Int ->
                            // 구글플레이로 이동
                            try
                            {
                                val url = "market://details?id=" + Intent.parseUri(requestUrl, Intent.URI_INTENT_SCHEME).`package`
                                val notInstalledAppIntent = Intent(Intent.ACTION_VIEW)
                                notInstalledAppIntent.data = Uri.parse(url)
                                sendEventLog("isAppInstall")
                                context.startActivity(notInstalledAppIntent)
                            }
                            catch (e: Exception)
                            {
                                e.printStackTrace()
                                sendEventLog("Exception")
                            }
                        }

                        builder.setNegativeButton("취소") { _: DialogInterface?, _: Int ->
                        }

                        builder.show()
                    }
                    return true
                }

                // Reached by http(s) URLs without a matching appHandle (false, so the WebView
                // loads them) and by javascript: URLs (true, so they are not loaded).
                return !requestUrl.startsWith("http://") && !requestUrl.startsWith("https://")
            }

            // A member of this client object; the error branch above calls this, and it forwards
            // to the listener.
            fun handlerReceivedError() {
                listener?.handlerReceivedError()
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Returning true tells the WebView the request is accepted. The listener must
                // complete resultMsg with a new WebView, or no window appears.
                listener?.onCreateWindow(resultMsg)
                return true
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The three dialog hooks keep the default behaviour, which shows the platform's
                // own dialogs.
                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsConfirm(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsConfirm(view, url, message, result)
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            // Progress goes to the listener and to this view's own bar; onPageStarted and
            // onPageFinished control whether the bar is visible.
            override fun onProgressChanged(view: WebView?, newProgress: Int)
            {
                super.onProgressChanged(view, newProgress)
                listener?.onLoadingProgress(newProgress)
                progressBar.progress = newProgress
            }

            // Fullscreen video show and hide are left entirely to the listener.
            override fun onHideCustomView() {
                listener?.onHideCustomView()
            }

            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback?
            ) {
                listener?.onShowCustomView(view, callback)
            }

            // Returning true means the listener owns filePathCallback and must invoke it, with
            // null on cancel, before the page can open another chooser. fileChooserParams is not
            // passed on.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                listener?.onShowFileChooser(filePathCallback)
                return true

            }
        }

        webView.setDownloadListener(object: DownloadListener{
            override fun onDownloadStart(
                url: String?,
                userAgent: String?,
                contentDisposition: String?,
                mimetype: String?,
                contentLength: Long
            ) {
                // Downloads are not started here; every field goes to the listener unchanged.
                listener?.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            }

        })

        // Pages reach GoodWearAppInterface as window.android; only methods marked
        // @JavascriptInterface are visible.
        webView.addJavascriptInterface(
            GoodWearAppInterface(
                webView
            ),
            "android"
        )

        // Exposed as window.AnalyticsWebInterface; no origin check is made in this file.
        webView.addJavascriptInterface(
            AnalyticsWebInterface(context = context),
            "AnalyticsWebInterface"
        )

    }

    /**
     * Adds all three consent tags in one comma-joined call. Only a "200" response sets the three
     * stored flags to true; an error leaves them as they were.
     */
    fun registerTag() {
        BelnoVexManager.getInstance(context).setTag(
            "혜택/이벤트,매장,야간",
            object : NetworkUtility.ObjectListener {

                override fun onError(code: String?, message: String?) {
                }

                override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                    if (code == "200") {
                        PreferenceHelper.getInstance(context).run {
                            putBoolean("benefitAndEvent", true)
                            putBoolean("store", true)
                            putBoolean("night", true)
                        }
                    }
                }
            }
        )
    }

    /**
     * The inverse of registerTag(): removes all three consent tags and, only on "200", clears the
     * three stored flags.
     */
    fun removeTag() {
        BelnoVexManager.getInstance(context).removeTag(
            "혜택/이벤트,매장,야간",
            object : NetworkUtility.ObjectListener {

                override fun onError(code: String?, message: String?) {
                }

                override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                    if (code == "200") {
                        PreferenceHelper.getInstance(context).run {
                            putBoolean("benefitAndEvent", false)
                            putBoolean("store", false)
                            putBoolean("night", false)
                        }
                    }
                }
            }
        )
    }

    fun canGoBack(): Boolean {
        return webView.canGoBack()
    }

    /**
     * Posting to the WebView's queue lets any thread call this, because evaluateJavascript must
     * run on the main thread. The script result is discarded.
     */
    fun evaluatejavascript(str: String) {
        webView.post {
            webView.evaluateJavascript(str, null)
        }
    }

    fun goBack() {
        webView.goBack()
    }

    fun reload() {
        webView.reload()
    }

    /**
     * Vertical scroll offset of the WebView, in pixels.
     */
    fun scrollY() = webView.scrollY


    /**
     * Forwards the event name to the listener; with no listener the event is dropped.
     */
    fun sendEventLog(eventName: String) {
        listener?.sendEventLog(eventName)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Switches device push on or off. Only a "200" response reports the consent to the server
     * through ApiManager; errors are ignored.
     */
    private fun setPushEnable(isOnOff: Boolean) {
        BelnoVexManager
            .getInstance(context)
            .setPushEnable(isOnOff, object : NetworkUtility.ObjectListener {
                override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
                    if ("200" != code) return
                    ApiManager.getInstance().updatePushAgree(context)
                }

                override fun onError(code: String?, message: String?) {


                }
            })
    }

    /**
     * Reports the flag last set by setPullToRefresh, or true if the page never set it.
     */
    fun swipeRefreshEnabled() = mSwipeRefreshEnabled




    inner class WebClient : WebViewClient(){

    }

    /**
     * Its methods run on the WebView's background bridge thread, not the main thread, and each one
     * returns early unless isOwnPage passes.
     */
    inner class GoodWearAppInterface(val webView: WebView){

        @JavascriptInterface
        fun branchEventForAndroid(strJson: String){
            if (!isOwnPage()) return

            try {

                val json = JSONObject(strJson)

                val mainEvent = json.getString("name")
                var branchUniversalLinkArr: JSONArray = JSONArray()

                val branchEvent = BranchEvent(mainEvent)

                // content is read back as text, and a single empty object "[{}]" means the event
                // carries no content items.
                if(json.getString("content").equals("[{}]") != true) {
                    branchUniversalLinkArr = json.getJSONArray("content")

                    val contentItemsSize = json.getJSONArray("content").length()
                    // Each item becomes one BranchUniversalObject whose metadata holds only the
                    // keys that are present and non-empty. For example,
                    // {"$sku":"A1","$price":"1000"} gives sku A1, price 1000.0 and currency KRW.
                    for (i in 0 until contentItemsSize) {
                        val metadata = ContentMetadata()
                        val branchObject = BranchUniversalObject()
                        var textValue: String = ""
                        var numberValue: String = ""


                        if (branchUniversalLinkArr.getJSONObject(i).has("\$sku")) {
                            if (branchUniversalLinkArr.getJSONObject(i).getString("\$sku").isNotEmpty()) {
                                textValue = branchUniversalLinkArr.getJSONObject(i).getString("\$sku")
                                Log.d("branchEvent", textValue)
                                metadata.sku = textValue
                            }
                        }
                        if (branchUniversalLinkArr.getJSONObject(i).has("\$product_name")) {
                            if (branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_name").isNotEmpty()
                            ) {
                                textValue = branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_name")
                                Log.d("branchEvent", textValue)
                                metadata.productName = textValue
                            }
                        }
                        if (branchUniversalLinkArr.getJSONObject(i).has("\$price")) {
                            if (branchUniversalLinkArr.getJSONObject(i).getString("\$price")
                                    .isNotEmpty()
                            ) {
                                numberValue = branchUniversalLinkArr.getJSONObject(i).getString("\$price")
                                Log.d("branchEvent", numberValue)
                                // Any price sets the currency to KRW, whatever currency the page
                                // uses elsewhere.
                                metadata.price = numberValue.toDouble()
                                metadata.currencyType = CurrencyType.KRW
                            }
                        }
                        if (branchUniversalLinkArr.getJSONObject(i).has("\$quantity")) {
                            if (branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$quantity").isNotEmpty()
                            ) {
                                numberValue = branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$quantity")
                                Log.d("branchEvent", numberValue)
                                // Quantity arrives as a string and is stored as a Double, so "2"
                                // becomes 2.0.
                                metadata.quantity = numberValue.toDouble()
                            }
                        }
                        if (branchUniversalLinkArr.getJSONObject(i).has("\$product_variant")) {
                            if (branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_variant").isNotEmpty()
                            ) {
                                textValue = branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_variant")
                                Log.d("branchEvent", textValue)
                                metadata.productVariant = textValue
                            }
                        }
                        if (branchUniversalLinkArr.getJSONObject(i).has("\$product_brand")) {
                            if (branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_brand").isNotEmpty()
                            ) {
                                textValue = branchUniversalLinkArr.getJSONObject(i)
                                    .getString("\$product_brand")
                                Log.d("branchEvent", textValue)
                                metadata.productBrand = textValue
                            }
                        }

                        branchObject.metadata_ = metadata

                        branchEvent.addContentItems(branchObject)
                    }
                }


                // name is already known to exist here, so this effectively checks for "custom".
                // Numeric fields such as revenue are parsed from strings to Double.
                if (json.has("name")&&json.has("custom")){
                    val branchCustomObject = json.getJSONObject("custom")

                    if (branchCustomObject.has("transaction_id")) {
                        if (branchCustomObject.getString("transaction_id").isNotEmpty()) {
                            branchEvent.setTransactionID(branchCustomObject.getString("transaction_id"))
                        }
                    }
                    if (branchCustomObject.has("currency")) {
                        if (branchCustomObject.getString("currency").isNotEmpty()) {
                            // The currency string is resolved through CurrencyType.getValue; the
                            // page must send a code that enum knows.
                            branchEvent.setCurrency(CurrencyType.getValue(branchCustomObject.getString("currency")))
                        }
                    }
                    if (branchCustomObject.has("revenue")) {
                        if (branchCustomObject.getString("revenue").isNotEmpty()) {
                            val revenue = branchCustomObject.getString("revenue")
                            branchEvent.setRevenue(revenue.toDouble())
                        }
                    }
                    if (branchCustomObject.has("shipping")) {
                        if (branchCustomObject.getString("shipping").isNotEmpty()) {
                            val shipping = branchCustomObject.getString("shipping")
                            branchEvent.setShipping(shipping.toDouble())
                        }
                    }
                    if (branchCustomObject.has("search_query")) {
                        if (branchCustomObject.getString("search_query").isNotEmpty()) {
                            branchEvent.setSearchQuery(branchCustomObject.getString("search_query"))
                        }
                    }
                }
                
                // Sent with the view's context once all items and custom fields are attached.
                branchEvent.logEvent(context)

            } catch (e: JSONException){
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun branchRegistration(strJson: String){
            // Logs a standard registration-complete event whose transaction ID and registrationID
            // property are both custom.transaction_id.
            if (!isOwnPage()) return
            try {
                // JSONObject로 전달받은 내용을 변환
                var jsonParams = JSONObject(strJson)
                // A missing custom object leads to an exception that the broad catch absorbs, so
                // nothing is logged.
                var strRegistrationID = jsonParams.optJSONObject("custom").optString("transaction_id")
                BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                    .setTransactionID(strRegistrationID)
                    .setDescription("User completed registration.")
                    .addCustomDataProperty("registrationID", strRegistrationID)
                    .logEvent(context.applicationContext)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JavascriptInterface
        fun goPushList(){
            if (!isOwnPage()) return
            listener?.onGoPushList()
        }

        /**
         * 푸시 수신 동의 설정
         */
        @JavascriptInterface
        fun pushAgree(isOnOff: Boolean) {
            if (!isOwnPage()) return
            // The outcome of the push switch is handled by PushAgreeListener, which receives this
            // view and the requested state.
            BelnoVexManager.getInstance(context).setPushEnable(isOnOff, PushAgreeListener(this@GoodWearWebView, isOnOff))
        }

        @JavascriptInterface
        fun pushNotiAgree(strJson: String) {
            if (!isOwnPage()) return
            // Expects {"gubun": "BENEFIT" | "STORE" | "NIGHT_BENEFIT", "enable": boolean}; both
            // tables below map gubun to the tag name and the preference key.
            val message = JSONObject(strJson)
            val push = message.optString("gubun")
            // A missing enable reads as false, so the tag is removed.
            val isOn = message.optBoolean("enable")

            var tagName = when (push) {
                "BENEFIT" -> "혜택/이벤트"
                "STORE" -> "매장"
                "NIGHT_BENEFIT" -> "야간"
                else -> ""
            }

            var propName = when (push) {
                "BENEFIT" -> "benefitAndEvent"
                "STORE" -> "store"
                "NIGHT_BENEFIT" -> "night"
                else -> ""
            }

            // An unknown gubun maps to empty strings and nothing is sent. For example,
            // {"gubun":"STORE","enable":false} removes tag "매장" and hands key "store" to the off
            // listener.
            if (tagName.isNotEmpty() && propName.isNotEmpty()) {
                if (isOn) {
                    BelnoVexManager.getInstance(context).setTag(tagName, PushNotiAgreeOnListener(this@GoodWearWebView, propName, tagName, isOn))
                } else {
                    BelnoVexManager.getInstance(context).removeTag(tagName, PushNotiAgreeOffListener(this@GoodWearWebView, propName, tagName, isOn))
                }
            }
        }

        // Braze 지정한 key의 value array에 인자를 추가
        @JavascriptInterface
        fun addBrazeArrayAttribute(strJson: String) {
            if (!isOwnPage()) return
            val jsonParams = JSONObject(strJson)
            // Missing key or value become empty strings. With no current Braze user, nothing is
            // added.
            var key = jsonParams.optString("key")
            var value = jsonParams.optString("value")
            val currentUser = Braze.getInstance(context).currentUser
            if (currentUser != null) {
                currentUser.addToCustomAttributeArray(key, value)
            }
        }

        // Braze 지정한 key에 저장된 value array의 인자를 삭제
        @JavascriptInterface
        fun removeBrazeArrayAttribute(strJson: String) {
            if (!isOwnPage()) return
            val jsonParams = JSONObject(strJson) //전달받은 parameter
            var key = jsonParams.optString("key") //전달받은 key값
            var value = jsonParams.optString("value") //전달받은 value값
            // Same JSON shape as addBrazeArrayAttribute; nothing happens without a current user.
            val currentUser = Braze.getInstance(context).currentUser
            if (currentUser != null) {
                currentUser.removeFromCustomAttributeArray(key, value)
            }
        }

        // Braze custom attribute 설정
        @JavascriptInterface
        fun setBrazeAttribute(strJson: String) {
            if (!isOwnPage()) return
            // strJson 예 | { attribute_name: "birth_day", data: ... }
            var jsonParams = JSONObject(strJson) //전달받은 parameter
            var key = jsonParams.optString("attribute_name") //ex) age
            // opt keeps the JSON type of data, so strings, numbers, booleans and nested objects
            // reach setCustomAttribute as they arrived.
            var value = jsonParams.opt("data") //ex) 20
            value.toString()
            val currentUser = Braze.getInstance(context).currentUser
            if (currentUser != null) {
                currentUser.setCustomAttribute(key, value)
            }
        }

        // Braze custom event 로그. strJson 예: { event_name: 'add_cart', data: { prod_id : 1111 } }
        @JavascriptInterface
        fun setBrazeEvent(strJson: String) {
            if (!isOwnPage()) return
            val jsonParams = JSONObject(strJson)
            // Expects {"event_name", "data"}; data is passed whole as the event properties.
            val event_name = jsonParams.optString("event_name")
            val data = jsonParams.optJSONObject("data") //json object
            data.toString()

            // 회원가입 완료 시 사용자 식별값 설정
            if (event_name == "join_success") {
                // On join_success, the member number becomes the identity in both BelnoVexManager
                // and Braze before the event is logged, so the join event is recorded under the
                // new user.
                val memberNo = data.optString("mbr_no")
                BelnoVexManager.getInstance(context).setIdentity(memberNo, BrazeEventListener(this@GoodWearWebView, memberNo))
                Braze.getInstance(context).changeUser(memberNo)
            }

            Braze.getInstance(context).logCustomEvent(event_name, BrazeProperties(data))
        }

        // 기존 Tag 삭제 후 전달받은 Tag 와 저장된 수신 동의 Tag 를 다시 등록
        @JavascriptInterface
        fun setTag(strTag: String) {
            if (!isOwnPage()) return
            debug("setTag $strTag")
            // The stored consent tags are appended to the page's tags because removeAllTag clears
            // everything. For example, "A" with benefitAndEvent and night on becomes
            // "A,혜택/이벤트,야간".
            var strBasicTag = strTag

            if (PreferenceHelper.getInstance(context).getBoolean("benefitAndEvent", false)) {
                strBasicTag += ",혜택/이벤트"
            }
            if (PreferenceHelper.getInstance(context).getBoolean("store", false)) {
                strBasicTag += ",매장"
            }
            if (PreferenceHelper.getInstance(context).getBoolean("night", false)) {
                strBasicTag += ",야간"
            }

            removeAllTag(strBasicTag)
        }

        // Braze, BelnoVex 사용자 식별값 설정
        @JavascriptInterface
        fun setIdentity(strMemberNo: String) {
            if (!isOwnPage()) return
            // Braze switches user at once; the BelnoVexManager result goes to IdentityListener
            // with the same member number.
            Braze.getInstance(context).changeUser(strMemberNo)

            // setIdentity here
            BelnoVexManager.getInstance(context).setIdentity(strMemberNo, IdentityListener(this@GoodWearWebView, strMemberNo))
        }

        // Braze 구매 로그
        @JavascriptInterface
        fun setPurchases(strJsonArray: String) {
            if (!isOwnPage()) return
            /**
             * strJsonArray key: productID, currencyCode, price, quantity, purchaseProperties
             * @param productId a case-sensitive product ID* @param currencyCode the three-letter code for the currency used in the transaction
             * @param price the price of the product with this purchase. Braze will automatically parse out the price in the appropriate currency*
             * @param quantity the quantity of the product purchased in this transaction.
             * @param purchaseProperties extra event properties to associate with this purchase.
             */
            val jsonParams = JSONObject(strJsonArray)

            // Missing string keys become empty strings.
            val productID = jsonParams.optString("productID")
            val currencyCode = jsonParams.optString("currencyCode")
            // optLong reads the price as a whole number, so 15000 gives BigDecimal 15000 and a
            // missing price gives 0.
            val price = jsonParams.optLong("price")
            val priceDecimal = BigDecimal(price) // price .toBigDecimal() 와 같은 내용

            // A missing quantity reads as 0.
            val quantity = jsonParams.optInt("quantity")
            val purchasePropertiesJsonObject = jsonParams.optJSONObject("purchaseProperties")
            val purchaseProperties = BrazeProperties(purchasePropertiesJsonObject)

            // logPurchase
            Braze.getInstance(context).logPurchase(productID, currencyCode, priceDecimal, quantity, purchaseProperties)
        }

        /**
         * 설정 화면으로 이동
         */
        @JavascriptInterface
        fun goSettings() {
            if (!isOwnPage()) return
            // Launched with the view's own context.
            context.startActivity(SettingsActivity.buildIntent(context))
        }

        @JavascriptInterface
        fun goPushList(strJson: String) {
            if (!isOwnPage()) return
            var memberNm = ""
            var memberNo = ""

            val pValue = JSONObject(strJson)

            // The name is kept only if both keys are present. If either is missing, both values
            // stay empty, so the listener still gets a call, with "" and "".
            try {
                val name = pValue.getString("mbrNm")
                memberNo = pValue.getString("mbrNo")
                memberNm = name
            } catch (error: Exception) {
                error.printStackTrace()
                memberNo = ""
            }

            listener?.onGoPushList(memberNm, memberNo)
        }

        @JavascriptInterface
        fun showMemberShip(strJson: String) {
            if (!isOwnPage()) return
            val pValue = JSONObject(strJson)
            // Both mbrNm and mbrNo must be present for the listener to be called.
            val memberNm = pValue.getString("mbrNm")
            val memberNo = pValue.getString("mbrNo")

            listener?.onShowMemberShip(memberNm, memberNo)
        }

        @JavascriptInterface
        fun showHeaderInWebview(strJson: String){
            if (!isOwnPage()) return
            val json = JSONObject(strJson)
            val title = json.getString("title")
            val url = json.getString("url")

            // createHeaderInWebview creates views and a dialog, so it is posted to the main looper
            // instead of running on the bridge thread.
            val mainHandler = Handler(Looper.getMainLooper())

            val runnable = Runnable {
                createHeaderInWebview(title, url)

            }

            mainHandler.post(runnable)
        }

        @JavascriptInterface
        fun requestVibration() {
            if (!isOwnPage()) return
            // Same effect as playHaptic; both names reach onPlayHaptic.
            listener?.onPlayHaptic()
        }


        @JavascriptInterface
        fun requestBarcodeSearch() {
            if (!isOwnPage()) return
            listener?.onRequestBarcodeSearch()
        }

        @JavascriptInterface
        fun requestImageSearch() {
            if (!isOwnPage()) return
            listener?.onRequestImageSearch()
        }

        /**
         * Custom Ntracker Analytics
         */
        @JavascriptInterface
        fun requestNtrackerEvent(strJson: String) {
            if (!isOwnPage()) return

            // The payload is only written to the debug log; no event is sent anywhere.
            debug("requestNtrackerEvent $strJson")
        }

        /**
         * pullToRefresh 사용 여부 설정
         */
        @JavascriptInterface
        fun setPullToRefresh(enable: Boolean) {
            if (!isOwnPage()) return
            // The flag and the listener call are applied on the main thread, where
            // setRefreshEnable also reads the flag during page loads.
            val mainHandler = Handler(Looper.getMainLooper())

            val runnable = Runnable {

                mSwipeRefreshEnabled = enable
                listener?.onSwipeRefreshEnabled(mSwipeRefreshEnabled)
            }

            mainHandler.post(runnable)
        }

        @JavascriptInterface
        fun playHaptic() {
            if (!isOwnPage()) return
            listener?.onPlayHaptic()
        }
    }

    /**
     * Every callback defaults to doing nothing, so a host overrides only the events it handles.
     * Callbacks from bridge methods that do not post to the main looper arrive on the bridge
     * thread.
     */
    open class Listener
    {

        open fun onMainWebView(strUrl: String) {
        }

        open fun onLoadingProgress(progress: Int)
        {
        }

        open fun onCreateWindow(resultMsg: Message?)
        {
        }

        open fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?) {
        }

        open fun onPageStarted(url: String?) {

        }

        open fun onPageFinished(url: String?) {

        }
        open fun onShowMemberShip(name: String, memberCode: String) {

        }

        open fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {

        }

        open fun onHideCustomView() {

        }

        open fun onShowCustomView(
            view: View?,
            callback: WebChromeClient.CustomViewCallback?
        ) {

        }

        // Receives every error passed to onReceivedError, including sub-resource failures, before
        // any event logging.
        open fun onReceivedError(error: android.webkit.WebResourceError?) {

        }

        // Called only for errors whose description contains the HTTP response-code failure text.
        open fun handlerReceivedError(){

        }

        /**
         * push 목록 호출
         */
        open fun onGoPushList() {

        }

        // Both strings are empty when the page omitted either member field.
        open fun onGoPushList(memberNm: String, memberNo: String) {

        }

        open fun onRequestImageSearch() {

        }

        // Receives false while a page loads and the stored flag state otherwise, as filtered by
        // setRefreshEnable and setPullToRefresh.
        open fun onSwipeRefreshEnabled(enable: Boolean) {

        }

        open fun onRequestBarcodeSearch() {

        }

        open fun onPlayHaptic() {

        }

        open fun sendEventLog(eventName: String) {

        }

        open fun onFinish() {

        }

        // Receives http(s) URLs whose appHandle is newWebview. The current WebView does not load
        // them.
        open fun onNewWebView(strUrl: String) {
        }
    }
}
