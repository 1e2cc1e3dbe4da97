/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

/** The framework's settings: the channel whose adapter it loads, and the product set by Sdk.init. */
public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();
	private final Map<String, String> values = new HashMap<String, String>();

	private AppConfig() {
		values.put("quicksdk_channel_name", "kuangwan");
	}

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getConfigValue(String key) {
		return values.get(key);
	}

	public void setConfigValue(String key, String value) {
		values.put(key, value);
	}

	public String getChannelType() {
		return getConfigValue("quicksdk_channel_name");
	}

	public String getProductCode() {
		return getConfigValue("product_code");
	}
}
