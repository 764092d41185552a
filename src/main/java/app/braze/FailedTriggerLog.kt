/*
 * Lazily builds the log text for a failed triggered action, and the cast means the failure must be
 * a FailedTriggeredAction to read its id.
 */
package app.braze

class FailedTriggerLog(val failedAction: TriggeredActionFailure) : () -> String {
    override fun invoke() = "Trigger manager received failed triggered action with id: <${(failedAction as FailedTriggeredAction).id}>. Will attempt to perform fallback triggered actions, if present."
}
