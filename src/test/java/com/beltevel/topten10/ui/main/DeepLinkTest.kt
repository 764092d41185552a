/*
 * Checks which URL MainActivity's web view loads for the link it is launched with, and for intents
 * delivered later through newIntent. Links arrive as VIEW intents, as scheme links that wrap an
 * encoded URL, or as extras. A link that is not a web page leaves the previous page in place,
 * which is why several expectations repeat the URL before them. The last test creates messages on
 * the push server and checks which opened message gets reported.
 */
package com.beltevel.topten10.ui.main

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.objects
import com.belnovex.android.ssts.pushState
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.R
import com.beltevel.topten10.ui.view.AnalyticsWatch
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Jobs 12 and 13: deep links through the Branch session, and the links and push extras of a new intent. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val main = "https://shop.example/m/main"
    /**
     * The two query parameters check that the whole URL survives the encoding and decoding.
     */
    private val page = "https://www.shop.example/m/event/1001?a=1&b=2"

    @After
    fun finish() = settle()

    private fun MainActivity.loaded() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadedUrl
    private fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link))
    private fun encoded(link: String) = URLEncoder.encode(link, "UTF-8")

    @Test
    fun linkTheAppIsOpenedWithLoadsThroughTheBranchSession() {
        // An encoded web page and a plain web page both load as they are; an encoded market link
        // and an app link with no deeplink URL fall back to the main page.
        val cases = mapOf("shopapp://open?encodeUrl=${encoded(page)}" to page, page to page,
            "shopapp://open?encodeUrl=${encoded("market://details?id=x")}" to main, "https://shop.app.link/abc" to main)
        // A null splash result leaves the splash unanswered, so the URL checked is the one loaded
        // while it stays open.
        for ((link, expected) in cases) assertEquals(link, expected, launch(view(link), null).get().loaded())
    }

    @Test
    @Config(shadows = [AnalyticsWatch::class])
    fun ownLinkLoadsItsDeeplinkUrlAndLogsItsUtmCampaign() {
        val deepLink = "https://www.shop.example/m/event/7?utm_source=meta&utm_medium=social&utm_campaign=20230109&utm_content=1A&utm_term=search"
        AnalyticsWatch.calls.clear()
        // "\$" stops Kotlin string interpolation, so the query key is literally $deeplink_url.
        val activity = launch(view("https://shop.app.link/abc?\$deeplink_url=${encoded(deepLink)}&~channel=meta"), null).get()
        assertEquals(deepLink, activity.loaded())
        // The five utm parameters are expected as one campaign_details call with the utm_ prefix
        // dropped from each key.
        assertEquals(listOf("campaign_details {campaign=20230109, content=1A, medium=social, source=meta, term=search}"), AnalyticsWatch.calls.filter { it.startsWith("campaign") })
    }

    @Test
    fun newIntentStartsANewSessionOnlyWhenForced() {
        val activity = launch(splashResult = null)
        // Without branch_force_new_session the branch extra changes nothing and the main page
        // stays loaded.
        activity.newIntent(Intent().putExtra("branch", page))
        assertEquals(main, activity.get().loaded())
        activity.newIntent(Intent().putExtra("branch", page).putExtra("branch_force_new_session", true))
        assertEquals(page, activity.get().loaded())
    }

    @Test
    fun newIntentLoadsEngagementAndPushLinksThatAreWebPages() {
        val activity = launch(splashResult = null)
        // The order matters: each market, tel or javascript case expects the web page from the
        // case before it, because a non-web link must not replace the page.
        val cases = listOf(Intent().putExtra("uri", "$page&n=1") to "$page&n=1", Intent().putExtra("uri", "market://details?id=x") to "$page&n=1",
            view("shopappforbraze://open?encodeUrl=${encoded("$page&n=2")}") to "$page&n=2",
            view("shopappforbraze://open?encodeUrl=${encoded("tel:0101234")}") to "$page&n=2",
            Intent().putExtra("link", "$page&n=3") to "$page&n=3", Intent().putExtra("link", "javascript:alert(1)") to "$page&n=3")
        for ((intent, expected) in cases) {
            activity.newIntent(intent)
            // The intent's URI is used as the failure message, so the case that failed can be
            // identified.
            assertEquals(intent.toUri(0), expected, activity.get().loaded())
        }
    }

    @Test
    fun pushOpenedFromANewIntentIsMarkedOnThePushServerWhenItHasTagAndMode() {
        // Two fresh messages; only the one whose intent also carries mode should be reported as
        // opened.
        val (half, whole) = listOf(newMessage(), newMessage())
        val activity = launch(splashResult = null)
        // The device registers asynchronously, and its index is needed to find it in the server's
        // state.
        waitFor("the push device") { GCMConstants.getDeviceIDX(app).isNotEmpty() }
        val idx = GCMConstants.getDeviceIDX(app)
        activity.newIntent(Intent().putExtra("msgTag", half).putExtra("lCode", "L5yBf7Eqm4"))
        activity.newIntent(Intent().putExtra("msgTag", whole).putExtra("mode", "STOS").putExtra("lCode", "L5yBf7Eqm4"))
        // The opened array is turned into text, so the checks below look for each msgTag as a
        // substring.
        fun opened() = pushState().getJSONArray("devices").objects().single { it.getString("token_idx") == idx }.getJSONArray("opened").toString()
        waitFor("the push marked opened") { whole in opened() }
        assertFalse(half in opened())
    }

    private fun newMessage(): String {
        // Posts a form to the push server's admin endpoint, whose JSON answer holds the new
        // message's msgTag.
        val c = URL("https://push.service.example:7100/admin/addMessage").openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.write("title=%EC%95%8C%EB%A6%BC&mode=STOS&lcode=L5yBf7Eqm4".toByteArray())
        return JSONObject(c.inputStream.reader().readText()).getString("msgTag")
    }
}
