/*
 * Lazily builds the log text for keeping a triggered action in the re-eligibility list.
 */
package app.braze

class RetainedTriggerLog(private val id: String?) : () -> String {
    override fun invoke() = "Retaining triggered action $id in re-eligibility list."
}
