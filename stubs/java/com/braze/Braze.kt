// Stand-in for the engagement SDK's Braze, its user and its lifecycle listener: keeps what it is given, sends nothing.
package com.braze

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.braze.BrazeEvent
import app.braze.DefaultUserDependencyManager
import app.braze.EventLog
import app.braze.EventType
import app.braze.OnActivityResumedAction
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger.brazelog
import java.math.BigDecimal
import org.json.JSONObject

class Braze private constructor(val context: Context) {
    val udm = DefaultUserDependencyManager(context)
    val currentUser = BrazeUser()
    val events = mutableListOf<BrazeEvent>()
    val scheduledPushDeliveries = mutableListOf<Long>()

    fun changeUser(userId: String?) {
        currentUser.userId = userId
    }

    fun logCustomEvent(name: String, properties: BrazeProperties?) =
        log(BrazeEvent(EventType.CUSTOM_EVENT, JSONObject().put("name", name).put("properties", properties?.json)))

    fun logPurchase(productId: String, currencyCode: String, price: BigDecimal, quantity: Int, properties: BrazeProperties?) =
        log(BrazeEvent(EventType.PURCHASE, JSONObject().put("product_id", productId).put("currency", currencyCode)
            .put("price", price).put("quantity", quantity).put("properties", properties?.json)))

    private fun log(event: BrazeEvent) {
        brazelog(message = EventLog(event))
        events += event
    }

    fun schedulePushDelivery(delayMillis: Long) {
        scheduledPushDeliveries += delayMillis
    }

    companion object {
        private var instance: Braze? = null

        /** One Braze per application. */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): Braze = instance?.takeIf { it.context === context.applicationContext }
            ?: Braze(context.applicationContext).also { instance = it }
    }
}

class BrazeUser {
    var userId: String? = null
    val customAttributes = mutableMapOf<String, Any?>()
    val customAttributeArrays = mutableMapOf<String, MutableList<String>>()

    fun setCustomAttribute(key: String, value: Any?) {
        customAttributes[key] = value
    }

    fun addToCustomAttributeArray(key: String, value: String) {
        customAttributeArrays.getOrPut(key) { mutableListOf() } += value
    }

    fun removeFromCustomAttributeArray(key: String, value: String) {
        customAttributeArrays[key]?.remove(value)
    }
}

/** Opens a session on every activity start; the set is only kept (there are no in-app messages here). */
class BrazeActivityLifecycleCallbackListener(val inAppMessageBlocklist: Set<Class<*>>) : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) = OnActivityResumedAction(activity, Braze.getInstance(activity))()
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
