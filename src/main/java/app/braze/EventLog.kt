/*
 * Lazily renders the event as pretty-printed JSON for a log line, and the cast means the event
 * must be a BrazeEvent.
 */
package app.braze

import com.braze.support.JsonUtils

class EventLog(private val event: Event) : () -> String {
    override fun invoke() =
        "Attempting to log event: ${JsonUtils.getPrettyPrintedString((event as BrazeEvent).forJsonPut())}"
}
