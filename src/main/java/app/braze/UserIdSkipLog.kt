/*
 * Lazily builds the log text for an event left without a user id, printing its JSON, and the cast
 * means the event must be a BrazeEvent.
 */
package app.braze

import com.braze.support.JsonUtils

class UserIdSkipLog(private val event: Event) : () -> String {
    override fun invoke() =
        "Not adding user id to event: ${JsonUtils.getPrettyPrintedString((event as BrazeEvent).forJsonPut())}"
}
