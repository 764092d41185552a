/*
 * Registers the device with the push server and keeps the registration current. register checks
 * its inputs and stores the keys and token, then compares them with the values saved in the
 * "fp_ssts_sdk_prefs" store to choose one of three ways: report the device as already registered,
 * register it anew with setDevice, or update its token with changeDeviceToken. Both server calls
 * save the compared values again on success, so a later register call with the same inputs takes
 * the short way. changeDeviceToken falls back to setDevice when the server answers 404.
 */
package com.belnovex.android.ssts;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMDeviceRegistration {

	/**
	 * Kept so the network callbacks, which run after register returns, can still build requests
	 * and read stored keys.
	 */
	public Context context;
	public SPUtility spUtility;
	public SharedPreferences prefs;
	
	public GCMDeviceRegistration(Context context) {
		this.context = context;
		spUtility = SPUtility.getInstance(context);
		// Separate from the store behind spUtility; only the getInt, getString, putPref and
		// removePref helpers of this class use it.
		prefs = context.getSharedPreferences("fp_ssts_sdk_prefs", Context.MODE_PRIVATE);
	}
	
	/**
	 * 핑거푸쉬 서버에 디바이스 정보를 등록 요청합니다.
	 *
	 * @param appKey                     푸시 앱 아이디
	 * @param appSecretKey               푸시 앱 시크릿 키
	 * @param pushToken                  푸시 토큰
	 * @param appVersion                 앱 스토어 버전
	 * @param appIntVersion              앱 내부 빌드 버전
	 * @param osVersion                  운영체제 버전
	 * @param timezone					 기기의 국제표준시 값
	 * @param listener                   등록 결과를 받을 리스너
	 */
	public void register(final String appKey, final String appSecretKey, final String pushToken,
						 final String appVersion, final int appIntVersion, final String osVersion, final int timezone, final NetworkUtility.ObjectListener listener) {
		// Checks stop at the first missing value, so the listener gets one error; the codes are
		// 904 for the app key, 903 for the secret key and 901 for the token.
		if(!checkRequired(appKey, "904", "AppKey 정보가 없거나 잘못되었습니다.\nappKey [ " + appKey + " ] | [ " + appSecretKey + " ]", listener)) return;
		if(!checkRequired(appSecretKey, "903", "AppSecretKey 정보가 없거나 잘못되었습니다.\nappKey [ " + appKey + " ] | [ " + appSecretKey + " ]"  , listener)) return;
		if(!checkRequired(pushToken, "901", "Push 토큰 정보가 없거나 잘못되었습니다.", listener)) return;

		spUtility.init(context);

		// Saved before any server call, because setDevice and changeDeviceToken read these three
		// values back through GCMConstants instead of taking them as arguments.
		GCMConstants.setProjectToken(context, pushToken);
		GCMConstants.setAppKey(context, appKey);
		GCMConstants.setAppSecret(context, appSecretKey);

		// showLog has an empty body, so these lines print nothing, but their arguments, including
		// the getXmlValue lookups, are still evaluated.
		GCMConstants.showLog("register contains idx : " + prefs.contains("IDX"));
		GCMConstants.showLog("register idx : " + getString("IDX"));
		GCMConstants.showLog("register appkey : " + getString("APPKEY"));
		GCMConstants.showLog("register token : " + getString("TOKEN"));

		GCMConstants.showLog("register package name : " + spUtility.getPackageName(context));
		GCMConstants.showLog("register xml package name : " + spUtility.getXmlValue(context, appKey, "PACKAGE", 2));
		GCMConstants.showLog("register xml appkey : " + spUtility.getXmlValue(context, appKey, "APP", 3));
		GCMConstants.showLog("register xml idx : " + spUtility.getXmlValue(context, spUtility.getXmlValue(context, appKey, "APP", 3), "IDX", 4));
		
		int countryCode = SPUtility.getCountryCode();
		boolean isDifferentChannel;

		// getString returns "" for a missing key, and the inputs were checked to be non-blank, so
		// on first use this test is false.
		if(pushToken.equals(getString("TOKEN")) && appKey.equals(getString("APPKEY"))) {
			// 저장되지 않은 항목은 변경되지 않은 것으로 봅니다.
			if((!prefs.contains("TIMEZONE") || timezone == getInt("TIMEZONE", -1))
					&& (!prefs.contains("COUNTRY_CD") || countryCode == getInt("COUNTRY_CD", -1))
					&& (!prefs.contains("FINGER_SDK_INT") || GCMConstants.getFingerSdkInt().equals(getString("FINGER_SDK_INT")))
					&& (!prefs.contains("VERSION_NAME") || appVersion.equals(getString("VERSION_NAME")))
					&& (!prefs.contains("VERSION_CODE") || appIntVersion == getInt("VERSION_CODE", -1))
					&& (!prefs.contains("SDK") || osVersion.equals(getString("SDK")))) {
				// Here IDX is read through spUtility, not through the prefs store used in the test
				// above.
				spUtility.saveAppInfo(context, appKey, spUtility.getStringPref("IDX"), pushToken);
				if(listener != null) {
					// An unchanged registration is reported through onError with "504", not
					// onComplete, so callers must treat that code as success. For example, stored
					// TIMEZONE 9, input timezone 9 and no COUNTRY_CD stored all count as unchanged
					// and end here.
					listener.onError("504", "이미 등록된 토큰입니다.");
				}
				notifyConnected(countryCode);
				return;
			}
			// Same token and app key but a changed field such as VERSION_CODE 12 to 13 updates the
			// existing entry.
			isDifferentChannel = false;
		} else if(!prefs.contains("IDX") || !appKey.equals(getString("APPKEY")) || pushToken.equals(getString("TOKEN"))) {
			// When the XML entry lacks a matching package name or app key, the device has no index
			// to reuse and is registered from scratch.
			if(!spUtility.getPackageName(context).equals(spUtility.getXmlValue(context, appKey, "PACKAGE", 2))
					|| !appKey.equals(spUtility.getXmlValue(context, appKey, "APP", 3))) {
				GCMConstants.showLog("set device");

				setDevice(appVersion, appIntVersion, osVersion, timezone, countryCode, GCMConstants.getFingerSdkInt(),listener);
				return;
			}
			GCMConstants.showLog("xml chg");
			// A matching XML entry lets changeDeviceToken reuse its IDX, send "active", and
			// register the install on success.
			isDifferentChannel = true;
		} else {
			GCMConstants.showLog("change token");
			GCMConstants.showLog(prefs.contains("IDX") + "");
			GCMConstants.showLog(getString("IDX"));
			GCMConstants.showLog(getString("APPKEY"));
			isDifferentChannel = false;
		}

		changeDeviceToken(appVersion, appIntVersion, osVersion, timezone, countryCode, GCMConstants.getFingerSdkInt(), isDifferentChannel, listener);
	}

	public final int getInt(String key, int def) {
		// Returns def when the key is missing; callers pass -1.
		return prefs.getInt(key, def);
	}

	public final String getString(String key){
		// Missing keys give "" instead of null, so equals comparisons on the result cannot throw.
		return prefs.getString(key, "");
	}

	public final void syncDeviceTags(){
		// Tags are fetched only after getDeviceInfo answers "200"; any other answer or error stops
		// the sync silently.
		BelnoVexManager.getInstance(context).getDeviceInfo(new NetworkUtility.ObjectListener() {
			@Override
			public void onComplete(String code, String message, JSONObject data) {
				if(code.equals("200")){
					BelnoVexManager.getInstance(context).getDeviceTag(null);
				}
			}

			@Override
			public void onError(String code, String message) {}
		});
	}

	/**
	 * Results of this call are ignored; it needs IDX already stored to send a useful token_idx.
	 */
	public final void notifyConnected(int country){
		String tokenIdx = getString("IDX");
		HashMap<String, Object> params = new HashMap<>();
		params.put("appid", GCMConstants.getPushAppId(context));
		params.put("appkey", GCMConstants.getPushAppSecretKey(context));
		params.put("token_idx", tokenIdx);
		params.put("device_type", "A");
		params.put("country", country);
		new NetworkUtility(context).beConnected(GCMConstants.beConnectedUrl, params, new NetworkUtility.ObjectListener() {
			@Override
			public void onComplete(String code, String message, JSONObject data) {
			}

			@Override
			public void onError(String code, String message) {
			}
		});
	}
	
	public final void setDevice(final String appVersion, final int appIntVersion, final String osVersion,
						   final int timezone, final int countryCode, final String fingerSdkInt, final NetworkUtility.ObjectListener listener) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", GCMConstants.getPushAppId(context));
		params.put("appkey", GCMConstants.getPushAppSecretKey(context));
		// The token comes from what register stored, not from an argument, so register must run
		// first.
		params.put("device", GCMConstants.getProjectToken(context));
		params.put("device_type", "A");
		params.put("appver", appVersion);
		params.put("appintver", appIntVersion);
		params.put("osver", osVersion);
		params.put("sdkver", fingerSdkInt);
		params.put("timezone", timezone);
		params.put("country", countryCode);

		NetworkUtility networkUtility = new NetworkUtility(context);
		networkUtility.setDevice(GCMConstants.setDeviceUrl, params, new NetworkUtility.NetworkDeviceListener() {
			@Override
			public void onError(String errorCode, String errorMsg) {
				if(listener != null) {
					listener.onError(errorCode, errorMsg);
				}
			}
			
			@Override
			public void onComplete(String resultCode, String resultMsg, String deviceIdx) throws JSONException {
				// "504" counts as registered too. Storing the compared values lets the next
				// identical register call skip the server. Removing ENABLE makes
				// BelnoVexFcmListener treat push as on.
				if (resultCode.equals("200") || resultCode.equals("201") || resultCode.equals("504")) {
					putPref("IDX", deviceIdx);
					putPref("TOKEN", GCMConstants.getProjectToken(context));
					putPref("APPKEY", GCMConstants.getPushAppId(context));
					putPref("TIMEZONE", timezone);
					putPref("COUNTRY_CD", countryCode);
					putPref("FINGER_SDK_INT", fingerSdkInt);
					putPref("VERSION_CODE", appIntVersion);
					putPref("VERSION_NAME", appVersion);
					putPref("SDK", osVersion);
					removePref("ENABLE");
					removePref("AD_ENABLE");
					removePref("IDENTITY");
					setInstallApp(countryCode);
					spUtility.saveAppInfo(context, GCMConstants.getPushAppId(context), deviceIdx, GCMConstants.getProjectToken(context));
				}
				if(listener != null) {
					// The listener is told about every completion, even one whose code is neither
					// 200, 201 nor 504, and always gets null data.
					listener.onComplete(resultCode, resultMsg, null);
				}
			}
		});
	}

	/**
	 * 단말 정보에 등록된 토큰 값을 변경한다. <br>
	 * 서버에 idx 가 없으면(404) 단말을 새로 등록한다.
	 *
	 * @param appVersion                 앱 스토어 버전
	 * @param appIntVersion              앱 내부 빌드 버전
	 * @param osVersion                  운영체제 버전
	 * @param isDifferentChannel         true 이면 active 값을 함께 보내고, 성공 시 설치 정보를 등록한다.
	 */
	public final void changeDeviceToken(final String appVersion, final int appIntVersion,
								   final String osVersion, final int timezone, final int countryCode, final String fingerSdkInt, final boolean isDifferentChannel,
								   final NetworkUtility.ObjectListener listener) {
		final String appKey = GCMConstants.getPushAppId(context);
		final String appSecretKey = GCMConstants.getPushAppSecretKey(context);
		final String pushToken = GCMConstants.getProjectToken(context);
		// A stored IDX wins; only when the store has none is the IDX from the XML entry for this
		// app key used.
		final String tokenIdx = prefs.getString("IDX", spUtility.getXmlValue(context, appKey, "IDX", 4));

		GCMConstants.showLog(appKey);
		GCMConstants.showLog(appSecretKey);
		GCMConstants.showLog(pushToken);
		GCMConstants.showLog(tokenIdx);
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecretKey);
		params.put("device", pushToken);
		params.put("token_idx", tokenIdx);
		params.put("appver", appVersion);
		params.put("appintver", appIntVersion);
		params.put("osver", osVersion);
		params.put("sdkver", fingerSdkInt);
		params.put("device_type", "A");
		params.put("timezone", timezone);
		params.put("country", countryCode);
		// Set only for a channel recovered from the XML entry.
		if(isDifferentChannel == true){
			params.put("active", "A");
		}
		
		NetworkUtility networkUtility = new NetworkUtility(context);
		networkUtility.changeDeviceToken(GCMConstants.chgDeviceTokenUrl, params, new NetworkUtility.NetworkDeviceListener() {
			@Override
			public void onError(String errorCode, String errorMsg) {
				// idx가 서버에 없는 값이면 새로 등록.
				if(errorCode.equals("404")) {
					// Clearing these before the retry keeps a stale index from being reused, and
					// the same listener then receives setDevice's result.
					spUtility.removeAppEntry(context, appKey);
					removePref("IDX");
					removePref("TOKEN");
					removePref("APPKEY");
					setDevice(appVersion, appIntVersion, osVersion, timezone, countryCode, fingerSdkInt, listener);
				} else {
					if(listener != null) {
						listener.onError(errorCode, errorMsg);
					}
				}
			}
			
			@Override
			public void onComplete(String resultCode, String resultMsg, String idx) throws JSONException {
				if(resultCode.equals("200") || resultCode.equals("201")) {
					// Saves the index that was sent, not the idx the server returned.
					putPref("IDX", tokenIdx);
					putPref("TOKEN", pushToken);
					putPref("APPKEY", appKey);
					putPref("TIMEZONE", timezone);
					putPref("COUNTRY_CD", countryCode);
					putPref("FINGER_SDK_INT", fingerSdkInt);
					putPref("VERSION_CODE", appIntVersion);
					putPref("VERSION_NAME", appVersion);
					putPref("SDK", osVersion);
					spUtility.saveAppInfo(context, appKey, tokenIdx, pushToken);

					if(isDifferentChannel){
						setInstallApp(countryCode);
					}
				}
				// Runs for every completion code, not only on success.
				syncDeviceTags();
				if(listener != null) {
					listener.onComplete(resultCode, resultMsg, null);
				}
			}
		});
	}
	
	public final void putPref(String key, Object value) {
		// Null or blank keys and null values are dropped with no error.
		if(key == null || key.trim().equals("")) return;
		if(value == null) {
			return;
		}
		
		if(value instanceof Integer) {
			// commit writes synchronously, so a read right after sees the value; this runs inside
			// network callbacks.
			prefs.edit().putInt(key, (Integer)value).commit();
		} else if(value instanceof Boolean) {
			prefs.edit().putBoolean(key, (Boolean)value).commit();
		} else {
			// Any value that is not an Integer or Boolean must be a String, or this cast throws
			// ClassCastException.
			prefs.edit().putString(key, (String)value).commit();
		}
	}
	
	/*
	 * 필수값을 체크한다.
	 * @param value 필수값 체크할 값
	 * @param errorCode 값이 없을 때 리스너에 전달할 오류 코드
	 * @param errorMsg 값이 없을 때 리스너에 전달할 오류 메세지
	 * @param listener 핑거푸시 서버에 단말 정보 등록 결과를 받을 리스너
	 * @return 필수값 여부
	 */
	public final boolean checkRequired(final String value, String errorCode, String errorMsg, final Object listener) {
		if(value == null || value.trim().equals("") ) {
			// The listener is typed as Object, so the error reaches it only when it is an
			// ObjectListener; a false return still stops register.
			if(listener != null && listener instanceof NetworkUtility.ObjectListener) {
				((NetworkUtility.ObjectListener)listener).onError(errorCode, errorMsg);
			}
			return false;
		}
		return true;
	}

	public final void setInstallApp(int countryCode){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", GCMConstants.getPushAppId(context));
		params.put("appkey", GCMConstants.getPushAppSecretKey(context));
		params.put("device_type", "A");
		params.put("country", countryCode);

		NetworkUtility networkUtility = new NetworkUtility(context);
		// Results are only passed to showLog, so a failed install report does not reach the
		// caller.
		networkUtility.setInstallApp(GCMConstants.setInstallAppUrl, params, new NetworkUtility.ObjectListener() {
			@Override
			public void onComplete(String resultCode, String resultMsg, JSONObject resultObj) {
				GCMConstants.showLog("setInstallApp onComplete code ::: " + resultCode + "\n" + "msg ::: " + resultMsg);
			}

			@Override
			public void onError(String errorCode, String errorMsg) {
				GCMConstants.showLog( "setInstallApp onError code ::: " + errorCode + "\n" + "msg ::: " + errorMsg);
			}
		});
	}

	public final void removePref(String key) {
		// Removing a missing key is harmless; the log line reports whether the key is still
		// present.
		prefs.edit().remove(key).commit();
		GCMConstants.showLog("saving pref " + prefs.contains(key));
	}
}
