/*
 * Hosts the game as a set of pages inside one root RelativeLayout, and forwards lifecycle, back
 * key and Sdk notifier events. onCreate builds the root layout, shows the picture page, starts
 * Testin, registers the notifiers and then initialises the Sdk. Page changes go through
 * switchStatus, which posts message 1001 to mHandler so that setStatus runs on the UI thread.
 * setStatus schedules removal of the old page's layout, attaches the new layout and its
 * background, and calls the page's onCreate. The static accessors read the single instance held in
 * mActivity, so they only work after onCreate. The login and switch-account callbacks build a
 * "uid#token" string that ThirdLogin uses to enter the game.
 */
package proj.unions.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.testin.agent.TestinAgent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import proj.unions.cppmanager.CPPManager;
import proj.unions.general.GameView;
import proj.unions.general.L;
import proj.unions.general.OnMyCallBack;
import proj.unions.general.SuperTools;
import proj.unions.general.Template_Page;

public class MainActivity extends Cocos2dxActivity{
	/**
	 * Page ids passed to switchStatus and matched against PageData.pageIndex; they are
	 * identifiers, not positions in mPageDatas.
	 */
	public static final int S_ShowPic = 1;
	public static final int S_UpdateRes = 2;
	public static final int S_Game = 3;
	/**
	 * The single live instance, set in onCreate; every static method below dereferences it, so
	 * calling one before onCreate throws NullPointerException.
	 */
	protected static MainActivity mActivity = null;
	/**
	 * Root content view; each page's layout is added to it and later removed from it.
	 */
	private static RelativeLayout mRelativeLayout = null;
	/**
	 * Screen size taken from SuperTools in onCreate and used for every layout added.
	 */
	private int mWidth = 0,mHeight = 0;

