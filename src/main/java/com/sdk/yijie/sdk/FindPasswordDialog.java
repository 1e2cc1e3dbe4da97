/*
 * Reset-password dialog with two tabs, phone and email. Each tab has an account field, a code
 * field, a new-password field, a show-password icon and a get-code button, and the two tabs share
 * one reset button. onCreate wires every widget to its own listener or watcher class.
 * sendFindRequest asks VerifyCodeManager for a code, and sendResetRequest submits the account,
 * code and new password; their replies go to PhoneCodeCallback and ResetPasswordCallback.
 * postMessage queues messages for FindPasswordHandler. Any dismissal cancels the code countdown.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * 重置密码对话框
 */
public class FindPasswordDialog extends Dialog
{
	/**
	 * Tab标签页
	 */
	TabHost tabHost;
	/**
	 * 手机号输入框
	 */
	EditText phoneInput;
	/**
	 * 手机验证码输入框
	 */
	EditText phoneCodeInput;
	/**
	 * 重置密码输入框
	 */
	EditText phonePasswordInput;
	/**
	 * 密码可见与否图标
	 */
	ImageView showPhonePasswordIcon;
	/**
	 * 获取手机验证码按钮
	 */
	Button getPhoneCodeButton;
	
	boolean phonePasswordVisible = false;
	
	/**
	 * 邮箱地址输入框
	 */
	EditText emailInput;
	/**
	 * 邮箱验证码输入框
	 */
	EditText emailCodeInput;
	/**
	 * 重置密码输入框
	 */
	EditText emailPasswordInput;
	/**
	 * 密码可见与否图标
	 */
	ImageView showEmailPasswordIcon;
	/**
	 * 获取邮箱验证码按钮
	 */
	Button getEmailCodeButton;
	
	boolean emailPasswordVisible = false;
	
	/**
	 * 重置密码按钮
	 */
	Button resetPasswordButton;
	
	/**
	 * 上下文
	 */
	Activity activity;
	
	int countdownSeconds = 0;
	
	/**
	 * 验证码倒计时
	 */
	VerifyCountDownTimer countdownTimer;
	
