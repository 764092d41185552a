/*
 * Orders coupons by rawDate read as a Long, largest first; coupons without a date sort last.
 */
package com.beltevel.topten10.ui.main

import com.beltevel.topten10.model.StoreCoupon

class StoreCouponDateComparator : Comparator<StoreCoupon> {
    override fun compare(first: StoreCoupon, second: StoreCoupon): Int {
        return compareValues(second.rawDate?.toLong(), first.rawDate?.toLong())
    }
}
