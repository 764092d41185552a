// Stand-in for the engagement SDK's coroutine scope: background threads, one failure does not stop the rest.
package com.braze.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BrazeCoroutineScope : CoroutineScope {
    override val coroutineContext = Dispatchers.IO + SupervisorJob()
}
