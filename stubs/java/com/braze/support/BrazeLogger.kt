// Stand-ins for the engagement SDK's logger and its JSON and time helpers.
package com.braze.support

import android.util.Log
import java.util.Collections
import org.json.JSONObject

object BrazeLogger {
    enum class Priority(val level: Int) { V(Log.VERBOSE), D(Log.DEBUG), W(Log.WARN), E(Log.ERROR) }

    /** Every message logged, for a run to read. */
    val messages: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /** A message that throws while being built logs as empty. */
    fun Any.brazelog(priority: Priority = Priority.D, tr: Throwable? = null, message: () -> String) {
        val text = runCatching(message).getOrDefault("")
        messages += text
        Log.println(priority.level, "Braze", if (tr == null) text else text + "\n" + Log.getStackTraceString(tr))
    }
}

object JsonUtils {
    fun getPrettyPrintedString(json: JSONObject): String = json.toString(2)
}

object DateTimeUtils {
    fun nowInSecondsPrecise() = System.currentTimeMillis() / 1000.0
}
