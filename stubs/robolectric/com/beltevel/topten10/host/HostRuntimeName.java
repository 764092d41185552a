package com.beltevel.topten10.host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stands in for the phone's runtime name: Retrofit reads java.vm.name ("Dalvik" on the phone) once, to
 * deliver its callbacks on the main thread as it does on Android.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class HostRuntimeName {
	@Implementation
	protected static void __staticInitializer__() throws ClassNotFoundException {
		String name = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			Shadow.directInitialize(Class.forName("retrofit2.Platform"));
		} finally {
			System.setProperty("java.vm.name", name);
		}
	}
}
