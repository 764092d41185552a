/*
 * Tests barcode search from the page bridge through the camera screen and back, using MainScreen
 * for the activity, the bridge, the web view and the permission answers. Scan starts a request and
 * builds CameraActivity from the intent MainActivity started. Its scan() hands a decoded result
 * straight to the BarcodeScanFragment instead of going through a camera, and finished() returns
 * the camera screen's result to MainActivity. The tests then check the web view's last loaded URL
 * and, for coupons, the shop server's state.
 */
package com.beltevel.topten10.ui.main

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentContainerView
import com.beltevel.topten10.R
import com.beltevel.topten10.ui.camera.BarcodeScanFragment
import com.beltevel.topten10.ui.camera.CameraActivity
import com.beltevel.topten10.ui.main.MainScreen.Companion.idle
import com.beltevel.topten10.ui.main.MainScreen.Companion.shopState
import com.beltevel.topten10.ui.main.MainScreen.Companion.waitFor
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The page's barcode search: bridge → permissions → the camera screen's scanner, handed a decode result → the goods page. */
@RunWith(RobolectricTestRunner::class)
class BarcodeSearchTest {
    private class Scan(val m: MainScreen) {
        val request: Intent
        val screen: ActivityController<CameraActivity>
        val camera get() = screen.get()
        init {
            m.bridge.requestBarcodeSearch()
            // answerPermissions returns the request code MainActivity asked with, and barcode
            // search is expected to use 9002.
            assertEquals(9002, m.answerPermissions(true))
            request = shadowOf(m.activity).nextStartedActivityForResult.intent
            screen = Robolectric.buildActivity(CameraActivity::class.java, request).setup()
            idle()
        }

        /**
         * The scanner is the only child fragment of the fragment held in fragment_container;
         * single() fails if there are none or several. The result carries only the text and the
         * EAN_13 format, with no raw bytes, points or image.
         */
        fun scan(code: String) = (camera.findViewById<FragmentContainerView>(R.id.fragment_container).getFragment<androidx.fragment.app.Fragment>()
            .childFragmentManager.fragments.single() as BarcodeScanFragment).barcodeResult(BarcodeResult(Result(code, null, null, BarcodeFormat.EAN_13), null))

        /** The camera screen's end handed back to MainActivity, as Android does. */
        fun finished() {
            waitFor { camera.isFinishing }
            // The original request intent lets MainActivity match the result to its barcode
            // request.
            shadowOf(m.activity).receiveResult(request, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        }
    }

    @Test
    fun aScannedBarcodeOpensItsGoodsPageAlsoWhenTheScreenIsRecreatedMeanwhile() {
        val m = MainScreen()
        // The answer to the first scan reaches a screen that is gone; the new one scans the code again.
        Scan(m).apply { scan("8801234567890"); screen.recreate(); scan("8801234567890") }.finished()
        assertEquals("https://shop.example/m/goods/detail/GM0001", m.web.lastLoadedUrl)
    }

    @Test
    fun refusedCameraCouponCodesUnknownCodesAndBack() {
        val m = MainScreen()
        m.bridge.requestBarcodeSearch()
        // Refusing the permissions shows an alert instead of starting the camera.
        m.answerPermissions(false)
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(m.app.getString(R.string.alert_denied_camera_permission), refused.findViewById<TextView>(android.R.id.message)!!.text)
        refused.dismiss()

        // nanoTime makes the coupon id new on every run, so the server's couponPushes list can be
        // searched for exactly this one.
        val coupon = "C" + System.nanoTime()
        // A code without a coupon id is refused by the server; the scanner, still decoding, then takes the next code.
        Scan(m).apply { scan("QRP"); waitFor { scan("QRP$coupon"); camera.isFinishing } }.finished()
        val pushes = shopState().getJSONArray("couponPushes")
        assertTrue((0 until pushes.length()).any { pushes[it] == coupon })
        assertEquals("https://shop.example/m/main", m.web.lastLoadedUrl)

        val scan = Scan(m)
        scan.scan("0000000000000")
        // No goods match this code, so the screen shows a failure alert instead of finishing.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(m.app.getString(R.string.alert_failed_barcode_scan), alert.findViewById<TextView>(android.R.id.message)!!.text)
        // Confirming the alert lets the same screen scan again; idle() lets it settle before the
        // next code.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        scan.scan("8801234567890")
        scan.finished()
        assertEquals("https://shop.example/m/goods/detail/GM0001", m.web.lastLoadedUrl)

        // Back closes the camera screen without a code, and MainActivity then loads the search
        // form.
        Scan(m).apply { camera.findViewById<android.view.View>(R.id.ivBack).performClick() }.finished()
        assertEquals("https://shop.example/m/search/form/layer", m.web.lastLoadedUrl)
    }
}
