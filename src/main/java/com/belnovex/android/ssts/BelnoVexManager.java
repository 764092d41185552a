package com.belnovex.android.ssts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belnovex.android.ssts.dataset.DeviceInfo;
import com.belnovex.android.ssts.dataset.PushContent;
import com.belnovex.android.ssts.dataset.PushList;
import com.belnovex.android.ssts.dataset.TagList;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 푸시 SDK API를 다루는 클래스
 */
public class BelnoVexManager {

	public static String appKey = "";
	public static String appSecret = "";
	public static Context mContext;
	public NetworkInfo networkInfo;
	public static BelnoVexManager instance;

	/**
	 * The constant names are sent as the tag list type parameter, so renaming them changes the
	 * request.
	 */
	public enum FINGER_TAG_TYPE {
		device, app;

		public static FINGER_TAG_TYPE[] getAllTypes() {
			return new FINGER_TAG_TYPE[] { device, app };
		}

	}

	/**
	 * BelnoVex SDK 매니저 객체를 반환합니다.
	 * @param context context값을 전달하세요.
	 * @return BelnoVexManager 객체
	 */
	public static BelnoVexManager getInstance(Context context) {
		// mContext is replaced on every call, so later calls that show dialogs or use Activity
		// features depend on the most recent caller's context.
		mContext = context;
		if (instance == null) {
			instance = new BelnoVexManager();
		}
		// Runs on every call but only fills empty fields, so values set through setAppKey or
		// setAppSecret before getInstance take precedence over the properties file.
		loadAppCredentials();
		// Runs after the credentials load and on every getInstance call. It is a no-op once the
		// identity has been hashed.
		encryptStoredIdentity();
		return instance;
	}

	/**
	 * Runs until IS_ENCRYPT_IDENTITY is set, hashing the stored IDENTITY once. An empty identity
	 * is stored back unchanged but still sets the flag, so it is never hashed later.
	 */
	public static void encryptStoredIdentity() {
		SPUtility sutil = SPUtility.getInstance(mContext);
		boolean isEncrypted = sutil.getBooleanPref("IS_ENCRYPT_IDENTITY", false);
		if (!isEncrypted) {
			String identity = sutil.getStringPref("IDENTITY");
			String hashed = hashWithSha512(identity);
			saveEncryptedIdentity(hashed);
		}
		
	}

	public static void saveEncryptedIdentity(String hashed) {
		SPUtility.getInstance(mContext).setPref("IDENTITY", hashed);
		SPUtility.getInstance(mContext).setPref("IS_ENCRYPT_IDENTITY", true);
	}

