/*
 * Builds a new location custom attribute removal event on each call, with the value stored under
 * "key" in its JSON payload.
 */
package app.braze

import org.json.JSONObject

class LocationAttributeRemovalEvent(private val value: String) : () -> BrazeEvent {
    override fun invoke(): BrazeEvent {
        val eventData = JSONObject().put("key", value)
        return BrazeEvent(EventType.LOCATION_CUSTOM_ATTRIBUTE_REMOVE, eventData)
    }
}
