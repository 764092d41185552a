/*
 * Shows the shared bitmap beside a rotating indicator while the bitmap is uploaded for an image
 * search, then finishes the host activity, passing back the returned image URL on success.
 * onViewCreated reads ImageShareStore, so a bitmap and MIME type must be stored before this screen
 * opens. The upload's Call is kept in uploadCall so onDestroyView can cancel it, and onFailure
 * ignores canceled calls so a destroyed view does not close the activity. A callback registered in
 * onAttach swallows back presses.
 */
package com.beltevel.topten10.ui.camera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.beltevel.topten10.R
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.FragmentLoadingBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.SearchImageResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class LoadingFragment : Fragment() {

    private var _binding: FragmentLoadingBinding? = null
    /**
     * Throws if read before onCreateView has inflated the layout.
     */
    private val binding get() = _binding!!

    /** The upload of this view; canceled with the view, since a recreated view uploads again. */
    private var uploadCall: Call<SearchImageResponse>? = null

    /**
     * 이전 화면으로 데이터 전달
     */
    private fun moveToPrevActivity(imgFileUrl: String?) {

        // A null URL means no usable result, so the activity finishes without a result being set
        // here.
        if (imgFileUrl == null) {
            requireActivity().finish()
            return
        }

        // On success the caller receives RESULT_OK with isCamera set to true and the uploaded
        // file's URL.
        val returnIntent = Intent()
        returnIntent.putExtra("isCamera", true)
        returnIntent.putExtra("imgFileUrl", imgFileUrl)
        requireActivity().setResult(Activity.RESULT_OK, returnIntent)
        requireActivity().finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Back press is ignored while the upload is running
        requireActivity().onBackPressedDispatcher.addCallback(this, object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {

            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentLoadingBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Shows the same bitmap that is uploaded below, and throws if the store holds none.
        binding.civLoading.setImageBitmap(ImageShareStore.getBitmap())

        val animation: Animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        binding.ivLoadingProgressBar.startAnimation(animation)


        // 이미지 업로드 하고 결과 전달
        if(ImageShareStore.mMimeType == null){
            // Without a MIME type nothing is uploaded, and the screen closes at once.
            moveToPrevActivity(null)
            return
        }
        // The returned Call is kept so that onDestroyView can cancel this upload.
        uploadCall = ApiManager.getInstance().searchImage(
            this.requireContext(),
            ImageShareStore.getBitmap(),
            ImageShareStore.mMimeType!!,
            object : Callback<SearchImageResponse> {

                override fun onResponse(
                    call: Call<SearchImageResponse>,
                    response: Response<SearchImageResponse>
                ) {
                    response.toString().debug()
                    val result = response.body()
                    val resultMsg = result?.RESULT_MSG
                    val resultCode = result?.RESULT_CD
                    val imgFileUrl = result?.RESPONSE_DATA?.imgFileUrl
                    // Success requires RESULT_CD to be exactly the string "200", so a null body,
                    // an HTTP error or any other code lands here. A non-empty RESULT_MSG is shown
                    // as a toast before closing, and otherwise the screen closes silently.
                    if(resultCode != "200"){
                        if(resultMsg.isNullOrEmpty()){
                            moveToPrevActivity(null)
                            return
                        }
                        Toast.makeText(context, resultMsg, Toast.LENGTH_SHORT).show()
                        moveToPrevActivity(null)
                        return
                    }
                    // Even with code "200", a missing imgFileUrl finishes the activity without a
                    // result.
                    moveToPrevActivity(imgFileUrl)
                }

                // Network or parsing errors are logged and close the screen without a result. The
                // upload of a destroyed view ends here canceled, and is left to the new view.
                override fun onFailure(call: Call<SearchImageResponse>, t: Throwable) {
                    if (call.isCanceled) return
                    Timber.e(t)
                    moveToPrevActivity(null)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        uploadCall?.cancel()
    }
}
