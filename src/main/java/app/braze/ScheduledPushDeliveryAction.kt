/*
 * Logs and records a push delivery for one campaign through the push delivery manager, then calls
 * schedulePushDelivery with the same delayMillis.
 */
package app.braze

import com.braze.Braze
import com.braze.support.BrazeLogger.brazelog

class ScheduledPushDeliveryAction(
    val braze: Braze,
    val campaignId: String,
    val delayMillis: Long
) : () -> Unit {
    override fun invoke() {
        val brazeManager = (braze.udm as DefaultUserDependencyManager).brazeManager
        brazeManager.brazelog(message = PushDeliveryLog(campaignId))
        brazeManager.pushDeliveryManager.recordDelivery(campaignId)
        braze.schedulePushDelivery(delayMillis)
    }
}
