/*
 * Subclasses the journeyapps CaptureActivity without overriding anything, so it behaves as its
 * parent.
 */
package com.beltevel.topten10.ui.camera

import com.journeyapps.barcodescanner.CaptureActivity

class AnyOrientationCaptureActivity : CaptureActivity() {
}
