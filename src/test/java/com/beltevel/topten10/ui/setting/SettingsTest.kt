/*
 * Robolectric tests of PushSettingsActivity and SettingsActivity against the stub servers. Each
 * push test registers a fresh device, builds the screen and waits for its first load. It then taps
 * switches through tap and checks the push server's device record (activity and tags), the
 * preferences, the toast and the gateway's agreement list. tap depends on the four switches
 * becoming unclickable while a change is in flight and clickable again when it ends. settle runs
 * after every test.
 */
package com.beltevel.topten10.ui.setting

import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.belnovex.android.ssts.device
import com.belnovex.android.ssts.settle
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.ui.pushlist.newPushDevice
import com.beltevel.topten10.ui.pushlist.pushAgrees
import com.beltevel.topten10.ui.pushlist.shopData
import com.beltevel.topten10.ui.pushlist.tags
import com.beltevel.topten10.ui.pushlist.waitFor
import com.beltevel.topten10.ui.view.SettingsToggleItemView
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 24-25: push settings and settings. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is a getter, so each read asks PreferenceHelper again instead of keeping one instance.
     */
    private val prefs get() = PreferenceHelper.getInstance(app)
    /**
     * These are the three category tags as the push server stores them. Turning the master switch
     * back on is expected to restore exactly this set.
     */
    private val all = listOf("혜택/이벤트", "매장", "야간")

    @After
    fun tearDown() = settle()

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible before it
     * is returned.
     */
    private fun pushSettings() = Robolectric.buildActivity(PushSettingsActivity::class.java, PushSettingsActivity.buildIntent(app)).setup().get()

    private fun PushSettingsActivity.toggle(id: Int) = findViewById<SettingsToggleItemView>(id)

    private fun PushSettingsActivity.unlocked() =
        listOf(R.id.alarmSetting, R.id.eventSetting, R.id.storeSetting, R.id.nightNoticeSetting).all { toggle(it).binding.scOnOff.isClickable }

    /** Taps a switch and waits until the screen is unlocked and [done] holds. */
    private fun PushSettingsActivity.tap(id: Int, done: () -> Boolean) {
        toggle(id).binding.scOnOff.performClick()
        // This is checked right after the click, before the looper runs. A change that never locks
        // the switches fails here.
        assertFalse(unlocked())
        // Waiting on both conditions keeps the next tap from landing while the previous request
        // still holds the lock.
        waitFor("switch $id") { unlocked() && done() }
    }

    /**
     * The toast uses a custom layout. The !! fails if the latest toast has no view.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvToastDesc).text.toString()

    private fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun masterToggleSetsPushAndAllTagsOnTheServerThePreferencesAndTheGateway() {
        val idx = newPushDevice()
        val screen = pushSettings()
        // The master switch shows on only after the device info arrives, so it serves as the
        // loaded signal.
        waitFor("device info") { screen.toggle(R.id.alarmSetting).isOn() }

        screen.tap(R.id.alarmSetting) { device(idx).getString("activity") == "D" }
        assertTrue(toast().endsWith("전체 수신 거부 처리되었습니다."))
        assertFalse(listOf(R.id.eventSetting, R.id.storeSetting, R.id.nightNoticeSetting).any { screen.toggle(it).isOn() })

        screen.tap(R.id.alarmSetting) { device(idx).getString("activity") == "A" && tags(idx) == all.toSet() }
        assertTrue(toast().endsWith("전체 수신 동의 처리되었습니다."))
        assertTrue(listOf(R.id.eventSetting, R.id.storeSetting, R.id.nightNoticeSetting).all { screen.toggle(it).isOn() })
        assertTrue(listOf("benefitAndEvent", "store", "night").all { prefs.getBoolean(it, false) })
        // Each tag must appear both refused and agreed, for example "매장=N" and "매장=Y". containsAll
        // ignores order and any other entries.
        waitFor("gateway reports") { pushAgrees(idx).containsAll(all.flatMap { listOf("$it=N", "$it=Y") }) }
    }

    @Test
    fun categoriesCoupleNightWithEventAndTurnPushOffWithTheLastTag() {
        val idx = newPushDevice(*all.toTypedArray())
        val screen = pushSettings()
        waitFor("tags") { screen.toggle(R.id.nightNoticeSetting).isOn() && screen.toggle(R.id.alarmSetting).isOn() }

        // Turning benefit/event off also turns night off, leaving only 매장, while push stays
        // active.
        screen.tap(R.id.eventSetting) { tags(idx) == setOf("매장") && !screen.toggle(R.id.nightNoticeSetting).isOn() }
        assertTrue(toast().endsWith("혜택/이벤트 알림 수신 거부 처리되었습니다."))
        assertFalse(prefs.getBoolean("benefitAndEvent", true) || prefs.getBoolean("night", true))
        assertEquals("A", device(idx).getString("activity"))

        // 매장 was the last tag, so removing it sets activity to D and turns the master switch off.
        screen.tap(R.id.storeSetting) { device(idx).getString("activity") == "D" && !screen.toggle(R.id.alarmSetting).isOn() }

        // Turning night on brings benefit/event back with it and reactivates push.
        screen.tap(R.id.nightNoticeSetting) {
            device(idx).getString("activity") == "A" && tags(idx) == setOf("야간", "혜택/이벤트") && screen.toggle(R.id.eventSetting).isOn()
        }
        assertTrue(screen.toggle(R.id.alarmSetting).isOn() && prefs.getBoolean("night", false) && prefs.getBoolean("benefitAndEvent", false))
        waitFor("gateway reports") { pushAgrees(idx).containsAll(listOf("혜택/이벤트=N", "야간=N", "매장=N", "야간=Y", "혜택/이벤트=Y")) }
    }

    @Test
    fun anErrorWhileRecountingTheTagsStillUnlocksTheSwitches() {
        newPushDevice("혜택/이벤트", "매장")
        val screen = pushSettings()
        waitFor("tags") { screen.toggle(R.id.eventSetting).isOn() }
        screen.toggle(R.id.eventSetting).binding.scOnOff.performClick()
        // The tag is removed; the tag count that follows finds no network.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // The switch must end off and the screen unlocked, so a failed recount still releases the
        // lock.
        waitFor("unlocked after the error") { !screen.toggle(R.id.eventSetting).isOn() && screen.unlocked() }
    }

    @Test
    fun withNotificationsOffInTheSystemTheDeviceRowOpensTheirSettingsAndSwitchesStayOff() {
        val idx = newPushDevice()
        // This is set before the screen is built so its first check already sees notifications
        // off.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        val screen = pushSettings()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.deviceNotiSetting).visibility)
        screen.toggle(R.id.eventSetting).binding.scOnOff.performClick()
        assertFalse(screen.toggle(R.id.eventSetting).isOn() || screen.toggle(R.id.alarmSetting).isOn())
        // The tap changes nothing on the server: the device keeps no tags.
        assertTrue(tags(idx).isEmpty())
        screen.findViewById<View>(R.id.ivDeviceNotiOn).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun settingsShowVersionsClearTheCacheRevealTheDeviceOnTheTenthTapAndOpenPushSettings() {
        val idx = newPushDevice()
        // Restores the stub's appVersion, so the newest version shown comes from shop.json.
        shopData("appVersion")
        File(app.cacheDir, "web").mkdirs()
        // Creates a file under cacheDir/web that clearing the cache must delete.
        File(app.cacheDir, "web/page.tmp").writeText("x")
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, SettingsActivity.buildIntent(app)).setup().get()
        fun text(id: Int) = screen.findViewById<TextView>(id)
        assertEquals("현재 버전 1.1.5", text(R.id.tvSettingsCacheViewCurrentVersion).text.toString())
        waitFor("newest version") { text(R.id.tvSettingsCacheViewNewestVersion).text.toString() == "최신 버전 1.1.6" }
        text(R.id.tvSettingsCacheViewUpdate).performClick()
        assertEquals("market://details?id=${app.packageName}", shadowOf(screen).nextStartedActivity.dataString)

        text(R.id.tvSettingsCacheViewClear).performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("캐시를 삭제하시겠습니까?", confirm.message())
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the confirm button before the file and toast are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(File(app.cacheDir, "web/page.tmp").exists())
        assertEquals("캐시를 삭제했습니다.", ShadowToast.getTextOfLatestToast())

        val deviceRow = screen.findViewById<View>(R.id.clSettingsDeviceInfo)
        repeat(9) { deviceRow.performClick() }
        screen.findViewById<View>(R.id.clSettingsCacheView).performClick()
        repeat(9) { deviceRow.performClick() }
        // Nine taps, then a tap on another row, then nine more taps leave the count at 9. The
        // other row resets the count, so only the tenth tap in a row opens the dialog.
        assertEquals(9, screen.getTouchCount())
        deviceRow.performClick()
        // The info dialog is the first dialog after the cache confirmation, so a new latest dialog
        // means it has opened.
        waitFor("device info") { ShadowDialog.getLatestDialog() != confirm }
        assertTrue(ShadowDialog.getLatestDialog().message().contains("토큰 idx : $idx"))

        screen.findViewById<View>(R.id.ivSettingsArrowView).performClick()
        assertEquals(PushSettingsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
