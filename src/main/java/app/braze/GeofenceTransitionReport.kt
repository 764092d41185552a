/*
 * Passes a geofence transition to the geofence manager as a report, but only when both an id and a
 * transition type are present.
 */
package app.braze

import com.braze.Braze
import com.braze.enums.GeofenceTransitionType

class GeofenceTransitionReport(
    val geofenceId: String?,
    val transitionType: GeofenceTransitionType?,
    val braze: Braze
) : () -> Unit {
    override fun invoke() {
        // Null, empty or whitespace-only ids and a missing type end the call silently, with no
        // log.
        if (geofenceId.isNullOrBlank() || transitionType == null) {
            return
        }
        (braze.udm as DefaultUserDependencyManager).geofenceManager.postGeofenceReport(geofenceId, transitionType)
    }
}
