/*
 * Wraps a result code and message around one CheckAppVersionData payload.
 */
package com.beltevel.topten10.model

data class CheckAppVersionResponse(
    val RESULT_CD: String,
    val RESULT_MSG: String,
    val RESULT_DATA: CheckAppVersionData
)
