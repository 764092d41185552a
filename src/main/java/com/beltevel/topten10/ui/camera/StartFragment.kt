/*
 * Routes the camera flow at once: as soon as its view is created, it reads the startCode extra
 * that CameraActivity.buildIntent sets on the host intent. It then navigates to the camera screen
 * or to the barcode scanner. The pop-up option removes this fragment from the back stack, so going
 * back from either screen does not return here.
 */
package com.beltevel.topten10.ui.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.beltevel.topten10.R
import com.beltevel.topten10.databinding.FragmentStartBinding

class StartFragment : Fragment() {

    private var _binding: FragmentStartBinding? = null
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentStartBinding.inflate(inflater, container, false)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inclusive popUpTo on startFragment pops this fragment along with the navigation, and
        // saveState is false, so none of its state is kept.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.startFragment,true,false).build()

        // A missing extra reads as 0, so an intent not built by buildIntent opens the camera.
        val startCode = requireActivity().intent.getIntExtra("startCode",0)
        if(startCode == 0) {
            Navigation.findNavController(binding.rootView)
                .navigate(R.id.action_startFragment_to_cameraFragment, null, navOptions)
        }
        else{
            Navigation.findNavController(binding.rootView)
                .navigate(R.id.action_startFragment_to_barcodeScannerFragment, null, navOptions)
        }
    }


}
