/*
 * Lets the user take a photo with the back camera or pick one from the device. It hands the
 * resulting bitmap and a MIME type to ImageShareStore, then navigates to the confirm screen.
 * startCamera binds a preview and an ImageCapture use case to the view lifecycle and only then
 * sets imageCapture, so the capture button does nothing until the camera is ready. Both the
 * capture callback and the album result converge on moveToConfirm, which stores the data before
 * navigating so the next screen can read it. The back button finishes the activity with a result
 * instead of navigating.
 */
package com.beltevel.topten10.ui.camera

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.beltevel.topten10.R
import timber.log.Timber

/**
 * Takes a photo with CameraX or picks one from the album, keeps it in ImageShareStore and goes
 * on to the confirm screen.
 */
class CameraFragment : Fragment() {

    /**
     * This stays null until startCamera's listener binds the camera, so the safe call skips any
     * capture tapped before then.
     */
    private var imageCapture: ImageCapture? = null

    /**
     * Registering in a property initializer keeps registration before the fragment is created, as
     * the activity result API requires. The uri is null when the user cancels the picker.
     */
    private val albumLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@registerForActivityResult
        val resolver = requireContext().contentResolver
        val bitmap = try {
            // openInputStream may return null, and decodeStream returns null for undecodable data.
            // Both cases end as a null bitmap, as does any exception, which is only logged.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
        if (bitmap == null) {
            Toast.makeText(requireContext(), R.string.alert_wrong_image_standard, Toast.LENGTH_SHORT).show()
            return@registerForActivityResult
        }
        // The image is sent re-encoded: PNG stays PNG, anything else goes as JPEG.
        moveToConfirm(bitmap, if (resolver.getType(uri) == "image/png") "image/png" else "image/jpeg")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startCamera(view.findViewById(R.id.pv_camera))

        view.findViewById<View>(R.id.bt_camera_capture).setOnClickListener {
            // The callback runs on the main executor, so navigation from onCaptureSuccess happens
            // on the main thread.
            imageCapture?.takePicture(ContextCompat.getMainExecutor(requireContext()), object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    val bitmap = image.toBitmap()
                    // Rotating by rotationDegrees stands the bitmap upright. For example, 90 turns
                    // a 4000x3000 frame into a 3000x4000 bitmap.
                    val matrix = Matrix().apply { postRotate(image.imageInfo.rotationDegrees.toFloat()) }
                    // The proxy is closed once its bitmap is taken, which releases its buffer for
                    // later captures.
                    image.close()
                    // createBitmap with filter true smooths the rotated copy. Camera shots are
                    // always sent as JPEG.
                    moveToConfirm(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true), "image/jpeg")
                }

                override fun onError(exception: ImageCaptureException) {
                    Timber.e(exception)
                }
            })
        }

        view.findViewById<View>(R.id.civCameraFragmentAlbum).setOnClickListener {
            albumLauncher.launch("image/*")
        }

        view.findViewById<View>(R.id.ivCameraFragmentOnScanner).setOnClickListener {
            Navigation.findNavController(view).navigate(CameraFragmentDirections.actionCameraFragmentToBarcodeScannerFragment())
        }

        view.findViewById<View>(R.id.ivCameraFragmentBack).setOnClickListener {
            // Tells the caller the user backed out, as BarcodeScanFragment does.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("isIvBack", true))
            activity?.finish()
        }
    }

    private fun startCamera(previewView: PreviewView) {
        val providerFuture = ProcessCameraProvider.getInstance(requireContext())
        providerFuture.addListener({
            try {
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                val capture = ImageCapture.Builder().build()
                providerFuture.get().run {
                    // unbindAll clears any earlier use cases, so a recreated view does not bind a
                    // second set to the camera.
                    unbindAll()
                    // Binding to viewLifecycleOwner stops the camera when the fragment's view is
                    // destroyed.
                    bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
                }
                imageCapture = capture
            } catch (e: Exception) {
                Timber.e(e)
                context?.let { Toast.makeText(it, R.string.alert_denied_camera_permission, Toast.LENGTH_SHORT).show() }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun moveToConfirm(bitmap: Bitmap, mimeType: String) {
        ImageShareStore.setBitmap(bitmap)
        ImageShareStore.setMimeType(mimeType)
        // If the view is already gone, the data stays stored but no navigation happens.
        view?.let { Navigation.findNavController(it).navigate(CameraFragmentDirections.actionCameraFragmentToImageConfirmFragment()) }
    }
}
