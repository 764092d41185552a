/*
 * Opens the push list activity against the push and shop servers and checks its tabs, keep-days
 * notices, rows, detail screen, membership card and turned-off messages. open() and reload() clear
 * what the last load showed, then wait until the list shows an adapter or one of its two messages.
 * Tests therefore change server or preference state first and then reload. Row helpers look rows
 * up by title, so titles must be unique within a list.
 */
package com.beltevel.topten10.ui.pushlist

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import com.belnovex.android.ssts.call
import com.belnovex.android.ssts.device
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.model.Push
import com.beltevel.topten10.ui.dialog.MembershipCardDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/** Jobs 21-23: the push list, its detail screen and the membership card of a coupon row (the card with coupons: ui/main/MembershipCardTest). */
@RunWith(RobolectricTestRunner::class)
class PushListTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = settle()

    private fun open(intent: Intent, tab: Int = 0): ActivityController<PushListActivity> {
        val screen = Robolectric.buildActivity(PushListActivity::class.java, intent).setup()
        loaded(screen.get())
        // Tab 0 is what the activity shows first. Any other tab is selected as a reload, so the
        // returned screen shows that tab's load.
        if (tab != 0) reload(screen) { binding.tlPushList.getTabAt(tab)!!.select() }
        return screen
    }

    /** Clears what the last load showed, runs [action] and waits for the new load to show something. */
    private fun reload(screen: ActivityController<PushListActivity>, action: PushListActivity.() -> Unit = { screen.pause().resume() }) {
        // The adapter and both messages are cleared first because loaded() accepts any of them.
        // Without this, the previous load would pass the wait at once. The default action, pause
        // then resume, is the reload used after server-side changes.
        screen.get().run {
            mAdapter = null
            binding.tvPushNotExist.visibility = View.GONE
            binding.llTurnOffTextViewContainer.visibility = View.GONE
            action()
        }
        loaded(screen.get())
    }

    private fun loaded(list: PushListActivity) = waitFor("push list") {
        list.mAdapter != null || list.binding.tvPushNotExist.isShown || list.binding.llTurnOffTextViewContainer.isShown
    }

    private fun PushListActivity.titles() = mAdapter!!.pushlist.map { it.title }

    /**
     * indexOf gives -1 for a missing title, and an unlaid row gives null. Either way the cast
     * fails, so rows must be on screen.
     */
    private fun PushListActivity.row(title: String) =
        binding.rvPushList.findViewHolderForAdapterPosition(titles().indexOf(title)) as PushAdapter.ViewHolder

    /**
     * Keyed by the full barcode number: member "5678" is "GW0005678".
     */
    private fun storeCoupons(member: String, vararg coupons: JSONObject) =
        shopData { it.getJSONObject("storeCoupons").put(member, JSONArray(coupons.toList())) }

    /**
     * By default a coupon is unused, unexpired, dated days ago and links to the store page.
     */
    private fun coupon(promId: String, title: String, days: Int, useYn: String = "N", endDt: String = "20991231235959") = JSONObject(
        mapOf("promId" to promId, "title" to title, "content" to "매장 쿠폰", "imgUrl" to "", "startDt" to "20240101000000", "endDt" to endDt,
            "endYn" to "N", "useYn" to useYn, "date" to daysAgo(days), "landingurl" to "https://www.shop.example/m/store")
    )

    @Test
    fun tabsShowTheirCategoriesForTheKeptDaysAndARowReturnsItsLink() {
        val idx = newPushDevice("혜택/이벤트", "매장")
        addPush(idx, "title" to "지난 혜택", "lcode" to "L5yBf7Eqm4", "daysAgo" to "4")
        PreferenceHelper.getInstance(app).putString("APP_KEEP_BENEFIT", "3")
        val screen = open(PushListActivity.buildIntent(app))
        val list = screen.get()
        // The first tab shows the default 15-day notice. The 4-day push still appears there, while
        // the coupon push and the old event do not.
        assertEquals("받은 알림은 15일 동안 보관됩니다.", list.binding.tvPushListDesc.text.toString())
        assertTrue(list.titles().containsAll(listOf("주말 특가 안내", "강남점 리뉴얼 오픈", "지난 혜택")))
        assertFalse("매장 쿠폰 도착" in list.titles() || "지난 이벤트" in list.titles())

        for ((tab, label) in listOf(2 to "klkNPLxHBB", 1 to "L5yBf7Eqm4")) {
            reload(screen) { binding.tlPushList.getTabAt(tab)!!.select() }
            assertEquals(setOf(label), list.mAdapter!!.pushlist.map { it.labelCode }.toSet())
        }
        // The one-day-removed tab now reads the three days from APP_KEEP_BENEFIT, so the
        // four-day-old push drops out.
        assertEquals("받은 알림은 3일 동안 보관됩니다.", list.binding.tvPushListDesc.text.toString())
        assertTrue("주말 특가 안내" in list.titles() && "지난 혜택" !in list.titles())

        // Tapping a row's title closes the list with its link as a rest link. The server is then
        // told the push was opened.
        list.row("주말 특가 안내").binding.tvPushListItemTitle.performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("isRestLink", false))
        assertEquals("https://www.shop.example/m/event/1001", shadowOf(list).resultIntent.getStringExtra("pushItemLink"))
        waitFor("push opened on the server") { "P1001" in device(idx).getJSONArray("opened").toString() }
    }

    @Test
    fun detailShowsTheLongMessageAndItsEventLinkGoesBackThroughTheList() {
        val idx = newPushDevice("혜택/이벤트")
        addPush(idx, "title" to "긴 메시지", "content" to "본문", "lcode" to "L5yBf7Eqm4", "mode" to "LNGT", "daysAgo" to "1",
            "lngt_message" to "<p>적립금&nbsp;&lt;b&gt;2배&lt;/b&gt;</p><br/>", "link" to "https://www.shop.example/m/event/9",
            "imgUrl" to "https://www.shop.example/files/popup.png")
        val list = open(PushListActivity.buildIntent(app), 1).get()
        // A long-mode row opens the detail screen for result. It is built by hand from that intent
        // because Robolectric starts no activity.
        list.row("긴 메시지").binding.clPushListItemVarietyEvent.performClick()
        val request = shadowOf(list).nextStartedActivityForResult

        val detail = Robolectric.buildActivity(PushItemDetailActivity::class.java, request.intent).setup().get()
        waitFor("push content") { detail.binding.tvPushDetailsTitle.text.isNotEmpty() }
        with(detail.binding) {
            assertEquals(SimpleDateFormat("yyyy.MM.dd").format(Date(System.currentTimeMillis() - 86_400_000L)), tvPushDetailsDate.text.toString())
            assertEquals("긴 메시지 본문", "${tvPushDetailsTitle.text} ${tvPushDetailsContent.text}")
            assertTrue(webView.isShown && ivPushDetailsImage.isShown)
            // The paragraph and break tags are dropped, &nbsp; becomes a space and the escaped b
            // tags become real ones.
            assertEquals("적립금 <b>2배</b>", shadowOf(webView).lastLoadDataWithBaseURL.data)
            btPushDetailsEvent.performClick()
        }
        assertTrue(detail.isFinishing)
        // The detail's result is handed back to the list, which closes with the detail's event
        // link.
        shadowOf(list).receiveResult(request.intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertTrue(shadowOf(list).resultIntent.getBooleanExtra("isEventLink", false))
        assertEquals("https://www.shop.example/m/event/9", shadowOf(list).resultIntent.getStringExtra("pushItemDetailLink"))
    }

    @Test
    fun membershipCardFromACouponRow() {
        newPushDevice("매장")
        // Member "4321" maps to "GW0004321", so this coupon belongs to the member opened below.
        storeCoupons("GW0004321", coupon("MC-1", "멤버십 쿠폰", 0))
        val list = open(PushListActivity.buildIntent(app, "홍길동", "4321"), 3).get()
        list.row("멤버십 쿠폰").binding.btPushListItemStoreCoupon.performClick()
        val card = ShadowDialog.getShownDialogs().filterIsInstance<MembershipCardDialog>().single()
        with(card.binding) {
            assertEquals("홍길동 님의 멤버십", tvMembershipTitle.text.toString())
            assertEquals("GW0004321", tvMembershipBarcodeNumber.text.toString())
            // A card opened from a coupon row leaves out the coupon area, though this member has a
            // coupon.
            assertEquals(View.GONE, clMembershipCoupon.visibility)
            // The barcode image arrives after the card shows, so the test waits for it.
            waitFor("barcode") { ivMembershipBarcode.drawable != null }
            tvMembershipConfirm.performClick()
        }
        // The confirm button closes the card.
        waitFor("card closed") { !card.isShowing }
    }

    @Test
    fun storeCouponTabMergesCouponsWithCouponPushesNewestFirstAndGreysUsedOrExpired() {
        val idx = newPushDevice("매장")
        storeCoupons("GW0005678", coupon("SC-NEW", "새 쿠폰", 0), coupon("SC-USED", "사용한 쿠폰", 1, useYn = "Y"),
            coupon("SC-DUP", "중복 쿠폰", 3), coupon("SC-EXP", "만료 쿠폰", 4, endDt = daysAgo(1)), coupon("SC-OLD", "오래된 쿠폰", 20))
        for ((title, promId, days) in listOf(Triple("푸시 쿠폰", "PUSH-ONLY", "2"), Triple("중복 푸시", "SC-DUP", "1"))) {
            addPush(idx, "title" to title, "promId" to promId, "daysAgo" to days, "lcode" to "Dc4dxB452M", "endDt" to "20991231235959")
        }
        val list = open(PushListActivity.buildIntent(app, "김매장", "5678"), 3).get()
        // Newest first: coupons 0, 1, 3 and 4 days old, the 2-day push coupon, then the older
        // seeded coupon push. The 1-day push sharing SC-DUP is dropped in favour of the coupon.
        // The 20-day coupon is left out.
        val merged = listOf("새 쿠폰", "사용한 쿠폰", "푸시 쿠폰", "중복 쿠폰", "만료 쿠폰", "매장 쿠폰 도착")
        // The filter also keeps the two titles that must be absent, so their presence would break
        // the equality.
        assertEquals(merged, list.titles().filter { it in merged + "중복 푸시" + "오래된 쿠폰" })
        for ((title, state) in listOf("새 쿠폰" to null, "사용한 쿠폰" to "사용 완료", "만료 쿠폰" to "기간 만료")) {
            val button = list.row(title).binding.btPushListItemStoreCoupon
            // Only the unused, unexpired coupon keeps an enabled button. The used and expired ones
            // show their own labels.
            assertEquals(title, state == null, button.isEnabled)
            if (state != null) assertEquals(state, button.text.toString())
        }
        list.row("새 쿠폰").binding.tvPushListItemAvailableStore.performClick()
        assertEquals("https://www.shop.example/m/store", shadowOf(list).nextStartedActivity.dataString)

        // A new list on the same adapter: the rows that held coupons now hold plain pushes.
        val plain = Push("P-PLAIN", "2024.01.01", "일반 알림", "", "N", "STOS", "N", "", "klkNPLxHBB", "", rawDate = "20240101000000")
        // The holders that showed coupons are rebound to plain pushes. Position 1 must be laid out
        // before the row is read.
        list.mAdapter!!.setData(listOf(plain.copy(title = "첫 알림"), plain))
        waitFor("the new rows") { list.binding.rvPushList.findViewHolderForAdapterPosition(1) != null }
        with(list.row("일반 알림").binding) {
            // A reused holder must hide its coupon layout and show the plain one.
            assertTrue(clPushItemRestContainer.isShown && !clPushItemStoreCouponContainer.isShown)
        }
    }

    @Test
    fun turnedOffMessageWhenTheCategoryTagTheDeviceOrNotificationsAreOffAndTheEmptyMessage() {
        newPushDevice("혜택/이벤트")
        PreferenceHelper.getInstance(app).putString("APP_KEEP_STORE_NEWS", "1")
        // The device is tagged only for the other category, so the store tab shows its turned-off
        // message.
        val screen = open(PushListActivity.buildIntent(app), 2)
        val list = screen.get()
        assertTrue(list.binding.llTurnOffTextViewContainer.isShown)
        assertEquals("매장 알림이 꺼져 있습니다", list.binding.tvPushListTurnOffTitle.text.toString())

        // Adding the tag leaves nothing to show within one kept day, so the empty message appears.
        call { setTag("매장", it) }
        reload(screen)
        assertTrue(list.binding.tvPushNotExist.isShown)

        call { setPushEnable(false, it) }
        reload(screen)
        assertTrue(list.binding.llTurnOffTextViewContainer.isShown)

        call { setPushEnable(true, it) }
        // Push stays on at the server, but notifications blocked on the phone still bring the
        // turned-off message and hide the list.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        reload(screen)
        assertTrue(list.binding.llTurnOffTextViewContainer.isShown && !list.binding.rvPushList.isShown)
    }
}
