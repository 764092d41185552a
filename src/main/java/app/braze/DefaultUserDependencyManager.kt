// Stand-in for the engagement SDK's per-user managers that the fragments reach through Braze.udm.
package app.braze

import android.content.Context
import android.content.SharedPreferences
import com.braze.enums.GeofenceTransitionType
import com.braze.models.FeatureFlag
import com.braze.models.IBrazeLocation

/**
 * Each manager is built once, here, and lives as long as this object; context is only passed on to
 * BrazeManager.
 */
class DefaultUserDependencyManager(context: Context) {
    val configuration = SdkConfiguration()
    val featureFlags = FeatureFlagManager()
    val geofenceManager = GeofenceManager()
    val brazeManager = BrazeManager(context)
}

class SdkConfiguration {
    var isFeatureFlagsEnabled = true
}

class FeatureFlagManager {
    val flags = mutableListOf<FeatureFlag>()

    /**
     * Returns a new list of every flag with that id, empty when none matches; flags sharing an id
     * are all returned, in insertion order.
     */
    fun getFeatureFlags(id: String) = flags.filter { it.id == id }
}

class GeofenceManager {
    val refreshRequests = mutableListOf<IBrazeLocation>()
    val reports = mutableListOf<Pair<String, GeofenceTransitionType>>()

    fun requestGeofenceRefresh(location: IBrazeLocation) {
        // Appends without checking for repeats, so the same location requested twice appears
        // twice.
        refreshRequests += location
    }

    fun postGeofenceReport(geofenceId: String, transitionType: GeofenceTransitionType) {
        // Kept as (id, transition) pairs in call order; nothing is merged or trimmed.
        reports += geofenceId to transitionType
    }
}

class BrazeManager(context: Context) {
    val sdkEnablementProvider = SdkEnablementProvider(context)
    /**
     * Null until a caller sets it.
     */
    var sessionActivityClass: Class<*>? = null
    val activityListener = ActivityListener()
    val sessionManager = SessionManager()
    val pushDeliveryManager = PushDeliveryManager()
}

/** Its preferences hold the "appboy_sdk_disabled" flag. */
class SdkEnablementProvider(context: Context) {
    /**
     * MODE_PRIVATE keeps the file readable only by this app; each provider opens its own
     * SharedPreferences handle.
     */
    val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("persistent.com.appboy.storage.sdk_enabled_cache", Context.MODE_PRIVATE)
}

class ActivityListener {
    var eventCount = 0

    fun onActivityEvent() {
        // Counts every call; nothing here resets it.
        eventCount++
    }
}

class PushDeliveryManager {
    val deliveries = mutableListOf<String>()

    fun recordDelivery(campaignId: String) {
        // Appended in call order, duplicates included.
        deliveries += campaignId
    }
}
