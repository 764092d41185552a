/*
 * Lazily builds a diagnostic message for an ImageView resize, reading the view's width and its
 * layout width and height when the message is built, not when the object is created.
 */
package app.braze

import android.widget.ImageView

class ImageViewResizeLog(private val aspectRatio: Float, private val imageView: ImageView) : () -> String {
    override fun invoke() = "Resizing ImageView to aspect ratio $aspectRatio based on width: ${imageView.width} trueWidth: ${imageView.layoutParams.width} height: ${imageView.layoutParams.height} layoutParams: ${imageView.layoutParams} $imageView"
}
