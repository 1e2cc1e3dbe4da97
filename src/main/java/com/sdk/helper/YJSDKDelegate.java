/*
 * Singleton that forwards the game-facing SDK calls to the user-center, payment and statistics
 * managers. init runs first: it suppresses the platform hidden-API warning by reflection,
 * initialises the payment and user-center managers, then starts statistics. Payment, recharge and
 * gift-code calls proceed only when the user center reports a login; otherwise a long toast asks
 * the user to log in. Lifecycle hooks keep the floating view and the statistics session in step.
 * Loading this class loads the YJSdk native library.
 */
package com.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.sdk.pay.YJPayListener;
import com.sdk.usercenter.YJLoginListener;
import com.sdk.usercenter.YJRoleInfo;
import com.sdk.usercenter.YJSubmitRoleListener;
import com.sdk.yijie.sdk.GlobalState;
import com.sdk.yijie.sdk.PayManager;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.Statistics;
import com.sdk.yijie.sdk.UserCenterManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

// YJSDK API
public class YJSDKDelegate {
	/**
	 * Created by the first getInstance call and reused afterwards; nothing in this class resets
	 * it, not even onDestroy.
	 */
	private static YJSDKDelegate instance;

	public static YJSDKDelegate getInstance() {
		if (instance == null) {
			instance = new YJSDKDelegate();
		}
		return instance;
	}

	public void init(Context context) {
		disableHiddenApiWarning();
		PayManager.getInstance().init(context);
		UserCenterManager.getInstance().init(context);
		Statistics.INSTANCE.start(context);
	}

