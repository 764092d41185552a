/*
 * Follows the app's start from the launcher intent. MainActivity asks for SplashActivity with a
 * result, the splash runs until it finishes, its result goes back to MainActivity, and the test
 * waits for the version-check dialog. It then checks the web view's first URL and prints the
 * visible texts of the screen and of each showing dialog. Finally it saves a picture of both to a
 * PNG file. NATIVE graphics mode is what makes drawing into the bitmap produce real pixels.
 */
package com.beltevel.topten10

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.beltevel.topten10.ui.main.MainActivity
import com.beltevel.topten10.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The start: launcher activity, splash for a result, version check. Also the README's start command, which prints the screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun startsThroughTheSplashToTheVersionCheck() {
        StubServers.start()
        val app = RuntimeEnvironment.getApplication()
        val main = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val splashRequest = shadowOf(main).nextStartedActivityForResult
        assertEquals(SplashActivity::class.java.name, splashRequest.intent.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, splashRequest.intent).setup().get()
        waitFor { splash.isFinishing }
        // Activities built separately by Robolectric do not exchange results, so the splash's
        // result code and intent are handed to MainActivity with receiveResult.
        shadowOf(main).receiveResult(splashRequest.intent, shadowOf(splash).resultCode, shadowOf(splash).resultIntent)
        waitFor { ShadowDialog.getShownDialogs().isNotEmpty() }

        val webView = main.findViewById<WebView>(R.id.webView)
        assertEquals("https://shop.example/m/main", shadowOf(webView).lastLoadedUrl)
        println("web view: " + shadowOf(webView).lastLoadedUrl)
        println("screen: " + texts(main.window.decorView))
        for (dialog: Dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            println("dialog: " + texts(dialog.window!!.decorView))
        }
        val root = main.window.decorView
        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        root.draw(canvas)
        for (dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            val view = dialog.window!!.decorView
            canvas.save()
            // Centers each dialog on the screen: a screen 1080 pixels wide and a dialog 900 pixels
            // wide give a left offset of 90.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        // The path resolves against the working directory, and the output stream does not create
        // missing folders.
        File("app/target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // idleFor advances the looper clock by 200 ms, so delayed posts run on each pass, not
            // only tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(20)
        }
    }
}
