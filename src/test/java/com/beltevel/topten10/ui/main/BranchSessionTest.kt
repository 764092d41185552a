package com.beltevel.topten10.ui.main

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import com.beltevel.topten10.R
import com.beltevel.topten10.StubServers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 12: MainActivity's session start gets a link that is not the deep-link service's own back as +non_branch_link. */
@RunWith(RobolectricTestRunner::class)
class BranchSessionTest {
    @Test
    fun nonBranchLinkOpensInTheWebView() {
        StubServers.start("ShopServer", "PushServer")
        val link = Uri.parse("shopapp://open?encodeUrl=" + Uri.encode("https://www.shop.example/m/goods?no=7"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        assertEquals("https://www.shop.example/m/goods?no=7", shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
