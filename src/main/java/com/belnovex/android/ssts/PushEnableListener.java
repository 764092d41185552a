/*
 * Sits between a push on/off request and the caller's listener: the caller fills registration,
 * listener and pushEnabled before the request completes, and this object forwards each outcome
 * with the same arguments.
 */
package com.belnovex.android.ssts;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 요청이 성공하면 푸시 수신 여부를 저장하고, 결과를 리스너에 전달합니다.
 */
class PushEnableListener implements NetworkUtility.ObjectListener {
	/**
	 * The push on/off flag is stored only on "200" and is the value BelnoVexFcmListener checks.
	 * Errors pass through unchanged.
	 */
	public GCMDeviceRegistration registration;
	public NetworkUtility.ObjectListener listener;
	public boolean pushEnabled;

	@Override
	public void onComplete(String resultCode, String resultMsg, JSONObject resultObj) throws JSONException {
		if(resultCode.equals("200")) {
			GCMConstants.showLog("푸시 수신 여부 : " + pushEnabled);
			// registration must be set by then, since only a "200" result touches it.
			registration.putPref("ENABLE", pushEnabled);
		}
		if(listener != null) {
			listener.onComplete(resultCode, resultMsg, resultObj);
		}
	}

	@Override
	public void onError(String errorCode, String errorMsg) {
		if(listener != null) {
			listener.onError(errorCode, errorMsg);
		}
	}
}
