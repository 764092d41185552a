package com.beltevel.topten10.host;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the FCM registration token that Google's push service gives the phone: one random
 * value per install, kept in a preference; setToken replaces it (a token refresh).
 */
@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class HostFcmToken {
	@Implementation
	protected Task<String> getToken() {
		SharedPreferences prefs = prefs(RuntimeEnvironment.getApplication());
		String token = prefs.getString("token", null);
		if (token == null) {
			token = "host-" + UUID.randomUUID();
			prefs.edit().putString("token", token).commit();
		}
		return Tasks.forResult(token);
	}

	public static void setToken(Context context, String token) {
		prefs(context).edit().putString("token", token).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("host_fcm", Context.MODE_PRIVATE);
	}
}
