/*
 * Shows a full-height bottom sheet about required permissions that cannot be cancelled. onCreate
 * sets the lazily inflated layout, colours part of the title, fills the screen and wires the
 * confirm button, which notifies the listener before dismissing.
 */
package com.beltevel.topten10.ui.dialog

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogPermissionBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog

class PermissionBottomSheetDialog(context: Context, val listener: PermissionBottomSheetDialogConfirmListener) : BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme) {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding by lazy { DialogPermissionBottomSheetBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater) }

    fun initListener() {
        binding.btPermissionConfirm.setOnClickListener {
            listener.onConfirm()
            // Back, outside touches and cancel are disabled, so this button is the sheet's own way
            // to close.
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.rootView)
        // (필수)만 파란색으로 표시
        val text = context.getString(R.string.bottom_sheet_permission_device_title)
        val changeText = SpannableStringBuilder(text)
        // The span runs from the first "필수" up to, but not including, the first ")". For example,
        // in "(필수) 기기" it covers indices 1 to 2.
        changeText.setSpan(ForegroundColorSpan(Color.BLUE), text.indexOf("필수", startIndex = 0, ignoreCase = false), text.indexOf(")", startIndex = 0, ignoreCase = false), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append keeps any text already in the view and adds the coloured title after it.
        binding.tvPermissionDeviceTitle.append(changeText)

        // 백버튼, 뒤로가기, 바깥 레이아웃 클릭 시 다이얼로그 종료 제한
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT) // 전체화면
        val displayMetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        // A peek height equal to the full screen height makes the sheet open fully expanded
        // instead of partly collapsed.
        behavior.peekHeight = height

        initListener()
    }
}
