/*
 * Stand-in for the QuickSDK aggregation framework (com.quicksdk.*), which no registry serves. It
 * hands the game's calls to the channel adapter com.quicksdk.apiadapter.kuangwan.
 */
package com.quicksdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** Shows the splash colour, then calls onSplashStop. */
public class QuickSdkSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, 1000);
	}

	public void onSplashStop() {
	}

	public int getBackgroundColor() {
		return 0xFFFFFFFF;
	}
}
