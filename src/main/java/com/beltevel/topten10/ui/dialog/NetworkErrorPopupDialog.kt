/*
 * Shows a network connection error that cannot be cancelled, using the announcement popup layout
 * with its update button and divider hidden. The close button calls finishAffinity, which finishes
 * this activity and the ones below it in the same task.
 */
package com.beltevel.topten10.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View

import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.DialogAnnouncementTextPopupBinding

class NetworkErrorPopupDialog(context: Context,
                              val activity: Activity,
                              themeResId: Int = R.style.DialogTheme
) : Dialog(context, themeResId) {

    val binding : DialogAnnouncementTextPopupBinding by lazy{
        DialogAnnouncementTextPopupBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(false)
        setTitle(context.resources.getString(R.string.popup_network_connection_title))
        setDesc(context.resources.getString(R.string.popup_network_connection_desc))

        binding.btPopupUpdate.visibility = View.GONE
        binding.divider2Popup.visibility = View.GONE

        with(binding){
            btPopupClose.setOnClickListener {
                activity.finishAffinity()
            }
        }
    }

    fun setDesc(desc: String?){
        binding.tvPopupDialogDesc.text = desc
    }

    /**
     * Writes to the layout's title text view. For a String argument Kotlin picks this overload
     * over Dialog.setTitle, so the window title stays unchanged.
     */
    fun setTitle(title: String?){
        binding.tvPopupDialogTitle.text = title
    }
}
