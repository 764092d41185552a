/*
 * Lazily builds the log text for a failed advertising ID update, quoting the ID and the
 * limit-ad-tracking flag exactly as given.
 */
package app.braze

class FailedAdvertisingIdLog(private val advertisingId: String?, private val limitAdTracking: Boolean) : () -> String {
    override fun invoke() =
        "Failed to set Google Advertising ID data on device. Google Advertising ID: $advertisingId and limit-ad-tracking: $limitAdTracking"
}
