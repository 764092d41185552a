package com.beltevel.topten10.host;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone starting Firebase's FirebaseInitProvider before the app (Robolectric starts no
 * content providers): the default FirebaseApp is initialised from the app's resources when first asked for.
 */
@Implements(value = FirebaseApp.class, isInAndroidSdk = false)
public class HostFirebaseInit {
	@Implementation
	protected static FirebaseApp getInstance() {
		for (FirebaseApp app : FirebaseApp.getApps(RuntimeEnvironment.getApplication())) {
			if (app.getName().equals(FirebaseApp.DEFAULT_APP_NAME)) {
				return app;
			}
		}
		return FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
	}
}
