/*
 * Tapping the icon opens the system notification settings screen for this app. On Android 8.0 (API
 * 26) and later it uses the platform action and package extra. Earlier releases get the same
 * action as a string, plus "app_package" and "app_uid" extras carrying the package name and uid.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.beltevel.topten10.databinding.ViewSettingsDeviceNotiBinding

class SettingsDeviceNotiView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ViewSettingsDeviceNotiBinding =
        ViewSettingsDeviceNotiBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.run {
            ivDeviceNotiOn.setOnClickListener {
                val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent().apply {
                        action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                    }
                } else {
                    Intent().apply {
                        action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        putExtra("app_package", context.packageName)
                        // The safe call passes a nullable boxed Int as the extra.
                        putExtra("app_uid", context.applicationInfo?.uid)
                    }
                }
                context.startActivity(intent)
            }
        }
    }
}
