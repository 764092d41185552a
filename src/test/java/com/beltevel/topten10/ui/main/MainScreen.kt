/*
 * Launches the app's main activity for a Robolectric test and exposes what tests drive: the
 * activity, its WebView and shadow, the object registered for page script under "android", and the
 * app's preferences. Construction first lets earlier push SDK work finish, then clears the SDK
 * singletons, then launches. That order gives each instance fresh SDK state. The helpers answer
 * permission requests as the platform does, read this install's push record, and run or wait on
 * the main looper.
 */
package com.beltevel.topten10.ui.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Looper
import android.webkit.WebView
import com.belnovex.android.ssts.BelnoVexManager
import com.belnovex.android.ssts.GCMConstants
import com.belnovex.android.ssts.SPUtility
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.view.GoodWearWebView
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** MainActivity started from the launcher's intent, its web view and what the app registers on it (clients, bridges). */
class MainScreen {
    val app = RuntimeEnvironment.getApplication()!!
    val activity: MainActivity
    val webView: WebView
    init {
        StubServers.start()
        // the push SDK's requests left running by an earlier test answer now, before its singletons are reset
        repeat(3) {
            // A no-op queued on the serial executor runs only after every task queued before it,
            // so its countdown shows those tasks are done. idle() then delivers what they posted
            // to the main looper. Three rounds also drain tasks queued by those callbacks.
            val done = CountDownLatch(1)
            AsyncTask.SERIAL_EXECUTOR.execute { done.countDown() }
            done.await(20, TimeUnit.SECONDS)
            idle()
        }
        // The reset comes after the draining, so late answers land before it. It comes before the
        // activity is built, so startup sees the singletons cleared.
        SPUtility.instance = null
        BelnoVexManager.instance = null
        activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        webView = activity.findViewById(R.id.webView)
    }
    /**
     * Kotlin runs initializers and init blocks in the order written, and these read webView, so
     * they must stay below the init block.
     */
    val web = shadowOf(webView)
    val bridge = web.getJavascriptInterface("android") as GoodWearWebView.GoodWearAppInterface
    val prefs = app.getSharedPreferences("MY_PREFS", 0)!!

    /** The system's answer to the app's last permission request, delivered as Android delivers it; gives its request code. */
    fun answerPermissions(granted: Boolean): Int {
        val asked = shadowOf(activity).lastRequestedPermission
        if (granted) shadowOf(app).grantPermissions(*asked.requestedPermissions)
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.requestedPermissions.size) { if (granted) 0 else -1 })
        // Activity's hidden dispatchRequestPermissionsResult is reached by reflection because it
        // is the platform's route into onRequestPermissionsResult. The file chooser's camera
        // request, for example, hands back 9005.
        Activity::class.java.getDeclaredMethod("dispatchRequestPermissionsResult", Int::class.java, Intent::class.java)
            .apply { isAccessible = true }.invoke(activity, asked.requestCode, answer)
        return asked.requestCode
    }

    /** The push server's record of this install, once the push SDK has registered it. */
    fun device(): JSONObject {
        waitFor { GCMConstants.getDeviceIDX(app).isNotEmpty() }
        val devices = state("https://push.service.example:7100/admin/state").getJSONArray("devices")
        return (0 until devices.length()).map { devices.getJSONObject(it) }.first { it["token_idx"] == GCMConstants.getDeviceIDX(app) }
    }

    companion object {
        fun state(url: String) = JSONObject(URL(url).readText())

        /** What the shop server and gateway were sent (appPushAgrees, pushAgrees, couponPushes, uploads). */
        fun shopState() = state("https://www.shop.example/admin/state")

        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** Runs the main looper (where server answers arrive) until [condition] holds, for at most 20 s. */
        fun waitFor(condition: () -> Boolean) = waitFor("condition", condition)
    }
}
