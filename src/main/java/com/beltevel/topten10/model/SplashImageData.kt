/*
 * Describes one splash image: url, type, animType, an Int id and duration, and expireDate kept as
 * a String.
 */
package com.beltevel.topten10.model

data class SplashImageData(
    val animType: String,
    val duration: Int,
    val expireDate: String,
    val id: Int,
    val type: String,
    val url: String
)
