// Stand-in for the engagement SDK's geofence transition type.
package com.braze.enums

enum class GeofenceTransitionType { ENTER, EXIT }
