/*
 * Nests SearchBarcodeResponseData beside a result code and message; all three are non-null.
 */
package com.beltevel.topten10.model

data class SearchBarcodeResponse(
    val RESPONSE_DATA: SearchBarcodeResponseData,
    val RESULT_CD: String,
    val RESULT_MSG: String
)
