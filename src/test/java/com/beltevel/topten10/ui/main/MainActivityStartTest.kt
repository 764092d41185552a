/*
 * Checks what MainActivity does once its splash answers. It covers the update popup chosen from
 * the shop server's appVersion and popup data, the permission and push consent sheets on the first
 * run, the notification permission request on later runs, and coupon extras. Tests rewrite
 * ShopServer's data file through edit(). The file's text is saved before each test and written
 * back after it, so one test's version data never reaches another test. Dialogs are found with
 * shown<T>().
 */
package com.beltevel.topten10.ui.main

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.objects
import com.belnovex.android.ssts.pushState
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.AppPushBottomSheetDialog
import com.beltevel.topten10.ui.dialog.MembershipCardDialog
import com.beltevel.topten10.ui.dialog.PermissionBottomSheetDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import com.beltevel.topten10.ui.splash.SplashActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Job 3: what follows the splash (coupon extras, version check and update popup, permission sheets). */
@RunWith(RobolectricTestRunner::class)
class MainActivityStartTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The file the shop server answers from; edits reach the next request MainActivity makes.
     */
    private val data = StubServers.dataFile("ShopServer")
    private lateinit var original: String

    @Before
    fun start() {
        StubServers.start("ShopServer", "PushServer")
        original = data.readText()
    }

    @After
    fun restore() {
        data.writeText(original)
        settle()
    }

    /**
     * Every edit starts again from the saved text, so only the fields given here differ.
     * isForceUpdate is written as the string "true" or "false".
     */
    private fun edit(appVer: String = "18/1.1.6", force: Boolean = false, image: Boolean = false) = data.writeText(JSONObject(original).apply {
        getJSONObject("appVersion").put("appVer", appVer).put("isForceUpdate", "$force")
        getJSONObject("popup").put("notiContSectCd", if (image) "IMG_BANNER" else "TEXT")
    }.toString())

    /**
     * Gives the last requested permissions paired with their request code, or null when nothing
     * was requested.
     */
    private fun MainActivity.notificationRequest() = shadowOf(this).lastRequestedPermission?.let { it.requestedPermissions.toList() to it.requestCode }

    @Test
    fun firstRunAfterTheSplashOffersTheUpdateThenAsksForPermissionsAndPushConsent() {
        // No splash answer is given here, so the test can build and run SplashActivity itself.
        val main = launch(splashResult = null).get()
        val request = shadowOf(main).nextStartedActivityForResult
        val splash = Robolectric.buildActivity(SplashActivity::class.java, request.intent).setup().get()
        // Three seconds of main looper time let the splash run until it finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(splash.isFinishing)
        shadowOf(main).receiveResult(request.intent, shadowOf(splash).resultCode, shadowOf(splash).resultIntent)

        val update = shown<AnnouncementTextPopupDialog>()
        // The unedited data has force off and a text popup, so the popup expected is the
        // selectable kind.
        assertEquals(PopupCategory.SELECT_UPDATE, update.mType)
        assertEquals("업데이트 안내", update.binding.tvPopupDialogTitle.text.toString())
        // Closing a selectable update dismisses the popup and leaves the app running.
        update.binding.btPopupClose.performClick()
        assertFalse(update.isShowing || main.isFinishing)

        shown<PermissionBottomSheetDialog>().binding.btPermissionConfirm.performClick()
        // The device must be registered before push is refused, so the refusal can reach the
        // server.
        waitFor("the push device") { GCMConstants.getDeviceIDX(app).isNotEmpty() }
        shown<AppPushBottomSheetDialog>().binding.tvAppPushLetter.performClick()
        assertFalse(app.getSharedPreferences("MY_PREFS", 0).getBoolean("isFirst", true))
        // The notification permission is requested under request code 9006.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS) to 9006, main.notificationRequest())
        val idx = GCMConstants.getDeviceIDX(app)
        waitFor("push off on the server") { pushState().getJSONArray("devices").objects().single { it.getString("token_idx") == idx }.getString("activity") == "D" }
    }

    @Test
    fun updatePopupKindFollowsTheServerAndItsButtonsLeaveOrGoToTheStore() {
        val outcomes = mutableListOf<String>()
        // All four combinations of forced or not and text or image popup.
        for ((force, image) in listOf(true to false, false to false, true to true, false to true)) {
            edit(force = force, image = image)
            val main = launch().get()
            val (end, update) = if (image) shown<AnnouncementImagePopupDialog>().binding.run { btAnnouncementEnd to btAnnouncementUpdate }
                else shown<AnnouncementTextPopupDialog>().binding.run { btPopupClose to btPopupUpdate }
            (if (force) end else update).performClick()
            // dataString is null when no activity was started. Expected: a forced end starts
            // nothing, and update opens the store; MainActivity finishes in every case.
            outcomes += "${main.isFinishing} ${shadowOf(app).nextStartedActivity.dataString}"
        }
        val store = "market://details?id=com.beltevel.topten10"
        assertEquals(listOf("true null", "true $store", "true null", "true $store"), outcomes)
    }

    @Test
    fun versionNotNewerOrUnreadableSkipsThePopupAndLaterRunsAskForNotificationsAtOnce() {
        // "17/1.1.6" must not count as newer, and "x" cannot be read as a version; both skip the
        // popup.
        for (version in listOf("17/1.1.6", "x")) {
            edit(appVer = version)
            launch()
            shown<PermissionBottomSheetDialog>()
            // Fifty idle rounds with 20 ms sleeps give about one second, so a popup from a late
            // server answer would have time to show.
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) } // time for a popup, were one asked for
            assertEquals(listOf(PermissionBottomSheetDialog::class), ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it::class })
        }
        // commit() writes at once, so the next launch reads isFirst as false.
        app.getSharedPreferences("MY_PREFS", 0).edit().putBoolean("isFirst", false).commit()
        val later = launch().get()
        waitFor("the notification request") { later.notificationRequest() != null }
        // Later runs request notifications directly, without showing the permission sheet.
        assertTrue(ShadowDialog.getShownDialogs().none { it is PermissionBottomSheetDialog && it.isShowing })
    }

    @Test
    fun couponExtrasOpenTheMembershipCardWhateverTheSplashAnswers() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // RESULT_CANCELED checks that the card opens even when the splash answers with a cancel.
        val main = launch(Intent(launcher).putExtra("coupon1", "1234"), Activity.RESULT_CANCELED)
        val card = shown<MembershipCardDialog>()
        // For the value "1234" the card is expected to show "GW0001234" and to name its extra as
        // coupon1.
        assertEquals("GW0001234 coupon1", "${card.binding.tvMembershipBarcodeNumber.text} ${card.couponIdentity}")
        main.newIntent(Intent(launcher).putExtra("coupon2", "5678"))
        // A second coupon extra arriving through newIntent has to bring up a card for coupon2.
        waitFor("the second card") { (ShadowDialog.getLatestDialog() as? MembershipCardDialog)?.couponIdentity == "coupon2" }
    }
}
