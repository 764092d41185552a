/*
 * Shows a popup announcement whose body is an image loaded by Glide from a URL, with a title and
 * two buttons. The isForceUpdate flag decides what the left button does: with it, the button hands
 * control to the caller's listener and the dialog stays open; without it, the button is relabelled
 * as cancel and dismisses. All button wiring happens in initView, which onCreate calls right after
 * setting the content view.
 */
package com.beltevel.topten10.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.bumptech.glide.Glide
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogAnnouncementImagePopupBinding

//팝업공지사항
class AnnouncementImagePopupDialog(context: Context, themeResId: Int, val imageUrl: String, val title: String,
                                   val isForceUpdate: Boolean /*강제 업데이트가 필요한 경우*/) : Dialog(context, themeResId) {

    /**
     * Uses the dialog's own layoutInflater, so the theme passed to the constructor applies to the
     * inflated views.
     */
    val binding: DialogAnnouncementImagePopupBinding by lazy {
        DialogAnnouncementImagePopupBinding.inflate(layoutInflater)
    }

    /**
     * Read when a button is clicked, not when it is wired, so setListener may be called before or
     * after the dialog is shown; while null, the listener-driven buttons do nothing.
     */
    private var listener: PopupDialogListener? = null;
    fun initView() {
        binding.run {
            llAnnouncement.apply {
                // clipToOutline makes the layout clip its children, including the loaded image, to
                // the outline of its background.
                measure(0, 0)
                clipToOutline = true
            }

            Glide.with(context).load(imageUrl).into(ivAnnouncement)
        }

        // Back press and outside touches cannot close it, so the buttons are the only way out.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.run {
            // An empty title falls back to the update-title string resource; any non-empty title
            // is shown as given.
            if (title.isEmpty()) {
                tvAnnouncementTitle.text = context.getString(R.string.popup_update_title)
            } else {
                tvAnnouncementTitle.text = title
            }
            // In the forced case the dialog is not dismissed here; closing it or the app is left
            // to the listener's onFinishAffinity.
            if (isForceUpdate) {
                btAnnouncementEnd.setOnClickListener {
                    listener?.onFinishAffinity()
                }
            } else {
                btAnnouncementEnd.text = context.getString(R.string.alert_cancel)
                btAnnouncementEnd.setOnClickListener {
                    dismiss()
                }
            }
            // The update button never dismisses the dialog itself, in either mode.
            btAnnouncementUpdate.setOnClickListener {
                listener?.onUpdate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initView()
    }

    fun setListener(popupDialogListener: PopupDialogListener) {
        listener = popupDialogListener
    }

    /**
     * Every callback defaults to doing nothing, so a caller overrides only the ones it needs.
     */
    open class PopupDialogListener {

        open fun onFinishAffinity() {}

        open fun onUpdate() {}
        open fun onCancel() {}
    }
}
