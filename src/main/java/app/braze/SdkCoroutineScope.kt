/*
 * Shared coroutine scope whose work runs on one dedicated background thread, so coroutines
 * launched in it never run in parallel.
 */
package app.braze

import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher

object SdkCoroutineScope : CoroutineScope {

    private val errorHandler = CoroutineErrorHandler(CoroutineExceptionHandler)

    var eventPublisher: EventPublisher? = null

    /**
     * SupervisorJob stops one failing child from cancelling its siblings, and uncaught errors go
     * to errorHandler.
     */
    override val coroutineContext: CoroutineContext =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher().plus(errorHandler).plus(SupervisorJob())
}
