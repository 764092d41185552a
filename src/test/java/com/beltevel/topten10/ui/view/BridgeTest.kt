/*
 * Calls the web page's bridge methods directly on a MainScreen and checks where each call lands.
 * The targets are the deep-link service's logged events, the engagement SDK's user and events, the
 * push server's device record, the gateway state from shopState, and Firebase Analytics through
 * the AnalyticsWatch shadow. tags and tagConsents read fresh data from the servers on each call.
 * That is why each check sits inside or after a waitFor that lets the bridge's background requests
 * finish.
 */
package com.beltevel.topten10.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.beltevel.topten10.AnalyticsWebInterface
import com.beltevel.topten10.ui.main.MainScreen
import com.beltevel.topten10.ui.main.MainScreen.Companion.shopState
import com.beltevel.topten10.ui.main.MainScreen.Companion.waitFor
import com.beltevel.topten10.ui.pushlist.PushListActivity
import com.beltevel.topten10.ui.setting.SettingsActivity
import com.braze.Braze
import com.google.firebase.analytics.FirebaseAnalytics
import io.branch.referral.Branch
import io.branch.referral.util.CurrencyType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The page's calls into the bridges the app registers on its web view ("android", "AnalyticsWebInterface"). */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private fun MainScreen.tags() = device().getJSONArray("tags").let { t -> (0 until t.length()).map { t.getString(it) }.toSet() }

    /** The gateway's tag consents from this install, oldest first, as "tag=Y|N by identify". */
    private fun MainScreen.tagConsents(): List<String> {
        val all = shopState().getJSONArray("pushAgrees")
        val idx = device().getString("token_idx")
        // Keeps only this install's entries, matched on token_idx, in the gateway's order.
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it["token_idx"] == idx }
            .map { "${it["tag"]}=${it["tagAgree"]} by ${it["identify"]}" }
    }

    @Test
    fun commerceAndRegistrationEventsGoToTheDeepLinkService() {
        val m = MainScreen()
        // ${'$'} writes a literal dollar sign, so the keys reach the bridge as "$sku", "$price"
        // and so on. The price "39000" and quantity "2" come back as 39000.0 and 2.0, and the item
        // takes its currency from custom.
        m.bridge.branchEventForAndroid("""{"name":"PURCHASE","content":[{"${'$'}sku":"GM0001","${'$'}product_name":"셔츠","${'$'}price":"39000",
            "${'$'}quantity":"2","${'$'}product_variant":"M","${'$'}product_brand":"TOP"}],
            "custom":{"transaction_id":"T1","currency":"KRW","revenue":"78000","shipping":"0","search_query":""}}""")
        val event = Branch.getInstance().loggedEvents.last()
        assertEquals("PURCHASE", event.name)
        with(event.contentItems.single().metadata_) {
            assertEquals(listOf("GM0001", "셔츠", 39000.0, CurrencyType.KRW, 2.0, "M", "TOP"),
                listOf(sku, productName, price, currencyType, quantity, productVariant, productBrand))
        }
        // search_query, which was sent empty, is not among the event's properties. revenue and
        // shipping become doubles.
        assertEquals(mapOf("transaction_id" to "T1", "currency" to CurrencyType.KRW, "revenue" to 78000.0, "shipping" to 0.0), event.properties)

        m.bridge.branchRegistration("""{"custom":{"transaction_id":"M100"}}""")
        val registration = Branch.getInstance().loggedEvents.last()
        assertEquals("COMPLETE_REGISTRATION", registration.name)
        assertEquals(mapOf("registrationID" to "M100"), registration.customData)
    }

    @Test
    fun anEventWithoutItemsIsLoggedBareAndAnUnreadableOneNotAtAll() {
        val m = MainScreen()
        val events = Branch.getInstance().loggedEvents
        m.bridge.branchEventForAndroid("""{"name":"VIEW_ITEM","content":[{}]}""")
        // A content list holding one empty object yields no items and no properties, yet the event
        // is still logged.
        assertTrue(events.last().name == "VIEW_ITEM" && events.last().contentItems.isEmpty() && events.last().properties.isEmpty())
        val count = events.size
        m.bridge.branchEventForAndroid("{name:")
        m.bridge.branchRegistration("{}")
        // Unparsable JSON and a registration without custom add no event.
        assertEquals(count, events.size)
    }

    @Test
    fun pushConsentTagsAndIdentityReachThePushServerAndTheGateway() {
        val m = MainScreen()
        m.device()
        m.bridge.setIdentity("M100")
        // The identity must reach both the push server and the member_no preference.
        waitFor { m.device()["identity"] == "M100" && m.prefs.getString("member_no", "") == "M100" }
        assertEquals("M100", Braze.getInstance(m.app).currentUser.userId)

        m.bridge.pushAgree(false)
        // Refusing push sets activity to D and sends a refusal for each of the three tags,
        // carrying the identity set above.
        waitFor { m.device()["activity"] == "D" && m.tagConsents().size == 3 }
        assertEquals(setOf("혜택/이벤트=N by M100", "매장=N by M100", "야간=N by M100"), m.tagConsents().toSet())
        m.bridge.pushAgree(true)
        // Agreeing restores all three tags and the night preference.
        waitFor { m.device()["activity"] == "A" && m.tags() == setOf("혜택/이벤트", "매장", "야간") && m.prefs.getBoolean("night", false) }

        m.bridge.pushNotiAgree("""{"gubun":"STORE","enable":false}""")
        // STORE off removes only 매장 and records one more refusal.
        waitFor { m.tags() == setOf("혜택/이벤트", "야간") && !m.prefs.getBoolean("store", true) }
        assertEquals("매장=N by M100", m.tagConsents().last())

        m.bridge.setTag("VIP")
        // setTag adds to the existing tags instead of replacing them.
        waitFor { m.tags() == setOf("VIP", "혜택/이벤트", "야간") }
    }

    @Test
    fun nightConsentBringsBenefitAndTheLastCategoryOffTurnsPushOff() {
        val m = MainScreen()
        m.device()
        m.bridge.pushNotiAgree("""{"gubun":"NIGHT_BENEFIT","enable":true}""")
        // Night on brings benefit/event with it, both on the server and in the preferences.
        waitFor { m.tags() == setOf("야간", "혜택/이벤트") && m.prefs.getBoolean("benefitAndEvent", false) }
        m.bridge.pushNotiAgree("""{"gubun":"BENEFIT","enable":false}""")
        // Benefit off takes night off too. With no tag left, push becomes D.
        waitFor { m.tags().isEmpty() && m.device()["activity"] == "D" }
        assertTrue(!m.prefs.getBoolean("night", true) && !m.prefs.getBoolean("benefitAndEvent", true))
        // The night refusal also reaches the engagement SDK as a false custom attribute.
        assertEquals(false, Braze.getInstance(m.app).currentUser.customAttributes["toptenmall_mobile_night_agree"])
    }

    @Test
    fun engagementAttributesEventsAndPurchasesReachTheEngagementSdk() {
        val m = MainScreen()
        m.device()
        m.bridge.addBrazeArrayAttribute("""{"key":"brands","value":"TOP"}""")
        m.bridge.addBrazeArrayAttribute("""{"key":"brands","value":"ZIO"}""")
        // Adding TOP and ZIO and then removing TOP leaves only ZIO.
        m.bridge.removeBrazeArrayAttribute("""{"key":"brands","value":"TOP"}""")
        m.bridge.setBrazeAttribute("""{"attribute_name":"age","data":20}""")
        // The join event's mbr_no becomes the user id here and, further down, the push identity
        // and member_no.
        m.bridge.setBrazeEvent("""{"event_name":"join_success","data":{"mbr_no":"M200"}}""")
        m.bridge.setPurchases("""{"productID":"GM0001","currencyCode":"KRW","price":39000,"quantity":2,"purchaseProperties":{"color":"navy"}}""")
        val braze = Braze.getInstance(m.app)
        assertEquals(listOf("ZIO"), braze.currentUser.customAttributeArrays["brands"])
        assertEquals(20, braze.currentUser.customAttributes["age"])
        assertEquals("M200", braze.currentUser.userId)
        // The last two events are the join and the purchase, in call order. The purchase's keys
        // are renamed, for example productID to product_id.
        val (join, purchase) = braze.events.takeLast(2).map { it.data.toString() }
        assertEquals("""{"name":"join_success","properties":{"mbr_no":"M200"}}""", join)
        assertEquals("""{"product_id":"GM0001","currency":"KRW","price":39000,"quantity":2,"properties":{"color":"navy"}}""", purchase)
        waitFor { m.device()["identity"] == "M200" && m.prefs.getString("member_no", "") == "M200" }
        val idx = m.device()["token_idx"]
        // The gateway must receive an agreement row linking this device's token_idx to the member.
        waitFor {
            val sent = shopState().getJSONArray("appPushAgrees")
            (0 until sent.length()).map { sent.getJSONObject(it) }.any { it["belnoVexKey"] == idx && it["memberNo"] == "M200" }
        }
    }

    @Test
    @Config(shadows = [AnalyticsWatch::class])
    fun analyticsEventsAndUserPropertiesGoToFirebase() {
        val m = MainScreen()
        // calls is static and shared across tests, and building the MainScreen may already log, so
        // the list is emptied first.
        AnalyticsWatch.calls.clear()
        val analytics = m.web.getJavascriptInterface("AnalyticsWebInterface") as AnalyticsWebInterface
        // Nested arrays are dropped and numbers keep their type. "{bad" is still logged, with no
        // parameters.
        analytics.logEvent("view_item", """{"item_id":"GM0001","price":39000,"rate":1.5,"tags":["a"]}""")
        analytics.logEvent("app_open", "{bad")
        analytics.setUserProperty("grade", "VIP")
        assertEquals(listOf("view_item {item_id=GM0001, price=39000, rate=1.5}", "app_open {}", "grade=VIP"), AnalyticsWatch.calls)
    }

    @Test
    fun aPageOfAnotherSiteGetsNoAnswerUntilTheShopsPageIsBack() {
        val m = MainScreen()
        // Earlier starts are cleared so the null check below sees only what goSettings did.
        shadowOf(m.activity).clearNextStartedActivities()
        // Starting a page on another host makes the bridge ignore goSettings until a shop page
        // starts again.
        m.web.webViewClient.onPageStarted(m.webView, "https://other.example/page", null)
        m.bridge.goSettings()
        assertNull(shadowOf(m.activity).nextStartedActivity)
        m.web.webViewClient.onPageStarted(m.webView, "https://www.shop.example/m/main", null)
        m.bridge.goSettings()
        assertEquals(SettingsActivity::class.java.name, shadowOf(m.activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun settingsAndThePushListOpenAndThePushListsChoiceLoads() {
        val m = MainScreen()
        m.bridge.goSettings()
        assertEquals(SettingsActivity::class.java.name, shadowOf(m.activity).nextStartedActivity.component!!.className)

        m.bridge.goPushList()
        // The push list is started for a result, and receiveResult then feeds the answer back.
        val list = shadowOf(m.activity).nextStartedActivityForResult.intent
        assertEquals(PushListActivity::class.java.name, list.component!!.className)
        val link = "https://www.shop.example/m/event/1001"
        // isRestLink with pushItemLink makes the web view load that link.
        shadowOf(m.activity).receiveResult(list, Activity.RESULT_OK, Intent().putExtra("isRestLink", true).putExtra("pushItemLink", link))
        assertEquals(link, m.web.lastLoadedUrl)

        m.bridge.goPushList("""{"mbrNm":"홍길동","mbrNo":"GW0001234"}""")
        val memberList = shadowOf(m.activity).nextStartedActivityForResult.intent
        // The member name and number from the JSON reach the list as extras.
        assertEquals("홍길동" to "GW0001234", memberList.getStringExtra("mbrNm") to memberList.getStringExtra("mbrNo"))
        val detail = "https://www.shop.example/m/event/1002"
        shadowOf(m.activity).receiveResult(memberList, Activity.RESULT_OK, Intent().putExtra("isEventLink", true).putExtra("pushItemDetailLink", detail))
        assertEquals(detail, m.web.lastLoadedUrl)
        // A cancelled result with no data leaves the page as it was.
        shadowOf(m.activity).receiveResult(memberList, Activity.RESULT_CANCELED, null)
        assertEquals(detail, m.web.lastLoadedUrl)
    }
}

/** Watches what the real Firebase Analytics is handed; each call still goes on to it. */
@Implements(value = FirebaseAnalytics::class, isInAndroidSdk = false)
class AnalyticsWatch {
    /**
     * The real FirebaseAnalytics instance behind this shadow; each call is passed on to it.
     */
    @RealObject
    private lateinit var real: FirebaseAnalytics

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        // Records the name with the parameters sorted by key, for example "view_item
        // {item_id=GM0001, price=39000, rate=1.5}". params must be non-null here. directlyOn then
        // runs the real method.
        calls += "$name " + params!!.keySet().sorted().associateWith { params.get(it) }
        Shadow.directlyOn<Unit, FirebaseAnalytics>(real, FirebaseAnalytics::class.java, "logEvent", from(String::class.java, name), from(Bundle::class.java, params))
    }

    @Implementation
    fun setUserProperty(name: String, value: String?) {
        calls += "$name=$value"
        Shadow.directlyOn<Unit, FirebaseAnalytics>(real, FirebaseAnalytics::class.java, "setUserProperty", from(String::class.java, name), from(String::class.java, value))
    }

    companion object {
        /**
         * Static for the whole run; nothing clears it except the tests themselves.
         */
        val calls = mutableListOf<String>()
    }
}
