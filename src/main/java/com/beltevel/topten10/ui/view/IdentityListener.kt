/*
 * Receives the outcome of an identity request and acts only when it succeeds with "200" or "201"
 * or times out with "504". In those cases it asks ApiManager to update push agreement for the
 * view's context and saves strMemberNo as "member_no". Every other result is logged and dropped.
 */
package com.beltevel.topten10.ui.view

import android.util.Log
import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.PreferenceHelper
import com.beltevel.topten10.api.ApiManager
import org.json.JSONObject

class IdentityListener(private val view: GoodWearWebView, private val strMemberNo:String):NetworkUtility.ObjectListener {

    override fun onComplete(code: String?, message: String?, data: JSONObject?) {
        Log.e(
            "setIdentity",
            "[ onComplete code : $code | message : $message data : $data]"
        )
        when(code){
            "200", "201" -> {
                ApiManager.instance.updatePushAgree(view.context)
                val pref = PreferenceHelper.getInstance(view.context)
                pref.putString("member_no", strMemberNo)
            }
        }
    }

    override fun onError(code: String?, message: String?) {
        Log.e(
            "setIdentity",
            "[ onError code : $code | message : $message ]"
        )
        // A 504 runs the same two steps as a success, so the member number is stored even though
        // the call did not complete.
        when(code){
            // SSTS 타임아웃(504) 발생 시에도 동일하게 처리
            "504"->{
                ApiManager.instance.updatePushAgree(view.context)
                val pref = PreferenceHelper.getInstance(view.context)
                pref.putString("member_no", strMemberNo)
            }
        }
    }

}
