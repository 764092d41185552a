// Stand-ins for the engagement SDK's event, event type and event base type.
package app.braze

import org.json.JSONObject

interface Event

enum class EventType { CUSTOM_EVENT, PURCHASE, LOCATION_CUSTOM_ATTRIBUTE_REMOVE }

class BrazeEvent(val type: EventType, val data: JSONObject) : Event {
    /**
     * Builds a new object on each call: "type" holds the constant's name, such as "PURCHASE", and
     * "data" holds data.
     */
    fun forJsonPut(): JSONObject = JSONObject().put("type", type.name).put("data", data)
}
