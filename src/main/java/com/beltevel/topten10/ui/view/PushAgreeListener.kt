/*
 * Reacts to a push-enable request. Both success and failure refresh the push-agree state through
 * ApiManager. Only completion then sets every tag's agreement to isAgree and registers or removes
 * tags on the view.
 */
package com.beltevel.topten10.ui.view

import android.util.Log
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.api.ApiManager
import org.json.JSONObject

class PushAgreeListener(private val view:GoodWearWebView, private val isAgree:Boolean):
    NetworkUtility.ObjectListener {
    override fun onComplete(code: String?, message: String?, data: JSONObject?) {
        Log.e(
            "setPushEnable",
            "[ onComplete code : $code | message : $message data : $data]"
        )
        // The code is not checked here, so any completion updates the tags.
        ApiManager.instance.updatePushAgree(view.context)

        ApiManager.instance.setAllUpdateTagPushAgree(view.context, isAgree)
        if (isAgree) {
            view.registerTag()
        } else view.removeTag()
    }

    override fun onError(code: String?, message: String?) {
        Log.e("setPushEnable", "[ onComplete code : $code | message : $message ]")
        ApiManager.instance.updatePushAgree(view.context)
    }
}
