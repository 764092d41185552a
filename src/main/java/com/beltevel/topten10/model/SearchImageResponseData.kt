/*
 * Holds the single imgFileUrl string nested inside SearchImageResponse.
 */
package com.beltevel.topten10.model

data class SearchImageResponseData (
    val imgFileUrl: String
)
