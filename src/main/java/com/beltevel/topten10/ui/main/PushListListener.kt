/*
 * Ends one push-list request by calling activity.showMembershipCardDialog exactly once on every
 * path. A 200 answer builds a StoreCoupon from each qualifying push and adds it to a copy of the
 * member's coupons. Expired, used or unreadable entries are then dropped and the rest sorted. Any
 * other code, a null body or onError shows the card with no coupons.
 */
package com.beltevel.topten10.ui.main

import com.belnovex.android.ssts.NetworkUtility
import com.belnovex.android.ssts.dataset.PushList
import com.beltevel.topten10.Utils
import com.beltevel.topten10.model.StoreCoupon
import org.json.JSONObject

/**
 * Merges the member's store coupons with the store coupon pushes kept for `days` days, keeps the
 * unused ones, newest first, and shows the membership card with them (without a coupon area when none is left).
 */
class PushListListener(
    private val storeCouponList: List<StoreCoupon>,
    private val activity: MainActivity,
    private val days: String
) : NetworkUtility.ObjectListener {

    override fun onComplete(code: String?, message: String?, obj: JSONObject?) {
        if ("200" != code || obj == null) return activity.showMembershipCardDialog()
        val coupons = storeCouponList.toMutableList()
        val pushList = obj.optJSONArray(PushList.PUSHLIST)
        for (i in 0 until (pushList?.length() ?: 0)) {
            val data = pushList!!.getJSONObject(i)
            val promId = data.optString("promId")
            // Only pushes carrying this one lcode become coupons, and a promId the member already
            // holds is skipped, so the member's own entry is the one kept.
            if (data.optString("lcode") != "Dc4dxB452M" || storeCouponList.any { it.promId == promId }) continue
            coupons.add(StoreCoupon(promId, data.optString("title"), data.optString("content"), data.optString("imgUrl"),
                data.optString("startDt"), data.optString("endDt"), data.optString("endYn"), data.optString("useYn"),
                data.optString("date"), landingurl = data.optString("link")))
        }
        val now = Utils.getCurrentDate("yyyy.MM.dd")
        val unused = coupons.mapNotNull { coupon ->
            runCatching {
                // A days value that is not a number falls back to 15. Any throw in this block,
                // such as substring on a date shorter than 8 characters, becomes null through
                // getOrNull and drops only that coupon.
                if (Utils.checkExpireDate(coupon.date.substring(0, 8), days.toLongOrNull() ?: 15L)) return@runCatching null
                val endDt = Utils.convertDate(coupon.endDt.take(8))
                // Used, or past its end date (none counts as past), as PushAdapter.checkCouponActivity.
                if (coupon.useYn == "Y" || Utils.isAfterDate("yyyy.MM.dd", now, endDt)) null
                else coupon.copy(date = Utils.convertDate(coupon.date.substring(0, 8)), endDt = endDt, rawDate = coupon.date)
            }.getOrNull()
        }.sortedWith(StoreCouponDateComparator())
        activity.showMembershipCardDialog(unused.ifEmpty { null })
    }

    override fun onError(code: String?, message: String?) {
        activity.showMembershipCardDialog()
    }
}
