/*
 * Holds only key-name constants for reading the info object; nothing here parses or checks values.
 */
package com.belnovex.android.ssts.dataset;

/** getDeviceInfo 응답("info")의 Key 입니다. ACTIVITY/AD_ACTIVITY 값 "A" 는 수신 허용입니다. */
public class DeviceInfo {
	public static final String ACTIVITY = "activity";
	public static final String AD_ACTIVITY = "ad_activity";
	public static final String IDENTITY = "identity";
}
