/*
 * Opens the membership card through the page bridge with a member that has store coupons, then
 * with one that has none. It checks the card's barcode number, its coupon area, and how a reused
 * coupon page shows or hides its store link. The card returns from the same local helper both
 * times, and coupons come from the gateway plus coupon pushes.
 */
package com.beltevel.topten10.ui.main

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import com.beltevel.topten10.ui.dialog.MembershipCardDialog
import com.beltevel.topten10.ui.view.GoodWearWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MembershipCardTest {
    @Test
    fun pageShowsTheMembersCardWithStoreCouponsFromTheGatewayAndNoCouponAreaWithoutThem() {
        StubServers.start("ShopServer", "PushServer")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val bridge = shadowOf(main.findViewById<WebView>(R.id.webView)).getJavascriptInterface("android") as GoodWearWebView.GoodWearAppInterface
        fun card(member: String): MembershipCardDialog {
            bridge.showMemberShip("""{"mbrNm":"홍길동","mbrNo":"$member"}""")
            return shown()
        }
        val card = card("1234")
        // The barcode number is "GW" plus the member number padded to seven digits: "1234" becomes
        // "GW0001234".
        assertEquals("GW0001234", card.findViewById<TextView>(R.id.tvMembershipBarcodeNumber).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.clMembershipCoupon).visibility)
        // the gateway's coupon and the coupon push of stubs/data/push.json
        val pager = card.findViewById<ViewPager2>(R.id.vpMembershipStoreCoupon)
        val coupons = pager.adapter as MembershipStoreCouponAdapter
        assertEquals(2, coupons.itemCount)
        // a page rebound from the gateway's coupon to the push's, which has no landing page
        val page = coupons.createViewHolder(pager.getChildAt(0) as RecyclerView, 0)
        // One holder is bound to both coupons in turn, as recycling would do. The store link must
        // be switched off again for a coupon without a landing page. idle() runs whatever the bind
        // posted before each check.
        coupons.bindViewHolder(page, 0)
        MainScreen.idle()
        assertEquals(View.VISIBLE, page.binding.tvMembershipAvailableStore.visibility)
        coupons.bindViewHolder(page, 1)
        MainScreen.idle()
        assertEquals(View.GONE, page.binding.tvMembershipAvailableStore.visibility)

        card.dismiss()
        PreferenceHelper.getInstance(main).putString("APP_KEEP_STORE_COUPON", "1") // the coupon push is 6 days old
        // With a one-day keep window the six-day-old push falls out, and this member brings no
        // coupon, so the whole area hides.
        assertEquals(View.GONE, card("9999").findViewById<View>(R.id.clMembershipCoupon).visibility)
    }
}
