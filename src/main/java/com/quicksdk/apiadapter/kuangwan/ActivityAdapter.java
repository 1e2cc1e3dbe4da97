/*
 * Forwards Android activity lifecycle events to YJSDKHelper and keeps the channel's floating view
 * in step with them. The view is shown on resume only when UserAdapter has user info for the
 * activity, and it is hidden on pause and on stop. onApplicationInit must run first, because it
 * stores the context that getResId reads and builds the log tag that the other adapters copy when
 * they are created.
 */
package com.quicksdk.apiadapter.kuangwan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.sdk.helper.YJSDKHelper;

public class ActivityAdapter implements IActivityAdapter{
	
	private static Context appContext;
	
	public static String logTag = "";

	/**
	 * The JVM builds the instance only when getInstance first touches this holder, and class
	 * initialization does that once across threads.
	 */
	private static class AdapterHolder {
		static ActivityAdapter instance = new ActivityAdapter();

		private AdapterHolder() {}
	}
	
	public static ActivityAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	public static int getResId(String name, String type) {
		// Looks up a resource id by name and type in the app's own package. It needs appContext,
		// which onApplicationInit sets and onDestroy clears.
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}
	
	@Override
	public void onApplicationInit(Context context) {
		appContext = context;
		logTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
		Log.i(logTag, "onApplicationInit");
		
	}
	
	@Override
	public void onCreate(Activity activity) {
		Log.i(logTag, "onCreate");
	}
	
	@Override
	public void onResume(Activity activity) {
		Log.i(logTag, "onResume");
		YJSDKHelper.onResume(activity);
		if(UserAdapter.getInstance().getUserInfo(activity) != null){
			YJSDKHelper.showFloatView(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		Log.i(logTag, "onPause");
		YJSDKHelper.onPause(activity);
		YJSDKHelper.hideFloatView(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.i(logTag, "onDestroy");
		// After this, getResId cannot be used until onApplicationInit runs again.
		appContext = null;
		YJSDKHelper.onDestroy(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		Log.i(logTag, "onActivityResult");
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.i(logTag, "onNewIntent");
	}

	@Override
	public void onRestart(Activity activity) {
		Log.i(logTag, "onRestart");
	}

	@Override
	public void onStart(Activity activity) {
		Log.i(logTag, "onStart");
	}

	@Override
	public void onStop(Activity activity) {
		Log.i(logTag, "onStop");
		YJSDKHelper.onStop(activity);
		YJSDKHelper.hideFloatView(activity);
	}

}
