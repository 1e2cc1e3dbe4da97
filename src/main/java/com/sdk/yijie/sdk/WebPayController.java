/*
 * Runs a WebView-based checkout inside a dialog. The constructor starts LooperThread if needed.
 * setupDialog then builds the dialog: orientation lock, a WebView with the "sfpapi" JavaScript
 * bridge and custom client, and the spinner. showPage posts a LoadUrlTask that loads the URL from
 * buildPayUrl. Listener and task classes read and write the package-private fields directly.
 * notifyResult quits LooperThread and sends the code to PayHandler, and reset, called on dismiss,
 * drops the handler, context and dialog so later results go nowhere.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.pay.YJPayListener;
import com.sdk.pay.channel.webpay.APaymentJSAPI;

import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class WebPayController {

	public Context context;
	public InputDialog dialog;
	/**
	 * Passed to DeviceInfoPacker each time a pay URL is built.
	 */
	private Random random = new Random();

	/**
	 * The shorter screen side divided by 720: a 1080-pixel-wide portrait screen gives 1.5.
	 */
	private float scale = 1;
	private final float designWidth = 720.0f;

	YJPayListener listener;

	WebView webView;

	boolean loading = false;
	boolean inExternalApp = false;

	/**
	 * Set on every postLoad and sent as the amount in the pay URL. verifyWebPayKey requires the
	 * payload balance to equal it, so only a key for the latest load passes.
	 */
	long startTime;

	/** 保存对话框打开前的屏幕方向 */
	int savedOrientation;

	/**
	 * Nulled by reset, after which notifyResult sends nothing.
	 */
	private Handler handler = new PayHandler(this);

	String topActivityName = "";
	/**
	 * One shared instance. PayWebViewClient schedules it after a weixin launch, and it keeps
	 * re-posting itself until the recorded activity is back on top.
	 */
	final Runnable checkLoop = new CheckTopActivityTask(this);

	@SuppressLint("SetJavaScriptEnabled")
	public WebPayController(Context context, YJPayListener listener, int usedPage){
		this.context = context;
		this.listener = listener;
		
		// Started with a null argument only when not already running. notifyResult quits it.
		if (!LooperThread.getInstance().isRunning())
			LooperThread.getInstance().start(null);
		
		boolean successful = tryShow(usedPage);

		// Any exception during setup or the first load is reported as result 3, which PayHandler
		// treats as failure.
		if (!successful)
			notifyResult(3);
	}
	
	private boolean tryShow(int usedPage) {
		try {
			setupDialog();
			showPage(usedPage);
			return true;
		} catch (Throwable t) {
			Logger.log("usedWebPay Throwable: " + t.getMessage());
			return false;
		}
	}
	
	public void showPage(int usedPage) {
		postLoad(getWebView(), usedPage);
		dialog.show();
	}

	public WebView getWebView() {
		// Finds the WebView by the fixed id assigned in setupDialog. Returns null while there is
		// no dialog.
		return dialog == null ? null : (WebView) dialog.findViewById(0x12345689);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void postLoad(WebView webView, final int usedPage) {
		// The start time is taken before the load task is queued, so the URL built in LoadUrlTask
		// uses this load's value.
		startTime = System.currentTimeMillis();
		((Activity) context).runOnUiThread(new LoadUrlTask(this, usedPage, webView));
	}

	/*
	 * 根据各种参数组装收银台的请求URL
	 *
	 */
	public String buildPayUrl(int id, long amount, int usedPage) {
		DeviceInfoPacker packer = new DeviceInfoPacker();

		String appName = "";
		// appName stays empty if the package lookup fails.
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			appName = (String) packageManager.getApplicationLabel(applicationInfo);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Packs id, amount, the shared Random, the page type and the app name into one encoded
		// path segment.
		String s = packer.buildEncodedInfo(id, amount, random, usedPage, appName);
		
		// 移除 URL path
		if (baseUrl == null) {
			// Cached in a static field on the first call, so later changes to ServerConfig.url are
			// not seen by this method.
			int q = ServerConfig.url.indexOf("/fs/service");
			baseUrl = ServerConfig.url.substring(0, q);
		}

		// The result is the server URL's part before "/fs/service", followed by "/pay/1/q/", the
		// encoded segment and a trailing slash.
		return baseUrl + "/pay/1/q/" + s + "/";
	}
	
	public static String baseUrl = null;
	
	public void setupDialog() {
		Activity act = (Activity) context;
		act.setTheme(android.R.style.Theme_Light_NoTitleBar);
		dialog = new InputDialog(act, false);

		WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		int screenWidth = wm.getDefaultDisplay().getWidth();
		int screenHeight = wm.getDefaultDisplay().getHeight();

		// The scale always follows the shorter side measured against the 720-pixel design width,
		// whatever the orientation.
		if (screenWidth < screenHeight) {
			scale = screenWidth / designWidth;
		} else {
			scale = screenHeight / designWidth;
		}

		// Saved so DismissListener can restore it. On API 18 and above the current orientation is
		// locked; on older versions portrait or landscape is picked from the screen dimensions.
		savedOrientation = act.getRequestedOrientation();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		} else {
			if (screenWidth < screenHeight) {
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		dialog.setOnDismissListener(new DismissListener(this, act));
		
		dialog.setOnKeyListener(new KeyListener(this));

		webView = new WebView(act);
		// This id is how getWebView finds the view again.
		webView.setId(0x12345689);

		webView.requestFocus();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAppCachePath(webView.getContext().getCacheDir().getAbsolutePath());
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);

		webView.setWebChromeClient(new WebChromeClient());

		webView.setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);

		// Exposes an APaymentJSAPI bound to this controller to page JavaScript under the name
		// "sfpapi".
		webView.addJavascriptInterface(new APaymentJSAPI(this), "sfpapi");

		webView.setWebViewClient(new PayWebViewClient(this, act));
		
		FrameLayout downLayer = new FrameLayout(context);
		downLayer.addView(webView);
		
		// 网页加载中动画
		loadingIcon = new ImageView(context);
		loadingAnimation = createRotateAnimation();
		loadingIcon.setImageDrawable(ResourceUtil.getDrawable(context, "sf_load_icon"));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(scaleToScreen(120), scaleToScreen(120));
		layoutParams.gravity = Gravity.CENTER;
		downLayer.addView(loadingIcon, layoutParams);
		// The spinner is on from the start. The web client, the back key, and load errors turn it
		// off.
		setLoading(true);

		dialog.setContentView(downLayer);

		dialog.show();
	}
	
	public int scaleToScreen(int size){
	    return (int) (size * scale);
	}

	/**
	 * Quits LooperThread before sending. The code goes to PayHandler: 0 is success, 2 is cancel,
	 * anything else is failure.
	 */
	public void notifyResult(int ret) {
		Logger.log("Webpay invokeCallback: #ret=" + ret);

		LooperThread.getInstance().quit();

		Message msg = new Message();
		msg.what = ret;

		if (handler != null){
			handler.sendMessage(msg);
		}
	}

	final void reset() {
		loading = false;
		handler = null;
		context = null;
		dialog = null;
	}

	public boolean verifyWebPayKey(String paykey) {
		try {
			VerifiedPayload sp = new VerifiedPayload();
			// The key passes only when the payload verifies, its result code is 0, and its balance
			// equals this load's startTime. Any exception yields false.
			return sp.verifyPayload(paykey, null) && sp.resultCode == 0 && sp.balance == startTime;
		} catch (Throwable t) {
			t.printStackTrace();
			Logger.log("Webpay verifyWebPayKey Throwable: " + t.getMessage());
		}

		return false;
	}

	private Animation loadingAnimation;
	private ImageView loadingIcon;

	public void setLoading(boolean value) {

		// Does nothing when the value is unchanged. loadingIcon exists only after setupDialog, so
		// calls before that would fail.
		if (loading != value) {
			loading = value;
			if (loading) {
				loadingIcon.setVisibility(View.VISIBLE);
				loadingIcon.startAnimation(loadingAnimation);
			} else {
				loadingIcon.setVisibility(View.GONE);
				loadingIcon.setAnimation(null);
			}
		}
	}

	/**
	 * One counter-clockwise turn per second around the icon's centre, repeated forever at constant
	 * speed.
	 */
	public static AnimationSet createRotateAnimation() {
		Animation rotateAnimation = new RotateAnimation(
				0,
				-360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setDuration(1000);

		AnimationSet s = new AnimationSet(true);

		s.addAnimation(rotateAnimation);
		s.setInterpolator(new LinearInterpolator());
		return s;
	}

	final String getTopActivityName() {
		ActivityManager am = (ActivityManager) getWebView().getContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the top activity of the most recent running task. It needs a dialog with its
		// WebView, since the context comes from getWebView().
		return am.getRunningTasks(1).get(0).topActivity.getClassName();
	}
}
