// Stand-ins for the engagement SDK's error handler (bw) and task-failure message (yv) that zv names.
package bo.app

fun interface bw {
    fun a(e: Exception)
}

class yv(private val description: String) : () -> String {
    /**
     * Built on invoke from description as given, e.g. "Task failed: upload" for "upload".
     */
    override fun invoke() = "Task failed: $description"
}
