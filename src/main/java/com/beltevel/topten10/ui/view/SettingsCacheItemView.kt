/*
 * Shows a settings row with the app's current version, the newest version reported by the server,
 * an update button and a cache-clear action. Construction starts the version request once, and its
 * callback fills the newest-version text and shows or hides the update button whenever the
 * response arrives. Clear asks for confirmation, then recursively deletes files under the app
 * cache directory and shows a toast. Tapping the row resets the counter on the hosting
 * SettingsActivity that the device info row counts toward ten, so the context must be that
 * activity or the cast fails.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.constraintlayout.widget.ConstraintLayout

import com.beltevel.topten10.R
import com.beltevel.topten10.Utils
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.databinding.ViewSettingsCacheItemBinding
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.CheckAppVersionResponse
import com.beltevel.topten10.ui.setting.SettingsActivity

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

class SettingsCacheItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewSettingsCacheItemBinding = ViewSettingsCacheItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.run {
            clSettingsCacheView.setOnClickListener {
                (context as SettingsActivity).mTouchCount = 0
            }

            // The same literal is passed to compareVersion below, so both must change together.
            tvSettingsCacheViewCurrentVersion.text = context.getString(R.string.settings_current_version, "1.1.5")
            tvSettingsCacheViewClear.setOnClickListener {
                val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogTheme))
                builder.setMessage(R.string.alert_clear_cache)
                builder.setPositiveButton(context.getString(R.string.alert_confirm)) { _, _ ->
                    clearCache(null)
                }
                builder.setNegativeButton(context.getString(R.string.alert_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.create().show()
            }
            tvSettingsCacheViewUpdate.setOnClickListener {
                Utils.moveToStore(context)
            }

            ApiManager.getInstance().checkAppVersion(context, object : Callback<CheckAppVersionResponse> {
                override fun onResponse(call: Call<CheckAppVersionResponse>, response: Response<CheckAppVersionResponse>) {
                    debug("$call | $response", "checkAppVersion")
                    val body = response.body()
                    // The safe call makes a missing body compare as null, not "200", so a missing
                    // body or any other result code leaves the texts and the update button as they
                    // were.
                    if (body?.RESULT_CD != "200") return
                    try {
                        // A null RESULT_DATA throws here and is caught below, leaving the views
                        // unchanged.
                        val data = body!!.RESULT_DATA!!
                        // Takes the part after the first slash: "A/1.2.0" gives "1.2.0". A value
                        // with no slash throws an index error, which the catch handles.
                        val newVersion = data.appVer.split("/")[1]
                        tvSettingsCacheViewNewestVersion.text = context.getString(R.string.settings_newest_version, newVersion)

                        // 업데이트 유무
                        val needUpdate = Utils.compareVersion("1.1.5", newVersion)
                        if (needUpdate) {
                            tvSettingsCacheViewUpdate.visibility = View.VISIBLE
                        } else {
                            tvSettingsCacheViewUpdate.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }

                // A network failure hides the update button, so it never stays visible without a
                // server answer.
                override fun onFailure(call: Call<CheckAppVersionResponse>, t: Throwable) {
                    Timber.e(t)
                    binding.tvSettingsCacheViewUpdate.visibility = View.GONE
                }
            })
        }
    }

    /**
     * Passing null starts at the app cache directory, and each subdirectory is handled by a
     * recursive call. Only files are deleted, so the folders themselves remain.
     */
    fun clearCache(dir: File?) {
        val files = dir ?: context.cacheDir ?: return
        try {
            // A null from listFiles() fails the loop here, and the catch below handles it.
            for (file in files.listFiles()) {
                if (file.isDirectory) clearCache(file) else file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Toast.makeText(context, context.getString(R.string.toast_clear_cache), Toast.LENGTH_SHORT).show()
    }
}
