/*
 * Base for activities that run an integrity check when they come to the foreground. onResume calls
 * verify, which asks AppDogManager for a result once per activity instance. The block and success
 * callbacks both pass the returned data to checkRooting, which shows a blocking alert when the
 * data flags the device.
 */
package com.beltevel.topten10

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belnovex.appdog.AppDogManager
import com.belnovex.appdog.callback.OnVerifyListener
import com.beltevel.topten10.config.FixedDensityContextWrapper
import org.json.JSONObject

open class BaseActivity : AppCompatActivity() {

    val TAG = "Base"
    /**
     * Guard for verify: it becomes 1 and is never reset, so later resumes of the same instance
     * skip the check.
     */
    var count = 0
    val BE_D_ROOTING = "be_d_rooting"
    val BE_D_FAKE = "be_d_fake"
    val BE_BLOCK = "beblock"
    val BE_D_BLACKAPP = "be_d_blackapp"
    val BE_D_DEBUGING = "be_d_debuging"


    override fun attachBaseContext(newBase: Context) = super
        .attachBaseContext(FixedDensityContextWrapper(newBase))


    fun checkRooting(data : JSONObject?) {

        // Only the exact value "Y" under "beblock" triggers the alert; null data or a missing key
        // shows nothing.
        if(data?.optString(BE_BLOCK).equals("Y")){
            showRootingAlert()
        }

    }

    override fun onResume() {
        super.onResume()
        verify();
    }

    /**
     * Rooting 경고창
     */
    fun showRootingAlert() {
        val builder = AlertDialog.Builder(this)
        // The dialog can only be left through the confirm button, which finishes every activity in
        // the task.
        builder.setCancelable(false)
        builder.setMessage(R.string.alert_detected_rooting)
        builder.setPositiveButton(R.string.alert_confirm) { _, _ -> finishAffinity() }
        builder.show()
    }

    fun verify() {
        if (count != 0) return
        count++
        AppDogManager.getInstance(this).verify(object : OnVerifyListener {
            override fun onBlock(code: String?, message: String?, data: JSONObject?) {
                Log.i(TAG, "verify block code : $code | message : $message | data : $data")

                checkRooting(data)
            }

            override fun onSuccess(code: String?, message: String?, data: JSONObject?) {
                Log.i(TAG, "verify success code : $code | message : $message | data : $data");
                checkRooting(data)
            }

            // Errors are only logged, so no alert appears.
            override fun onError(code: String?, message: String?) {
                Log.i(TAG, "verify error code : $code | message : $message")
            }
        })
    }

}