	/**
	 * Two independent reflective steps, each in its own try. If the first fails, for example
	 * because the hidden class is absent, it only prints a stack trace and the second step still
	 * runs.
	 */
	private void disableHiddenApiWarning() {
		try {
			Class.forName("android.content.pm.PackageParser$Package")
					.getDeclaredConstructor(String.class)
					.setAccessible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// Gets the current ActivityThread through its static currentActivityThread method,
			// then sets its mHiddenApiWarningShown flag to true, marking the hidden-API warning as
			// already shown.
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			// 反射获取当前的 ActivityThread
			Method currentActivityThread = activityThread.getDeclaredMethod("currentActivityThread");
			currentActivityThread.setAccessible(true);
			Object activityThreadObj = currentActivityThread.invoke(null);
			//获取Field 并且赋值。
			Field mHiddenApiWarningShown = activityThread.getDeclaredField("mHiddenApiWarningShown");
			mHiddenApiWarningShown.setAccessible(true);
			mHiddenApiWarningShown.setBoolean(activityThreadObj, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登录，参见 {@link YJSDKHelper#login}
	 */
	public void login(Activity activity, YJLoginListener loginListener) {
		UserCenterManager.getInstance().login(activity, loginListener);
	}

	/**
	 * 是否登录，参见 {@link YJSDKHelper#isLogin}
	 */
	public boolean isLogin() {
		// Login state is taken from the user center's login flag.
		return UserCenterManager.getInstance().isLoggedIn();
	}

	/**
	 * 登出，参见 {@link YJSDKHelper#logout}
	 */
	public void logout(Activity activity) {
		UserCenterManager.getInstance().logout(activity);
		Statistics.INSTANCE.logout();
	}

	/**
	 * 支付，参见 {@link YJSDKHelper#pay}
	 */
	public void pay(Activity activity, YJPayInfo payInfo,
					YJPayListener payListener) {
		// Login is checked at call time; when no user is logged in, payListener gets no callback,
		// so a caller waiting on it must handle that case itself.
		if (UserCenterManager.getInstance().isLoggedIn()) {
			PayManager.getInstance().pay(activity, payInfo, payListener);
		} else {
			Toast.makeText(activity, "请先登陆", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 充值货币，参见 {@link YJSDKHelper#rechargeCurrency}
	 */
	public void rechargeCurrency(Activity activity, String shopId,
								 YJPayListener payListener) {
		if (UserCenterManager.getInstance().isLoggedIn()) {
			PayManager.getInstance()
					.rechargeCurrency(activity, shopId, payListener);
		} else {
			Toast.makeText(activity, "请先登陆", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 充值钱包，参见 {@link YJSDKHelper#rechargeWallet}
	 */
	public void rechargeWallet(Activity activity, String shopId,
							   YJPayListener payListener) {
		if (UserCenterManager.getInstance().isLoggedIn()) {
			PayManager.getInstance()
					.rechargeWallet(activity, shopId, payListener);
		} else {
			Toast.makeText(activity, "请先登陆", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示浮窗，参见 {@link YJSDKHelper#showFloatView}
	 */
	public void showFloatView(Activity activity) {
		// This entry point always passes 0 as the second argument.
		UserCenterManager.getInstance().showFloatView(activity, 0);
	}

	/**
	 * 隐藏浮窗，参见 {@link YJSDKHelper#hideFloatView}
	 */
	public void hideFloatView(Activity activity) {
		UserCenterManager.getInstance().hideFloatView(activity);
	}

	/**
	 * 退出游戏，参见 {@link YJSDKHelper#exit}
	 */
	public void exit(Activity activity) {
		UserCenterManager.getInstance().exit(activity);
	}

	public void onPause(Activity activity){
		UserCenterManager.getInstance().onPause(activity);
		Statistics.INSTANCE.pause();
	}

	/**
	 * Counterpart of onPause: the floating view comes back only if the user center allows it, and
	 * statistics resumes.
	 */
	public void onResume(Activity activity){
		UserCenterManager.getInstance().showFloatIfAllowed(activity);
		Statistics.INSTANCE.resume();
	}

	public void onStop(Activity activity) {
		UserCenterManager.getInstance().onStop(activity);
	}

	/**
	 * Hides and disables the floating view, clears the global SdkUtils.enabled switch and ends the
	 * statistics session; nothing in this class sets the switch back.
	 */
	public void onDestroy(Activity activity){
		UserCenterManager.getInstance().hideFloatAndDisable(activity);
		SdkUtils.enabled = false;
		Statistics.INSTANCE.exit();
	}
	/**
	 * 实名注册，参见{@link YJSDKHelper#realNameRegister}
	 */
	public void realNameRegister(Activity activity) {
		UserCenterManager.getInstance().showRealNameRegister(activity);
	}

	/**
	 * 进入用户中心，参见{@link YJSDKHelper#enterUserCenter}
	 */
	public void enterUserCenter(Activity activity) {
		UserCenterManager.getInstance().openUserCenter(activity);
	}

	/**
	 * 防沉迷查询，参见{@link YJSDKHelper#antiAddictionQuery}
	 */
	public void antiAddictionQuery(Activity activity,
								   YJInfoListener infoListener) {
		UserCenterManager.getInstance().queryAntiAddiction(activity, infoListener);
	}

	/**
	 * 提交角色信息，参见{@link YJSDKHelper#submitRoleInfo}
	 */
	public void submitRoleInfo(Activity activity, YJRoleInfo roleInfo,
							   YJSubmitRoleListener submitRoleListener) {
		// The role goes to the user center first, and statistics then gets a JSON string with the
		// user id, the role level and the role id as a string (a role id of 42 is sent as "42"). A
		// JSONException only prints its trace.
		UserCenterManager.getInstance().submitRoleInfo(activity, roleInfo,
				submitRoleListener);
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userid", GlobalState.getUserId());
			jsonObject.put("userLevel", roleInfo.getRoleLevel());
			jsonObject.put("userRoleId", String.valueOf(roleInfo.getRoleId()));
			Statistics.INSTANCE.updateUser(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 验证礼包码，参见{@link YJSDKHelper#checkGiftCode}
	 */
	public void checkGiftCode(Activity activity, String code,
							  YJInfoListener infoListener) {
		if (UserCenterManager.getInstance().isLoggedIn()) {
			PayManager.getInstance().checkGiftCode(activity, code, infoListener);
		} else {
			Toast.makeText(activity, "请先登陆", Toast.LENGTH_LONG).show();
		}
	}

	static {
		// Runs once when the class is initialised, before any instance exists; if the library
		// cannot be loaded, class initialisation fails and no delegate method can be used.
		System.loadLibrary("YJSdk");
	}
}