	/**
	 * Reads APP_KEY and APP_SECRET from the BelnoVex.properties asset, trimming whitespace. A
	 * missing asset leaves both fields unchanged.
	 */
	public static void loadAppCredentials() {
		InputStream inputfile;
		try {
			inputfile = openPropertiesFile(null);
			if (inputfile != null) {
				Properties properties = new Properties();
				properties.load(inputfile);
				inputfile.close();

				if (TextUtils.isEmpty(appKey)) {
					if (properties.containsKey("APP_KEY")) {
						appKey = properties.get("APP_KEY").toString().trim();
					}
				}

				if (TextUtils.isEmpty(appSecret)) {
					if (properties.containsKey("APP_SECRET")) {
						appSecret = properties.get("APP_SECRET").toString()
								.trim();
					}
				}
			}
		} catch (IOException | NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * BelnoVex 서버에서 발급받은 Appkey 를 직접으로 설정하는 메서드입니다.<br>
	 * @param appKey Appkey
	 */
	public static void setAppKey(String appKey) {
		BelnoVexManager.appKey = appKey;
	}

	/**
	 * BelnoVex 서버에서 발급받은 APP SecretKey 를 직접으로 설정하는 메서드입니다.<br>
	 * @param appSecret APP SecretKey
	 */
	public static void setAppSecret(String appSecret) {
		BelnoVexManager.appSecret = appSecret;
	}

	/**
	 * 파일 접근 여부 플래그를 설정하는 메서드입니다.
	 * @param turn 설정할 플래그 값
	 */
	public static void setFileAccess(boolean turn) {
		GCMConstants.fileAccess = turn;
	}

	/**
	 * 파일 접근 여부 플래그를 반환합니다.
	 * @return 설정된 플래그 값
	 */
	public static boolean getFileAccess() {
		return GCMConstants.fileAccess;
	}

	/**
	 * 메시지 텍스트가 인코딩되었는지(ENC) 확인하는 메서드입니다.<br>
	 * @param intent 푸시 수신 화면의 Intent 를 전달해야 합니다. <br> Intent 불러오는 방법은 getIntent() 메서드를 사용하십시오.
	 * @return true 면 인코딩 on, false 면 인코딩 off.
	 */
	public static boolean isMessageEncoded(@NonNull Intent intent) {
		boolean isEnabled = false;
		JSONObject extJson = null;
		String pushType = null;
		try {
			if (intent != null && intent.hasExtra("data.code")) {
				extJson = parseDataCode(intent);

				if (extJson != null && extJson.has("ENC")) {
					pushType = extJson.getString("ENC");
					// True only when ENC is exactly the string "1". A missing key, a parse failure
					// or a null intent all give false.
					isEnabled = pushType.equals("1");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return isEnabled;

	}

	/**
	 * 메시지 텍스트가 인코딩되었는지(ENC) 확인하는 메서드입니다.<br>
	 * @param bnd 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return true 면 인코딩 on, false 면 인코딩 off. ENC 값을 확인할 수 없으면 true.
	 */
	public static boolean isMessageEncoded(@NonNull Bundle bnd) {
		// Unlike the Intent and RemoteMessage overloads, this one returns true when data.code or
		// ENC is missing or cannot be read. Only an ENC value other than "1" gives false.
		boolean isEnabled = true;
		JSONObject extJson = null;
		String pushType = null;
		try {
			if (bnd != null && bnd.containsKey("data.code")) {
				extJson = parseDataCode(bnd);

				if (extJson != null && extJson.has("ENC")) {
					pushType = extJson.getString("ENC");
					isEnabled = pushType.equals("1");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return isEnabled;
	}

	/**
	 * 메시지 텍스트가 인코딩되었는지(ENC) 확인하는 메서드입니다.<br>
	 * @param remote 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return true 면 인코딩 on, false 면 인코딩 off.
	 */
	public static boolean isMessageEncoded(@NonNull RemoteMessage remote) {
		boolean isEnabled = false;
		Bundle bnd = toBundle(remote);
		JSONObject extJson = null;
		String pushType = null;
		try {
			if (bnd != null && bnd.containsKey("data.code")) {
				extJson = parseDataCode(bnd);

				if (extJson != null && extJson.has("ENC")) {
					pushType = extJson.getString("ENC");
					isEnabled = pushType.equals("1");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return isEnabled;
	}

	/**
	 * 메시지 고유 번호(msgTag)를 반환하는 메서드 입니다. 
	 * @param src 푸시 수신 화면의 Intent 값을 전달해야 합니다.
	 * @return 메시지 번호. 없다면 "" 빈값.
	 */
	public static String getMessageId(@NonNull Intent src) {
		String output = "";
		if (src != null && src.hasExtra("data.msgTag")) {
			output = src.getStringExtra("data.msgTag");
		}
		return output;
	}

	/**
	 * 메시지 고유 번호(msgTag)를 반환하는 메서드 입니다. 
	 * @param src 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return 메시지 번호. 없다면 "" 빈값.
	 */
	public static String getMessageId(@NonNull Bundle src) {
		String output = "";
		if (src != null && src.containsKey("data.msgTag")) {
			output = src.getString("data.msgTag", "");
		}
		return output;
	}

	/**
	 * 메시지 고유 번호(msgTag)를 반환하는 메서드 입니다. 
	 * @param src 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return 메시지 번호. 없다면 "" 빈값.
	 */
	public static String getMessageId(@NonNull RemoteMessage src) {
		String output = "";
		Bundle bnd = toBundle(src);

		if (bnd != null && bnd.containsKey("data.msgTag")) {
			output = bnd.getString("data.msgTag", "");
		}
		return output;
	}

	/**
	 * 메시지의 발송 방식(PT)을 반환하는 메서드입니다. 
	 * @param intent 푸시 수신 화면의 Intent 값을 전달해야 합니다.
	 * @return PT 값. 없다면 "" 빈값. 
	 */
	public static String getPushMode(@NonNull Intent intent) {
		String output = "";
		JSONObject extJson = null;
		try {
			if (intent != null && intent.hasExtra("data.code")) {
				extJson = parseDataCode(intent);
				if (extJson != null) {
					// A missing PT key throws JSONException, which is caught, so the result stays
					// "".
					output = extJson.getString("PT");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}

		return output;

	}

	/**
	 * 메시지의 발송 방식(PT)을 반환하는 메서드입니다. 
	 * @param bnd 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return PT 값. 없다면 "" 빈값.
	 */
	public static String getPushMode(@NonNull Bundle bnd) {
		String output = "";
		JSONObject extJson = null;
		try {
			if (bnd != null && bnd.containsKey("data.code")) {
				extJson = parseDataCode(bnd);
				if (extJson != null) {
					output = extJson.getString("PT");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * 메시지의 발송 방식(PT)을 반환하는 메서드입니다. 
	 * @param inputRemote 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return PT 값. 없다면 "" 빈값.
	 */
	public static String getPushMode(@NonNull RemoteMessage inputRemote) {
		String output = "";
		JSONObject extJson = null;
		Bundle inputBundle = toBundle(inputRemote);
		try {
			if (inputBundle != null && inputBundle.containsKey("data.code")) {
				extJson = parseDataCode(inputBundle);
				if (extJson != null) {
					output = extJson.getString("PT");
				}
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}

		return output;
	}

	/**
	 * 메시지은 메시지 라벨 값을 반환하는 메서드입니다. 
	 * @param src 푸시 수신 화면의 Intent 값을 전달해야 합니다.
	 * @return 지정한 라벨코드 값이 있다면 반환. 없다면 "" 빈값을 반환.
	 */
	public static String getMessageLabel(@NonNull Intent src) {
		String output = "";
		if (src != null && src.hasExtra("data.labelCode")) {
			output = src.getStringExtra("data.labelCode");
		}
		return output;
	}

	/**
	 * 메시지은 메시지 라벨 값을 반환하는 메서드입니다. 
	 * @param input 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return 지정한 라벨코드 값이 있다면 반환. 없다면 "" 빈값을 반환.
	 */
	public static String getMessageLabel(@NonNull Bundle input) {
		String output = "";
		if (input != null && input.containsKey("data.labelCode")) {
			output = input.getString("data.labelCode", "");
		}
		return output;
	}

	/**
	 * 메시지은 메시지 라벨 값을 반환하는 메서드입니다.
	 * @param input 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return 지정한 라벨코드 값이 있다면 반환. 없다면 "" 빈값을 반환.
	 */
	public static String getMessageLabel(@NonNull RemoteMessage input) {
		String output = "";
		Bundle inputBundle = toBundle(input);
		if (inputBundle != null && inputBundle.containsKey("data.labelCode")) {
			output = inputBundle.getString("data.labelCode", "");
		}
		return output;
	}

	/**
	 * 수신한 푸시 내역에 커스텀 데이터(CD)가 포함되었는지 확인 하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return 커스텀 데이터가 있다면 true 반환, 없다면 false 반환.
	 */
	public static boolean containsCustomData(@NonNull Bundle input) {
		boolean output = false;
		JSONObject obj = null;
		if (input != null && input.containsKey("data.code")) {

			try {
				obj = parseDataCode(input);
				if (obj != null) {
					// A missing CD key throws JSONException and gives false. Only "1" means custom
					// data is present.
					String hasCustomData = obj.getString("CD");
					if ("1".equals(hasCustomData)) {
						output = true;
					}
				}
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
				output = false;
			}

		}
		return output;
	}

	/**
	 * 수신한 푸시 내역에 커스텀 데이터(CD)가 포함되었는지 확인 하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return 커스텀 데이터가 있다면 true 반환, 없다면 false 반환.
	 */
	public static boolean containsCustomData(@NonNull RemoteMessage input) {
		boolean output = false;
		JSONObject obj = null;
		Bundle inputBundle = toBundle(input);
		if (inputBundle != null && inputBundle.containsKey("data.code")) {

			try {
				obj = parseDataCode(inputBundle);
				if (obj != null) {
					String hasCustomData = obj.getString("CD");
					if ("1".equals(hasCustomData)) {
						output = true;
					}
				}
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
				output = false;
			}

		}
		return output;
	}

	/**
	 * 수신한 푸시 내역에서 이미지가 포함되었는지 확인 하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return 첨부된 이미지가 있다면 true 반환, 없다면 false 반환.
	 */
	public static boolean containsPushImage(@NonNull Bundle input) {
		boolean output = false;
		if (input == null)
			return output;

		// The stored value must be the String "1". Any other value or type gives false.
		output = input.containsKey("data.img") && "1".equals(input.get("data.img"));

		return output;
	}

	/**
	 * 수신한 푸시 내역에서 이미지가 포함되었는지 확인 하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return 첨부된 이미지가 있다면 true 반환, 없다면 false 반환.
	 */
	public static boolean containsPushImage(@NonNull RemoteMessage input) {
		boolean output = false;
		if (input == null)
			return output;
		Bundle inputBundle = toBundle(input);
		output = containsPushImage(inputBundle);
		return output;
	}

	/**
	 * BelnoVex 를 통해 발송된 PUSH 메시지인지 확인하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 RemoteMessage 값을 전달해야 합니다.
	 * @return BelnoVex 에서 발송된 메시지 라면 true, 아니면 false 를 반환.
	 */
	public static boolean isBelnoVex(RemoteMessage input) {
		boolean output = false;
		if (input == null)
			return output;
		return isBelnoVex(toBundle(input));
	}

	/**
	 * BelnoVex 를 통해 발송된 PUSH 메시지인지 확인하는 메서드 입니다. <br>
	 * @param input 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @return BelnoVex 에서 발송된 메시지 라면 true, 아니면 false 를 반환.
	 */
	public static boolean isBelnoVex(Bundle input) {
		boolean output = false;
		if (input == null)
			return output;
		// A message counts as BelnoVex only when data.src is exactly "fp".
		return input.containsKey("data.src") && "fp".equals(input.get("data.src"));
	}

	/**
	 * 푸시 서버를 통해 요청할 단말기 디바이스 등록 메서드입니다.<br>
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setDevice(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		// checkPlayServices returns false when Play services is unavailable, so no token is
		// requested and the listener receives no callback.
		if (checkPlayServices()) {
			registerDeviceToken(listener);
		}
	}

	/**
	 * 첨부된 이미지 주소를 이용해 이미지를 불러오는 메서드입니다. <br>
	 * 
	 * @param encodedUrl 응답 결과의 이미지 주소 값.
	 * @param listener Bitmap 비동기 콜백(NetworkUtility.NetworkBitmapListener) 이벤트 핸들러.
	 */
	public void getAttachedImageURL(String encodedUrl, NetworkUtility.NetworkBitmapListener listener) {
		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.loadPushImage(encodedUrl, listener);
	}

	/**
	 * 첨부된 이미지 주소를 이용해 이미지를 불러오는 메서드입니다. <br>
	 * 
	 * @param inputJson NetworkUtility.ObjectListener에서 전달된 응답값(json)
	 * @param listener Bitmap 비동기 콜백(NetworkUtility.NetworkBitmapListener) 이벤트 핸들러.
	 */
	public void getAttachedImageURL(JSONObject inputJson, NetworkUtility.NetworkBitmapListener listener) {
		try {

			// optString returns "" when the key is missing, so the image loader receives an empty
			// URL rather than null.
			String encodedUrl = inputJson.optString(PushContent.IMGURL);

			NetworkUtility netUtil = new NetworkUtility(mContext);
			netUtil.loadPushImage(encodedUrl, listener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 인터넷을 통해 SDK 설정 및 유저식별자 등을 확인하고 반환하는 메서드입니다.<br> 
	 * 광고 메시지 수신 설정, 푸시 메시지 수신 설정 정보등을 확인할 수 있으며 <br>
	 * 반환된 유저식별자는 SHA-512 해시 처리되어 저장됩니다.
	 * 
	 * DeviceInfo에 접근할 수 있는 key 값은 {@linkplain DeviceInfo} 참고.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getDeviceInfo(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getDeviceInfo(GCMConstants.getDeviceInfoUrl, params,
			new NetworkUtility.ObjectListener() {

			@Override
			public void onComplete(String code, String message, JSONObject body) throws JSONException {

				// Local state changes only on a 200 response with a body. The caller's listener
				// receives the response in every case, after the preferences are written.
				if (code.equals("200")) {
					if (body != null) {
						String activity = body.optString(DeviceInfo.ACTIVITY);
						String ad_activity = body.optString(DeviceInfo.AD_ACTIVITY);
						String identity = body.optString(DeviceInfo.IDENTITY);
						SPUtility spUtil = SPUtility.getInstance(mContext);

						// An empty identity from the server is stored as "", because
						// hashWithSha512 returns empty input unchanged.
						saveEncryptedIdentity(hashWithSha512(identity));
						// Any value other than "A", including a missing key, is stored as
						// disabled.
						spUtil.setPref("ENABLE", activity.equals("A"));
						spUtil.setPref("AD_ENABLE", ad_activity.equals("A"));
					}
				}

				if (listener != null) {
					listener.onComplete(code, message, body);
				}

			}

			@Override
			public void onError(String code, String message) {
				if (listener != null) {
					listener.onError(code, message);
				}
			}
		});

	}

	/**
	 * Returns the lowercase hex SHA-512 of the input. On NoSuchAlgorithmException it returns null.
	 */
	public static String hashWithSha512(String input)
	{
		// A null or empty input is returned unchanged rather than hashed, so callers may store ""
		// or null as the identity.
		if (TextUtils.isEmpty(input))
			return input;

		String output = null;

		try
		{
			MessageDigest mdSHA512 = MessageDigest.getInstance("SHA-512");
			// getBytes() uses the platform default charset, so the stored hash matches only if it
			// was computed with the same charset.
			byte[] hashedInputBytes = mdSHA512.digest(input.getBytes());

			// Convert it to hexadecimal format
			StringBuilder sb = new StringBuilder();
			for (int idx = 0; idx < hashedInputBytes.length; ++idx)
			{
				byte b = hashedInputBytes[idx];
				// Each byte becomes exactly two lowercase hex digits. Adding 0x100 forces a
				// three-digit result and substring(1) drops the leading 1. For example, 0x0a gives
				// "10a", which becomes "0a", and -1 (0xff) gives "1ff", which becomes "ff". The
				// 64-byte SHA-512 digest therefore yields a 128-character string.
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}

			// Get complete hash in hex format
			output = sb.toString();
			
			GCMConstants.showLog(output);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
 		}

		return output;
	}

	/**
	 * 유저식별자(Identity)를 등록하는 메서드입니다.<br>
	 * 
	 * @param identity 등록할 유저식별자입니다.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setIdentity(String identity, NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		SPUtility spUtil = SPUtility.getInstance(mContext);
		// identity must be non-null, because it is trimmed before any check.
		identity = identity.trim();

		if (TextUtils.isEmpty(identity)) {
			if (listener != null) {
				listener.onError("505", "등록할 식별자가 없습니다.");
			}
			return;
		}

		if (spUtil.isValidInput(identity) == false) {
			if (listener != null) {
				listener.onError("505", "식별자에 사용할 수 없는 문자가 포함되어 있습니다.");
			}
			return;
		}

		GCMConstants.showLog("input identity : " + identity);
		GCMConstants.showLog("input enc identity : " + hashWithSha512(identity));
		GCMConstants.showLog("save identity : " + spUtil.getStringPref("IDENTITY"));

		// The same identity counts as already registered only under the same APPKEY. After an app
		// key change the identity is sent again.
		if (hashWithSha512(identity).equals(spUtil.getStringPref("IDENTITY"))
				&& appKey.equals(spUtil.getStringPref("APPKEY"))) {
			if (listener != null) {
				listener.onError("504", "이미 등록된 ID입니다.");
			}
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("identity", identity);
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		final String registedIdentity = identity;

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.setIdentity(GCMConstants.setIdentityUrl, params,
				new NetworkUtility.ObjectListener() {

					@Override
					public void onError(String code, String message) {
						if (listener != null) {
							listener.onError(code, message);
						}
					}

					@Override
					public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

						if (code.equals("200")) {
							// The hash of the trimmed identity is stored only on a 200 response.
							// Other codes leave the previous identity in place.
							saveEncryptedIdentity(hashWithSha512(registedIdentity));
						}

						if (listener != null) {
							listener.onComplete(code, message, body);
						}

					}
				});

	}

	/**
	 * 유저식별자(Identity)를 등록하는 메서드입니다.<br>
	 * 이미 같은 식별자가 저장되어 있으면 서버의 기기 정보를 확인한 후 처리합니다.<br>
	 * 
	 * @param identity 등록할 유저식별자입니다.
	 * @param mflag 서버에 mflag 로 전달되는 값입니다. true 면 "Y", false 면 "N".
	 * @param u_msg 서버에 u_msg 로 전달되는 메세지입니다.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setUniqueIdentity(String identity, boolean mflag, String u_msg, NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		SPUtility spUtil = SPUtility.getInstance(mContext);
		identity = identity.trim();

		if (TextUtils.isEmpty(identity)) {
			if (listener != null) {
				listener.onError("505", "등록할 식별자가 없습니다.");
			}
			return;
		}

		if (spUtil.isValidInput(identity) == false) {
			if (listener != null) {
				listener.onError("505", "식별자에 사용할 수 없는 문자가 포함되어 있습니다.");
			}
			return;
		}

		final String registedIdentity = identity;
		final String savedIdentity = spUtil.getStringPref("IDENTITY");

		// The stored identity is only a hash, so an identical identity under the same app key is
		// confirmed with the server before being rejected.
		if (hashWithSha512(identity).equals(savedIdentity) && appKey.equals(spUtil.getStringPref("APPKEY"))) {

			// On a 200 response, getDeviceInfo saves the hash of the server's identity before this
			// callback runs. If that differs from the input, the recursive call then compares
			// against the new hash and goes on to the request below instead of looping. Any other
			// response leaves the hash unchanged, so it is reported as an error.
			getDeviceInfo(new NetworkUtility.ObjectListener() {
				@Override
				public void onComplete(String code, String message, JSONObject body) {

					if (!code.equals("200") || body == null) {
						if (listener != null) {
							listener.onError(code, message);
						}
						return;
					}

					String currentIdentity = body.optString(DeviceInfo.IDENTITY);
					String newIdentity = hashWithSha512(currentIdentity);

					// 504 is reported only when the server still holds the identity that was
					// stored locally.
					if (savedIdentity.equals(newIdentity)) {
						if (listener != null) {
							listener.onError("504", "이미 등록된 ID입니다.");
						}
					} else {
						setUniqueIdentity(registedIdentity, mflag, u_msg, listener);
					}
				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError("", "Internal SDK error (getDeviceInfo error) : " + message);
					}
				}
			});

			return;

		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("identity", identity);
		params.put("device_type", "A");
		// mflag is sent as "Y" for true and "N" for false.
		params.put("mflag", mflag == true ? "Y" : "N");
		params.put("u_msg", u_msg);
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.setUniqueIdentity(GCMConstants.setIdentity4UniqUrl, params,
				new NetworkUtility.ObjectListener() {

					@Override
					public void onError(String code, String message) {
						if (listener != null) {
							listener.onError(code, message);
						}
					}

					@Override
					public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

						if (code.equals("200")) {
							saveEncryptedIdentity(hashWithSha512(registedIdentity));
						}

						if (listener != null) {
							listener.onComplete(code, message, body);
						}

					}
				});

	}

	/**
	 * 해당 단말기가 등록한 유저식별자를 제거하는 메서드입니다.<br>
	 * 
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void removeIdentity(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.removeIdentity(GCMConstants.removeIdentityUrl, params,
				new NetworkUtility.ObjectListener() {

					@Override
					public void onError(String code, String message) {
						if (listener != null) {
							listener.onError(code, message);
						}
					}

					@Override
					public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

						// Both 200 and 404 clear the local IDENTITY. A 404 is then reported
						// through onError instead of onComplete.
						if (code.equals("200") || code.equals("404")) {
							SPUtility spUtil = SPUtility.getInstance(mContext);
							// IS_ENCRYPT_IDENTITY is left set, so a later identity is stored only
							// through saveEncryptedIdentity, which hashes it.
							spUtil.removePref("IDENTITY");

							if (listener != null && code.equals("404")) {
								listener.onError(code, message);
								return;
							}

						}

						if (listener != null) {
							listener.onComplete(code, message, body);
						}

					}
				});

	}

	/**
	 * 이 기기에 태그를 등록하는 메서드입니다.<br>
	 * @param tags 등록할 태그명 입니다. 등록할 태그가 여러개인 경우 콤마(,)를 이용해 태그명을 구분하세요.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setTag(@NonNull String tags, NetworkUtility.ObjectListener listener){

		if (checkPreconditions(listener) == true)
			return;

		if (TextUtils.isEmpty(tags)) {
			if (listener != null) {
				listener.onError("", "Null 을 사용할 수 없습니다.");
			}
			return;
		}

		final SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);
		ArrayList<String> inputArray = new ArrayList<String>(
				Arrays.asList(tags.split(",")));
		final ArrayList<String> deviceTags = spUtil.getDeviceTags();

		final ArrayList<String> tagList = new ArrayList<String>();
		ArrayList<String> ignoredTags = new ArrayList<String>();

		// Tags are checked in input order, and the loop stops at the first empty or invalid tag.
		// For "a,b,,c" with stored tags [b], only "a" is sent.
		for (String tag : inputArray) {

			if (TextUtils.isEmpty(tag.trim())) {
				break;
			}

			// At most one tag ever lands in ignoredTags, because the loop ends right after adding
			// it.
			if (spUtil.isValidInput(tag) == false) {
				ignoredTags.add(tag);
				break;
			}

			boolean isContains = false;

			if (deviceTags != null) {

				for (String dTag : deviceTags) {
					if (tag.equals(dTag)) {
						isContains = true;
					}
				}
			}

			if (isContains == false) {
				// Only the emptiness check trims. A tag such as " a" is validated, compared and
				// sent with its leading space.
				tagList.add(tag);
			}

		}

		// Removing duplicates through a HashSet does not keep the input order, so the joined tag
		// string may list tags in any order.
		Set<String> removeDuplicatedItems = new HashSet<String>();
		removeDuplicatedItems.addAll(tagList);
		tagList.clear();
		tagList.addAll(removeDuplicatedItems);

		if (tagList.size() > 0) {
			final String tagString = TextUtils.join(",", tagList);
			// The in-memory list is extended before the request, but DEVICE_TAG is only rewritten
			// after a 200 response.
			deviceTags.addAll(tagList);

			HashMap<String, Object> parmas = new HashMap<String, Object>();

			parmas.put("appid", appKey);
			parmas.put("appkey", appSecret);
			parmas.put("token_idx", GCMConstants.getDeviceIDX(mContext));
			parmas.put("tag", tagString);
			parmas.put("device_type", "A");
			parmas.put("country", SPUtility.getCountryCode());

			NetworkUtility netUtil = new NetworkUtility(mContext);
			netUtil.setTag(GCMConstants.setTagUrl, parmas,
				new NetworkUtility.ObjectListener() {

				@Override
				public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

					if (code.equals("200")) {
						spUtil.setPref("DEVICE_TAG",
								TextUtils.join(",", deviceTags));
					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}
			});

		} else {
			if (listener != null) {

				if (ignoredTags.size() > 0) {
					listener.onError("505", "태그에 사용할 수 없는 문자가 포함되어 있습니다.");
				} else {
					listener.onError("505", "등록할 태그가 없습니다.");
				}

			}

		}

	}

	/**
	 * 이 기기에 등록된 모든 태그를 삭제하는 메서드입니다.<br>
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void removeAllTag(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		SPUtility spUtil = SPUtility.getInstance(mContext);
		String previousDeviceTag = spUtil.getStringPref("DEVICE_TAG");

		if (TextUtils.isEmpty(previousDeviceTag)) {
			if (listener != null) {
				listener.onError("", "삭제할 태그가 없습니다.");
			}
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.removeAllTag(GCMConstants.removeAllTagUrl, params,
			new NetworkUtility.ObjectListener() {

				@Override
				public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

					if (code.equals("200")) {
						SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);
						spUtil.removePref("DEVICE_TAG");
					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}
			});

	}

	/**
	 * 이 기기에 등록된 태그를 해제하는 메서드입니다.<br>
	 * @param tags 해제할 태그명 입니다. 여러개인 경우 콤마(,)를 이용해 구분하세요.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void removeTag(@NonNull String tags, NetworkUtility.ObjectListener listener){

		if (checkPreconditions(listener) == true)
			return;

		if (TextUtils.isEmpty(tags)) {
			if (listener != null) {
				listener.onError("", "Null 을 사용할 수 없습니다.");
			}
			return;
		}

		final SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);
		ArrayList<String> inputArray = new ArrayList<String>(
				Arrays.asList(tags.split(",")));
		final ArrayList<String> deviceTags = spUtil.getDeviceTags();

		final ArrayList<String> tagList = new ArrayList<String>();

		// Filtered logic
		for (String tag : inputArray) {

			// Stops at the first invalid tag. Tags after it are neither removed locally nor sent.
			if (spUtil.isValidInput(tag) == false) {
				break;
			}

			boolean isContains = false;

			if (deviceTags != null) {

				for (String dTag : deviceTags) {
					if (tag.equals(dTag)) {
						isContains = true;
					}
				}
			}

			if (isContains == true) {
				// The tag is taken out of the in-memory list right away. The shortened list is
				// only saved after a 200 response.
				deviceTags.remove(tag);
				tagList.add(tag);
			}

		}

		Set<String> removeDuplicatedItems = new HashSet<String>();
		removeDuplicatedItems.addAll(tagList);
		tagList.clear();
		tagList.addAll(removeDuplicatedItems);

		if (tagList.size() > 0) {
			final String tagString = TextUtils.join(",", tagList);

			HashMap<String, Object> parmas = new HashMap<String, Object>();

			parmas.put("appid", appKey);
			parmas.put("appkey", appSecret);
			parmas.put("token_idx", GCMConstants.getDeviceIDX(mContext));
			parmas.put("tag", tagString);
			parmas.put("device_type", "A");
			parmas.put("country", SPUtility.getCountryCode());

			NetworkUtility netUtil = new NetworkUtility(mContext);
			netUtil.removeTag(GCMConstants.removeTagUrl, parmas,
				new NetworkUtility.ObjectListener() {

				@Override
				public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

					if (code.equals("200")) {

						spUtil.setPref("DEVICE_TAG", TextUtils.join(",", deviceTags));
					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}
			});

		} else {
			if (listener != null) {
				// This is also reached when none of the given tags is stored locally, so the
				// server is never asked.
				listener.onError("504", "삭제할 태그가 없습니다.");
			}
		}

	}

	/**
	 * 이 기기에 등록된 태그들을 조회 반환하는 메서드입니다.<br>
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getDeviceTag(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		// toString() of the enum constant sends "device" here and "app" in getAllTag.
		params.put("type", FINGER_TAG_TYPE.device.toString());
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getTagList(GCMConstants.getTagListUrl, params,
			new NetworkUtility.ObjectListener() {

				@Override
				public void onComplete(String code, String message, JSONObject body)
							throws JSONException {

					if (code.equals("200")) {

						try {
							// Rebuilds the local DEVICE_TAG cache from the server list. A total of
							// 0 clears it. If no entry yields a non-empty tag, the cache is left
							// unchanged.
							if (body.getInt("total") > 0) {

								ArrayList<String> tagList = new ArrayList<String>();
								JSONArray tagArray = body.getJSONArray(TagList.TAGLIST);

								for (int index = 0; index < tagArray.length(); index++) {

									JSONObject itemTO = tagArray.getJSONObject(index);
									Iterator<?> tagIter = itemTO.keys();
									String tag = "", tagKey = "";

									while (tagIter.hasNext()) {
										tagKey = tagIter.next().toString();
										String tagValue = itemTO.getString(tagKey);

										// Only the TagList.TAG key of each entry is kept. If a key
										// appears more than once, the last one read wins.
										if (tagKey.equals(TagList.TAG)) {
											tag = tagValue;
										}

									}

									if (!TextUtils.isEmpty(tag)) {
										tagList.add(tag);
									}

								}

								if (tagList.size() > 0) {

									SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);
									spUtil.setPref("DEVICE_TAG", TextUtils.join(",", tagList));
								}

							} else {
								SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);
								spUtil.removePref("DEVICE_TAG");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}
			});

	}

	/**
	 * 앱에 등록된 전체 태그를 조회 반환하는 메서드입니다.<br>
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getAllTag(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("type", FINGER_TAG_TYPE.app.toString());
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		// The listener is passed straight through, so this call does not touch the local tag
		// cache.
		netUtil.getTagList(GCMConstants.getTagListUrl, params, listener);

	}

	/**
	 * 앱 리포트를 조회하는 메서드입니다.<br>
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getAppReport(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getAppReport(GCMConstants.getAppReportUrl, params, listener);

	}

	/**
	 * 이 기기에 발송된 푸시 메시지 목록을 조회하는 메서드입니다.<br>
	 * 각 메시지는 PushList 에 접근할 수 있는 key 값을 이용해 <br> 
	 * 각각의 메시지(JSONObject) 값을 획득할 수 있습니다. <br>
	 * PushList 참고.
	 * 
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getPushList(NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getPushList(GCMConstants.getPushListUrl, params, listener);
 
	}

	/**
	 * 이 기기에 발송된 푸시 메시지를 페이징 처리하여 조회하는 메서드입니다.<br>
	 * 각 메시지는 PushList 에 접근할 수 있는 key 값을 이용해 <br> 
	 * 각각의 메시지(JSONObject) 값을 획득할 수 있습니다. <br>
	 * 
	 * @param page 페이징될 페이지 번호를 설정하면 됩니다.
	 * @param listcount 불러올 페이지당 푸시 메시지의 개수입니다.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getPushListPage(int page, int listcount, NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("page", page);
		params.put("listcnt", listcount);
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getPushListPage(GCMConstants.getPushListPageUrl, params, listener);

	}

	/**
	 * getPushList() 또는 getPushListPage() 를 통해 조회하여 얻을 수 있는 푸시 메시지의 
	 * 세부 내용을 조회하는 메서드입니다. 결과를 반환하는 객체는 콜백 리스너에서 반환되는<br> 
	 * 인수(JSONObject) 값입니다.<br>
	 * 
	 * @param pushTarget PushList.msgTag 값.
	 * @param pushMode PushList.mode 값.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getPushContent(String pushTarget, String pushMode,
			NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("tag", pushTarget);
		params.put("mode", pushMode);
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getPushContent(GCMConstants.getPushContentUrl, params, listener);

	}

	/**
	 * getPushList() 또는 getPushListPage() 를 통해 조회하여 얻을 수 있는 푸시 메시지의 
	 * 세부 내용을 조회하는 메서드입니다. 결과를 반환하는 객체는 콜백 리스너에서 반환되는<br> 
	 * 인수(JSONObject) 값입니다.<br>
	 * 
	 * @param pushTarget PushList 값.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void getPushContent(PushList pushTarget, NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;
 
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("tag", pushTarget.msgTag);
		params.put("mode", pushTarget.mode);
		params.put("device_type", "A");
		params.put("country", SPUtility.getCountryCode());

		NetworkUtility netUtil = new NetworkUtility(mContext);
		netUtil.getPushContent(GCMConstants.getPushContentUrl, params, listener);

	}

	/**
	 * 수신한 푸시 메시지 정보(msgTag, mode, labelCode)를 서버에 전송하여 확인 처리하는 메서드입니다.<br>
	 * @param checkPush 푸시 수신 화면의 Intent 값을 전달해야 합니다.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void checkPush(@NonNull Intent checkPush, NetworkUtility.ObjectListener listener) {
		NetworkUtility netUtil;

		if (checkPreconditions(listener) == true)
			return;

		// Missing msgTag, mode or label values are sent as empty strings. Unlike the Bundle
		// overload, nothing is rejected here.
		if (checkPush == null || checkPush.getExtras() == null) {
			if (listener != null) {
				listener.onError("", "Intent 값이 null 입니다.");
			}
			return;
		}

		String checkPushTag = "";
		String checkPushMode = "";
		String pushLabel = "";

		checkPushTag = BelnoVexManager.getMessageId(checkPush);
		checkPushMode = BelnoVexManager.getPushMode(checkPush);
		pushLabel = BelnoVexManager.getMessageLabel(checkPush);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("tag", checkPushTag);
		params.put("mode", checkPushMode);
		params.put("appver", getVersionName(mContext));
		params.put("lcode", pushLabel);
		params.put("country", SPUtility.getCountryCode());
		
		netUtil = new NetworkUtility(mContext);
		netUtil.checkPush(GCMConstants.checkPushUrl, params, listener);

	}

	/**
	 * 수신한 푸시 메시지 정보(msgTag, mode, labelCode)를 서버에 전송하여 확인 처리하는 메서드입니다.<br>
	 * @param checkPush 푸시 수신 화면의 Bundle 값을 전달해야 합니다.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void checkPush(@NonNull Bundle checkPush, NetworkUtility.ObjectListener listener) {
		NetworkUtility netUtil;

		if (checkPreconditions(listener) == true)
			return;

		if (checkPush == null) {
			if (listener != null) {
				listener.onError("", "Bundle 값이 null 입니다.");
			}
			return;
		}

		String checkPushTag = "";
		String checkPushMode = "";
		String pushLabel = "";

		checkPushTag = checkPush.getString("data.msgTag", "");
		checkPushMode = BelnoVexManager.getPushMode(checkPush);
		pushLabel = checkPush.getString("data.labelCode", "");

		// The Bundle overload refuses to send a check without a msgTag or mode.
		if (TextUtils.isEmpty(checkPushTag) == true) {
			if (listener != null) {
				listener.onError("", "메시지 번호가(msgTag) 존재하지 않습니다.");
			}
			return;
		}

		if (TextUtils.isEmpty(checkPushMode) == true) {
			if (listener != null) {
				listener.onError("", "메시지 타입이(mode) 존재하지 않습니다.");
			}
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("tag", checkPushTag);
		params.put("mode", checkPushMode);
		params.put("appver", getVersionName(mContext));
		params.put("lcode", pushLabel);
		params.put("country", SPUtility.getCountryCode());

		netUtil = new NetworkUtility(mContext);
		netUtil.checkPush(GCMConstants.checkPushUrl, params, listener);

	}

	/**
	 * 수신한 푸시 메시지 정보(msgTag, mode, labelCode)를 서버에 전송하여 확인 처리하는 메서드입니다.<br>
	 * 결과를 반환하는 객체는 콜백 리스너에서 반환되는 <br>
	 * 인수(JSONObject) 값입니다.<br>
	 * @param tag PushList.msgTag 값
	 * @param mode PushList.mode 값
	 * @param labelCode PushList.labelCode 값
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void checkPush(String tag, String mode, String labelCode, NetworkUtility.ObjectListener listener) {
		NetworkUtility netUtil;

		if (checkPreconditions(listener) == true) return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("tag", tag);
		params.put("mode", mode);
		params.put("appver", getVersionName(mContext));
		params.put("lcode", labelCode);
		params.put("country", SPUtility.getCountryCode());

		netUtil = new NetworkUtility(mContext);
		netUtil.checkPush(GCMConstants.checkPushUrl, params, listener);

	}


	/**
	 * 수신한 푸시 메시지 정보(msgTag, mode, labelCode)를 서버에 전송하여 확인 처리하는 메서드입니다.<br>
	 * 결과를 반환하는 객체는 콜백 리스너에서 반환되는 <br>
	 * 인수(JSONObject) 값입니다.<br>
	 * @param input PushList 값
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void checkPush(PushList input, NetworkUtility.ObjectListener listener) {
		NetworkUtility netUtil;

		if (checkPreconditions(listener) == true)
			return;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("appid", appKey);
		params.put("appkey", appSecret);
		params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
		params.put("device_type", "A");
		params.put("tag", input.msgTag);
		params.put("mode", input.mode);
		params.put("appver", getVersionName(mContext));
		params.put("lcode", input.labelCode);
		params.put("country", SPUtility.getCountryCode());

		netUtil = new NetworkUtility(mContext);
		netUtil.checkPush(GCMConstants.checkPushUrl, params, listener);

	}

	/**
	 * 광고성 푸시 수신 여부를 설정 후 서버에 반환하는 메서드입니다.<br>
	 * 
	 * AD_ENABLE 값은 광고성 푸시 수신 동의 여부입니다. <br>
	 * 
	 * @param enable 광고성 푸시 수신 여부 설정값. false 면 수신 안함, true 면 수신.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setAdvertisePushEnable(final boolean enable, NetworkUtility.ObjectListener listener) {
		final SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);

		// IDX is read before the precondition checks and is sent as token_idx in place of
		// GCMConstants.getDeviceIDX.
		String idx = spUtil.getStringPref("IDX");

		if (checkPreconditions(listener) == true)
			return;

		if (idx == null || idx.length() == 0 || idx.equals("")) {
			if (listener != null) {
				listener.onError("900", "IDX 값이 정상적이지 않습니다. 잠시후에 다시 시도바랍니다.");
			}
			return;
		}

		// When the stored AD_ENABLE already equals the request, no network call is made and 201 is
		// reported through onError.
		if (spUtil.hasPref("AD_ENABLE") && enable == spUtil.getBooleanPref("AD_ENABLE", false)) {

			if (listener != null) {
				listener.onError("201", "이미 등록되어 있습니다.");
			}

		} else {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("appid", appKey);
			params.put("appkey", appSecret);
			params.put("token_idx", idx);
			params.put("device_type", "A");
			params.put("active", enable == false ? "D" : "A");
			params.put("country", SPUtility.getCountryCode());

			NetworkUtility netUtil = new NetworkUtility(BelnoVexManager.mContext);
			netUtil.setBeAdPush(GCMConstants.setBeAdPushUrl, params, new NetworkUtility.ObjectListener() {
				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}

				@Override
				public void onComplete(String code, String message, JSONObject body) throws JSONException {

					// The server's 201 is treated as success, so the local flag is updated for
					// both 200 and 201.
					if (code.equals("200") || code.equals("201")) {
						spUtil.setPref("AD_ENABLE", enable);
					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}
			});

		}

	}

	/**
	 * 푸시 수신 여부를 설정 후 서버에 반환하는 메서드입니다.<br>
	 * 
	 * ENABLE 값은 모든 푸시 메시지 수신 동의 여부입니다. <br>
	 * 
	 * @param enable 해당 유저식별자의 푸시 수신 여부. false 면 수신 안함, true 면 수신.
	 * @param listener 콜백 이벤트 핸들러를 설정할 수 있습니다.
	 */
	public void setPushEnable(boolean enable, NetworkUtility.ObjectListener listener) {

		if (checkPreconditions(listener) == true)
			return;

		if (isDeviceUnregistered(listener) == true)
			return;

		final SPUtility spUtil = SPUtility.getInstance(BelnoVexManager.mContext);

		// When the stored ENABLE already equals the request, no request is sent and 201 is
		// reported through onError.
		if (spUtil.hasPref("ENABLE") && enable == spUtil.getBooleanPref("ENABLE", false)) {

			if (listener != null) {
				listener.onError("201", "이미 등록되어 있습니다.");
			}

		} else {

			HashMap<String, Object> params = new HashMap<String, Object>();
			// This request takes its app id and secret from GCMConstants rather than appKey and
			// appSecret, and sends no country parameter.
			params.put("appid", GCMConstants.getPushAppId(mContext));
			params.put("appkey", GCMConstants.getPushAppSecretKey(mContext));
			params.put("token_idx", GCMConstants.getDeviceIDX(mContext));
			params.put("device_type", "A");
			// "A" means enabled and "D" disabled, matching what getDeviceInfo reads back into
			// ENABLE.
			params.put("active", enable == false ? "D" : "A");
			NetworkUtility netUtil = new NetworkUtility(BelnoVexManager.mContext);
			netUtil.setBePushApp(GCMConstants.setBePushUrl, params, new NetworkUtility.ObjectListener() {
				@Override
				public void onComplete(String code, String message, JSONObject body) throws JSONException {

					if (code.equals("200") || code.equals("201")) {
						spUtil.setPref("ENABLE", enable);
					}

					if (listener != null) {
						listener.onComplete(code, message, body);
					}

				}

				@Override
				public void onError(String code, String message) {
					if (listener != null) {
						listener.onError(code, message);
					}
				}
			});
		}

	}

	/**
	 * "data.code" 값("키:값;키:값" 형식, URL 인코딩)을 JSONObject 로 변환합니다.
	 */
	public static JSONObject parseDataCode(Bundle bundle) {

		JSONObject extJson = new JSONObject();

		try {
			String encDataCode = bundle.getString("data.code", "");
			String decDatacode = URLDecoder.decode(encDataCode, "UTF-8");
			// The decoded text is split into "key:value" pairs on ';'. For example, "ENC:1;CD:0"
			// becomes {"ENC":"1","CD":"0"}.
			String[] extSplit = decDatacode.split(";");

			for (int index = 0; index < extSplit.length; index++) {
				String parse = extSplit[index];
				String[] itemSplit = parse.split(":");
				// Only the piece before the second ':' is kept, so "a:b:c" stores a → "b", and
				// "a" or "a:" stores a → "". A repeated key overwrites the earlier value.
				extJson.put(itemSplit[0], itemSplit.length > 1 ? itemSplit[1] : "");
			}
		} catch (UnsupportedEncodingException | JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return extJson;
	}

	/**
	 * "data.code" 값("키:값;키:값" 형식, URL 인코딩)을 JSONObject 로 변환합니다.
	 */
	public static JSONObject parseDataCode(Intent inputIntent) {

		JSONObject extJson = new JSONObject();

		try {
			// A missing extra gives null here. URLDecoder then throws NullPointerException, which
			// is caught, and the result is an empty object.
			String encDataCode = inputIntent.getStringExtra("data.code");
			String decDatacode = URLDecoder.decode(encDataCode, "UTF-8");
			String[] extSplit = decDatacode.split(";");

			for (int index = 0; index < extSplit.length; index++) {
				String parse = extSplit[index];
				String[] itemSplit = parse.split(":");
				extJson.put(itemSplit[0], itemSplit.length > 1 ? itemSplit[1] : "");
			}
		} catch (UnsupportedEncodingException | JSONException | NullPointerException e) {
			e.printStackTrace();
		}

		return extJson;
	}

	/**
	 * SDK 사용준비 메서드.
	 * @return 성공이면 false 실패면 true
	 */
	public boolean checkPreconditions(Object listener) {

		// networkInfo is replaced on every call, so the field reflects only the most recent check.
		networkInfo = new NetworkInfo(mContext);

		if (!networkInfo.isConnected()) {

			if (listener != null && listener instanceof NetworkUtility.ObjectListener) {
				((NetworkUtility.ObjectListener) listener).onError("",
					"인터넷이 연결되지 않았습니다.");
			}
			return true;
		}

		if (TextUtils.isEmpty(appKey)) {

			if (listener instanceof NetworkUtility.ObjectListener) {
				((NetworkUtility.ObjectListener) listener).onError("904",
						"AppKey 정보가 없거나 잘못되었습니다.");
			}

			return true;
		}

		if (TextUtils.isEmpty(appSecret)) {
			 
			if (listener instanceof NetworkUtility.ObjectListener) {
				((NetworkUtility.ObjectListener) listener).onError("903",
						"SecretKey 정보가 없거나 잘못되었습니다.");
			}

			return true;
		}

		return false;
	}

	public final String getVersionName(Context context) {

		PackageManager pmm = context.getPackageManager();
		String version = "";

		try {
			PackageInfo pi = pmm
					.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public final int getVersionCode(Context context) {

		PackageManager pmm = context.getPackageManager();
		// Stays -1 when the package cannot be found.
		int versionCode = -1;

		try {
			PackageInfo pi = pmm
					.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	public final String getSdkVersion(){
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * Returns true, and reports 404, when no device index has been stored yet.
	 */
	public final boolean isDeviceUnregistered(NetworkUtility.ObjectListener listener) {
		String deviceID = GCMConstants.getDeviceIDX(mContext);

		if (TextUtils.isEmpty(deviceID)) {
			if (listener != null) {
				listener.onError("404", "등록된 단말기가 아닙니다.");
			}
			return true;
		}

		return false;
	}

	public String parseText(String source) {

		String output = "";

		// The tokens are replaced in this order. For example, "a<br>b<quat>" becomes "a", a
		// newline, then "b" followed by a double quote.
		output = source.replace("<br>", "\n");
		output = output.replace("<bs>", "\\");
		output = output.replace("<quat>", "\"");

		return output;
	}

	/**
	 * 단말기 디바이스 등록 메서드.
	 */
	public void registerDeviceToken(final NetworkUtility.ObjectListener listener){

		FirebaseMessaging.getInstance().getToken()
			.addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(@NonNull Task<String> task) {
					if (!task.isSuccessful()) {
						if (listener != null) {
							listener.onError("-1", "Fetching FCM registration token failed\n"
									+ task.getException());
						}
						return;
					}

					// Get new FCM registration token
					String token = task.getResult();

					// An empty token ends the flow without calling the listener.
					if (!TextUtils.isEmpty(token)) {

						GCMDeviceRegistration deviceReg = new GCMDeviceRegistration(
								mContext);

						// Registration receives the app version name, the version code (-1 when it
						// cannot be read), the OS API level and the timezone offset.
						deviceReg.register(appKey, appSecret, token,
								getVersionName(mContext), getVersionCode(mContext),
								getSdkVersion(),
								SPUtility.getTimezoneOffset(), listener);

					}
				}
			});
	}

	public final boolean checkPlayServices() {
		GoogleApiAvailabilityLight googleAPI = GoogleApiAvailabilityLight
				.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(mContext);
		if (result != com.google.android.gms.common.ConnectionResult.SUCCESS) {
			if (googleAPI.isUserResolvableError(result)) {

				// The dialog is shown only when mContext is an Activity that is not finishing.
				if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
					AlertDialog.Builder adb = new AlertDialog.Builder(
							mContext);
					String appName = SPUtility.getInstance(mContext)
							.getAppName();
					adb.setTitle("Google Play 서비스 업데이트");
					adb.setMessage(String.format("Google Play 서비스를 업데이트해야 %s이(가) 실행됩니다.",
						appName));

					final Intent googlePlayStore = googleAPI
							.getErrorResolutionIntent(
									mContext,
									result,
									"d");
					adb.setPositiveButton("업데이트",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mContext.startActivity(googlePlayStore);
							}
						});
					AlertDialog alert = adb.create();
					alert.show();
				}

			} else {
				Log.e("checkPlayServices", "This device is not supported");
			}

			// Returns false both when the user is offered the update dialog and when the device is
			// unsupported.
			return false;
		}
		return true;
	}

	/**
	 * The argument is ignored. Returns null when the asset is missing, and the caller must then
	 * skip loading.
	 */
	public static InputStream openPropertiesFile(Object anything) {

		InputStream inputfile = null;
		try {
			inputfile = mContext.getResources().getAssets()
					.open("BelnoVex.properties");
		} catch (IOException e) {
			// 파일이 없으면 null 을 반환합니다.
		}
		return inputfile;

	}

	/**
	 * Only the RemoteMessage data map is copied, so keys such as data.code must arrive as data
	 * entries for the Bundle overloads to see them.
	 */
	public static Bundle toBundle(RemoteMessage src) {
		Bundle result = new Bundle();
		Set<Map.Entry<String, String>> entrySet = src.getData().entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			result.putString(entry.getKey(), entry.getValue());
		}
		return result;
	}

}
