/*
 * Handles an activity resume by refreshing the current session so that its timeout restarts from
 * now. A null activity only logs a warning, and nothing happens while the persisted SDK-disabled
 * flag is set. Only the configured session activity class counts, or every activity when none is
 * configured. The session work runs under the session manager's lock, so checking, stamping,
 * saving and rescheduling form one step before a SessionUpdatedEvent is published.
 */
package app.braze

import android.app.Activity
import com.braze.Braze
import com.braze.coroutine.BrazeCoroutineScope
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.DateTimeUtils
import kotlin.concurrent.withLock
import kotlinx.coroutines.launch

class OnActivityResumedAction(val activity: Activity?, val braze: Braze) : () -> Unit {
    override fun invoke() {
        if (activity == null) {
            braze.brazelog(BrazeLogger.Priority.W, message = ActivityResumedLog)
        } else {
            val brazeManager = (braze.udm as DefaultUserDependencyManager).brazeManager
            // The flag is read directly from shared preferences, and a missing entry defaults to
            // false, so the SDK counts as enabled.
            if (brazeManager.sdkEnablementProvider.sharedPreferences.getBoolean("appboy_sdk_disabled", false)) {
                brazeManager.brazelog(BrazeLogger.Priority.W, message = SdkDisabledLog)
            } else if (brazeManager.sessionActivityClass == null ||
                activity.javaClass == brazeManager.sessionActivityClass
            ) {
                brazeManager.activityListener.onActivityEvent()
                brazeManager.brazelog(BrazeLogger.Priority.V, message = ActivitySessionLog(activity))
                val sessionManager = brazeManager.sessionManager
                sessionManager.lock.withLock {
                    // checkSession runs inside the lock before currentSession is read, so the
                    // session that is stamped is the one left after that check.
                    sessionManager.checkSession()
                    val session = sessionManager.currentSession
                    if (session != null) {
                        // Stamp and store the session, then restart its timeout job
                        session.updatedTime = DateTimeUtils.nowInSecondsPrecise()
                        sessionManager.sessionStorage.save(session)
                        // The old timeout job is cancelled before the new one is launched, so only
                        // the fresh task stays referenced in sessionTimeoutJob.
                        sessionManager.sessionTimeoutJob.cancel()
                        sessionManager.sessionTimeoutJob =
                            BrazeCoroutineScope.launch(block = SessionTimeoutTask(sessionManager))
                        sessionManager.scheduleSessionTimeout()
                        (sessionManager.eventPublisher as DefaultEventPublisher)
                            .publish(SessionUpdatedEvent::class.java, SessionUpdatedEvent)
                        sessionManager.brazelog(message = SessionUpdatedLog(session))
                    }
                }
            }
        }
    }
}
