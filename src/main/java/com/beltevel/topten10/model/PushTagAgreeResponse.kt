/*
 * Wraps a single non-null PushTagAgreeResponseData value in a field named Data.
 */
package com.beltevel.topten10.model

data class PushTagAgreeResponse(
    val Data: PushTagAgreeResponseData
)
