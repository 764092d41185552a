/*
 * Sets up process-wide state when the app process starts. onCreate stores the application object
 * in a static holder and pins the app to the light theme. It then passes keys and settings to the
 * security, attribution and messaging SDKs before any activity is created, so later code can
 * expect them to be in place.
 */
package com.beltevel.topten10

import androidx.appcompat.app.AppCompatDelegate
import com.braze.BrazeActivityLifecycleCallbackListener
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.appdog.AppDogManager
import com.beltevel.topten10.ui.camera.CameraActivity
import com.beltevel.topten10.ui.pushlist.PushListActivity
import com.beltevel.topten10.ui.setting.SettingsActivity
import com.beltevel.topten10.ui.splash.SplashActivity
import io.branch.referral.Branch

class Application : android.app.Application() {
    @JvmField
    val TAG = "Application"
    companion object {
        /**
         * Assigned only in onCreate; reading it before that runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: android.app.Application
    }

    override fun onCreate() {
        super.onCreate()

        instance = this

        // Applies to every activity, whatever the device's dark-mode setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        BelnoVexManager.setAppKey(getString(R.string.belnovex_solution_app_key))
        BelnoVexManager.setAppSecret(getString(R.string.belnovex_solution_app_secret))

        // Init branch
        Branch.getAutoInstance(this)


        AppDogManager.getInstance(this).setApiKey("YOUR_APPDOG_API_KEY");

        // BrazeActivityLifecycleCallbackListener동작 제외할 Activity
        val activities: MutableSet<Class<*>> = HashSet()
        activities.add(SplashActivity::class.java)
        activities.add(SettingsActivity::class.java)
        activities.add(PushListActivity::class.java)
        activities.add(CameraActivity::class.java)
        registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(activities))
    }
}
