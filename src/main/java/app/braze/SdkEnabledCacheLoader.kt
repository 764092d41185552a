/*
 * Only opens the SDK-enabled cache preferences file and discards the result, so that file is
 * already loaded when it is first really needed.
 */
package app.braze

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class SdkEnabledCacheLoader(private val host: ApplicationContextHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.context.getSharedPreferences("persistent.com.appboy.storage.sdk_enabled_cache", Context.MODE_PRIVATE)
    }
}
