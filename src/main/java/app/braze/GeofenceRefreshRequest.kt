/*
 * Asks the geofence manager to refresh geofences around the given location, or only writes a log
 * entry when there is no location.
 */
package app.braze

import com.braze.Braze
import com.braze.models.IBrazeLocation
import com.braze.support.BrazeLogger.brazelog

class GeofenceRefreshRequest(
    val location: IBrazeLocation?,
    val braze: Braze
) : () -> Unit {
    override fun invoke() {
        // With no location nothing is requested from the geofence manager.
        if (location == null) {
            braze.brazelog(message = GeofenceLocationNullLog)
        } else {
            (braze.udm as DefaultUserDependencyManager).geofenceManager.requestGeofenceRefresh(location)
        }
    }
}
