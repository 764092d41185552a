/*
 * Shows a full-height bottom sheet that cannot be cancelled and asks the user to accept or refuse
 * marketing push messages. Either button shows a long custom toast with the current date, calls
 * setPushEnable with the choice, notifies the listener and dismisses. setPushEnable asks
 * BelnoVexManager to switch push delivery. On a matching result code it calls setAllTag and two
 * ApiManager updates. setAllTag sets or removes the tag list and then mirrors the choice into
 * three preference flags.
 */
package com.beltevel.topten10.ui.dialog

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.DialogAppPushBottomSheetBinding
import com.beltevel.topten10.extentions.debug
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.json.JSONObject

class AppPushBottomSheetDialog(
        context: Context,
        val listener: AppPushBottomSheetDialogListener
) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {

    /**
     * Inflated lazily from the system layout inflater service, so the first access in onCreate
     * builds the view tree once.
     */
    val binding by lazy {
        DialogAppPushBottomSheetBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        // With both cancel paths disabled, the two buttons are the only way to close the sheet.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val screenHeight = displayMetrics.heightPixels
        // Setting the peek height to the full display height makes the sheet open fully expanded
        // instead of partly peeked.
        behavior.peekHeight = screenHeight

        initListener()
    }

    fun initListener() {

        binding.btAppPushBenefit.setOnClickListener {
            val msg = context.getString(R.string.toast_marketing_info_agree, Utils.getCurrentDate())
            showToast(msg)
            // The toast, the listener call and the dismiss happen in this handler regardless of
            // how the push request turns out.
            setPushEnable(true)

            listener.onClick()
            dismiss()
        }

        binding.tvAppPushLetter.setOnClickListener {
            val msg = context.getString(R.string.toast_marketing_info_reject, Utils.getCurrentDate())
            showToast(msg)
            setPushEnable(false)

            listener.onClick()
            dismiss()
        }
    }

    /**
     * Builds a Toast around the toast_custom layout and writes msg into its tvToastDesc view.
     */
    fun showToast(msg: String) {
        val toast = Toast(context)
        val layout = LayoutInflater.from(context).inflate(R.layout.toast_custom, null)
        val textView: TextView = layout.findViewById(R.id.tvToastDesc)
        textView.text = msg
        toast.view = layout
        toast.duration = Toast.LENGTH_LONG
        toast.show()
    }

    fun setAllTag(isEnable: Boolean){

        // A comma-separated list of three tags, mirrored by the three preference keys below. They
        // are set on agreement and removed on refusal.
        val tag = "혜택/이벤트,매장,야간"
        // Picks setTag or removeTag as a bound function reference and calls it once with the tag
        // list and one shared callback.
        BelnoVexManager.getInstance(context).let { if (isEnable) it::setTag else it::removeTag }(tag, object : NetworkUtility.ObjectListener {
            override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                debug("setTag onComplete [ Code : $code | Message : $message ]")
                // The flags are written only on completion, so onError leaves the stored
                // preferences unchanged.
                PreferenceHelper.getInstance(context).apply {
                    putBoolean("benefitAndEvent", isEnable)
                    putBoolean("store", isEnable)
                    putBoolean("night", isEnable)
                }
            }

            override fun onError(code: String?, message: String?) {
                debug("setTag onError [ Code : $code | Message : $message ]")
            }
        })
    }

    fun setPushEnable(isEnable: Boolean) {
        BelnoVexManager.getInstance(context).setPushEnable(isEnable, object : NetworkUtility.ObjectListener{
            override fun onComplete(code: String?, message: String?, jsonObject: JSONObject?) {
                // Only code "200" runs the follow-up calls here; any other completion code skips
                // them.
                if(code == "200") {
                    setAllTag(isEnable)
                    ApiManager.getInstance().updatePushAgree(context)
                    ApiManager.getInstance().setAllUpdateTagPushAgree(context, isEnable)
                }
            }
            override fun onError(code: String?, message: String?) {
                // An error reporting code "201" runs the same follow-up as a "200" completion;
                // other error codes do nothing.
                if(code== "201") {
                    setAllTag(isEnable)
                    ApiManager.getInstance().updatePushAgree(context)
                    ApiManager.getInstance().setAllUpdateTagPushAgree(context, isEnable)
                }
            }
        })
    }
}
