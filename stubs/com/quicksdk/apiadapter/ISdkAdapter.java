/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
	void init(Activity activity);

	boolean isShowExitDialog();

	void exit(Activity activity);

	void checkUpdate(Activity activity);

	String getSdkSubVersion();

	String getChannelSdkVersion();
}
