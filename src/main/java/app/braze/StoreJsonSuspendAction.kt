package app.braze

import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Stores the given [JSONObject] to [storage].
 *
 * If the value for the [json] parameter is null, this will be treated as a delete.
 */
class StoreJsonSuspendAction(
    val storage: StorageProvider,
    val json: JSONObject?,
    val key: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Put and remove share one editor. apply() commits in memory at once and writes to disk
        // asynchronously.
        storage.preferences.edit().apply {
            if (json != null) {
                // The object is stored under key as its compact JSON string.
                putString(key, json.toString())
            } else {
                remove(key)
            }
        }.apply()
    }
}
