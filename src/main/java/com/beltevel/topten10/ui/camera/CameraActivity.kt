/*
 * Hosts the camera flow: it inflates the screen layout and gives its fragments a shared
 * CameraViewModel. buildIntent stores a startCode extra on the launching intent, and StartFragment
 * reads it to choose the first screen.
 */
package com.beltevel.topten10.ui.camera

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.beltevel.topten10.BaseActivity
import com.beltevel.topten10.databinding.ActivityCameraBinding

class CameraActivity : BaseActivity() {
    lateinit var binding: ActivityCameraBinding

    val viewModel: CameraViewModel by viewModels()

    companion object {
        // A startCode of 0 sends StartFragment to the camera screen. Any other value sends it to
        // the barcode scanner.
        fun buildIntent(context: Context, startCode: Int): Intent {
            val intent = Intent(context, CameraActivity::class.java)
            intent.putExtra("startCode", startCode)
            return intent
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.rootView)
    }

    override fun onResume() {
        super.onResume()
    }
}
