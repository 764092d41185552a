/*
 * Holds one store coupon promotion's identifier, text, image URL, dates and status strings as
 * immutable data.
 */
package com.beltevel.topten10.model

/**
 * rawDate and landingurl default to empty strings, so callers may leave them out.
 */
data class StoreCoupon(
    val promId: String,
    val title: String,
    val content: String,
    val imgUrl: String,
    val startDt: String,
    val endDt: String,
    val endYn: String,
    val useYn: String,
    val date: String,
    val rawDate: String = "",
    val landingurl: String = ""
)
