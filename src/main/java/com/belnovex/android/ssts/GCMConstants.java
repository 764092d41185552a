package com.belnovex.android.ssts;

import android.content.Context;

/**
 * 푸시 서버 주소 및 단말에 대한 각종 설정값을 가져오거나,<br>
 * 변경할 수 있는 유틸리티 클래스입니다.
 */
public class GCMConstants {
	/**
	 * 푸시 서버에 접근하는 접근 주소의 Scheme 입니다. (예: http://)
	 */
	public static String scheme = "https://";

	/**
	 * 푸시 서버에 접근하는 접근 주소의 Host 입니다.
	 */
	public static String host = "push.service.example";

	/**
	 * 푸시 서버에 접근하는 접근 주소의 Port 입니다. (예 : :8080)
	 */
	public static String port = ":7100";

	/**
	 * This is built once, when the class loads, by plain concatenation, so port must include its
	 * leading colon. Assigning scheme, host or port later changes neither baseUrl nor the final
	 * URLs derived from it.
	 */
	public static String baseUrl = scheme + host + port;

	/** REST Url의 Default 입니다. */
	public final static String restUrl = baseUrl + "/rest/v3/";

	/** 단말 등록 Url의 기본값입니다. */
	public final static String setDeviceUrl = restUrl + "setDevice.jsp";

	/** 단말 토큰 변경 요청 Url의 기본값입니다. */
	public final static String chgDeviceTokenUrl = restUrl + "chgDeviceToken.jsp";

	/**
	 * register compares this string with the stored "FINGER_SDK_INT". Changing it makes the next
	 * register call send a token change even when nothing else differs.
	 */
	public static String getFingerSdkInt(){
		return "3106";
	}

	/** 고객 수신 메시지 리스트 요청 Url의 기본값입니다. */
	public final static String getPushListUrl = restUrl + "getPushList.jsp";

	/** 기기의 설정 값을 가져오기 위한 RestAPI 주소입니다. */
	public final static String getDeviceInfoUrl = restUrl + "getDeviceInfo.jsp";

	/** 단말에 설정된 Tag List를 가져옵니다. */
	public final static String getTagListUrl = restUrl + "getTagList.jsp";

	/** 고객 수신 메시지 상세내용 요청 Url의 기본값입니다. */
	public final static String getPushContentUrl = restUrl + "getPushContent.jsp";

	public final static String checkPushUrl = restUrl + "checkPush.jsp";

	/** 전체 푸시 발송 온오프 변경 요청 Url의 기본값입니다. */
	public final static String setBePushUrl = restUrl + "setBePush.jsp";

	/** 광고성 Push 발송 온오프 변경 요청 Url의 기본값입니다. */
	public final static String setBeAdPushUrl = restUrl + "setBeAdPush.jsp";

	/** 단말에 태그를 설정합니다.  */
	public final static String setTagUrl = restUrl + "setTag.jsp";

	/** 단말에 태그를 제거합니다.  */
	public final static String removeTagUrl = restUrl + "removeTag.jsp";

	/** 단말에 설정된 태그를 모두 제거합니다.  */
	public final static String removeAllTagUrl = restUrl + "removeAllTag.jsp";

	/** 고객 수신 메시지 리스트를 페이지 단위로 요청하는 Url의 기본값입니다. */
	public final static String getPushListPageUrl = restUrl + "getPushListPage.jsp";

	public final static String setIdentityUrl = restUrl + "setIdentity.jsp";

	public final static String setIdentity4UniqUrl = restUrl + "setIdentity4Uniq.jsp";

	public final static String removeIdentityUrl =  restUrl + "removeIdentity.jsp";

	public final static String getAppReportUrl = restUrl + "getAppReport.jsp";

	/**
	 * setInstallApp posts here after a new registration or a channel change.
	 */
	public final static String setInstallAppUrl = restUrl + "setInstallApp.jsp";

	/**
	 * notifyConnected posts here when register finds that nothing has changed.
	 */
	public final static String beConnectedUrl = restUrl + "beConnected.jsp";

	/** 디버그 모드 설정값입니다. 기본값은 false 입니다. */
	public static boolean debugMode = false;

	/** SDK 디버깅 로그 사용 여부입니다. 기본값은 true 입니다. */
	public static boolean logEnabled = true;

	/** SDK 디버깅 로그의 태그입니다. 기본값은 "Finger Push Log TAB" 입니다. */
	public static String logTag = "Finger Push Log TAB";

	/** 외부 파일(XML) 사용 여부입니다. 기본값은 false 입니다. */
	public static boolean fileAccess = false;

	/**
	 * This is stored under the key that getProjectToken reads. setDevice and changeDeviceToken
	 * take the token from there, not from their arguments.
	 */
	public static void setProjectToken(Context context, String token){
		SPUtility.getInstance(context).setPref("belnovex_project_token", token);
	}

	/**
	 * getPushAppId reads this key. The stored "APPKEY" is compared against it on the next
	 * register.
	 */
	public static void setAppKey(Context context, String appKey){
		SPUtility.getInstance(context).setPref("belnovex_app_key", appKey);
	}

	/**
	 * getPushAppSecretKey reads this key and sends it as the "appkey" request parameter.
	 */
	public static void setAppSecret(Context context, String appSecret){
		SPUtility.getInstance(context).setPref("belnovex_app_secret", appSecret);
	}

	/**
	 * 푸시 서버에 등록된 단말의 idx 값을 가져옵니다.
	 *
	 * @param context 전달 받는 Context 값
	 * @return PUSH Idx String
	 */
	public static String getDeviceIDX(Context context) {
		SPUtility preference = SPUtility.getInstance(context);

		return preference.getStringPref("IDX");
	}

	/**
	 * 저장된 Project ID 값을 가져옵니다.
	 *
	 * @param context 전달 받는 Context 값
	 * @return Project ID String
	 */
	public static String getProjectID(Context context) {
		SPUtility preference = SPUtility.getInstance(context);
		return preference.getStringPref("belnovex_project_id");
	}

	/**
	 * Push Project 토큰을 가져옵니다.
	 *
	 * @param context   전달받은 Context 값
	 * @return Push Project Token
	 */
	public static String getProjectToken(Context context) {
		SPUtility preference = SPUtility.getInstance(context);

		return preference.getStringPref("belnovex_project_token");
	}

	/**
	 * Push App Id를 가져옵니다.
	 *
	 * @return PushAppId String
	 */
	public static String getPushAppId(Context context) {
		SPUtility preference = SPUtility.getInstance(context);

		return preference.getStringPref("belnovex_app_key");
	}

	/**
	 * Push Application 의 Secret Key 를 가져옵니다.
	 *
	 * @return PushAppSecretKey String
	 */
	public static String getPushAppSecretKey(Context context) {
		SPUtility preference = SPUtility.getInstance(context);

		return preference.getStringPref("belnovex_app_secret");
	}

	/**
	 * SDK 내부 로그 메세지를 받는 메서드입니다. 출력은 하지 않습니다.
	 *
	 * @param message 로그 메세지
	 */
	public static void showLog(String message) {}
}
