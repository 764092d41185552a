/*
 * Calls ApiManager against the ShopServer stub and checks version data, update popups, image
 * upload, barcode search and store coupons. A test may rewrite the stub's data copy through edit,
 * and the copy is restored from the pristine file after every test. await turns a Retrofit
 * callback into a return value by pumping the main looper until the callback has run.
 */
package com.beltevel.topten10.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.dialog.AnnouncementImagePopupDialog
import com.beltevel.topten10.ui.dialog.AnnouncementTextPopupDialog
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ApiManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val api = ApiManager.getInstance()
    private val data = StubServers.dataFile("ShopServer")
    private val pristine = File("stubs/data/shop.json")

    @Before
    fun start() = StubServers.start("ShopServer")

    @After
    fun restore() {
        // The running server shares this copy, so restoring it after every test keeps one test's
        // edits out of the next.
        pristine.copyTo(data, overwrite = true)
    }

    /**
     * Each edit starts from the pristine file, not from the current copy, so a second edit drops
     * the first one's changes.
     */
    private fun edit(change: JSONObject.() -> Unit) = data.writeText(JSONObject(pristine.readText()).apply(change).toString())

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> await(send: (Callback<T>) -> Unit): T {
        var result: Any? = null
        send(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) { result = response }
            override fun onFailure(call: Call<T>, t: Throwable) { result = t }
        })
        // Waits for either callback; a transport failure is then rethrown as an AssertionError.
        // body()!! also throws when a response has no body, which is what Retrofit gives for an
        // unsuccessful status.
        idleUntil { result != null }
        (result as? Throwable)?.let { throw AssertionError(it) }
        @Suppress("UNCHECKED_CAST")
        return (result as Response<T>).body()!!
    }

    @Test
    fun versionCheckAndUpdatePopupFollowTheDataFile() {
        edit {
            put("appVersion", JSONObject().put("appVer", "19/1.2.0").put("isForceUpdate", "true").put("appStoreURL", "market://x"))
            getJSONObject("popup").put("notiSj", "새 버전").put("notiCont", "업데이트 하세요")
        }
        val version = await { api.checkAppVersion(context, it) }.RESULT_DATA
        assertEquals(listOf("19/1.2.0", "true", "market://x"), listOf(version.appVer, version.isForceUpdate, version.appStoreURL))

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // With the text popup data from the edit above, a text dialog is expected.
        api.getUpdatePopupInfo(activity, true)
        idleUntil { ShadowDialog.getLatestDialog() is AnnouncementTextPopupDialog }
        val text = ShadowDialog.getLatestDialog() as AnnouncementTextPopupDialog
        assertEquals(listOf("새 버전", "업데이트 하세요"), listOf(text.binding.tvPopupDialogTitle.text.toString(), text.binding.tvPopupDialogDesc.text.toString()))

        // This edit starts again from the pristine data and switches the popup to an image banner.
        edit { getJSONObject("popup").put("notiContSectCd", "IMG_BANNER") }
        api.getUpdatePopupInfo(activity, false)
        idleUntil { ShadowDialog.getLatestDialog() is AnnouncementImagePopupDialog }
        assertEquals("https://www.shop.example/files/popup.png", (ShadowDialog.getLatestDialog() as AnnouncementImagePopupDialog).imageUrl)
    }

    @Test
    fun uploadedImageIsAnsweredWithAUrlThatServesIt() {
        val bitmap = Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val url = await { api.searchImage(context, bitmap, "image/jpeg", it) }.RESPONSE_DATA.imgFileUrl
        // The image is fetched with the app's own HTTP client, so it is read through the same
        // client setup as the upload.
        val bytes = RetrofitClient.getInstance().createHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        val served = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(listOf(12, 8), listOf(served.width, served.height))
    }

    @Test
    fun barcodeGivesItsGoodsPageOrTheNotFoundAnswer() {
        assertEquals("/goods/detail/GM0001", await { api.searchBarcode(context, "8801234567890", it) }.RESPONSE_DATA.godDetailUrl)
        // An unknown barcode still arrives as a response with a body, not as a failure, carrying
        // code 404 and the not-found message.
        val unknown = await { api.searchBarcode(context, "0000000000000", it) }
        assertEquals(listOf("404", "상품 정보를 찾을 수 없습니다."), listOf(unknown.RESULT_CD, unknown.RESULT_MSG))
    }

    @Test
    fun memberStoreCouponsComeFromTheGateway() {
        assertEquals(listOf("P0001"), await { api.getStoreCoupon(context, "1234", it) }.map { it.promId })
        // A second member number gets an empty list rather than an error.
        assertEquals(0, await { api.getStoreCoupon(context, "MB0001234", it) }.size)
    }
}
