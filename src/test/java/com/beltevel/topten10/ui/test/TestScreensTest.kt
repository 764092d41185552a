/*
 * Tests the debug screens, each started with the intent its launcher entry would send. The first
 * test taps TestActivity's buttons and checks the screen or popup each one opens, including a
 * popup fetched from the shop stub. The second test checks that TestDomainGateActivity forwards to
 * MainActivity and that MainActivity then loads from the chosen domain. resetDomain runs after
 * each test so a chosen domain does not carry into later tests.
 */
package com.beltevel.topten10.ui.test

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.config.Url
import com.beltevel.topten10.ui.dialog.AnnouncementBottomSheetDialog
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import com.beltevel.topten10.ui.main.MainActivity
import com.beltevel.topten10.ui.pushlist.PushListActivity
import com.beltevel.topten10.ui.pushlist.shopData
import com.beltevel.topten10.ui.pushlist.waitFor
import com.beltevel.topten10.ui.setting.PushSettingsActivity
import com.beltevel.topten10.ui.setting.SettingsActivity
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
import kotlin.reflect.KClass

/** Job 27: the test screen's buttons and the domain gate, each opened from its launcher entry. */
@RunWith(RobolectricTestRunner::class)
class TestScreensTest {
    @After
    fun resetDomain() = Url.setTestDomain("")

    /** The intent the launcher sends for [screen]'s entry, as the package manager lists it. */
    private fun launcherEntry(screen: KClass<*>): Intent {
        val app = RuntimeEnvironment.getApplication()
        // Lists only the MAIN/LAUNCHER activities in the app's own package.
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single throws unless exactly one launcher entry matches the class.
        val entry = app.packageManager.queryIntentActivities(launcher, 0).single { it.activityInfo.name == screen.java.name }.activityInfo
        // Returns a copy of the launcher intent made explicit, so the MAIN action and LAUNCHER
        // category are kept.
        return Intent(launcher).setClassName(entry.packageName, entry.name)
    }

    @Test
    fun testScreenButtonsOpenWhatTheyName() {
        StubServers.start("ShopServer")
        // Restores the stub's popup key so btTest11 has a server popup to show.
        shopData("popup")
        val test = Robolectric.buildActivity(TestActivity::class.java, launcherEntry(TestActivity::class)).setup().get()
        fun tap(id: Int) = test.findViewById<View>(id).performClick()
        // Buttons 2, 3 and 5 each start a screen. nextStartedActivity consumes one started
        // activity per tap.
        for ((id, screen) in listOf(R.id.btTest2 to PushListActivity::class, R.id.btTest3 to SettingsActivity::class, R.id.btTest5 to PushSettingsActivity::class)) {
            tap(id)
            assertEquals(screen.java.name, shadowOf(test).nextStartedActivity.component!!.className)
        }
        tap(R.id.btTest4)
        assertTrue(ShadowDialog.getLatestDialog() is AnnouncementBottomSheetDialog)
        tap(R.id.btTest8)
        assertTrue((ShadowDialog.getLatestDialog() as AnnouncementImagePopupDialog).isForceUpdate)
        // Buttons 9 and 13 show local text popups titled "Title", one for a forced update and one
        // for an optional update.
        for ((id, category) in listOf(R.id.btTest9 to PopupCategory.FORCE_UPDATE, R.id.btTest13 to PopupCategory.SELECT_UPDATE)) {
            tap(id)
            val popup = ShadowDialog.getLatestDialog() as AnnouncementTextPopupDialog
            assertEquals(category, popup.mType)
            assertEquals("Title", popup.binding.tvPopupDialogTitle.text.toString())
        }
        // The current dialog is remembered so the wait below ends only when a newer dialog
        // appears.
        val before = ShadowDialog.getLatestDialog()
        tap(R.id.btTest11)
        waitFor("popup from the server") { ShadowDialog.getLatestDialog() != before }
        val server = ShadowDialog.getLatestDialog() as AnnouncementTextPopupDialog
        assertEquals(PopupCategory.SELECT_UPDATE, server.mType)
        assertEquals("업데이트 안내", server.binding.tvPopupDialogTitle.text.toString())
        // The update button opens the store page for this package and finishes the test screen.
        server.binding.btPopupUpdate.performClick()
        assertEquals("market://details?id=${test.packageName}", shadowOf(test).nextStartedActivity.dataString)
        assertTrue(test.isFinishing)
    }

    @Test
    fun domainGateForwardsUriToMainWhichOpensOnTheChosenDomain() {
        val gate = Robolectric.buildActivity(TestDomainGateActivity::class.java, launcherEntry(TestDomainGateActivity::class).putExtra("uri", "https://www.shop.example/m/event/1")).setup().get()
        // btDev forwards the uri extra unchanged and sets the gate domain to the dev address.
        gate.findViewById<View>(R.id.btDev).performClick()
        val forwarded = shadowOf(gate).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component!!.className)
        assertEquals("https://www.shop.example/m/event/1", forwarded.getStringExtra("uri"))
        assertEquals("https://dev-store.example/m/", Url.TEST_DOMAIN_GATE)
        assertTrue(gate.isFinishing)

        // The servers are needed from here on, when MainActivity loads its first page.
        StubServers.start()
        val typed = Robolectric.buildActivity(TestDomainGateActivity::class.java, launcherEntry(TestDomainGateActivity::class)).setup().get()
        typed.findViewById<EditText>(R.id.etTest).setText("https://qa.shop.example/m")
        typed.findViewById<View>(R.id.btTest).performClick()
        val intent = shadowOf(typed).nextStartedActivity
        // No uri was given, so none is forwarded.
        assertFalse(intent.hasExtra("uri"))
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertEquals("https://qa.shop.example/m/main", shadowOf(main.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
