package com.sdk.helper;

import android.app.Activity;

import com.sdk.pay.YJPayListener;
import com.sdk.usercenter.YJLoginListener;
import com.sdk.usercenter.YJRoleInfo;
import com.sdk.usercenter.YJSubmitRoleListener;

/**
 * Static facade over the YJSDKDelegate singleton.
 */
public class YJSDKHelper {

	public static void init(Activity paramActivity) {
		YJSDKDelegate.getInstance().init(paramActivity);
	}

	public static String getVersion() {
		return "V1.0.3";
	}

	/**
	 * Public and static: each login call replaces the previous listener, so only the latest one is
	 * kept here.
	 */
	public static YJLoginListener loginListener;

	public static void login(Activity paramActivity,
			YJLoginListener paramYJLoginListener) {

		loginListener = paramYJLoginListener;

		YJSDKDelegate.getInstance().login(paramActivity, paramYJLoginListener);

	}

	public static void logout(Activity paramActivity) {

		YJSDKDelegate.getInstance().logout(paramActivity);
	}

	public static void enterUserCenter(Activity paramActivity) {

		YJSDKDelegate.getInstance().enterUserCenter(paramActivity);
	}

	public static void onStop(Activity paramActivity) {

		YJSDKDelegate.getInstance().onStop(paramActivity);
	}

	public static void onResume(Activity paramActivity) {

		YJSDKDelegate.getInstance().onResume(paramActivity);
	}

	public static void onPause(Activity paramActivity) {
		YJSDKDelegate.getInstance().onPause(paramActivity);
	}

	public static void onDestroy(Activity paramActivity) {

		YJSDKDelegate.getInstance().onDestroy(paramActivity);
	}

	public static void exit(Activity paramActivity) {

		YJSDKDelegate.getInstance().exit(paramActivity);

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
	 * Shared by pay, rechargeCurrency and rechargeWallet; the most recent call of any of the three
	 * overwrites it.
	 */
	public static YJPayListener payListener;

	/**
	 * The listener is stored even when the delegate refuses the request because the user is not
	 * logged in.
	 */
	public static void rechargeCurrency(Activity paramActivity, String string,
			YJPayListener paramYJPayListener) {
		payListener = paramYJPayListener;
		YJSDKDelegate.getInstance().rechargeCurrency(paramActivity, string,
				paramYJPayListener);

	}

	public static void rechargeWallet(Activity paramActivity, String string,
			YJPayListener paramYJPayListener) {
		payListener = paramYJPayListener;
		YJSDKDelegate.getInstance().rechargeWallet(paramActivity, string,
				paramYJPayListener);

	}

	public static void pay(Activity paramActivity, YJPayInfo YJPayInfo,
			YJPayListener paramYJPayListener) {
		payListener = paramYJPayListener;
		YJSDKDelegate.getInstance().pay(paramActivity, YJPayInfo,
				paramYJPayListener);

	}

	/**
	 * Unlike the pay and login calls, the role listener is not stored in a static field.
	 */
	public static void submitRoleInfo(Activity paramActivity,
			YJRoleInfo paramYJRoleInfo,
			YJSubmitRoleListener paramYJSubmitRoleListener) {

		YJSDKDelegate.getInstance().submitRoleInfo(paramActivity,
				paramYJRoleInfo, paramYJSubmitRoleListener);

	}

	public static void realNameRegister(Activity paramActivity) {

		YJSDKDelegate.getInstance().realNameRegister(paramActivity);

	}

	public static void antiAddictionQuery(Activity paramActivity,
			YJInfoListener paramYJInfoListener) {

		YJSDKDelegate.getInstance().antiAddictionQuery(paramActivity,
				paramYJInfoListener);

	}

	public static void checkGiftCode(Activity paramActivity, String string,
			YJInfoListener paramYJInfoListener) {

		YJSDKDelegate.getInstance().checkGiftCode(paramActivity, string,
				paramYJInfoListener);

	}
}
