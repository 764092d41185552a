/*
 * Tests each dialog class on its own inside a TestActivity host: the text and image announcement
 * popups for every category, the notice sheet, the update popup, the permission sheet, the network
 * error popup and the push consent sheet. The listener objects append the name of each callback
 * that fires to calls. press() turns a single button tap into one compact string holding the
 * button's label, the recorded calls and whether the dialog stayed open, so each expectation is
 * one string comparison. The push sheet test also checks the tags on the push server and the
 * stored preferences, polling with waitFor. settle() after each test lets pending work finish.
 */
package com.beltevel.topten10.ui.dialog

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.belnovex.android.ssts.device
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.ui.pushlist.newPushDevice
import com.beltevel.topten10.ui.pushlist.pushAgrees
import com.beltevel.topten10.ui.pushlist.tags
import com.beltevel.topten10.ui.pushlist.waitFor
import com.beltevel.topten10.ui.test.TestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 26: the popups and sheets, each with its buttons. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Robolectric builds a fresh instance of the class for each test method, so every test has its
     * own host and an empty calls list.
     */
    private val host = Robolectric.buildActivity(TestActivity::class.java).setup().get()
    private val calls = mutableListOf<String>()
    /**
     * Both listeners write to the same calls list, which press() clears before each tap.
     */
    private val textListener = object : AnnouncementTextPopupDialog.PopupDialogListener() {
        override fun onFinishAffinity() { calls += "finish" }
        override fun onUpdate() { calls += "update" }
        override fun onCancel() { calls += "cancel" }
    }
    @After
    fun tearDown() = settle()

    private val imageListener = object : AnnouncementImagePopupDialog.PopupDialogListener() {
        override fun onFinishAffinity() { calls += "finish" }
        override fun onUpdate() { calls += "update" }
    }

    /** "text:calls open|closed" after tapping [button], or "-" when it is hidden. */
    private fun Dialog.press(button: TextView): String {
        // A hidden button gives "-", so a category without that button still yields the same
        // number of fields.
        if (!button.isShown) return "-"
        calls.clear()
        button.performClick()
        // Example: a button labelled X whose tap calls onCancel and dismisses the dialog gives
        // "X:cancel closed"; a tap with no callback gives "X: closed".
        return "${button.text}:${calls.joinToString()} ${if (isShowing) "open" else "closed"}"
    }

    /**
     * Prefers the text view inside the custom toast layout and falls back to the plain toast text
     * when the toast has no view or lacks that id.
     */
    private fun toast() = ShadowToast.getLatestToast().view?.findViewById<TextView>(R.id.tvToastDesc)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

    @Test
    fun textPopupCategoriesShowTheirTitleAndTheirButtonsCallTheListener() {
        // Each value holds four fields joined by "|": the title, then the results of the close,
        // today and update buttons, in that order.
        val expected = mapOf(
            PopupCategory.NORMAL to "공지|닫기: closed|오늘 하루 보지 않기: closed|-",
            PopupCategory.DELIVERY to "배송 지연 안내|닫기: closed|-|-",
            PopupCategory.DELIVERY_UPDATE to "배송 지연 안내|종료:finish open|-|업데이트:update open",
            PopupCategory.NETWORK to "네트워크 연결 오류|닫기:finish open|-|-",
            PopupCategory.FORCE_UPDATE to "업데이트 안내|종료:finish open|-|업데이트:update open",
            PopupCategory.SELECT_UPDATE to "업데이트 안내|취소:cancel closed|-|업데이트:update open",
        )
        for ((category, outcome) in expected) {
            // Only NORMAL is given a title; for the other categories the expected titles show that
            // the dialog sets its own.
            val title = if (category == PopupCategory.NORMAL) "공지" else ""
            // A new popup is built for each button, because a tap may dismiss the popup.
            fun popup() = AnnouncementTextPopupDialog(host, category, title).apply { setListener(textListener); show() }
            val close = popup()
            val seen = listOf(close.binding.tvPopupDialogTitle.text, close.press(close.binding.btPopupClose),
                popup().run { press(binding.btAnnouncementTextPopupToday) }, popup().run { press(binding.btPopupUpdate) })
            assertEquals(category.name, outcome, seen.joinToString("|"))
        }
    }

    @Test
    fun imagePopupEndsTheAppOnForceUpdateAndOnlyClosesOnSelect() {
        // With force set, the end button calls onFinishAffinity and the popup stays open; without
        // it, the same button only dismisses the popup and fires no callback.
        for ((force, outcome) in listOf(true to "업데이트 안내|종료:finish open", false to "업데이트 안내|취소: closed")) {
            fun popup() = AnnouncementImagePopupDialog(host, R.style.DialogTheme, "https://www.shop.example/files/popup.png", "", force)
                .apply { setListener(imageListener); show() }
            val end = popup().run { binding.tvAnnouncementTitle.text.toString() + "|" + press(binding.btAnnouncementEnd) }
            assertEquals(outcome, end)
            // The update button calls onUpdate and keeps the popup open in both modes.
            assertEquals("업데이트:update open", popup().run { press(binding.btAnnouncementUpdate) })
        }
    }

    @Test
    fun noticeNetworkPermissionAndUpdatePopups() {
        // Each of the notice sheet's two buttons shows its own toast and dismisses the sheet.
        for ((button, toast) in listOf(R.id.tvAnnouncementClose to "Close", R.id.tvAnnouncementNotShowing to "TodayNotShowing")) {
            val notice = AnnouncementBottomSheetDialog(host).apply { show() }
            notice.findViewById<View>(button)!!.performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(notice.isShowing)
        }

        val update = UpdatePopupDialog(host, R.style.DialogTheme).apply { setListener(textListener); show() }
        assertEquals("닫기:finish open|업데이트:update open", update.press(update.binding.btUpdatePopupClose) + "|" + update.press(update.binding.btUpdate))

        var confirmed = false
        val permission = PermissionBottomSheetDialog(host, object : PermissionBottomSheetDialogConfirmListener {
            override fun onConfirm() { confirmed = true }
        }).apply { show() }
        assertEquals("기기 정보 (필수)", permission.binding.tvPermissionDeviceTitle.text.toString())
        permission.binding.btPermissionConfirm.performClick()
        // Confirming has to call the listener and dismiss the sheet.
        assertTrue(confirmed && !permission.isShowing)

        // The host is passed as the activity, so the close button ending the app shows up as
        // host.isFinishing.
        val network = NetworkErrorPopupDialog(host, host).apply { show() }
        assertEquals("네트워크 연결 오류", network.binding.tvPopupDialogTitle.text.toString())
        assertEquals(View.GONE, network.binding.btPopupUpdate.visibility)
        network.binding.btPopupClose.performClick()
        assertTrue(host.isFinishing)
    }

    @Test
    fun appPushSheetAgreeSetsAllTagsAndRefusalRemovesThem() {
        // The returned index identifies this device in the later queries to the push server.
        val idx = newPushDevice()
        val prefs = PreferenceHelper.getInstance(host)
        val flags = listOf("benefitAndEvent", "store", "night")
        var clicks = 0
        fun sheet() = AppPushBottomSheetDialog(host, object : AppPushBottomSheetDialogListener {
            override fun onClick() { clicks++ }
        }).apply { show() }

        // The benefit button agrees and the letter text refuses; each dismisses its sheet and
        // calls onClick, which is why clicks ends at 2.
        sheet().run { binding.btAppPushBenefit.performClick(); assertFalse(isShowing) }
        assertTrue(toast().endsWith("마케팅 정보 수신에 동의하셨습니다."))
        // The server tags and the preferences change asynchronously, so waitFor polls until all
        // three tags are set and all three flags are true.
        waitFor("agreed") { tags(idx) == setOf("혜택/이벤트", "매장", "야간") && flags.all { prefs.getBoolean(it, false) } }

        sheet().run { binding.tvAppPushLetter.performClick(); assertFalse(isShowing) }
        assertTrue(toast().endsWith("마케팅 정보 수신을 거부하셨습니다."))
        // Reading the flags with a default of true makes a missing flag fail the check, the same
        // as a true one.
        waitFor("refused") { device(idx).getString("activity") == "D" && tags(idx).isEmpty() && flags.none { prefs.getBoolean(it, true) } }
        assertEquals(2, clicks)
        // One entry ending in =Y and one ending in =N must both be recorded, one for each answer.
        waitFor("gateway reports") { pushAgrees(idx).containsAll(listOf("매장=Y", "매장=N")) }
    }
}
