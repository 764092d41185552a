/*
 * Lazily builds the warning text for a failed custom attribute array set; a null key prints as
 * "null".
 */
package app.braze

class AttributeArrayFailureLog(private val key: String?) : () -> String {
    override fun invoke() = "Failed to set custom attribute array with key: '$key'."
}
