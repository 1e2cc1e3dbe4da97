/*
 * Runs registration through two tabs, phone plus SMS code and username plus password, plus a
 * quick-register link. onCreate builds the TabHost and gives each input a watcher that enables
 * registerButton only when the current tab's fields are filled. Click listeners validate input and
 * call requestSmsCode, registerWithAccount, registerWithPhone or requestQuickRegister. Those
 * callbacks report through sendResult to MainHandler or start the VerifyCodeCountdown held in
 * countDownTimer, which dismiss cancels. Listeners read the package-private view fields directly,
 * which onCreate fills before attaching them.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.sdk.usercenter.YJUserInfo;

/**
 * 注册对话框：支持手机号注册和账号注册两种方式
 */
public class RegisterDialog extends Dialog{

	Activity activity;
	
	EditText phoneInput;
	EditText phonePasswordInput;
	EditText codeInput;
	Button getCodeButton;
	/**
	 * Flipped by PasswordToggleClickListener; true means the next click masks the phone password.
	 */
	boolean phoneMode = true;
	ImageView phonePasswordToggle;
	EditText accountInput;
	EditText accountPasswordInput;
	ImageView accountPasswordToggle;
	Button registerButton;
	/**
	 * Set by SmsCodeCallback after a code is sent; stays null until then, which dismiss checks
	 * for.
	 */
	VerifyCodeCountdown countDownTimer;
	/**
	 * Flipped by TogglePasswordClickListener; true means the next click masks the account
	 * password.
	 */
	boolean passwordVisible = true;
	/**
	 * Countdown length in seconds, parsed by SmsCodeCallback from the last successful code
	 * request.
	 */
	int countdownSeconds = 0;

    /**
     * MainHandler receives every sendResult message; created at construction, so it binds to the
     * constructing thread's looper.
     */
    private Handler handler = new MainHandler(this);
	
	protected int getResId(String id){
		return ResourceUtil.getViewId(getContext(), id);
	}
	
