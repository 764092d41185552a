// Stand-ins for the engagement SDK's session manager, session, session store, timeout task and event publisher.
package app.braze

import com.braze.support.BrazeLogger.brazelog
import com.braze.support.DateTimeUtils
import java.util.UUID
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class SessionManager {
    /**
     * SessionTimeoutTask holds this lock while it clears currentSession.
     */
    val lock: Lock = ReentrantLock()
    var currentSession: Session? = null
    val sessionStorage = SessionStorage()
    var sessionTimeoutJob: Job = Job()
    val eventPublisher: EventPublisher = DefaultEventPublisher()

    /** Opens a new session when none is open. */
    fun checkSession() {
        // An open session is kept as is, so repeated calls reuse it until something sets
        // currentSession back to null.
        if (currentSession == null) {
            // Each session gets a random UUID as its id and nowInSecondsPrecise() as its first
            // updatedTime.
            val session = Session(UUID.randomUUID().toString(), DateTimeUtils.nowInSecondsPrecise())
            currentSession = session
            brazelog(message = SessionCreatedLog(session))
        }
    }

    /** No alarm here: the timeout job is the only timer. */
    fun scheduleSessionTimeout() {}
}

/**
 * A data class, so copy() gives SessionStorage a separate object whose updatedTime can drift from
 * the live one.
 */
data class Session(val id: String, var updatedTime: Double)

class SessionStorage {
    /** A copy of the last session saved. */
    var stored: Session? = null

    fun save(session: Session) {
        // Copying means later updates to the live session leave the saved one unchanged until save
        // runs again.
        stored = session.copy()
    }
}

/** Ends the session when no activity has started for ten seconds. */
class SessionTimeoutTask(private val sessionManager: SessionManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 10_000 ms is ten seconds; cancelling the coroutine during delay skips the clear below.
        delay(10_000)
        sessionManager.lock.withLock { sessionManager.currentSession = null }
    }
}

interface EventPublisher

class DefaultEventPublisher : EventPublisher {
    val published = mutableListOf<Any?>()

    fun <T> publish(type: Class<T>, event: T) {
        // The type argument is not stored; only the events are kept, in call order.
        published += event
    }
}

object SessionUpdatedEvent
