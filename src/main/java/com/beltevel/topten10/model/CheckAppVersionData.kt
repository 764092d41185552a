/*
 * Holds version-check values; isForceUpdate is a String, not a Boolean.
 */
package com.beltevel.topten10.model

data class CheckAppVersionData(
    val appVer: String,
    val isForceUpdate: String,
    val appStoreURL: String
)
