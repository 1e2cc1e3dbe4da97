/*
 * Non-cancelable "logging in" dialog that sends the auto-login request from its constructor, using
 * the user ID and session held in GlobalState. AutoLoginResponse handles the reply and calls
 * postMessage, which hands a result code to AutoLoginHandler one second later. The handler closes
 * the dialog and, unless the switch-account button set changingAccount, completes or fails the
 * login. onLoginSuccess is the last step of a successful login.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.usercenter.YJUserInfo;

/**
 * 自动登录对话框
 */
public class AutoLoginDialog extends Dialog
{
	/**
	 * 标识是否在切换账号，false=非切换账号，true=正在切换账号
	 */
	boolean changingAccount = false;
	
	/**
	 * 上下文
	 */
	Activity activity;
	
	/**
	 * 对话框构造函数
	 * @param context
	 */
	public AutoLoginDialog(Activity context)
	{
		super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		activity = context;
		// Must run before setContentView in onCreate, because window features cannot be requested
		// once content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		// 自动调用登录请求
		requestAutoLogin();
	}

	/**
	 * 重写弹窗
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		View rootView = View.inflate(getContext(), ResourceUtil.getLayoutId(
				getContext(), "snowfish_auto_login"), null);
		this.setContentView(rootView);
		
		String userName = "";
		// Types 0 and 3 show the user name; any other type shows the extend value.
		if(GlobalState.getLoginType() == 0 || GlobalState.getLoginType() == 3)
		{
			userName = GlobalState.getUserName();
		}
		else
		{
			userName = GlobalState.getExtend();
		}
		
		TextView userNameView = (TextView) rootView
				.findViewById(getResourceId("user_account"));

		String showString = userName + ResourceUtil.getStringValue(activity, "sf_logging");
		userNameView.setText(showString);

		Button changeUserButton = (Button) rootView
				.findViewById(getResourceId("change_accout"));
		
		changeUserButton.setOnClickListener(new AutoLoginChangeClickListener(this));
	}

	/**
	 * 自动登陆
	 */
	public void requestAutoLogin()
	{
		// 获取当前登录用户的用户ID与session
		long userID = GlobalState.getUserId();
		String sessionID = GlobalState.getSessionId();

		// 标识为非切换账号
		changingAccount = false;
		
		// 发送自动登录请求
		RequestBuilder packet = new RequestBuilder();
		// The body is the long user ID followed by the session string.
		packet.writeLong(userID);
		packet.writeString(sessionID);
		PacketSender sender = new PacketSender();
		// The reply goes to AutoLoginResponse, which reports back through postMessage.
		sender.sendRequest(
						activity,
						1,
						true,
						packet,
						Codes.Code4,
						Codes.Code5,
						new AutoLoginResponse(this));
	}

	/**
	 * 获取资源id
	 * @param key
	 * @return
	 */
	protected int getResourceId(String key)
	{
		return ResourceUtil.getViewId(getContext(), key);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back press is consumed; repeated key events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
		{
			// 屏蔽back键
			return true;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Field initializers run before the constructor body, so this exists by the time
	 * requestAutoLogin fires. The implicit no-argument Handler constructor binds it to the Looper
	 * of the thread that builds the dialog.
	 */
	private Handler handler = new AutoLoginHandler(this);

	/**
	 * 发送登录成功或者失败信息,1秒后发送
	 * @param what 1表示登录成功
	 * 		 	   2表示登录失败
	 * 			   3表示网络错误
	 * @param data 登录失败提示
	 */
	final void postMessage(int what, Object data) 
	{
		// Codes are 1 for success, 2 for failure with a message and 3 for a network error. Each
		// one is delivered one second after the reply arrives.
		Message msg = new Message();
		msg.what = what;
		msg.obj = data;
		// 延迟1秒发送
		handler.sendMessageDelayed(msg, 1 * 1000);
	}
	
	/**
	 * 登录成功，保存登录信息
	 */
	final void onLoginSuccess(){
		// 保存登录信息
		UserLoginStorage.saveUserLoginInfo(activity, false);
		// Set before the game's listener is called, so code run from loginSuccess already sees the
		// logged-in state.
		SdkUtils.setLoggedIn(true);
		YJUserInfo userInfo = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(),
				GlobalState.getSessionId(), GlobalState.getExtend());
		// 执行游戏监听函数
		UserCenterManager.getInstance().getLoginListener().loginSuccess(userInfo);
	}
}
