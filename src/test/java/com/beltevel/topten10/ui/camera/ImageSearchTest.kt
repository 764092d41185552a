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
import com.beltevel.topten10.ui.view.GoodWearWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ImageSearchTest {
    @Test
    fun albumPickIsUploadedAndOpensTheSearchPage() {
        StubServers.start("ShopServer", "PushServer")
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = main.findViewById<WebView>(R.id.webView)
        (shadowOf(webView).getJavascriptInterface("android") as GoodWearWebView.GoodWearAppInterface).requestImageSearch()
        main.onRequestPermissionsResult(9003, permissions, intArrayOf(0, 0, 0))
        val cameraRequest = shadowOf(main).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraRequest.intent).setup().get()
        idle()

        camera.findViewById<android.view.View>(R.id.civCameraFragmentAlbum).performClick()
        val picture = File(camera.cacheDir, "pick.png")
        picture.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(camera).receiveResult(shadowOf(camera).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        camera.findViewById<android.view.View>(R.id.btConfirm).performClick()
        val deadline = System.currentTimeMillis() + 30_000
        while (!camera.isFinishing) {
            check(System.currentTimeMillis() < deadline) { "no upload answer" }
            idle()
            Thread.sleep(20)
        }

        val imgFileUrl = shadowOf(camera).resultIntent.getStringExtra("imgFileUrl")!!
        assertEquals(200, (URL(imgFileUrl).openConnection() as java.net.HttpURLConnection).responseCode)
        shadowOf(main).receiveResult(cameraRequest.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertTrue(shadowOf(webView).lastLoadedUrl, shadowOf(webView).lastLoadedUrl.endsWith(imgFileUrl))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
}