	/**
	 * 对话框构造函数
	 * @param context
	 *            主界面
	 */
	public FindPasswordDialog(Activity context)
	{
		super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
		// Outside touches and the default cancel are turned off; the back key is handled in
		// onKeyDown instead.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		activity = context;
		// Must come before setContentView, which onCreate calls last.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(ResourceUtil.getLayoutId(
				getContext(), "snowfish_find_and_set_password"), null);
		
		// 初始化tabHost
		tabHost = (TabHost) rootView.findViewById(getResourceId("tabhost"));
		// setup() is required before addTab when the TabHost is found by ID rather than hosted by
		// a TabActivity.
		tabHost.setup();
		
		// 添加“手机找回密码”标签页
		tabHost.addTab(tabHost
				.newTabSpec("phone")
				.setIndicator(createTabView(ResourceUtil.getStringValue(activity,
						"sf_find_passwd_by_phone_prompt")))
				.setContent(getResourceId("tab1")));
		// 设置“手机找回密码”标签的右边距
		View tabView = tabHost.getTabWidget().getChildAt(0);
		// Puts a 40-pixel right margin on the first tab's indicator to space it from the second.
		// The margin is in raw pixels, so its look varies with screen density.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 40, 0);
		tabView.setLayoutParams(layoutParams);
		
		// 添加“邮箱找回密码”标签页
		tabHost.addTab(tabHost
				.newTabSpec("email")
				.setIndicator(createTabView(ResourceUtil.getStringValue(activity,
						"sf_find_passwd_by_email_prompt")))
				.setContent(getResourceId("tab2")));
		
		// 设置tab切换监听
		tabHost.setOnTabChangedListener(new FindPasswordTabListener(this));
		
		// 返回按钮
		View returnButton = rootView.findViewById(getResourceId("back_button"));
		// DismissToHomeListener handles the on-screen back button; the hardware back key goes
		// through onKeyDown.
		returnButton.setOnClickListener(new DismissToHomeListener(this));

		// 手机找回密码中手机号输入框
		phoneInput = (EditText) rootView.findViewById(getResourceId("phone_input"));
		// Each phone-tab field gets its own watcher class, while the email tab below uses three
		// separate EmailTabWatcher instances.
		phoneInput.addTextChangedListener(new PhoneTabFormWatcher(this));
		// 手机找回密码中验证码输入框
		phoneCodeInput = (EditText) rootView.findViewById(getResourceId("phone_code_input"));
		phoneCodeInput.addTextChangedListener(new PhoneTabPhoneWatcher(this));
		// 手机找回密码中重置密码输入框
		phonePasswordInput = (EditText) rootView.findViewById(getResourceId("phone_password_input"));
		phonePasswordInput.addTextChangedListener(new PhoneTabInputWatcher(this));
		// 手机找回密码中密码可见与否图标
		showPhonePasswordIcon = (ImageView) rootView
				.findViewById(getResourceId("show_phone_passwd"));
		// 手机找回密码中获取手机验证码按钮
		getPhoneCodeButton = (Button) rootView
				.findViewById(getResourceId("btn_get_phone_code"));
		getPhoneCodeButton.setOnClickListener(new PhoneCheckClickListener(this));
		
		// 密码显示与否点击事件
		showPhonePasswordIcon.setOnClickListener(new PhonePasswordToggleListener(this));
		
		// 邮箱前面的文字提示
		TextView textPrompt = (TextView) rootView.findViewById(getResourceId("email_prompt"));
		// Sets a right padding equal to the prompt's own drawn width, measured at the text size
		// times the horizontal scale. For example, size 30 with scale 1 is measured at 30.
		String promptText=textPrompt.getText().toString();
		float textSize=textPrompt.getTextSize();
		float textScale=textPrompt.getScaleX();
		int width=SdkUtils.measureTextWidth(promptText, textSize*textScale);
		textPrompt.setPadding(0, 0, width, 0);
		
		// 邮箱输入框
		emailInput = (EditText) rootView.findViewById(getResourceId("email_input"));
		emailInput.addTextChangedListener(new EmailTabWatcher(this));
		// 邮箱验证码输入框
		emailCodeInput = (EditText) rootView.findViewById(getResourceId("email_code_input"));
		emailCodeInput.addTextChangedListener(new EmailTabWatcher(this));
		// 邮箱密码输入框
		emailPasswordInput = (EditText) rootView.findViewById(getResourceId("email_password_input"));
		emailPasswordInput.addTextChangedListener(new EmailTabWatcher(this));
		// 密码显示与否图标
		showEmailPasswordIcon = (ImageView) rootView
				.findViewById(getResourceId("show_email_passwd"));
		// 获取邮箱验证码按钮
		getEmailCodeButton = (Button) rootView
				.findViewById(getResourceId("btn_get_email_code"));
		// 设置点击监听事件
		getEmailCodeButton.setOnClickListener( new EmailCheckClickListener(this));
		
		// 密码显示与否点击事件
		showEmailPasswordIcon.setOnClickListener( new PasswordToggleEmailListener(this));
		
		// 重置密码按钮
		resetPasswordButton = (Button) rootView.findViewById(getResourceId("btn_reset_passwd"));
		// An alpha of 100 out of 255 gives about 39% opacity as the look of the initially disabled
		// button.
		resetPasswordButton.getBackground().setAlpha(100);
		resetPasswordButton.setEnabled(false);
		resetPasswordButton.setOnClickListener( new SubmitClickListener(this));
		
		// Content is set only after every view is looked up and wired, which works because all
		// lookups go through rootView rather than the dialog.
		this.setContentView(rootView);
	}
	
	/**
	 * 获取验证码的方法
	 * @param type
	 * @param account phone tab:手机号码；email tab:邮箱
	 */
	void sendFindRequest(int type,String account)
	{
		// type is passed through unchanged, and account is the phone number or the email.
		// PhoneCodeCallback receives the reply for either tab.
		VerifyCodeManager.getInstance().getVerifyCode(activity, type, account, new PhoneCodeCallback(this));
	}
	
	/**
	 * 发送重置密码请求
	 */
	final void sendResetRequest(int type,String account,String code,String newpassword)
	{
		// Sends the account, code and new password in one call; ResetPasswordCallback receives the
		// result.
		VerifyCodeManager.getInstance().checkVerifyCode(activity, type, account, code, newpassword, 
				new ResetPasswordCallback(this));
	}
	
	/**
	 * 消息处理Handler
	 */
	private Handler handler = new FindPasswordHandler(this);

	/**
	 * 发送消息,立即生效
	 * 
	 * @param what
	 * @param obj
	 */
	void postMessage(int what, Object obj)
	{
		// Queued with no delay, and FindPasswordHandler processes it on a later loop pass rather
		// than inline.
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// 点击back，销毁对话框
			this.dismiss();
			// A back press closes this dialog and opens a MessageDialog with an empty second
			// argument in its place; the login-failure paths pass "Login" instead.
			new MessageDialog(activity, "").show();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 销毁对话框时，销毁倒计时
	 */
	@Override
	public void dismiss()
	{
		// Every call to dismiss passes through here, so a running countdown is stopped along with
		// the dialog.
		super.dismiss();
		
		// The null check covers a dismissal before any countdown was assigned.
		if (countdownTimer != null)
		{
			countdownTimer.cancel();
		}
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

	/**
	 * 创建指定名称的tab标签视图，手机找回密码标签另设文字颜色
	 * @param text 指定的tab页名称
	 * @return 创建好的tab标签视图
	 */
	private View createTabView(String text){
		// Inflated without a parent, because TabHost attaches the indicator view itself.
		View tabView = View.inflate(activity, ResourceUtil.getLayoutId(activity, "snowfish_tab_layout"), null);
		TextView tv=(TextView) ResourceUtil.findView(activity,tabView,"tv_title");
		tv.setText(text);
		// The match is by string content, so only the label equal to the phone prompt gets the
		// #0077e6 color; the email tab keeps the layout's default color.
		if (text.equals(ResourceUtil.getStringValue(activity,"sf_find_passwd_by_phone_prompt"))) {
				tv.setTextColor(Color.parseColor("#0077e6"));
		}
		return tabView;
	}
}
