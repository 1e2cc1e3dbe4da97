/*
 * Splash screen on a white background; when the splash stops it starts MainActivity and finishes
 * itself.
 */
package proj.unions.game;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {
	/**
	 * Splash展示完成事件
	 */
	@Override
	public void onSplashStop() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

}