	// PageInfo----------------->页面信息
	private int mLastPageIndex = -1;
	/**
	 * -1 means no page yet, so the first setStatus finds no previous page to remove and
	 * getCurPageIndex returns -1.
	 */
	private int mCurPageIndex = -1;
	/**
	 * Page registry that getPageData scans by id; the empty background name on the game page makes
	 * addPageBG skip it.
	 */
	private PageData[] mPageDatas = {
		new PageData(S_ShowPic,new ShowPicture(),"bg.png"),	
		new PageData(S_UpdateRes,new UpdateRes(),"bg.png"),	
		new PageData(S_Game,new Game(),""),	
	};
	// HanderMsg--------------->handler
	private Handler mHandler = new Handler(){
		// Overrides dispatchMessage, so message 1001 is acted on directly; arg1 carries the page
		// id from switchStatus, and any other what value is ignored.
		public void dispatchMessage(Message msg) {
			if (msg.what == 1001){
				MainActivity.this.setStatus(msg.arg1);
			}
		};
	};
	// OnCall Back------------->mOnMyCallBack
	private OnMyCallBack mOnMyCallBack = new OnMyCallBack() {
		
		// Passed to every page's onCreate; every command it receives is dropped.
		@Override
		public void onReceive(String command, int result, JSONObject jData) {
			
		}
	};
	// setStatus
	private void setStatus(int pageIndex) {
		// 移除上一个view
		PageData data = getPageData(mCurPageIndex);
		// Null on the first call, when mCurPageIndex is -1, so there is nothing to remove.
		if (data != null){
			removeLastView(data);
		}
		// 添加当前view
		PageData newData = getPageData(pageIndex);
		// An unknown id leaves both indexes unchanged, even though the old view was already
		// scheduled for removal above.
		if (newData != null){
			// mLastPageIndex keeps the page being left; its view was removed above.
			mLastPageIndex = mCurPageIndex;
			mCurPageIndex = pageIndex;
			// For the game page the base activity's continuteOnCreate and addViewToFrameLayout run
			// first, so the page layout added next goes on top of anything they put in the root.
			if (newData.pageIndex == S_Game){
				continuteOnCreate();
				addViewToFrameLayout(mRelativeLayout);
			}
			
			// addCurView reuses or creates the layout and clears it, so a revisited page starts
			// empty; addPageBG then adds the background before the page adds its own views.
			addCurView(newData);
			// 添加背景
			addPageBG(newData);
			newData.pageClass.onCreate(mActivity, newData.pageLayout,mOnMyCallBack);
		}
	}
	/**
	 * Linear search by id; returns null for -1 or for any id not in mPageDatas, and callers treat
	 * that as no page.
	 */
	private PageData getPageData(int pageIndex){
		for (int i = 0; i < mPageDatas.length; i++) {
			if (pageIndex == mPageDatas[i].pageIndex){
				return mPageDatas[i];
			}
		}
		return null;
	}
	private void addCurView(final PageData data){
		if (data.pageLayout == null){
			data.pageLayout = new RelativeLayout(mActivity);
		}
		// Clears views left from an earlier visit; the layout object is kept and re-added.
		data.pageLayout.removeAllViews();
		mRelativeLayout.addView(data.pageLayout, new ViewGroup.LayoutParams(mWidth, mHeight));
	}
	/**
	 * The outgoing layout is detached 500 ms later through SuperTools.delayAction, so it stays
	 * briefly under the new page; runOnUiThread keeps the view change on the UI thread, whatever
	 * thread delivers the callback.
	 */
	private void removeLastView(final PageData data){
		if (data.pageLayout == null){
			return;
		}
		SuperTools.delayAction(500, new OnMyCallBack() {
			@Override
			public void onReceive(String command, int result, JSONObject jData) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRelativeLayout.removeView(data.pageLayout);
					}
				});
			}
		});
	}
	private void addPageBG(final PageData data){
		// Skips when there is no layout or the background name is empty, which is the case for the
		// game page.
		if (data == null || data.pageLayout == null || data.pageBG.equals("")){
			return;
		}
		// A GameView built from the single background file name, sized to the full screen.
		GameView view = new GameView(
				mActivity, 
				null, 
				new String[]{
						data.pageBG,
		});
		data.pageLayout.addView(view, new ViewGroup.LayoutParams(mWidth,mHeight));
	}
	
	
	// PageData Model----------该中间类：用于管理单页
	private class PageData{
		/**
		 * Id matched by getPageData.
		 */
		int pageIndex;
		/**
		 * Page logic whose onCreate fills pageLayout.
		 */
		Template_Page pageClass;
		/**
		 * Created lazily by addCurView and reused on later visits.
		 */
		RelativeLayout pageLayout;
		/**
		 * Background asset name; an empty string means no background.
		 */
		String pageBG;
		PageData(int index,Template_Page page,String bg){
			pageIndex = index;
			pageClass = page;
			pageLayout = null;
			pageBG = bg;
		}
	}
	
	// android life circle************************
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mActivity must be set before setStatus, because addCurView and addPageBG create views
		// from it.
		super.onCreate(savedInstanceState);
		mActivity = this;
		mWidth = SuperTools.getInstance().getWidth();
		mHeight = SuperTools.getInstance().getHeight();
		mRelativeLayout = new RelativeLayout(mActivity);
		mActivity.setContentView(mRelativeLayout,new ViewGroup.LayoutParams(mWidth,mHeight));
		// The first page is shown directly, not through switchStatus and the handler.
		setStatus(MainActivity.S_ShowPic);
		
		String testinAppKey = "";
		int channel = 0;
		// The Testin key and channel come from the manifest meta-data; if the package lookup
		// fails, the defaults above are used.
		try {
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            testinAppKey = appInfo.metaData.getString("TESTIN_APPKEY");
            channel = appInfo.metaData.getInt("TESTIN_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
		// The int channel becomes a string by concatenation, for example 12 becomes "12".
		TestinAgent.init(this, testinAppKey, channel+"");
	    TestinAgent.setLocalDebug(true); //本地调试
		
		//接入时调用QuickSDK.getInstance().setIsLandScape(true)来设置屏幕模式，横屏如此设置，竖屏设置为false
	    QuickSDK.getInstance().setIsLandScape(true);
		// The notifiers are registered before the Sdk is initialised, so the listeners are in
		// place before it reports any result.
		initQkNotifiers();
		// 初始化,切换为联运ID和联运分配的key
	    Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE","YOUR_PRODUCT_KEY");
	    Sdk.getInstance().onCreate(this);
	}
	/**
	 * Each lifecycle override below calls the base method first, logs, then forwards the same
	 * event to the Sdk.
	 */
	@Override
	public void onStart() {
		super.onStart();
		L.d("===========Main=onStart");
		Sdk.getInstance().onStart(this);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		L.d("===========Main=onRestart");
		Sdk.getInstance().onRestart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		L.d("===========Main=onStop");
		Sdk.getInstance().onStop(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		L.d("===========Main=onPause");
		Sdk.getInstance().onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		L.d("===========Main=onResume");
		Sdk.getInstance().onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d("===========Main=onDestroy");
		Sdk.getInstance().onDestroy(this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		L.d("===========Main=onNewIntent");
		Sdk.getInstance().onNewIntent(intent);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit flow, and the event still falls through to super.onKeyDown below.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitGame();
				break;
		default:
			break;
		}
		
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		L.d("===========Main=onActivityResult");
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	protected void onReceiveHomeKeyEvent(String homeKey) {
		super.onReceiveHomeKeyEvent(homeKey);
		if (homeKey != null && !homeKey.isEmpty()) {  
			if (homeKey.equals(SYSTEM_HOME_KEY)) {  
				
			} else if (homeKey.equals(SYSTEM_HOME_KEY_LONG)) { 
				
			}
		} 
	}
	
	/**
	 * Uses SuperTools' current activity, not mActivity. If the Sdk shows its own exit dialog, exit
	 * is called at once; otherwise a local dialog asks first and only the positive button calls
	 * exit. A successful exit reaches the ExitNotifier, which releases game resources.
	 */
	public static void exitGame(){
		final Activity activity = SuperTools.getInstance().getCurActivity();
		final String gameName =  SuperTools.getInstance().getApplicationName();
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
		} else {
			new AlertDialog.Builder(activity)
			.setTitle(gameName)
			.setMessage("是否退出游戏?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(activity);
				}
			})
			.setNegativeButton("取消", null)
			.show();
		}
	}

	/**
	 * Can be called from any thread: it only posts message 1001 with the page id in arg1, so the
	 * page changes later on the handler's thread, not before this returns.
	 */
	public static void switchStatus(int status){
		mActivity.mHandler.obtainMessage(1001, status, -1).sendToTarget();
	}
	public static int getCurPageIndex(){
		return mActivity.mCurPageIndex;
	}
	/**
	 * Returns null when the current id matches no page.
	 */
	public static RelativeLayout getCurLayout(){
		PageData data = mActivity.getPageData(mActivity.mCurPageIndex);
		if (data != null){
			return data.pageLayout;
		}
		return null;
	}
	/**
	 * Delegates to the base activity's closeOverUI on the live instance.
	 */
	public static void closeOverUi(){
		mActivity.closeOverUI();
	}
	
	// QkNotifiers*************************
	private void initQkNotifiers() {
		// Registers six notifiers in one builder chain on the QuickSDK singleton.
		QuickSDK.getInstance()
		.setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				L.d("===========Main=初始化成功");
				
			}
			@Override
			public void onFailed(String code, String message) {
				L.d("===========Main=初始化失败");
				
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					L.d("===========Main=登录成功~~~" + userInfo);
					L.d("===========Main=登陆成功\n\r"
							+ "UserID:  " + userInfo.getUID() + "\n\r"
							+ "UserName:  " + userInfo.getUserName());
					// The login string is uid and token joined by '#', for example uid 42 with
					// token abc gives "42#abc"; it is kept in dataString for later callbacks.
					final String userId = userInfo.getUID();
					final String token = userInfo.getToken();
					dataString = userId + "#" + token;
					ThirdLogin.entryGame(dataString);
				}
			}

			@Override
			public void onCancel() {
				L.d("===========Main=取消登陆");
				// Cancel and failure still enter with dataString, which holds the last successful
				// login, or null if none has succeeded yet.
				ThirdLogin.entryGame(dataString);
			}
			@Override
			public void onFailed(String code, String message) {
				L.d("===========Main=登陆失败" + code);
				ThirdLogin.entryGame(dataString);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				L.d("===========Main=注销成功");
				// The relogin notice is posted to the UI thread.
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						CPPManager.getInstance().noticeGameReLogin();
					}
				});
			}
			@Override
			public void onFailed(String code, String message) {
				L.d("===========Main=注销失败");
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// The flag and switchedAccountData are read by ThirdLogin.run, which then
					// enters with the switched account instead of calling login.
					isAccountSwitched = true;
					switchedAccountData = userInfo.getUID() + "#" + userInfo.getToken();
					L.d("===========Main=切换账号成功\n\r"
									+ "UserID:  " + userInfo.getUID() + "\n\r"
									+ "UserName:  " + userInfo.getUserName());
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CPPManager.getInstance().noticeGameReLogin();
						}
					});
				}
			}
			@Override
			public void onFailed(String code, String message) {
				L.d("===========Main=切换账号失败" + code);
			}
			@Override
			public void onCancel() {
				L.d("===========Main=取消切换账号");
			}
		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String addition) {
				// Payment results are only logged here.
				L.d("===========Main=支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
			}
			@Override
			public void onCancel(String cpOrderID) {
				L.d("===========Main=支付取消，cpOrderID:" + cpOrderID);
			}
			@Override
			public void onFailed(String cpOrderID, String message, String addition) {
				L.d("===========Main=支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
			}
		}).setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				// On exit success, cleanup is handed to SuperTools.releaseGameRes.
				SuperTools.getInstance().releaseGameRes();
			}
			@Override
			public void onFailed(String code, String message) {
				L.d("===========Main=退出失败:");
			}
		});
	}
	
	/**
	 * Last login string; null until a login succeeds.
	 */
	private String dataString;
	/**
	 * Overwritten on each successful account switch and read by ThirdLogin.run.
	 */
	public static String switchedAccountData ="8888";
	public static String gAccount = "";
	public static String gPassword = "888888";
	private static boolean isExiting;
	/**
	 * Cleared by ThirdLogin.run when it uses switchedAccountData, so each switch is used only
	 * once.
	 */
	public static boolean isAccountSwitched;
}
