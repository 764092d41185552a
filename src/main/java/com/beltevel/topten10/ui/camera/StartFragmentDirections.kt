/*
 * Builds argument-free navigation directions for the start screen's two actions, to the camera or
 * to the barcode scanner. StartFragment itself navigates by the raw action IDs instead.
 */
package com.beltevel.topten10.ui.camera

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.beltevel.topten10.R

class StartFragmentDirections private constructor() {
  companion object {
    fun actionStartFragmentToCameraFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_startFragment_to_cameraFragment)

    fun actionStartFragmentToBarcodeScannerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_startFragment_to_barcodeScannerFragment)
  }
}
