/*
 * Lazily builds the log text for keeping an id in the re-eligibility list.
 */
package app.braze

class RetainedIdLog(private val id: String?) : () -> String {
    override fun invoke() = "Retaining id $id in re-eligibility list."
}
