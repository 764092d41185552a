/*
 * Supplies the argument-free navigation action that leads from the barcode scanner to the camera
 * screen.
 */
package com.beltevel.topten10.ui.camera

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.beltevel.topten10.R

class BarcodeScanFragmentDirections {
    companion object {
        fun actionBarcodeScannerFragmentToCameraFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_barcodeScannerFragment_to_cameraFragment)


    }


}
