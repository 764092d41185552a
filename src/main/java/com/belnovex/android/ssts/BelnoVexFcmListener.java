package com.belnovex.android.ssts;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 이 클래스를 상속받을 경우 크게 다음과 같은 동작을 수행합니다.
 * 0. FCM 메세지를 수신합니다. (푸시 수신이 꺼져 있으면 무시합니다.)
 * 1. 메세지 데이터를 Bundle 형태로 변경합니다.
 * 2. 중복 메세지 제어를 위해 메세지 태그를 체크합니다.(필요 시)
 * 3. 수신 확인 Url 이 있으면 메세지 수신을 통보합니다.
 * 4. Bundle 을 onMessage 메소드로 넘깁니다.
 * <p>
 * <b>이 클래스를 Extend 한 경우 onMessage 를 반드시 구현해야 합니다.</b>
 */
public abstract class BelnoVexFcmListener extends FirebaseMessagingService {
	/**
	 * 메시지 수신 시 중복 메세지인지 검사하는 메세지 태그의 Key 입니다.
	 */
	public final String msgTagKey = "data.msgTag";

	/**
	 * 마지막으로 받은 메세지 태그 값을 저장하는 변수입니다.
	 */
	public static String lastMsgTag = "";

	/**
	 * Application 이 FCM Push 등을 이용해 서버에서 메세지를 수신한 경우,<br>
	 * 실제 메세지를 수신하는 부분입니다.
	 * <p>
	 * 개발자는 이 메소드를 Override 해서 수신한 데이터를 얻을 수 있습니다.
	 *
	 * @param context    전달받은 Context 값
	 * @param fcmBundle  FCM으로 받아온 데이터
	 */
	public abstract void onMessage(Context context, Bundle fcmBundle);

	/**
	 * Messages are dropped only when "ENABLE" was stored and is false. A missing key counts as on,
	 * and a successful setDevice removes the key.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		try {
			GCMConstants.showLog("BelnoVexFcmListener onMessageReceived called");
			SPUtility preference = SPUtility.getInstance(this);
			if(preference.hasPref("ENABLE") && !preference.getBooleanPref("ENABLE", false)){
				GCMConstants.showLog("push off");
				return;
			}
			JSONObject json = new JSONObject(remoteMessage.getData());
			Bundle bundle = new Bundle();
			// Every data value is copied as a string, so onMessage always reads values with
			// getString.
			for(Iterator<String> iter = json.keys(); iter.hasNext();) {
				String key = iter.next();
				bundle.putString(key, json.getString(key));
			}
			// Only the directly preceding tag is compared. Tags A, A, B, A deliver three messages.
			// lastMsgTag is static, so it is shared by every instance in the process and reset
			// when the process restarts.
			if(bundle.containsKey(msgTagKey)) {
				String msgTag = bundle.getString(msgTagKey);
				if(msgTag != null) {
					if(lastMsgTag.equals(msgTag)) {
						return;
					}
					lastMsgTag = bundle.getString(msgTagKey);
				}
			}
			// The receipt is reported before onMessage runs, and only when the data carries this
			// key.
			if(bundle.containsKey("data.rcvchkUrl")){
				NetworkUtility networkUtility = new NetworkUtility(this);
				networkUtility.sendBeConnected(bundle.getString("data.rcvchkUrl"));
			}
			onMessage(getApplicationContext(), bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
