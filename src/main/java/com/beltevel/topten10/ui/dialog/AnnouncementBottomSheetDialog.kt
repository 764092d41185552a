/*
 * Shows the store announcement as a bottom sheet that fills the window, with two text buttons that
 * each show a short toast and close the sheet. The view binding is inflated lazily on first access
 * and attached in onCreate, so the listeners are wired only after the layout exists.
 */
package com.beltevel.topten10.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogAnnouncementBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

//매장공지사항
class AnnouncementBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    /**
     * Inflated through the system inflater service on first access; onCreate is the first to touch
     * it.
     */
    val binding: DialogAnnouncementBottomSheetBinding by lazy {
        DialogAnnouncementBottomSheetBinding.inflate(context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Widens the dialog window to the full screen width and height after the content is set.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);


        initListener()
    }

    fun initListener() {
        binding.run {
            tvAnnouncementClose.setOnClickListener {
                Toast.makeText(context, "Close", Toast.LENGTH_SHORT).show()
                dismiss()
            }
            // Apart from the toast text this button does the same as the close button: it stores
            // nothing and only dismisses the sheet.
            tvAnnouncementNotShowing.setOnClickListener {
                Toast.makeText(context, "TodayNotShowing", Toast.LENGTH_SHORT).show()
                dismiss()
            }
        }
    }
}
