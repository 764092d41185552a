/*
 * Receives the app version check response and decides whether MainActivity shows an update popup
 * through ApiManager. It then decides whether MainActivity shows its permission popup or requests
 * permissions directly. The activity is held for the callback's whole life and is used for the
 * preference read and both follow-up calls.
 */
package com.beltevel.topten10.ui.main

import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.api.ApiManager
import com.beltevel.topten10.extentions.debug
import com.beltevel.topten10.model.CheckAppVersionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

/**
 * Every path except a result code other than "200" ends in a permission step.
 */
class AppVersionCallback(private val activity: MainActivity): Callback<CheckAppVersionResponse> {
    /**
     * A failed version check still continues startup with the permission request.
     */
    override fun onFailure(call: Call<CheckAppVersionResponse>, t: Throwable) {
        Timber.e(t)

        // This uses the same request code as the returning-user path at the end of onResponse.
        activity.requestPermission(9006)
    }

    override fun onResponse(
        call: Call<CheckAppVersionResponse>,
        response: Response<CheckAppVersionResponse>
    ) {
        "$call | $response".debug("checkAppVersion")

        // A null body also fails this check and ends handling with no permission step at all.
        if ( response.body()?.RESULT_CD != "200" ){
            return
        }

        // Parse failures are caught so the permission step below still runs.
        try {
            // A missing version falls back to "0", which never opens the update popup.
            val appVersionStr = response.body()?.RESULT_DATA?.appVer?:"0"
            // Only the exact string "true" forces the update; null, "TRUE" or "1" do not.
            val isForceUpdate = response.body()?.RESULT_DATA?.isForceUpdate == "true"

            // The server version has the form "<code>/..."; only the leading code is compared
            val appVersionCode = appVersionStr.split("/")[0].toInt()
            // For example, "18/x" gives 18 and opens the popup, while "17/x" does not. "abc/x"
            // throws NumberFormatException, which the catch below absorbs.
            if (17 < appVersionCode) {
                ApiManager.getInstance()
                    .getUpdatePopupInfo(activity, isForceUpdate)
            }
        } catch (e : Exception) {
            e.printStackTrace()
        }

        // The key defaults to true, so a fresh install sees the permission popup.
        val isFirst = PreferenceHelper.getInstance(activity).getBoolean("isFirst", true)
        // A stored false sends returning users straight to the permission request, skipping the
        // popup.
        if (isFirst) {
            activity.showPermissionPopup()
        } else {
            activity.requestPermission(9006)
        }
    }
}
