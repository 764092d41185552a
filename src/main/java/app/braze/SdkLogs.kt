// Stand-ins for the engagement SDK's log messages that the fragments name.
package app.braze

import android.app.Activity

/**
 * Each message is a () -> String, so its text is built only when something invokes it.
 */
object ActivityResumedLog : () -> String {
    override fun invoke() = "Cannot open a session without an activity."
}

object SdkDisabledLog : () -> String {
    override fun invoke() = "SDK is disabled: no session."
}

object GeofenceLocationNullLog : () -> String {
    override fun invoke() = "No location: no geofence refresh."
}

class ActivitySessionLog(private val activity: Activity) : () -> String {
    /**
     * Uses the runtime class name, so a subclass shows its own name rather than Activity.
     */
    override fun invoke() = "Session activity: ${activity.javaClass.name}"
}

class SessionUpdatedLog(private val session: Session) : () -> String {
    /**
     * Reads updatedTime when invoked, not when created, so a later change to the session shows up
     * in the text.
     */
    override fun invoke() = "Session ${session.id} updated at ${session.updatedTime}"
}

class PushDeliveryLog(private val campaignId: String) : () -> String {
    override fun invoke() = "Recording push delivery for campaign $campaignId"
}
