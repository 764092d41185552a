/*
 * Tests SplashActivity with only the shop stub running. start snapshots the shop data file;
 * restore writes it back and clears FileProvider's path cache, so each test may rewrite the splash
 * list. launch can seed the saved splash entry and its cached file, then builds the activity step
 * by step. It records the clock after onCreate and again once the screen is visible, and
 * finishesAfter uses both times to check when the screen closes.
 */
package com.beltevel.topten10.ui.splash

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.core.content.FileProvider
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import com.beltevel.topten10.ui.dialog.PopupCategory
import com.beltevel.topten10.ui.main.waitFor
import com.google.android.exoplayer2.ExoPlayer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileNotFoundException
import timber.log.Timber
import java.time.Duration

/** Job 2: the splash screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The saved splash entry is a JSON string stored under "splashImageInfo" in these preferences.
     */
    private val prefs = app.getSharedPreferences("MY_PREFS", 0)
    private val data = StubServers.dataFile("ShopServer")
    private lateinit var original: String
    /**
     * The stub's image bytes. launch writes them as the cached file, and they are compared with
     * what the app downloads.
     */
    private val served = File("stubs/data/files/splash.jpg").readBytes()
    private var createdAt = 0L
    private var shownAt = 0L
    private lateinit var screen: ActivityController<SplashActivity>

    @Before
    fun start() {
        StubServers.start("ShopServer")
        original = data.readText()
    }

    @After
    fun restore() {
        data.writeText(original)
        // FileProvider keeps the folders of the test that first used it (the video's) in a static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun launch(info: String? = null, file: String? = null): SplashActivity {
        // commit() writes synchronously, so onCreate already reads the seeded entry.
        info?.let { prefs.edit().putString("splashImageInfo", it).commit() }
        file?.let { File(app.filesDir, it).writeBytes(served) }
        // create() runs on its own so createdAt is taken right after onCreate.
        screen = Robolectric.buildActivity(SplashActivity::class.java, SplashActivity.buildIntent(app)).create()
        createdAt = SystemClock.uptimeMillis()
        return screen.start().postCreate(null).resume().visible().get().also { shownAt = SystemClock.uptimeMillis() }
    }

    /**
     * duration is a string, so a non-numeric value such as "3초" can be tested. The default expiry
     * date is far in the future.
     */
    private fun info(id: Int, type: String = "IMG", duration: String = "1500", expire: String = "2099-12-31") =
        JSONObject().put("id", "$id").put("type", type).put("duration", duration).put("expireDate", expire).put("animType", "rtl").toString()

    /** The wait starts between onCreate and the end of start-up, while frames (the animation) move the clock on. */
    private fun SplashActivity.finishesAfter(millis: Long): Boolean {
        // The first idle stops 1 ms before millis counted from onCreate, where the screen must
        // still be open. The second idle reaches millis counted from when the screen was shown.
        // For example, with createdAt 100, shownAt 160 and millis 3000, the screen must be open at
        // 3099 and finished by 3160.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(createdAt + millis - 1 - SystemClock.uptimeMillis()))
        if (isFinishing) return false
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shownAt + millis - SystemClock.uptimeMillis()))
        // Finishing alone is not enough; the result code must also be RESULT_OK.
        return isFinishing && shadowOf(this).resultCode == Activity.RESULT_OK
    }

    private fun savedId() = prefs.getString("splashImageInfo", null)?.let { JSONObject(it).getString("id") }

    @Test
    fun firstRunShowsDefaultImageAndSavesTheServersSplashThatTheNextRunShows() {
        val first = launch()
        assertEquals(View.VISIBLE, first.binding.ivDefaultSplash.visibility)
        // The server's splash, id 1, is downloaded during this run and saved for the next run.
        waitFor("the next splash") { savedId() == "1" }
        assertArrayEquals(served, File(app.filesDir, "1.jpg").readBytes())
        assertTrue(first.finishesAfter(3000))

        val next = launch()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(next.binding.ivSplash.visibility, next.binding.vvSplash.visibility))
        assertTrue(next.binding.ivSplash.drawable != null && next.binding.ivSplash.scaleX == 1.05f)
        assertEquals(1000L, shadowOf(next.binding.ivSplash).animations.single().duration)
        assertTrue(next.finishesAfter(3000))
    }

    @Test
    fun cachedVideoPlaysThroughTheFileProvider() {
        val splash = launch(info(7, "MP4"), "7.mp4")
        assertEquals(View.VISIBLE, splash.binding.vvSplash.visibility)
        // The video plays through the FileProvider content URI for files/7.mp4, not through a file
        // path.
        assertEquals("content://com.beltevel.topten10.fileprovider/files/7.mp4",
            splash.binding.vvSplash.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The playback thread is captured before destroy so it can be joined afterwards.
        val playback = (splash.binding.vvSplash.player as ExoPlayer).playbackLooper.thread
        assertTrue(splash.finishesAfter(1500))
        screen.destroy()
        playback.join(5_000)
        assertFalse("the player is released with the splash", playback.isAlive)
    }

    @Test
    fun expiredMissingOrBadEntriesFallBackToTheDefault() {
        val expired = launch(info(5, expire = "2020-01-01"), "5.jpg")
        assertEquals(View.VISIBLE, expired.binding.ivDefaultSplash.visibility)
        // An expired entry shows the default image and deletes its cached file. The server's id 1
        // then replaces it.
        assertFalse(File(app.filesDir, "5.jpg").exists())
        waitFor("the replacement") { savedId() == "1" }

        // An entry whose file is missing also falls back to the default image.
        assertEquals(View.VISIBLE, launch(info(6)).binding.ivDefaultSplash.visibility)
        // A non-numeric duration, "3초", leads to the 3000 ms wait.
        assertTrue(launch(info(8, duration = "3초"), "8.jpg").finishesAfter(3000))
    }

    @Test
    fun failedDownloadIsNotRemembered() {
        val failures = mutableListOf<Throwable?>()
        val log = object : Timber.Tree() {
            // The list is synchronized because the download failure may be logged from another
            // thread while waitFor reads it.
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { synchronized(failures) { failures += t } }
        }
        Timber.plant(log)
        try {
            // The shop's splash list becomes a single entry, id 2, whose url has no matching file
            // on the stub.
            data.writeText(JSONObject(original).put("splash", JSONArray().put(JSONObject(info(2)).put("url", "/files/none.jpg"))).toString())
            launch(info(9), "9.jpg")
            waitFor("the failed download") { synchronized(failures) { failures.any { it is FileNotFoundException } } }
            // The saved entry stays at id 9, not the failed id 2.
            assertEquals("9", savedId())
        } finally {
            // The tree is uprooted in finally so it does not stay planted for other tests.
            Timber.uproot(log)
        }
    }

    @Test
    fun withoutCellularOrWifiTheNetworkPopupClosesTheApp() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // Capabilities with only an ethernet transport, neither cellular nor wifi, form the first
        // offline case.
        val ethernet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET) }
        // Both offline cases run in turn within this test. Each launch must show the network
        // popup, and its close button must finish the splash.
        for (offline in listOf({ connectivity.setNetworkCapabilities(app.getSystemService(ConnectivityManager::class.java).activeNetwork, ethernet) },
            { connectivity.setActiveNetworkInfo(null) })) {
            offline()
            val splash = launch()
            val popup = ShadowDialog.getLatestDialog() as AnnouncementTextPopupDialog
            assertEquals(PopupCategory.NETWORK, popup.mType)
            assertEquals(app.getString(R.string.popup_network_connection_title), popup.binding.tvPopupDialogTitle.text.toString())
            popup.binding.btPopupClose.performClick()
            assertTrue(splash.isFinishing)
        }
    }
}
