/*
 * Pairs config_nm with days; both are non-null Strings, even days.
 */
package com.beltevel.topten10.model

data class Days(
    val config_nm: String,
    val days: String
)
