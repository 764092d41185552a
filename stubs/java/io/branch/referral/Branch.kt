// Stand-in for the deep-link service's Branch: no server; a session calls back at once with what the link itself carries, metadata and events are kept.
package io.branch.referral

import android.app.Activity
import android.content.Context
import android.net.Uri
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.LinkProperties
import org.json.JSONObject

class Branch private constructor() {
    val requestMetadata = mutableMapOf<String, String>()
    val loggedEvents = mutableListOf<BranchEvent>()

    fun setRequestMetadata(key: String, value: String) {
        requestMetadata[key] = value
    }

    interface BranchReferralInitListener {
        fun onInitFinished(referringParams: JSONObject?, error: BranchError?)
    }

    interface BranchUniversalReferralInitListener {
        fun onInitFinished(branchUniversalObject: BranchUniversalObject?, linkProperties: LinkProperties?, error: BranchError?)
    }

    class InitSessionBuilder(private val activity: Activity) {
        private var callback: BranchReferralInitListener? = null
        private var data: Uri? = null

        fun withCallback(callback: BranchReferralInitListener) = apply { this.callback = callback }

        fun withData(data: Uri?) = apply { this.data = data }

        fun init() = report(data?.toString())

        /** Reads the link the activity's intent now carries: its "branch" extra, else its data. */
        fun reInit() = report(activity.intent?.getStringExtra("branch") ?: activity.intent?.data?.toString())

        /** An own link ([OWN_HOST]) carries its data in its query: those parameters, decoded, and +clicked_branch_link; another link comes back as +non_branch_link; no link gives {}. */
        private fun report(link: String?) {
            val params = JSONObject()
            val uri = link?.let { Uri.parse(it) }
            if (uri?.host == OWN_HOST) {
                for (pair in uri.encodedQuery.orEmpty().split('&').filter { it.isNotEmpty() }) {
                    params.put(Uri.decode(pair.substringBefore('=')), Uri.decode(pair.substringAfter('=', "")))
                }
                params.put("+clicked_branch_link", true)
            } else if (link != null) {
                params.put("+non_branch_link", link).put("+clicked_branch_link", false)
            }
            callback?.onInitFinished(params, null)
        }
    }

    companion object {
        const val OWN_HOST = "shop.app.link"
        private val instance = Branch()

        @JvmStatic
        fun getAutoInstance(context: Context) = instance

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun sessionBuilder(activity: Activity) = InitSessionBuilder(activity)
    }
}

class BranchError
