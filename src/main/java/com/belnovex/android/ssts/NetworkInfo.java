/*
 * Looks up ConnectivityManager once at construction and reports whether an active network exists
 * and is connected; having no active network counts as not connected.
 */
package com.belnovex.android.ssts;

import android.content.Context;
import android.net.ConnectivityManager;

/** 네트워크 연결 여부를 확인합니다. (ACCESS_NETWORK_STATE 권한 필요) */
public class NetworkInfo {
	private final ConnectivityManager cm;

	public NetworkInfo(Context context) {
		cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isConnected() {
		android.net.NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
