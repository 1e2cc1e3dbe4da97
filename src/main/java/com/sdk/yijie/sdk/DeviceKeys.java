package com.sdk.yijie.sdk;

/**
 * The publisher's and the device's keys sent in the device-info chunk.
 */
public class DeviceKeys {
	/**
	 * Filled by DebugLog.getDeviceKeys with the app id and the ANDROID_ID.
	 */
	public String publisherKey;
	public String deviceKey;
}
