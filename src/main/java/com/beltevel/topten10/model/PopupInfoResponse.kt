/*
 * Wraps a result code and message around one PopupInfoData, like CheckAppVersionResponse.
 */
package com.beltevel.topten10.model

data class PopupInfoResponse(
    val RESULT_CD: String,
    val RESULT_MSG: String,
    val RESULT_DATA: PopupInfoData
)
