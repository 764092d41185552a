/*
 * Response envelope that pairs non-null agreement data with a result code and a message.
 */
package com.beltevel.topten10.model

data class PushAgreeResponse(
    val RESULT_DATA: PushAgreeResponseData,
    val RESULT_CD: String,
    val RESULT_MSG: String
)
