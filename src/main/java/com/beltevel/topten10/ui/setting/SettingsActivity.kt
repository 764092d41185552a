/*
 * Shows the settings layout and keeps a touch counter that other code can read, increment and
 * reset; onBack closes the screen.
 */
package com.beltevel.topten10.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beltevel.topten10.BaseActivity
import com.beltevel.topten10.databinding.ActivitySettingsBinding

class SettingsActivity : BaseActivity() {

    val binding by lazy { ActivitySettingsBinding.inflate(layoutInflater) }

    /**
     * Starts at 0; addCount raises it by one per call, resetCount returns it to 0, and
     * getTouchCount reads it.
     */
    var mTouchCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }

    companion object {
        fun buildIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }

    fun onBack(view: View) {
        finish()
    }

    fun getTouchCount() = mTouchCount

    fun addCount() {
        mTouchCount++
    }

    fun resetCount() {
        mTouchCount = 0
    }
}
