/*
 * Runs a continuous ZXing barcode scanner and turns the first usable scan into a coupon push or a
 * goods search, then finishes the host activity, sometimes returning a detail URL as its result.
 * Each decode goes through barcodeResult, where scanFlag lets only one request run at a time; a
 * network callback or the failure dialog's button clears it so scanning can resume. A delayed
 * check started in onCreateView shows a hint dialog if nothing has been decoded after five
 * seconds. A flag in the activity-scoped view model stops that check once the view is gone.
 */
package com.beltevel.topten10.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.beltevel.topten10.R
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.FragmentBarcodeScanBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.CouponPushResponse
import com.beltevel.topten10.model.SearchBarcodeResponse
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.Size
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BarcodeScanFragment : Fragment(), BarcodeCallback {

    /**
     * Scoped to the activity, so the five-second flag outlives this fragment's view and is still
     * readable by the delayed task.
     */
    val viewModel: CameraViewModel by activityViewModels()

    private var _binding: FragmentBarcodeScanBinding? = null
    /**
     * Valid only after onCreateView has inflated the view; reading it before then throws.
     */
    private val binding get() = _binding!!

    /**
     * True while a scan is being handled; later decodes are ignored until a callback or the fail
     * dialog's button resets it.
     */
    private var scanFlag = false

    /**
     * Set by any decode, even one without text, and never cleared, so one decode suppresses the
     * five-second hint for good.
     */
    private var fiveSecondScanFlag = false

    private var failAlertDialog : AlertDialog? = null

    private var fiveSecondAlertDialog : AlertDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = FragmentBarcodeScanBinding.inflate(inflater, container, false)

        // Reset on each view creation so a true left by an earlier view's onDestroyView does not
        // suppress this view's hint.
        viewModel.setFiveSecondAlertFlag(false)

        // Delivers every decoded frame to barcodeResult, not just the first, which is why scanFlag
        // guards it.
        binding.zxingBarcodeScanner.decodeContinuous(this)

        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.alert_failed_barcode_scan)
        // Dismissing this dialog is what re-enables scanning after the server rejects a barcode
        // with a message.
        builder.setPositiveButton(R.string.alert_confirm) { dialog, _ ->
            scanFlag = false
            dialog.dismiss()
        }
        failAlertDialog = builder.create()


        val builder2 = AlertDialog.Builder(requireContext())
        builder2.setMessage(R.string.alert_failed_barcode_scan2)
        builder2.setPositiveButton(R.string.alert_confirm) { dialog, _ ->
            dialog.dismiss()
        }
        fiveSecondAlertDialog = builder2.create()

        //5초 후 알럿 표시
        showFiveSecAlert()


        return binding.root

    }


    override fun onDestroyView() {

        // Tells a still-pending five-second task not to show its dialog.
        viewModel.setFiveSecondAlertFlag(true)

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.zxingBarcodeScanner.resume()
    }

    override fun onPause() {
        super.onPause()
        binding.zxingBarcodeScanner.pauseAndWait()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivBarcodeScannerFragmentToCamera.setOnClickListener {
            lifecycleScope.launch {
                Navigation.findNavController(requireActivity(), R.id.fragment_container).navigate(
                    BarcodeScanFragmentDirections.actionBarcodeScannerFragmentToCameraFragment()
                )
            }
        }


        binding.ivBack.setOnClickListener {

            val intent = Intent()
            // A back tap finishes with RESULT_OK and this extra, while a successful search
            // finishes with a godDetailUrl extra instead.
            intent.putExtra("isIvBack", true)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()


        }


        // Waits for a layout pass so the overlay views have real sizes before the scan frame is
        // sized from them.
        binding.viewLeft.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {

                override fun onGlobalLayout() {
                    // 프레이밍 영역: viewTop 너비에서 viewLeft 너비의 2배를 뺀 폭, viewLeft 높이
                    val reactangleHeight = binding.viewLeft.height
                    val reactangleWidth =
                        binding.viewLeft.width * 2
                    val totalwidth = binding.viewTop.width

                    // For example, viewTop 1080 px wide and viewLeft 100 px wide by 400 px tall
                    // give an 880 by 400 framing rectangle.
                    val finalWidth = totalwidth - reactangleWidth
                    val reactangleSize = Size(finalWidth, reactangleHeight)

                    view.findViewById<BarcodeView>(R.id.zxing_barcode_surface)
                        .setFramingRectSize(reactangleSize)

                    // Removed after the first call so later layout passes do not resize the frame
                    // again.
                    binding.viewLeft.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }

            })
    }

    override fun barcodeResult(result: BarcodeResult?) {

        // Recorded before the busy check, so decodes arriving during a request still count as scan
        // activity.
        fiveSecondScanFlag = true

        if (scanFlag) {
            return
        }
        scanFlag = true

        val scanData = result?.text

        // A result without text releases the lock at once so the next frame can try.
        if (scanData == null) {
            scanFlag = false
            Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT)
                .show()
            return
        }

        //"QRP" 로 시작되는 코드인 경우, 쿠폰 푸시
        if (scanData.startsWith("QRP")) {
            // Removes every "QRP" in the code, not only the prefix; "QRP123" becomes "123".
            val couponPushId = scanData.replace("QRP", "")
            ApiManager.getInstance()
                .sendCouponPush(
                    requireContext(),
                    couponPushId,
                    object : Callback<CouponPushResponse> {

                        override fun onFailure(call: Call<CouponPushResponse>, t: Throwable) {
                            t.printStackTrace()

                            // A network failure leaves the screen open and scanning enabled again,
                            // with no message.
                            scanFlag = false

                        }

                        override fun onResponse(
                            call: Call<CouponPushResponse>,
                            response: Response<CouponPushResponse>
                        ) {
                            // An answer for a recreated screen's old fragment is dropped; the new
                            // one scans again.
                            if (!isAdded) return

                            // Any HTTP status but 200 re-enables scanning; 200 finishes the
                            // activity with no result data.
                            if (response.code() != 200) {
                                scanFlag = false
                                return
                            }

                            moveToPrevActivity(null)

                        }
                    })
            return
        }

        ApiManager.getInstance()
            .searchBarcode(requireContext(), scanData, object : Callback<SearchBarcodeResponse> {

                override fun onFailure(call: Call<SearchBarcodeResponse>, t: Throwable) {
                    // Reset before the isAdded check, so it is cleared even for a detached
                    // fragment.
                    scanFlag = false
                    if (!isAdded) return

                    Toast.makeText(requireContext(), "Error", Toast.LENGTH_SHORT)
                        .show()

                }


                override fun onResponse(
                    call: Call<SearchBarcodeResponse>,
                    response: Response<SearchBarcodeResponse>
                ) {
                    if (!isAdded) return
                    response.toString().debug()
                    val result = response.body()
                    val msg = result?.RESULT_MSG
                    val resultCode = result?.RESULT_CD
                    val goodsDetailUrl = result?.RESPONSE_DATA?.godDetailUrl

                    // RESULT_CD is compared as a string; a missing body gives null code and null
                    // message, which reaches the finish-only branch.
                    if (resultCode != "200") {

                        // Only this case keeps the screen open, with scanFlag still true until the
                        // dialog's button clears it; the isShowing check avoids reshowing an open
                        // dialog.
                        if (msg != null && msg.isNotEmpty()) {

                            failAlertDialog?.let {
                                if (!it.isShowing) {
                                    it.show()
                                }
                            }

                        } else {

                            moveToPrevActivity(null)
                        }
                    } else {

                        // A successful search may still carry a null URL, which makes
                        // moveToPrevActivity finish without setting a result.
                        moveToPrevActivity(goodsDetailUrl)

                    }

                }

            })
    }

    /**
     * Null finishes the host activity without calling setResult; a URL is returned with RESULT_OK
     * under the "godDetailUrl" extra.
     */
    fun moveToPrevActivity(godDetailUrl: String?) {

        if (godDetailUrl == null) {
            requireActivity().finish()
            return
        }

        val intent = Intent()
        intent.putExtra("godDetailUrl", godDetailUrl)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()

    }

    fun showFiveSecAlert() {

        // Posts to the main looper, so the check runs on the UI thread five seconds after the view
        // is created; nothing cancels it.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({

            if (viewModel.isFiveSecondAlertFlag) {
                return@postDelayed
            }

            // Shown only if no decode happened within those five seconds, reusing the dialog built
            // in onCreateView.
            if (!fiveSecondScanFlag) {
                fiveSecondAlertDialog!!.show()

            }
        }, 5000)     // 5 seconds

    }


    companion object {
    }
}
