/*
 * Application subclass whose onCreate only defers to QuickSdkApplication.
 */
package proj.unions.game;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
