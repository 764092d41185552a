/*
 * Calls the main web view's clients, download listener and page bridge directly, as the WebView
 * would, and checks the app's answers: started intents, dialogs, toasts, loaded URLs, cookies,
 * swipe state and vibrations. Each test builds a fresh MainScreen. The private helpers build only
 * what those calls read, such as a request's URL or an error's code and text. HostVibratorManager
 * records vibrations for the one test configured with it as a shadow.
 */
package com.beltevel.topten10.ui.main

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.VibratorManager
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.R
import com.beltevel.topten10.ui.main.MainScreen.Companion.idle
import com.beltevel.topten10.ui.main.MainScreen.Companion.waitFor
import com.beltevel.topten10.ui.main.MainScreen.Companion.state
import com.beltevel.topten10.Utils
import com.beltevel.topten10.config.Url
import com.beltevel.topten10.ui.dialog.NetworkErrorPopupDialog
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The main web view's jobs: what the WebView would call on the app's clients and listeners, and what the app does. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * The page that error alerts and back presses return to; the badge tests also report it as
     * finished.
     */
    private val main = "https://shop.example/m/main"

    /**
     * A main-frame GET with a gesture and no headers; only the URL varies, which is all the
     * override and error paths need here.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * The codes follow WebViewClient's constants: -1 is ERROR_UNKNOWN, -2 ERROR_HOST_LOOKUP and
     * -10 ERROR_UNSUPPORTED_SCHEME.
     */
    private fun error(code: Int, text: String) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = text
    }

    /**
     * Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
     */
    private fun alert() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.text() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Both halves of the press are sent, as a real key does, because back handling completes on
     * key up. idle() then runs anything the press posted, such as the exit warning.
     */
    private fun MainScreen.back() {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        idle()
    }

    /** The first press only warns; the second, right after, closes the app. */
    private fun MainScreen.leavesOnASecondBack() {
        back()
        assertFalse(activity.isFinishing)
        back()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun linksGoToTheBrowserANewPopupThePageOrTheirApp() {
        val m = MainScreen()
        val client = m.web.webViewClient
        val browser = "https://www.shop.example/m/brand?appHandle=openBrowser"
        // Returning true keeps the web view from loading the link. The browser gets the full URL,
        // query included.
        assertTrue(client.shouldOverrideUrlLoading(m.webView, request(browser)))
        assertEquals(Intent.ACTION_VIEW to browser, shadowOf(m.activity).nextStartedActivity.let { it.action to it.dataString })
        val popup = "https://www.shop.example/m/event?appHandle=newWebview"
        assertTrue(client.shouldOverrideUrlLoading(m.webView, request(popup)))
        // Lets the popup dialog opened for the newWebview link appear before the next checks.
        idle()
        assertFalse(client.shouldOverrideUrlLoading(m.webView, request("https://www.shop.example/m/goods/GM0001")))
        assertTrue(client.shouldOverrideUrlLoading(m.webView, request("kakaotalk://inappbrowser?url=x")))
        assertEquals("kakaotalk://inappbrowser?url=x", shadowOf(m.activity).nextStartedActivity.dataString)

        // Nothing else opened a dialog since, so the latest is the newWebview popup. Its own web
        // view loaded the URL unchanged.
        val dialog = ShadowDialog.getLatestDialog()
        val popupView = dialog.findViewById<WebView>(R.id.webView)
        assertEquals(popup, shadowOf(popupView).lastLoadedUrl)
        assertTrue(shadowOf(popupView).webViewClient.shouldOverrideUrlLoading(popupView, request("intent://pay#Intent;scheme=examplepay")))
        assertTrue(shadowOf(popupView).webViewClient.shouldOverrideUrlLoading(popupView, request("ispmobile://TID=1")))
        assertEquals("ispmobile://TID=1", shadowOf(m.activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aMissingAppGivesTheStoreAlertOrABlankPage() {
        val m = MainScreen()
        // With checking on, Robolectric throws ActivityNotFoundException for any intent nothing
        // resolves. That drives the app's missing-app paths.
        shadowOf(m.app).checkActivities(true)
        val client = m.web.webViewClient
        assertTrue(client.shouldOverrideUrlLoading(m.webView, request("intent://pay?order=1#Intent;scheme=examplepay;package=com.example.pay;end")))
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(m.app.getString(R.string.app_not_installed), shadowOf(alert).message)
        // Turned off before the click so the store link can start although no store app is
        // registered.
        shadowOf(m.app).checkActivities(false)
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The store link is built from the intent URI's package value: package=com.example.pay
        // gives details?id=com.example.pay.
        assertEquals("market://details?id=com.example.pay", shadowOf(m.activity).nextStartedActivity.dataString)
        shadowOf(m.app).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(m.webView, request("ispmobile://TID=1")))
        // Under the same checking, this scheme loads an empty page into the main view instead of
        // showing the store alert.
        assertEquals("<html><body></body></html>", m.web.lastLoadData.data)
    }

    @Test
    fun windowOpenAndTheHeaderPopupOpenInDialogsThatClose() {
        val m = MainScreen()
        val transport = m.webView.WebViewTransport()
        // This follows window.open's contract: the app puts its new WebView into the transport and
        // sends the message, targeted at the main looper here.
        m.web.webChromeClient.onCreateWindow(m.webView, false, true, Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport })
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        // The popup can go back, so back steps its page back instead of closing it. Volume-up
        // shows that other keys are ignored.
        shadowOf(transport.webView).setCanGoBack(true)
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(0, shadowOf(transport.webView).goBackInvocations)
        popup.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(1, shadowOf(transport.webView).goBackInvocations)
        // A page's window.close arrives as onCloseWindow on the popup's own chrome client, and the
        // dialog closes.
        shadowOf(transport.webView).webChromeClient.onCloseWindow(transport.webView)
        assertFalse(popup.isShowing)

        m.bridge.showHeaderInWebview("""{"title":"공지사항","url":"https://www.shop.example/m/notice"}""")
        // Runs whatever the bridge call put on the main looper before the header dialog is looked
        // up.
        idle()
        val header = ShadowDialog.getLatestDialog()
        assertEquals("공지사항", header.findViewById<TextView>(R.id.txtv_title).text)
        val headerView = header.findViewById<WebView>(R.id.webView)
        assertEquals("https://www.shop.example/m/notice", shadowOf(headerView).lastLoadedUrl)
        header.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertFalse(shadowOf(headerView).wasDestroyCalled())
        // no page of the app's web views loads plain http parts
        assertEquals(listOf(WebSettings.MIXED_CONTENT_NEVER_ALLOW), listOf(m.webView, transport.webView, headerView).map { it.settings.mixedContentMode }.distinct())
        header.findViewById<View>(R.id.imgv_popup_close).performClick()
        assertFalse(header.isShowing)
    }

    @Test
    fun theFileChooserHandsPickedFilesOrThePhotoToThePage() {
        val m = MainScreen()
        // With a camera activity that resolves ACTION_IMAGE_CAPTURE, the app can offer a photo
        // besides picked files.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } }
        shadowOf(m.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        var picked: Array<Uri>? = null
        fun choose(): Intent {
            // The chooser opens only after its permission request is answered, so each call
            // answers it. The request code is 9005.
            m.web.webChromeClient.onShowFileChooser(m.webView, { picked = it }, null)
            assertEquals(9005, m.answerPermissions(true))
            return shadowOf(m.activity).nextStartedActivityForResult.intent
        }
        val chooser = choose()
        // The chooser wraps the real picker intent in EXTRA_INTENT, and that picker asks for
        // images of any kind.
        assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        val a = Uri.parse("content://media/external/images/1")
        val b = Uri.parse("content://media/external/images/2")
        // A multiple pick comes back as ClipData, and the page gets every item in order.
        shadowOf(m.activity).receiveResult(chooser, Activity.RESULT_OK, Intent().apply { clipData = ClipData.newRawUri("", a).apply { addItem(ClipData.Item(b)) } })
        assertArrayEquals(arrayOf(a, b), picked)

        // An OK result with no data means the photo was taken, so the page gets the captured file
        // as a file: URI ending in .jpg.
        shadowOf(m.activity).receiveResult(choose(), Activity.RESULT_OK, null)
        assertEquals("file", picked!!.single().scheme)
        assertTrue(picked!!.single().path!!.endsWith(".jpg"))
    }

    @Test
    fun aRefusedOrCancelledChooserAnswersThePageWithNothing() {
        val m = MainScreen()
        var answered = false
        // Starts non-null so the null check below shows the page really was answered with null.
        var picked: Array<Uri>? = arrayOf()
        m.web.webChromeClient.onShowFileChooser(m.webView, { answered = true; picked = it }, null)
        m.answerPermissions(false)
        assertTrue(answered)
        assertNull(picked)
        assertEquals(m.app.getString(R.string.alert_denied_camera_permission), alert().text())
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The alert's positive button opens this app's own settings page, addressed by its
        // package.
        assertEquals("package:com.beltevel.topten10", shadowOf(m.activity).nextStartedActivity.dataString)

        // Reset to non-null so a cancelled chooser must again answer with null. Granting the
        // permission here reaches the chooser itself.
        picked = arrayOf()
        m.web.webChromeClient.onShowFileChooser(m.webView, { picked = it }, null)
        m.answerPermissions(true)
        shadowOf(m.activity).receiveResult(shadowOf(m.activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertNull(picked)
    }

    @Test
    fun downloadsAskForStorageThenGoToTheDownloadManager() {
        val m = MainScreen()
        val file = "https://www.shop.example/files/guide.pdf"
        // The arguments are URL, user agent, content disposition, MIME type and length. The title
        // comes from the disposition's filename.
        m.web.downloadListener.onDownloadStart(file, "UA", "attachment; filename=guide.pdf", "application/pdf", 1000)
        // Storage requests use code 9007, and a refusal ends in a toast, not a download.
        assertEquals(9007, m.answerPermissions(false))
        assertEquals(m.app.getString(R.string.request_download_permission), ShadowToast.getTextOfLatestToast())

        // With both media permissions already held, no request is made and the download is queued
        // straight away.
        shadowOf(m.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        m.web.downloadListener.onDownloadStart(file, "UA", "attachment; filename=guide.pdf", "application/pdf", 1000)
        assertEquals(m.app.getString(R.string.downloading_file_kr), ShadowToast.getTextOfLatestToast())
        val manager = shadowOf(m.app.getSystemService(DownloadManager::class.java))
        assertEquals(1, manager.requestCount)
        val request = shadowOf(manager.getRequest(0))
        assertEquals(file to "guide.pdf", request.uri.toString() to request.title)
        // Marking the request successful before the completion broadcast is what lets the app
        // report success.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        m.app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        idle()
        assertEquals(m.app.getString(R.string.download_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pageErrorsShowTheNetworkPopupOrAnAlertBackToMain() {
        val m = MainScreen()
        val client = m.web.webViewClient
        // A host lookup failure on the main frame means the network is gone, which brings the
        // network popup rather than an alert.
        client.onReceivedError(m.webView, request(main), error(-2, "net::ERR_INTERNET_DISCONNECTED"))
        assertTrue((ShadowDialog.getLatestDialog() as NetworkErrorPopupDialog).isShowing)

        // The goods page is loaded first so the error happens away from main. The alert's button
        // must then bring the view back to main.
        m.webView.loadUrl("https://shop.example/m/goods/GM0001")
        client.onReceivedError(m.webView, request("https://shop.example/m/goods/GM0001"), error(-10, "net::ERR_UNKNOWN_URL_SCHEME"))
        assertEquals(m.app.getString(R.string.popup_page_error_description), alert().text())
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(main, m.web.lastLoadedUrl)

        m.webView.loadUrl("https://shop.example/m/goods/GM0001")
        // An unknown error gets the cannot-be-loaded alert instead of the page error one, with the
        // same way back.
        client.onReceivedError(m.webView, request("https://shop.example/m/goods/GM0001"), error(-1, "net::ERR_HTTP_RESPONSE_CODE_FAILURE"))
        assertEquals(m.app.getString(R.string.alert_page_cannot_loaded), alert().text())
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(main, m.web.lastLoadedUrl)
    }

    @Test
    fun theStartDropsTheSessionCookieAndKeepsTheOthersWhole() {
        val domain = Url.getWildCardCookieDomain()
        // The cookies are a session cookie, a value holding "=" and a space, and a bare name. They
        // are set before launch so the start sees them.
        listOf("MBSESSION=1", "cart=a=b c", "seen").forEach { CookieManager.getInstance().setCookie(domain, it) }
        MainScreen()
        idle()
        // Only the session cookie is gone, the rest keep their text whole, and the app's own two
        // cookies follow.
        assertEquals("cart=a=b c; seen; appCd=A; appVersion=1", CookieManager.getInstance().getCookie(domain))
    }

    @Test
    fun backOnMainLeavesOnlyOnASecondPressWithinThreeSeconds() {
        val m = MainScreen()
        m.back()
        assertEquals("'뒤로가기'버튼을 한번 더 누르면 종료됩니다", ShadowToast.getTextOfLatestToast())
        // Advancing exactly three seconds ends the window, so the next press is a fresh first
        // press that warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        m.leavesOnASecondBack()
    }

    @Test
    fun backStepsOutOfSearchPagesElseGoesBack() {
        val m = MainScreen()
        // The view is marked able to go back so the ordinary case below really calls goBack.
        m.web.setCanGoBack(true)
        // A result reached by researchWords steps back to the search layer page, and from the
        // layer back goes to main.
        m.webView.loadUrl("https://shop.example/m/search/form/result?researchWords=%EC%85%94%EC%B8%A0")
        m.back()
        assertEquals("https://shop.example/m/search/form/layer", m.web.lastLoadedUrl)
        m.back()
        assertEquals(main, m.web.lastLoadedUrl)
        // A result with only a keyword is left to the web view's own history.
        m.webView.loadUrl("https://shop.example/m/search/form/result?keyword=x")
        m.back()
        assertEquals(1, m.web.goBackInvocations)
        // With no history left, back falls through to the two-press exit.
        m.web.setCanGoBack(false)
        m.leavesOnASecondBack()
    }

    @Test
    fun theBadgeShowsAnUnreadPushOfTheLastFiveDays() {
        val m = MainScreen()
        // Waits for push registration so the badge check has a device to ask about.
        m.device()
        // Finishing the main page starts the badge check. Its answer comes back asynchronously as
        // script run in the page, hence the wait.
        m.web.webViewClient.onPageFinished(m.webView, main)
        waitFor { m.web.lastEvaluatedJavascript == "setAppBadge(true);" }
    }

    @Test
    fun noBadgeWhenEveryRecentPushIsOpenedOrPushIsOff() {
        val m = MainScreen()
        m.device()
        val sdk = BelnoVexManager.getInstance(m.activity)
        var answers = 0
        // Counts errors as well as completions, so the wait below ends even if a check fails.
        val count = object : NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, obj: JSONObject?) { answers++ }
            override fun onError(code: String?, message: String?) { answers++ }
        }
        val inbox = state("https://push.service.example:7100/admin/state").getJSONArray("messages")
        // Checking each inbox message marks it opened, so every recent push is read before the
        // page finishes.
        for (i in 0 until inbox.length()) sdk.checkPush(inbox.getJSONObject(i).getString("msgTag"), "STOS", "", count)
        waitFor { answers == inbox.length() }
        m.web.webViewClient.onPageFinished(m.webView, main)
        waitFor { m.web.lastEvaluatedJavascript == "setAppBadge(false);" }

        // The package-scoped "badge" broadcast turns the badge back on without a page load.
        m.app.sendBroadcast(Intent("badge").setPackage(m.app.packageName))
        waitFor { m.web.lastEvaluatedJavascript == "setAppBadge(true);" }
        sdk.setPushEnable(false, count)
        // Waits until the server's record shows push turned off, so the page check below sees that
        // state.
        waitFor { m.device()["activity"] == "D" }
        m.web.webViewClient.onPageFinished(m.webView, main)
        waitFor { m.web.lastEvaluatedJavascript == "setAppBadge(false);" }
    }

    @Test
    fun theFiveDayWindowReadsPushDatesOnTheTwentyFourHourClock() {
        val zone = TimeZone.getDefault()
        val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
        // Picks the zone whose local hour is 15 right now. If UTC is 03 the offset is +12 h, and
        // if UTC is 20 it is -5 h. That puts the push times in the afternoon, where a 12-hour
        // reading would go wrong.
        TimeZone.setDefault(SimpleTimeZone((15 - utcHour) * 3_600_000, "afternoon"))
        try {
            fun hoursAgo(h: Int) = SimpleDateFormat("yyyyMMddHHmmss").format(Date(System.currentTimeMillis() - h * 3_600_000L))
            // Five days is 120 hours, so 119 hours ago is inside the window, 121 is outside, and
            // an hour ahead is rejected.
            assertTrue(Utils.calculateDate(hoursAgo(119)))
            assertFalse(Utils.calculateDate(hoursAgo(121)))
            assertFalse(Utils.calculateDate(hoursAgo(-1)))
        } finally {
            // Restored in finally so later tests run in the usual default zone even if an
            // assertion fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun pullToRefreshFollowsThePageItsKindAndTheTopOfThePage() {
        val m = MainScreen()
        val swipe = m.activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        m.bridge.setPullToRefresh(false)
        idle()
        assertFalse(swipe.isEnabled)
        m.bridge.setPullToRefresh(true)
        idle()
        assertTrue(swipe.isEnabled)
        // The review page turns pull-to-refresh off when it finishes, and the main page turns it
        // back on.
        m.web.webViewClient.onPageFinished(m.webView, "https://review7.cre.ma/shop.example/mobile/reviews")
        assertFalse(swipe.isEnabled)
        m.web.webViewClient.onPageFinished(m.webView, "https://www.shop.example/m/main")
        assertTrue(swipe.isEnabled)
        m.webView.scrollTo(0, 400)
        // what the next frame does after a scroll (Robolectric draws none)
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(m.webView.viewTreeObserver)
        assertFalse(swipe.isEnabled)
        m.activity.onRefresh()
        // A refresh reloads the current page once.
        assertEquals(1, m.web.reloadInvocations)
    }

    @Test
    @Config(shadows = [HostVibratorManager::class])
    fun thePageCanAskForAShortVibration() {
        val m = MainScreen()
        // The expected effect is a 10 ms one-shot at amplitude 122, wrapped as a parallel combined
        // vibration; equality compares these values.
        val tap = CombinedVibration.createParallel(VibrationEffect.createOneShot(10, 122))
        for (ask in listOf(m.bridge::playHaptic, m.bridge::requestVibration)) {
            // Cleared before each call so a vibration from the earlier method cannot satisfy the
            // check.
            HostVibratorManager.last = null
            ask()
            assertEquals(tap, HostVibratorManager.last)
        }
    }
}

/** Stands in for the phone's vibrator manager, which Robolectric lacks: keeps the last vibration asked for. */
@Implements(VibratorManager::class)
class HostVibratorManager {
    @Implementation
    fun vibrate(effect: CombinedVibration) {
        last = effect
    }

    companion object {
        /**
         * Kept in the companion, so it is shared across tests and must be reset before each use.
         */
        var last: CombinedVibration? = null
    }
}
