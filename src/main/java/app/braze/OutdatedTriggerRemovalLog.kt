/*
 * Lazily builds the log text for dropping an outdated trigger id from the stored re-eligibility
 * list only.
 */
package app.braze

class OutdatedTriggerRemovalLog(private val id: String?) : () -> String {
    override fun invoke() = "Deleting outdated triggered action id $id from stored re-eligibility list. In-memory re-eligibility list is unchanged."
}
