/*
 * Shows a non-cancelable update popup on a transparent window background. Its close and update
 * buttons forward to an optional listener.
 */
package com.beltevel.topten10.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.beltevel.topten10.databinding.DialogUpdatePopupBinding

class UpdatePopupDialog(context: Context, theme: Int) : Dialog(context, theme) {
    /**
     * Null until setListener is called. Until then, the safe calls make button taps do nothing.
     */
    private var listener: AnnouncementTextPopupDialog.PopupDialogListener? = null

    val binding by lazy { DialogUpdatePopupBinding.inflate(layoutInflater) }

    fun initView() {
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.btUpdatePopupClose.setOnClickListener {
            // The dialog never dismisses itself, so closing it is left to the listener.
            listener?.onFinishAffinity()
        }

        binding.btUpdate.setOnClickListener {
            listener?.onUpdate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        initView()
    }

    fun setListener(announcementTextPopupDialogListener: AnnouncementTextPopupDialog.PopupDialogListener) {
        listener = announcementTextPopupDialogListener
    }
}
