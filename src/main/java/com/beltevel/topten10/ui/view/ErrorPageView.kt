/*
 * Shows an error page whose button passes a move-to-main request to an optional listener; with no
 * listener set, the click does nothing.
 */
package com.beltevel.topten10.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.beltevel.topten10.databinding.ViewErrorPageBinding

class ErrorPageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding = ViewErrorPageBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: Listener? = null

    /**
     * Open class with an empty default, so callers override only what they need.
     */
    open class Listener {
        open fun onMoveToMain() {

        }
    }

    init {
        binding.btErrorPageToMain.setOnClickListener {
            listener?.onMoveToMain()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