	public RegisterDialog(Activity activity) {
		super(activity, ResourceUtil.getStyleId(activity, "sf_dialog_style"));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false); 
		this.activity = activity;
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(),"snowfish_register_dialog"),null);
		TabHost tabHost = (TabHost)view.findViewById(getResId("tabhost"));
		// setup() is required before addTab when the TabHost comes from an inflated layout rather
		// than a TabActivity.
		tabHost.setup();
		
		// The tags "phone" and "username" are compared by every watcher, RegisterTabChangeListener
		// and RegisterSubmitClickListener, so renaming one means changing all of them.
		tabHost.addTab(tabHost.newTabSpec("phone")
				.setIndicator(createTabIndicator(ResourceUtil.getStringValue(activity, "sf_register_with_phone")))
				.setContent(getResId("tab1")));
		
		// Takes the first indicator right after adding it and gives it a 40-pixel right margin to
		// space it from the second tab.
		View phoneTab = tabHost.getTabWidget().getChildAt(0);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		param.setMargins(0, 0, 40, 0);
		phoneTab.setLayoutParams(param);
		
		tabHost.addTab(tabHost.newTabSpec("username")
				.setIndicator(createTabIndicator(ResourceUtil.getStringValue(activity, "sf_username_register")))
				.setContent(getResId("tab2")));
		
		// Registered only after both tabs exist, because the listener fetches indicators at
		// positions 0 and 1.
		tabHost.setOnTabChangedListener(new RegisterTabChangeListener(this, tabHost));
		
		
		
		phoneInput = (EditText)view.findViewById(getResId("phone_input"));
		// Each phone field gets its own watcher, and all three apply the same rule, so the button
		// state is correct whichever field changes.
		phoneInput.addTextChangedListener(new PhoneTabWatcher(this, tabHost));
		phonePasswordInput = (EditText)view.findViewById(getResId("phone_passwd_input"));
		phonePasswordInput.addTextChangedListener(new PhoneTabPasswordWatcher(this, tabHost));
		
		phonePasswordToggle = (ImageView)view.findViewById(getResId("phone_show_password"));
		phonePasswordToggle.setOnClickListener(new PasswordToggleClickListener(this));
		TextView phonePasswordLabel = (TextView)view.findViewById(getResId("phone_passwd_prompt"));
		// Pads the phone password label by the width SdkUtils.measureTextWidth returns for its
		// text at text size times scaleX.
		phonePasswordLabel.setPadding(0, 0, SdkUtils.measureTextWidth(phonePasswordLabel.getText().toString(), phonePasswordLabel.getTextSize()*phonePasswordLabel.getScaleX()), 0);
		codeInput = (EditText)view.findViewById(getResId("code_input"));
		codeInput.addTextChangedListener(new PhoneTabCodeWatcher(this, tabHost));
		getCodeButton = (Button)view.findViewById(getResId("btn_get_code"));
		// The back button behaves like the back key: dismiss, then open a MessageDialog.
		view.findViewById(getResId("back_button")).setOnClickListener(new OpenDialogClickListener(this));
		getCodeButton.setOnClickListener(new PhoneNextClickListener(this));
		
		accountInput = (EditText)view.findViewById(getResId("account_input"));
		accountInput.addTextChangedListener(new UsernameTabWatcher(this, tabHost));
		accountPasswordInput = (EditText)view.findViewById(getResId("password_input"));
		accountPasswordInput.addTextChangedListener(new UsernameTabPasswordWatcher(this, tabHost));
		accountPasswordToggle = (ImageView)view.findViewById(getResId("account_show_password"));
		accountPasswordToggle.setOnClickListener(new TogglePasswordClickListener(this));
		registerButton = (Button)view.findViewById(getResId("btn_reg"));
		// Register starts dimmed and disabled until the current tab's watchers or the tab-change
		// listener find its fields filled.
		registerButton.getBackground().setAlpha(100);
		registerButton.setEnabled(false);
		registerButton.setOnClickListener(new RegisterSubmitClickListener(this, tabHost));
		
		TextView quickRegButton = (TextView)view.findViewById(getResId("quick_reg"));
		quickRegButton.setOnClickListener(new QuickRegClickListener(this));
		
		this.setContentView(view);
	}
	
	/**
	 * Inflates the shared tab layout and sets its tv_title text; RegisterTabChangeListener later
	 * recolours these same tv_title views.
	 */
	private View createTabIndicator(String title)
  {
    View tabView = View.inflate(this.activity, ResourceUtil.getLayoutId(this.activity, "snowfish_tab_layout"), null);
    TextView titleView = (TextView)ResourceUtil.findView(this.activity, tabView, "tv_title");
    titleView.setText(title);
    // Non-empty titles return here with the layout's own colour until the first tab change
    // restyles them.
    if (!title.equals(""))
      return tabView;
    titleView.setTextColor(Color.parseColor("#0077e6"));
    return tabView;
  }

	final void requestSmsCode()
  {
    // Sends the trimmed phone number with type 1; SmsCodeCallback then starts the countdown or
    // reports an error.
    VerifyCodeManager.getInstance().getVerifyCode(this.activity, 1, this.phoneInput.getText().toString().trim(), new SmsCodeCallback(this));
  }

	final void registerWithAccount()
  {
    // The account is trimmed but the password is sent as typed, so surrounding spaces stay part of
    // it.
    AccountRegisterRequest request = new AccountRegisterRequest(accountInput.getText().toString().trim(), accountPasswordInput.getText().toString());
    new PacketSender().sendRequest(this.activity, 1, true, request, Codes.Code6, Codes.Code7, new UsernameRegisterCallback(this));
  }

	final void registerWithPhone()
  {
    // Only the phone number is trimmed; code and password go out as typed.
    LoginRequest request = new LoginRequest(1, phoneInput.getText().toString().trim(), codeInput.getText().toString(), phonePasswordInput.getText().toString());
    new PacketSender().sendRequest(this.activity, 1, true, request, Codes.Code16, Codes.Code17, new VerifyCodeCallback(this));
  }

	final void requestQuickRegister()
  {
    RequestBuilder requestBuilder = new RequestBuilder();
    requestBuilder.writeString("");
    // Sent through PacketSender with Codes.Code92 and Codes.Code93; QuickRegisterCallback handles
    // the response.
    new PacketSender().sendRequest(this.activity, 1, true, requestBuilder, Codes.Code92, Codes.Code93, new QuickRegisterCallback(this));
  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	   boolean res = false;
	   // Back closes this dialog and opens a MessageDialog, as the back button does; repeat events
	   // go to the default handler.
	   if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
		   this.dismiss();
		   MessageDialog dialog = new MessageDialog(activity,"");
		   dialog.show();
		   res = true;
	   }else{
		   res = super.onKeyDown(keyCode, event);
	   }
	   return res;
	}
	
	/**
	 * Stores the login info and sets the logged-in flag before notifying the login listener, so
	 * the listener runs with that state already in place; the user info is read from GlobalState
	 * at this moment.
	 */
	final void onRegisterSuccess()
  {
    UserLoginStorage.saveUserLoginInfo(this.activity, false);
    SdkUtils.setLoggedIn(true);
    YJUserInfo info = new YJUserInfo(GlobalState.getUserId(), GlobalState.getUserName(), GlobalState.getSessionId(), GlobalState.getExtend());
    UserCenterManager.getInstance().getLoginListener().loginSuccess(info);
  }

	void sendResult(int what, String message)
  {
    Message msg = new Message();
    msg.what = what;
    msg.obj = message;
    this.handler.sendMessage(msg);
  }

	/**
	 * Cancels a running SMS countdown so its ticks stop once the dialog is gone; before the first
	 * successful code request there is none to cancel.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	
	/**
	 * Returns null when both checks pass, else the first failing message; the username is checked
	 * first, so with both invalid only sf_account_error comes back.
	 */
	public String validateAccount(String acc,String pwd){
		String error=null;
		if(!SdkUtils.isValidUsername(acc)){
			error = ResourceUtil.getStringValue(activity, "sf_account_error");
		}else if(!SdkUtils.isValidPassword(pwd)){
			error = ResourceUtil.getStringValue(activity, "sf_passwd_error");
		}		
		return error;
	}
}
