package bo.app

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import kotlinx.coroutines.CoroutineScope

// Runs the block inside a coroutine; any exception is logged and handed to the error handler.
class zv(
    val b: () -> Unit,
    val c: bw,
    val d: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Catches Exception only, so an Error thrown by the block still propagates out of the
     * coroutine.
     */
    override suspend fun invoke(a: CoroutineScope) {
        try {
            b()
        } catch (e: Exception) {
            a.brazelog(BrazeLogger.Priority.E, e, yv(d))
            c.a(e)
        }
    }
}
