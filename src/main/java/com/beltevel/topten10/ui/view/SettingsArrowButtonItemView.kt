/*
 * Settings row that inflates its own binding and attaches it to itself. Tapping the arrow opens
 * the push settings screen, and tapping the row resets the hosting SettingsActivity's touch
 * counter. The three setters fill the title, subtitle and description text.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltevel.topten10.databinding.ViewSettingsArrowButtonItemBinding
import com.beltevel.topten10.ui.setting.PushSettingsActivity
import com.beltevel.topten10.ui.setting.SettingsActivity

class SettingsArrowButtonItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr){
    /**
     * Passing this with attachToRoot true makes the inflated layout a child of this view.
     */
    val binding = ViewSettingsArrowButtonItemBinding.inflate(LayoutInflater.from(context),this,true)
    init{
        binding.ivSettingsArrowView.setOnClickListener{
            context.startActivity(PushSettingsActivity.buildIntent(context))
        }
        // The row must be created with a SettingsActivity context, because the click handler casts
        // the context to that type.
        binding.clSettingsArrowView.setOnClickListener {
            (context as SettingsActivity).mTouchCount=0
        }


    }

    fun setSettingItemTitle(title:String?){
        binding.tvSettingsArrowViewTitle.text=title
    }
    fun setSettingItemSubTitle(title:String?){
        binding.tvSettingsArrowViewSubTitle.text=title
    }
    fun setSettingItemDesc(title:String?){
        binding.tvSettingsArrowViewDesc.text=title
    }
}
