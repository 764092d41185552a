/*
 * Shared helpers for the main-screen tests. They wait on the main looper, fetch a shown dialog by
 * type, and launch MainActivity on reset servers, push SDK state and dialogs.
 */
package com.beltevel.topten10.ui.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import com.belnovex.android.ssts.idleUntil
import com.belnovex.android.ssts.resetPushSdk
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.config.Url
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Runs the main looper until [done], for answers from the replacement servers. */
fun waitFor(what: String, done: () -> Boolean) = idleUntil(what, done)

/** Waits until a dialog of type [T] shows, and gives the newest one. */
inline fun <reified T : Dialog> shown(): T {
    // Waits until some dialog of type T is showing, then returns the last one of that type in the
    // shown list.
    waitFor(T::class.simpleName!!) { ShadowDialog.getShownDialogs().any { it is T && it.isShowing } }
    return ShadowDialog.getShownDialogs().last { it is T } as T
}

/** Starts the app as the launcher (or a link) does, on fresh push SDK state; the splash it opened answers [splashResult] unless null. */
fun launch(intent: Intent? = null, splashResult: Int? = Activity.RESULT_OK): ActivityController<MainActivity> {
    StubServers.start("ShopServer", "PushServer")
    // Resetting the push SDK makes every launch register its device again, as a fresh install
    // would.
    resetPushSdk()
    Url.TEST_DOMAIN_GATE = "" // the test screen's domain choice lasts for the process
    // Dismissing dialogs left over from earlier launches keeps shown<T>() and the tests' dialog
    // checks to this launch only.
    ShadowDialog.getShownDialogs().forEach { it.dismiss() }
    val app = RuntimeEnvironment.getApplication()
    // With no intent given, the app's launch intent is used, as the launcher would send it.
    val main = Robolectric.buildActivity(MainActivity::class.java, intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
    // MainActivity starts the splash for a result first; answering it here lets the start-up
    // continue.
    if (splashResult != null) shadowOf(main.get()).receiveResult(shadowOf(main.get()).nextStartedActivityForResult.intent, splashResult, null)
    return main
}
