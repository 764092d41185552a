/*
 * Lazily builds the log line that announces a new session and its ID.
 */
package app.braze

class SessionCreatedLog(private val session: Session) : () -> String {
    override fun invoke() = "New session created with ID: ${session.id}"
}
