/*
 * Pairs a Boolean success flag with a message string as one immutable value.
 */
package com.beltevel.topten10.model

data class SdkKeysResponse(
    val success: Boolean,
    val message: String
)
