/*
 * Shows the device model and Android release, and uses the row as a hidden trigger. Each tap goes
 * to the hosting SettingsActivity's counter, and when it reads exactly ten the row requests device
 * info. A successful request shows a dialog with the identity and the push token index. The
 * counter is shared with the cache row, whose own click sets it back to zero, so taps there
 * restart the count.
 */
package com.beltevel.topten10.ui.view

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.DeviceInfo
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.ViewSettingsDeviceInfoItemBinding
import com.beltevel.topten10.ui.setting.SettingsActivity

import org.json.JSONObject

class SettingsDeviceInfoItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewSettingsDeviceInfoItemBinding =
        ViewSettingsDeviceInfoItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.run {
            tvSettingsDeviceInfoViewDeviceInfo.text = Build.MODEL
            // Produces text such as "Android 13".
            tvSettingsDeviceInfoViewOsInfo.text = "Android " + Build.VERSION.RELEASE

            clSettingsDeviceInfo.setOnClickListener {
                (context as SettingsActivity).run {
                    // The check below reads mTouchCount straight after this call, so reaching it
                    // needs the activity's count to equal ten exactly.
                    addCount()
                    // the device info dialog opens on the tenth touch
                    if (mTouchCount == 10) {
                        // The dialog only appears once the BelnoVex device info call completes.
                        // onError resets the count, so the next ten taps try again.
                        BelnoVexManager.getInstance(context).getDeviceInfo(object : NetworkUtility.ObjectListener {
                            override fun onComplete(resultCode: String?, resultMessage: String?, resultObject: JSONObject?) {
                                // optString gives an empty string for a missing key, and a null
                                // result object gives null, which the template below shows as
                                // empty.
                                val identity = resultObject?.optString(DeviceInfo.IDENTITY)
                                val data = "식별자 : ${identity ?: ""} \n 토큰 idx : ${GCMConstants.getDeviceIDX(context)}"
                                val builder = AlertDialog.Builder(context)
                                // With cancel disabled, only the confirm button closes the dialog.
                                builder.setCancelable(false)
                                    .setMessage(data)
                                    .setPositiveButton(context.getString(R.string.alert_confirm)) { dialogInterface, _ ->
                                        dialogInterface.dismiss()
                                    }
                                val alertDialog: Dialog = builder.create()
                                alertDialog.show()

                                // Resetting after showing means another ten taps are needed to
                                // open the dialog again.
                                mTouchCount = 0
                            }

                            override fun onError(resultCode: String?, resultMessage: String?) {
                                mTouchCount = 0
                            }
                        })
                    }
                }
            }
        }
    }
}
