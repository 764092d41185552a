/*
 * Completion listener for tag registration calls. It only writes each result's code, message and
 * data to the debug log and changes no state.
 */
package com.beltevel.topten10.ui.view

import com.belnovex.android.ssts.NetworkUtility
import com.beltevel.topten10.extentions.debug
import org.json.JSONObject

class RegisterTagListener :NetworkUtility.ObjectListener{
    override fun onComplete(code: String?, message: String?, data: JSONObject?) {
        val tag = "setTag for SSTS"
        debug("$tag [onComplete code : $code | message : $message data : $data]")
    }

    override fun onError(code: String?, message: String?) {
        val tag = "setTag for SSTS"
        debug("$tag [onError code : $code | message : $message]")
    }

}
