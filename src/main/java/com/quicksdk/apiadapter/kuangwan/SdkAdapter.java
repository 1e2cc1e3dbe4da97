/*
 * Starts and shuts down the channel SDK through YJSDKHelper and reports the outcome to the
 * framework's init and exit notifiers. Any exception is sent to ExCollector under its node, logged
 * with its stack trace and passed to the notifier as a failure. isShowExitDialog returns the
 * showExitDialog flag, which is false as set here.
 */
package com.quicksdk.apiadapter.kuangwan;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.sdk.helper.YJSDKHelper;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	
	private boolean showExitDialog = false; // 初始sdk，是否带退出窗口
	
	private static class AdapterHolder {
		static SdkAdapter instance = new SdkAdapter();

		private AdapterHolder() {}
	}
	
	private static String logTag = "";
	
	static {
		// Runs once, when the class loads, so the tag is whatever ActivityAdapter held at that
		// moment. It is empty if this class loads before onApplicationInit.
		logTag = ActivityAdapter.logTag;
	}
	
	public static SdkAdapter getInstance() {
		return AdapterHolder.instance;
	}
	
	/**
	 * Prints the stack trace into a StringWriter and logs it as one entry between begin and end
	 * markers. PayAdapter's failure path uses it too.
	 */
	public static void printThrowableInfo(Throwable e) {
		Log.e(logTag, "====printThrowableInfo begin====");
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		Log.e(logTag, sw.toString());
		Log.e(logTag, "====printThrowableInfo end====");
	}
	
	@Override
	public void init(Activity activity) {
		Log.d(logTag, "init");
		try {
			YJSDKHelper.init(activity);
			// Success is reported as soon as init returns without throwing; nothing here waits for
			// a later channel callback.
			initSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.INIT);
			initFailed(e);
		}

		return;
	}
	
	// 显示退出窗口
	@Override
	public boolean isShowExitDialog() {
		return showExitDialog;
	}
	
	@Override
	public void exit(Activity activity) {
		Log.d(logTag, "exit");
		try {
			YJSDKHelper.exit(activity);
			// As with init, success means only that the helper call returned without throwing.
			exitSuccessed();
		} catch (Exception e) {
			ExCollector.reportError(e, ExNode.EXIT);
			exitFailed(e);
		}
		return;
	}

	@Override
	public void checkUpdate(Activity activity) {
		
	}

	@Override
	public String getSdkSubVersion() {
		return "1";
	}
	
	// 获取渠道SDK版本号
	@Override
	public String getChannelSdkVersion() {
		return "1.0.3";
	}
	
	public void initFailed(String message) {
		Log.e(logTag, "init failed:" + message);
		// Notifiers are optional: with none registered, these helpers only log. A null message is
		// sent as an empty string.
		if(QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(
					message == null ? "" : message, "");
	}
	
	public void initFailed(Throwable e) {
		Log.e(logTag, "init failed");
		printThrowableInfo(e);
		if(QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onFailed(e.getMessage(), "");
	}
	
	public void initSuccessed() {
		Log.d(logTag, "init successed");
		if(QuickSDK.getInstance().getInitNotifier() != null)
			QuickSDK.getInstance().getInitNotifier().onSuccess();
	}
	
	public void exitFailed(String message) {
		Log.e(logTag, "exit failed :" + message);
		if(QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(
					message == null ? "" : message, "");
	}
	
	public void exitFailed(Throwable e) {
		Log.e(logTag, "exit failed");
		printThrowableInfo(e);
		if(QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onFailed(e.getMessage(), "");
	}
	
	public void exitSuccessed() {
		Log.d(logTag, "exit successed");
		if(QuickSDK.getInstance().getExitNotifier() != null)
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		
	}
	
}
