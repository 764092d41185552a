/*
 * Shows a text popup whose title, description, visible buttons and button actions all depend on
 * the PopupCategory passed in. NORMAL shows the caller's title and content; DELIVERY,
 * DELIVERY_UPDATE and NETWORK use fixed string resources; FORCE_UPDATE and SELECT_UPDATE use the
 * caller's text and fall back to the update strings when it is empty. Some buttons just dismiss,
 * while others only call the listener and leave the dialog open, so the listener set through
 * setListener is what moves the app on from those states. The dialog cannot be cancelled by back
 * press or outside touch, so one of the wired buttons is the only way to close it. onCreate sets
 * the content view and then runs initView once.
 */
package com.beltevel.topten10.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogAnnouncementTextPopupBinding

//팝업공지사항
class AnnouncementTextPopupDialog(
    context: Context, type: PopupCategory, val title: String = "", val content: String = "", themeResId: Int = R.style.DialogTheme
) : Dialog(context, themeResId) {

    val binding: DialogAnnouncementTextPopupBinding by lazy {
        DialogAnnouncementTextPopupBinding.inflate(layoutInflater)
    }

    /**
     * Simply returns the constructor's type, so the category is fixed for the dialog's lifetime.
     */
    val mType: PopupCategory by lazy {
        type
    }

    /**
     * Looked up at click time; while null, buttons that only call the listener do nothing and the
     * dialog stays on screen.
     */
    private var listener: PopupDialogListener? = null

    fun initView() {
        binding.run {
            // Set inside initView, so it takes effect when the dialog is first created.
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            when (mType) {
                // Both the close button and the "today" button only dismiss; the update button and
                // its divider are hidden.
                PopupCategory.NORMAL -> {
                    setTitle(title)
                    setDesc(content)
                    btAnnouncementTextPopupToday.visibility = View.VISIBLE
                    btPopupUpdate.visibility = View.GONE
                    divider2Popup.visibility = View.GONE

                    btPopupClose.setOnClickListener {
                        dismiss()
                    }

                    btAnnouncementTextPopupToday.setOnClickListener {
                        dismiss()
                    }
                }
                // Ignores the title and content arguments and shows the fixed delivery-delay text
                // with a close button only.
                PopupCategory.DELIVERY -> {
                    setTitle(context.resources.getString(R.string.popup_delivery_delay_title))
                    setDesc(context.resources.getString(R.string.popup_delivery_delay_desc))
                    btPopupUpdate.visibility = View.GONE
                    divider2Popup.visibility = View.GONE

                    btPopupClose.setOnClickListener {
                        dismiss()
                    }
                }
                // Same text as DELIVERY, but no visibility is changed here, so both buttons keep
                // the layout's visibility; neither button dismisses, so the dialog stays open
                // until the listener acts.
                PopupCategory.DELIVERY_UPDATE -> {
                    setTitle(context.resources.getString(R.string.popup_delivery_delay_title))
                    setDesc(context.resources.getString(R.string.popup_delivery_delay_desc))
                    btPopupClose.text = context.resources.getString(R.string.popup_end)
                    btPopupUpdate.text = context.resources.getString(R.string.popup_update)

                    btPopupClose.setOnClickListener {
                        listener?.onFinishAffinity()
                    }
                    btPopupUpdate.setOnClickListener {
                        listener?.onUpdate()
                    }
                }
                // The close button calls onFinishAffinity and does not dismiss, so the listener
                // must close the dialog or the app.
                PopupCategory.NETWORK -> {
                    setTitle(context.resources.getString(R.string.popup_network_connection_title))
                    setDesc(context.resources.getString(R.string.popup_network_connection_desc))
                    btPopupUpdate.visibility = View.GONE
                    divider2Popup.visibility = View.GONE

                    btPopupClose.setOnClickListener {
                        listener?.onFinishAffinity()
                    }
                }
                // Example: with title "" the update-title resource is shown, while title "New
                // version" is shown as given; content falls back to the update description in the
                // same way.
                PopupCategory.FORCE_UPDATE -> {
                    if(title.isEmpty()) {
                        setTitle(context.resources.getString(R.string.popup_update_title))
                    } else {
                        setTitle(title)
                    }
                    if(content.isEmpty()) {
                        setDesc(context.resources.getString(R.string.popup_update_desc))
                    } else {
                        setDesc(content)
                    }
                    // Sets every button's visibility explicitly, so this case does not depend on
                    // the layout's defaults.
                    btAnnouncementTextPopupToday.visibility = View.GONE
                    btPopupClose.visibility = View.VISIBLE
                    btPopupUpdate.visibility = View.VISIBLE
                    btPopupClose.text = context.resources.getString(R.string.popup_end)
                    btPopupUpdate.text = context.resources.getString(R.string.popup_update)
                    btPopupClose.setOnClickListener {
                        listener?.onFinishAffinity()
                    }
                    btPopupUpdate.setOnClickListener {
                        listener?.onUpdate()
                    }
                }
                // Same text rules as FORCE_UPDATE, but the left button is a cancel that can close
                // the dialog.
                PopupCategory.SELECT_UPDATE -> {
                    if(title.isEmpty()) {
                        setTitle(context.resources.getString(R.string.popup_update_title))
                    } else {
                        setTitle(title)
                    }
                    if(content.isEmpty()) {
                        setDesc(context.resources.getString(R.string.popup_update_desc))
                    } else {
                        setDesc(content)
                    }
                    btAnnouncementTextPopupToday.visibility = View.GONE
                    btPopupClose.visibility = View.VISIBLE
                    btPopupUpdate.visibility = View.VISIBLE
                    btPopupClose.text = context.resources.getString(R.string.popup_cancel)
                    btPopupUpdate.text = context.resources.getString(R.string.popup_update)
                    // onCancel runs before dismiss, so the listener still sees the dialog showing
                    // when it is called.
                    btPopupClose.setOnClickListener {
                        listener?.onCancel()
                        dismiss()
                    }
                    btPopupUpdate.setOnClickListener {
                        listener?.onUpdate()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        initView()
    }

    /**
     * Takes a String, so calls with a String resolve here rather than to Dialog's
     * setTitle(CharSequence); this writes to the layout's title view instead of the window title.
     */
    fun setTitle(text: String) {
        binding.tvPopupDialogTitle.text = text
    }

    fun setDesc(text: String) {
        binding.tvPopupDialogDesc.text = text
    }

    /**
     * May be called before or after show, since the buttons read the field at click time.
     */
    fun setListener(popupDialogListener: PopupDialogListener) {
        listener = popupDialogListener
    }

    /**
     * Every callback defaults to doing nothing; a caller overrides only the ones its category can
     * trigger.
     */
    open class PopupDialogListener {

        open fun onFinishAffinity() {}

        open fun onUpdate() {}

        open fun onCancel() {}
    }
}
