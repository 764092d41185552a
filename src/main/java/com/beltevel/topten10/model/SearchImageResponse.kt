/*
 * Same shape as SearchBarcodeResponse, but nests SearchImageResponseData as its payload.
 */
package com.beltevel.topten10.model

data class SearchImageResponse (
    val RESPONSE_DATA: SearchImageResponseData,
    val RESULT_CD: String,
    val RESULT_MSG: String
)
