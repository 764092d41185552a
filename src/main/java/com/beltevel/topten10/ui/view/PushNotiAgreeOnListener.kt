/*
 * Counterpart of the off listener for switching a category on. On a "200" answer it stores true
 * under preferenceKey, updates pushTag to enable and refreshes the category switches. It runs the
 * extra combined check only for the "야간" tag, and errors do nothing.
 */
package com.beltevel.topten10.ui.view

import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.api.ApiManager
import org.json.JSONObject

class PushNotiAgreeOnListener(
    private val view: GoodWearWebView,
    private val preferenceKey: String,
    private val pushTag: String,
    private val enable: Boolean
):
    NetworkUtility.ObjectListener {
    override fun onComplete(code: String?, message: String?, data: JSONObject?) {
        if (code == "200") {
            PreferenceHelper.getInstance(view.context)
                .putBoolean(preferenceKey, true)
            ApiManager.instance.updateTagPushAgree(view.context, pushTag, enable)
            view.checkCategoryOnOff(enable)
            if (pushTag == "야간") view.checkBenefitAndNightOnOff(
                pushTag,
                enable
            )
        }
    }

    override fun onError(code: String?, message: String?) {}
}
