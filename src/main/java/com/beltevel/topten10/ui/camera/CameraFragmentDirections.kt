/*
 * Builds the two navigation directions out of the camera screen, to image confirmation or to
 * barcode scanning, each an argument-free ActionOnlyNavDirections wrapping a graph action ID.
 */
package com.beltevel.topten10.ui.camera

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.beltevel.topten10.R

class CameraFragmentDirections private constructor() {
  companion object {
    fun actionCameraFragmentToImageConfirmFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cameraFragment_to_imageConfirmFragment)

    fun actionCameraFragmentToBarcodeScannerFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_cameraFragment_to_barcodeScannerFragment)
  }
}
