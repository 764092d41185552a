/*
 * A settings row with a title, a description and a switch. A switch tap reaches the single
 * listener only while the app's notifications are enabled system-wide; otherwise the switch is
 * forced back off and no callback runs. Text is black when active and uses the inactive color
 * otherwise. setOnOff updates the switch and the colors together, while setOn and setOff change
 * the switch alone. The all field only stores what setAllSettingsToggleItemView receives.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.ViewSettingsToggleItemBinding

class SettingsToggleItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewSettingsToggleItemBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: Listener? = null
    var all: String? = null

    init {
        // The switch toggles itself before its click listener runs, so isChecked already holds the
        // new state here.
        binding.scOnOff.setOnClickListener {
            if (NotificationManagerCompat.from(context).areNotificationsEnabled().not()) {
                // 푸시 허용안됬을 때
                binding.scOnOff.isChecked = false
                return@setOnClickListener
            }
            listener?.onChanged(binding.scOnOff.isChecked)
        }

        // At this point the switch holds its layout default, and there is no else branch, so an
        // unchecked switch keeps the layout's own colors.
        if (isOn()) {
            binding.run {
                tvSettingItemTitle.setTextColor(Color.BLACK)
                tvSettingItemDesc.setTextColor(Color.BLACK)
            }
        }
    }

    fun setActivity(on: Boolean) {
        if (on) {
            binding.run {
                tvSettingItemTitle.setTextColor(Color.BLACK)
                tvSettingItemDesc.setTextColor(Color.BLACK)
            }
        } else {
            binding.run {
                tvSettingItemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_inactivity))
                tvSettingItemDesc.setTextColor(ContextCompat.getColor(context, R.color.color_inactivity))
            }
        }
    }

    /**
     * Unchecks the switch without calling the listener, because the listener only fires from a
     * user click.
     */
    fun setInActivity() {
        binding.run {
            scOnOff.isChecked = false
            tvSettingItemTitle.setTextColor(ContextCompat.getColor(context, R.color.color_inactivity))
            tvSettingItemDesc.setTextColor(ContextCompat.getColor(context, R.color.color_inactivity))
        }
    }

    fun setOnOff(on: Boolean) {
        binding.scOnOff.isChecked = on
        setActivity(on)
    }

    fun isOn() = binding.scOnOff.isChecked

    fun setAllSettingsToggleItemView(type: String?) {
        all = type
    }

    /**
     * Wraps the lambda in a Listener and replaces any listener set earlier.
     */
    fun setCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.listener = object : Listener {
            override fun onChanged(isChecked: Boolean) {
                listener.invoke(isChecked)
            }
        }
    }

    /**
     * Changes only the switch, so the text colors stay as they were, unlike setOnOff.
     */
    fun setOff(key: String) {
        binding.scOnOff.isChecked = false
    }

    fun setOn(key: String) {
        binding.scOnOff.isChecked = true
    }

    fun setSettingItemDesc(desc: String?) {
        binding.tvSettingItemDesc.text = desc
    }

    fun setSettingItemTitle(title: String?) {
        binding.tvSettingItemTitle.text = title
    }

    /**
     * A non-clickable switch ignores taps, so neither the notification check nor the listener
     * runs.
     */
    fun setSwitchClickable(on: Boolean) {
        binding.scOnOff.isClickable = on
    }

    interface Listener {
        fun onChanged(isChecked: Boolean)
    }
}
