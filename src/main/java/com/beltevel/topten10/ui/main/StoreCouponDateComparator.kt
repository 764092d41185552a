package com.beltevel.topten10.ui.main

import com.beltevel.topten10.model.StoreCoupon

class StoreCouponDateComparator : Comparator<StoreCoupon> {
    override fun compare(p0: StoreCoupon, p1: StoreCoupon): Int {
        // Swapped arguments put the newest rawDate first; null dates count as smallest and sort
        // last.
        return compareValues(p1.rawDate?.toLong(), p0.rawDate?.toLong())
    }
}
