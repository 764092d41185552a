// Stand-in for the deep-link service's Branch: no server; a session calls back at once, metadata and events are kept.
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

        /** A link on another host than [OWN_HOST] comes back as +non_branch_link; no link, or an own link (nothing can resolve it here), gives {}. */
        private fun report(link: String?) {
            val params = JSONObject()
            if (link != null && Uri.parse(link).host != OWN_HOST) {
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
