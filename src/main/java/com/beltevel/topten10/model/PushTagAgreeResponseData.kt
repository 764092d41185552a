/*
 * Immutable data class holding six string fields, including tag and tagAgree.
 */
package com.beltevel.topten10.model

data class PushTagAgreeResponseData(
    val appid: String,
    val token_idx: String,
    val identify: String,
    val tag: String,
    val tagAgree: String,
    val wdate: String
)
