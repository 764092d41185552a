package bo.app

import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import kotlinx.coroutines.CoroutineScope

// Runs the block inside a coroutine; any exception is logged and handed to the error handler.
class zv(
    val block: () -> Unit,
    val errorHandler: bw,
    val description: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * Catches Exception only, so an Error thrown by the block still propagates out of the
     * coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            block()
        } catch (e: Exception) {
            scope.brazelog(BrazeLogger.Priority.E, e, yv(description))
            errorHandler.a(e)
        }
    }
}
