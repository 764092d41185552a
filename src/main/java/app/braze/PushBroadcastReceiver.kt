package app.braze

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braze.coroutine.BrazeCoroutineScope
import kotlinx.coroutines.launch

/**
 * Hands each received broadcast to [handler] on a coroutine, kept alive through [goAsync].
 */
internal class PushBroadcastReceiver(private val handler: PushBroadcastHandler) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets the work outlive onReceive. The task gets the pending result and must
        // finish it to release the broadcast.
        goAsync().also { BrazeCoroutineScope.launch(block = PushBroadcastTask(handler, intent, it)) }
    }
}
