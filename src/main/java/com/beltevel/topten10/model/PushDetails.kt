/*
 * Read-only data class with a push message's date, title, content and image URL.
 */
package com.beltevel.topten10.model

data class PushDetails(
    val date: String?,
    val title: String?,
    val content: String?,
    val imgUrl: String?
)
