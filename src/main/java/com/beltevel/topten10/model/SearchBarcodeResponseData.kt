/*
 * Carries the single godDetailUrl string nested inside SearchBarcodeResponse.
 */
package com.beltevel.topten10.model

data class SearchBarcodeResponseData(
    val godDetailUrl: String
)
