/*
 * Supplies the single argument-free navigation direction from the image confirmation screen to the
 * loading screen, wrapping its graph action ID.
 */
package com.beltevel.topten10.ui.camera

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.beltevel.topten10.R

class ImageConfirmFragmentDirections private constructor() {
  companion object {
    fun actionImageConfirmFragmentToLoadingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_imageConfirmFragment_to_loadingFragment)
  }
}
