package com.beltevel.topten10.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's Google Play services app: it is present and up to date, unless setResult
 * gives another state (such as an update needed); a test that sets one sets SUCCESS back.
 */
@Implements(value = GoogleApiAvailabilityLight.class, isInAndroidSdk = false)
public class HostPlayServices {
	private static int result = ConnectionResult.SUCCESS;

	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		return result;
	}

	public static void setResult(int state) {
		result = state;
	}
}
