/*
 * Drives MainActivity's image search from end to end under Robolectric. The page's JavaScript
 * bridge asks for the search, the permission answer makes MainActivity start CameraActivity for a
 * result, and the camera screen is given a picked album image and confirmed. Search runs that
 * whole sequence in its constructor, so each test begins with an upload already running;
 * uploaded() then waits for the camera screen to finish and reads the URL it returned. The first
 * test hands that result back to MainActivity, and the second recreates the camera screen while
 * the upload runs.
 */
package com.beltevel.topten10.ui.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.main.MainActivity
import com.beltevel.topten10.ui.pushlist.waitFor
import com.beltevel.topten10.ui.view.GoodWearWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageSearchTest {
    /** The page's image search up to the confirmed album pick, whose upload is then running. */
    private class Search {
        val main: MainActivity
        val cameraRequest: Intent
        val camera: ActivityController<CameraActivity>
        init {
            // Both servers must be running before MainActivity is built, because its setup and the
            // upload both send requests to them.
            StubServers.start("ShopServer", "PushServer")
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
            // Granting all three permissions first means the answer below can report each of them
            // as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
            main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            (shadowOf(main.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as GoodWearWebView.GoodWearAppInterface).requestImageSearch()
            // The request code has to match the one MainActivity asked with, and the three results
            // (0 is PERMISSION_GRANTED) follow the order of the permissions array.
            main.onRequestPermissionsResult(9003, permissions, intArrayOf(0, 0, 0))
            // CameraActivity is built from the intent MainActivity actually started, so it gets
            // the same extras the app put there.
            cameraRequest = shadowOf(main).nextStartedActivityForResult.intent
            camera = Robolectric.buildActivity(CameraActivity::class.java, cameraRequest).setup()
            idle()

            val screen = camera.get()
            // The album button starts a picker for a result; receiveResult below answers it with a
            // real 40x40 PNG file, as a gallery would.
            screen.findViewById<android.view.View>(R.id.civCameraFragmentAlbum).performClick()
            val picture = File(screen.cacheDir, "pick.png")
            picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            idle()
            // Confirming starts the upload; the constructor returns without waiting for it to end.
            screen.findViewById<android.view.View>(R.id.btConfirm).performClick()
        }

        /** The uploaded image's URL, once the camera screen (the one now shown) has closed with it. */
        fun uploaded(): String {
            // Polls the main looper until the camera screen finishes itself, which it does once
            // the upload answer arrives.
            waitFor("the upload answer") { camera.get().isFinishing }
            return shadowOf(camera.get()).resultIntent.getStringExtra("imgFileUrl")!!
        }
    }

    @Test
    fun albumPickIsUploadedAndOpensTheSearchPage() {
        val search = Search()
        val imgFileUrl = search.uploaded()
        // The returned URL must point at a file the server can actually serve.
        assertEquals(200, (URL(imgFileUrl).openConnection() as java.net.HttpURLConnection).responseCode)
        val webView = search.main.findViewById<WebView>(R.id.webView)
        // The result goes back under the original request intent, as Android would return it, so
        // that MainActivity matches it to its request.
        shadowOf(search.main).receiveResult(search.cameraRequest, shadowOf(search.camera.get()).resultCode, shadowOf(search.camera.get()).resultIntent)
        // The failure message shows the URL that was actually loaded.
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.endsWith(imgFileUrl))
    }

    @Test
    fun anUploadRunningWhenTheScreenIsRecreatedAnswersTheNewScreen() {
        val search = Search()
        // recreate() destroys the screen and builds a new one while the upload is still running,
        // so the answer must reach the new instance.
        search.camera.recreate()
        assertTrue(search.uploaded().contains("/uploads/"))
    }

    companion object {
        /**
         * Advances the main looper's clock by 200 ms so posted work and fragment transactions run.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
    }
}
