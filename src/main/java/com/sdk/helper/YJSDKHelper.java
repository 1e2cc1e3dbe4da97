/*
 * Static facade for the game: each method forwards its arguments unchanged to the YJSDKDelegate
 * singleton, so init must be called before the others. login stores its listener in loginListener,
 * and pay and both recharge methods store theirs in payListener before forwarding.
 */
package com.sdk.helper;

import android.app.Activity;

import com.sdk.pay.YJPayListener;
import com.sdk.usercenter.YJLoginListener;
import com.sdk.usercenter.YJRoleInfo;
import com.sdk.usercenter.YJSubmitRoleListener;

public class YJSDKHelper {

	/**
	 * The Activity is passed on as a plain Context for manager initialisation.
	 */
	public static void init(Activity activity) {
		YJSDKDelegate.getInstance().init(activity);
	}

	/**
	 * The version is a fixed string, not read from the native library or the managers.
	 */
	public static String getVersion() {
		return "V1.0.3";
	}

	/**
	 * Holds the listener from the latest login call; it is replaced on each call and never cleared
	 * here.
	 */
	public static YJLoginListener loginListener;

	public static void login(Activity activity,
			YJLoginListener listener) {

		loginListener = listener;

		YJSDKDelegate.getInstance().login(activity, listener);

	}

	public static void logout(Activity activity) {

		YJSDKDelegate.getInstance().logout(activity);
	}

	public static void enterUserCenter(Activity activity) {

		YJSDKDelegate.getInstance().enterUserCenter(activity);
	}

	public static void onStop(Activity activity) {

		YJSDKDelegate.getInstance().onStop(activity);
	}

	public static void onResume(Activity activity) {

		YJSDKDelegate.getInstance().onResume(activity);
	}

	public static void onPause(Activity activity) {
		YJSDKDelegate.getInstance().onPause(activity);
	}

	public static void onDestroy(Activity activity) {

		YJSDKDelegate.getInstance().onDestroy(activity);
	}

	public static void exit(Activity activity) {

		YJSDKDelegate.getInstance().exit(activity);

	}

	public static void showFloatView(Activity activity) {

		YJSDKDelegate.getInstance().showFloatView(activity);
	}

	public static void hideFloatView(Activity activity) {
		YJSDKDelegate.getInstance().hideFloatView(activity);
	}

	public static boolean isLogin() {

		return YJSDKDelegate.getInstance().isLogin();
	}

	/**
	 * One slot shared by pay, rechargeCurrency and rechargeWallet, so it holds whichever listener
	 * was passed last. It is set even when the delegate then refuses the request because no user
	 * is logged in.
	 */
	public static YJPayListener payListener;

	public static void rechargeCurrency(Activity activity, String shopId,
			YJPayListener listener) {
		payListener = listener;
		YJSDKDelegate.getInstance().rechargeCurrency(activity, shopId,
				listener);

	}

	public static void rechargeWallet(Activity activity, String shopId,
			YJPayListener listener) {
		payListener = listener;
		YJSDKDelegate.getInstance().rechargeWallet(activity, shopId,
				listener);

	}

	public static void pay(Activity activity, YJPayInfo payInfo,
			YJPayListener listener) {
		payListener = listener;
		YJSDKDelegate.getInstance().pay(activity, payInfo,
				listener);

	}

	public static void submitRoleInfo(Activity activity,
			YJRoleInfo roleInfo,
			YJSubmitRoleListener submitRoleListener) {

		YJSDKDelegate.getInstance().submitRoleInfo(activity,
				roleInfo, submitRoleListener);

	}

	public static void realNameRegister(Activity activity) {

		YJSDKDelegate.getInstance().realNameRegister(activity);

	}

	public static void antiAddictionQuery(Activity activity,
			YJInfoListener infoListener) {

		YJSDKDelegate.getInstance().antiAddictionQuery(activity,
				infoListener);

	}

	public static void checkGiftCode(Activity activity, String code,
			YJInfoListener infoListener) {

		YJSDKDelegate.getInstance().checkGiftCode(activity, code,
				infoListener);

	}
}
