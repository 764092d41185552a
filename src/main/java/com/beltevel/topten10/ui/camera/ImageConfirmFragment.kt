/*
 * Displays the bitmap the camera screen put into ImageShareStore and lets the user retake or
 * confirm it. Retake pops back to the previous destination. Confirm navigates to the loading
 * screen, and this fragment never writes to the store.
 */
package com.beltevel.topten10.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.beltevel.topten10.R

/**
 * Shows the image from ImageShareStore; retake goes back to the camera, confirm on to the upload.
 */
class ImageConfirmFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_confirm, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bitmap is read once, when the view is created, so it reflects whatever the camera
        // screen stored before navigating here.
        view.findViewById<ImageView>(R.id.ivFragmentImageConfirm).setImageBitmap(ImageShareStore.getBitmap())
        view.findViewById<View>(R.id.btRetake).setOnClickListener {
            // Popping this screen returns the user to the camera screen it was opened from, where
            // a new photo overwrites the stored one.
            Navigation.findNavController(view).popBackStack()
        }
        view.findViewById<View>(R.id.btConfirm).setOnClickListener {
            Navigation.findNavController(view).navigate(ImageConfirmFragmentDirections.actionImageConfirmFragmentToLoadingFragment())
        }
    }
}
