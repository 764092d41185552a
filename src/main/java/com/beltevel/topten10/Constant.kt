/*
 * Holds one mutable, process-wide user agent that stays null until something sets it.
 */
package com.beltevel.topten10

object Constant {
    // The main web view's user agent, sent as User-Agent on the API calls.
    var userAgentString: String? = null
}
