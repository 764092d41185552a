/*
 * Runs the AppDog device check that SettingsActivity's first resume starts, against the
 * AppDogServer stub, in three cases: a clean device, a device with a listed package installed, and
 * an unreachable server. BaseActivity only logs its outcome, so startAndVerify also runs a second
 * verify with the test's own listener. It waits until that listener has answered and a log under
 * the Base tag exists. Each test then checks the answer text, whether an alert is shown and
 * whether the activity finishes.
 */
package com.belnovex.appdog

import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belnovex.appdog.callback.OnVerifyListener
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.setting.SettingsActivity
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** Job 4: a BaseActivity's first resume runs the three-step check against stubs/server/AppDogServer. */
@RunWith(RobolectricTestRunner::class)
class AppDogTest {
    private fun idleUntil(done: () -> Boolean) {
        // Sleeps before each idle so the check's background work can post its result to the main
        // looper.
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Starts SettingsActivity, whose first resume runs the check, and runs one beside it with a listener of
     * its own (BaseActivity only logs a success or an error); returns once both have ended.
     */
    private fun startAndVerify(): Pair<SettingsActivity, String> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val result = AtomicReference<String>()
        AppDogManager.getInstance(activity).verify(object : OnVerifyListener {
            override fun onSuccess(code: String?, message: String?, data: JSONObject?) = result.set("success $code $data")
            override fun onBlock(code: String?, message: String?, data: JSONObject?) = result.set("block $code $data")
            override fun onError(code: String?, message: String?) = result.set("error $code $message")
        })
        // Both conditions are needed because the test's listener and the activity's own check
        // finish independently, in either order.
        idleUntil { result.get() != null && ShadowLog.getLogsForTag("Base").isNotEmpty() }
        return activity to result.get()
    }

    @Test
    fun cleanDeviceSucceedsWithoutAlert() {
        StubServers.start("AppDogServer")
        val (activity, result) = startAndVerify()
        // The answer text embeds the data object, so the beblock field is matched in its JSON
        // form.
        assertTrue(result, result.startsWith("success 200") && result.contains("\"beblock\":\"N\""))
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun listedAppBlocksWithAlertThatClosesTheTask() {
        StubServers.start("AppDogServer")
        // The package is installed before the activity starts, so the check run on its first
        // resume already sees it.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.cheattool"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.cheattool"; enabled = true }
        })
        val (activity, result) = startAndVerify()
        assertTrue(result, result.startsWith("block 200") && result.contains("\"beblock\":\"Y\""))
        // The alert comes from the activity's own check, which may finish after the test's
        // listener, so it is awaited separately.
        idleUntil { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(activity.getString(R.string.alert_detected_rooting), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // Pressing the positive button must leave the activity finishing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unreachableServerEndsInErrorWithoutAlert() {
        // stop ends the stub process this JVM started, and the check then answers onError with
        // 400.
        StubServers.stop("AppDogServer")
        val (activity, result) = startAndVerify()
        assertTrue(result, result.startsWith("error 400"))
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)
    }
}
