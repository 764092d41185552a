/*
 * Holds the agreement flag as a string, not as a boolean.
 */
package com.beltevel.topten10.model

data class PushAgreeResponseData(
    val isAgree: String
)
