/*
 * Carries a single non-null String field named Data, nothing else.
 */
package com.beltevel.topten10.model

data class CouponPushResponse(
    val Data: String
)
