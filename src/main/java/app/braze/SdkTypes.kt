// Stand-ins for the other engagement SDK types the fragments name: trigger failure, path type, holders, error handler, push task.
package app.braze

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope

interface TriggeredActionFailure

/**
 * Carries only the id of the action that failed.
 */
class FailedTriggeredAction(val id: String) : TriggeredActionFailure

enum class PathType { FILE, ZIP }

class ApplicationContextHolder(val context: Context)

class StorageProvider(val preferences: SharedPreferences)

/** Logs a coroutine's failure. */
class CoroutineErrorHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Hands the exception to brazelog at priority E with a fixed message and does not rethrow it.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) =
        brazelog(BrazeLogger.Priority.E, exception) { "Coroutine failed" }
}

/**
 * A fun interface, so a Kotlin lambda can serve as the handler.
 */
fun interface PushBroadcastHandler {
    fun handle(intent: Intent)
}

/** Hands the intent to the handler, then finishes the broadcast. */
class PushBroadcastTask(
    private val handler: PushBroadcastHandler,
    private val intent: Intent,
    private val pendingResult: BroadcastReceiver.PendingResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Runs the handler on the calling coroutine; an exception from it still propagates
            // once the finally block has run.
            handler.handle(intent)
        } finally {
            // Finishing in finally releases the pending broadcast even when handle throws; an
            // unfinished PendingResult keeps the system waiting on the receiver.
            pendingResult.finish()
        }
    }
}
