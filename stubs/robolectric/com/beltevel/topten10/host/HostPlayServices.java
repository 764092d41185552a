package com.beltevel.topten10.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stands in for the phone's Google Play services app: it is present and up to date. */
@Implements(value = GoogleApiAvailabilityLight.class, isInAndroidSdk = false)
public class HostPlayServices {
	@Implementation
	protected int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
