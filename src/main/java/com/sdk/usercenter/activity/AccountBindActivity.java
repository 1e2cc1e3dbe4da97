/*
 * Lets the user bind a phone number or an email address to the account, with the mode chosen by
 * the integer type extra: 1 for phone, any other value for email. onCreate inflates the layout,
 * adapts input type, hints and texts to the mode, and wires the title bar, code, show-password and
 * bind clicks. The code button validates the account and asks VerifyCodeManager for a code; on
 * success a TimeCount keeps the button disabled for the interval the server returned. The bind
 * button validates account, password and code in that order, then calls checkVerifyCode. Every
 * outcome becomes a Message for mHandler, which shows a toast and, on success, sets the result and
 * closes the screen.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.SdkUtils;
import com.sdk.yijie.sdk.VerifyCodeManager;

/**
 * 绑定手机号或邮箱的界面
 */
public class AccountBindActivity extends Activity {

	//消息类型
    protected static final int BIND_SUCCESS = 1;  //绑定成功
    /**
     * These values are only message codes for mHandler; the listeners' raw result codes are tested
     * separately against 0 and YJResultData.NETWORK_ERROR before being mapped onto them.
     */
    protected static final int BIND_FAIL = 2;  //绑定失败
    protected static final int EMPTY_ERROR = 3;  //手机号错误
    protected static final int PASSWORD_EMPTY_ERROR = 4;  //密码错误
    protected static final int CODE_EMPTY_ERROR = 5;  //验证码不能为空
    protected static final int EMAIL_ERROR = 6;  //邮箱格式不对
    protected static final int GET_VERIFY_CODE_ERROR = 7; //获取验证码失败
    /**
     * Distinct from YJResultData.NETWORK_ERROR (10) returned by the listeners; that raw result
     * code is mapped onto this message type.
     */
    protected static final int NETWORK_ERROR = 8; //网络错误

    //绑定成功时回传的结果码
    private static final int REQUESTCODE_BIND_SUCCESS = 2;

    /**
     * Holds this instance for use as the Context inside listeners, the handler and the timer;
     * onCreate sets it before any lookup or click can use it.
     */
    Activity activity;

	/**信息输入框相关*/
	EditText accountInput;  //账号(手机号或邮箱)
	EditText passwordInput; //密码
	EditText codeInput;  //验证码
	ImageView showPasswd;  /**显示密码*/
	Button codeButton; //获取验证码
	
	private Button btn_bind;  //绑定按钮
	private TextView bind_title, bind_prompt, account_id; //绑定内容概述
	
	/**
	 * Null until the first successful code request, replaced on each later one, and cancelled by
	 * dismiss.
	 */
	TimeCount timer; //重发验证码倒计时
    /**
     * Seconds taken from the success message of the code request; multiplied by 1000 to give the
     * timer length.
     */
    int intervalTime = 0; //重发验证码的时间间隔
	/**
	 * Set from the intent in onCreate and read by both click listeners, so validation and request
	 * arguments always follow the mode the screen was opened in.
	 */
	int type = 0;
    /**
     * Starts false to match the masked input; each show-password click flips it together with the
     * input type and icon.
     */
    boolean showPwdFlag = false;  //密码是否显示的标志

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View main = View.inflate(this, ResourceUtil.getLayoutId(this, "snowfish_bind"), null);

		activity = this;

		// getInt returns 0 when the extra is absent, and 0 selects email mode.
		type = this.getIntent().getExtras().getInt("type");

		/**标题栏*/
		View title_view = ResourceUtil.findView(AccountBindActivity.this, main,"title_bar");
		// Tapping the title bar closes the screen through the same dismiss path as the back key.
		title_view.setOnClickListener(new SafeClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				dismiss();
			}
		});
		//账号
		accountInput = (EditText) main.findViewById(getResourceId("account_input"));
        //密码
		TextView password_title = (TextView) main.findViewById(getResourceId("password_id"));
		// The label gets right padding equal to the measured width of its own text, computed from
		// text size times horizontal scale.
		int width = SdkUtils.measureTextWidth(password_title.getText().toString(), password_title.getTextSize()*password_title.getScaleX());
		password_title.setPadding(0,0,width,0);
        passwordInput = (EditText) main.findViewById(getResourceId("password_input"));
		//验证码
		codeInput = (EditText) main.findViewById(getResourceId("code_input"));
		//显示密码、获得验证码
		showPasswd = (ImageView) main.findViewById(getResourceId("show_password"));
		codeButton = (Button) main.findViewById(getResourceId("btn_code"));
		//提示信息
		bind_title = (TextView) main.findViewById(getResourceId("bind_title"));
		bind_prompt = (TextView) main.findViewById(getResourceId("bind_prompt"));
		account_id = (TextView) main.findViewById(getResourceId("account_id"));
        //绑定
		btn_bind = (Button) main.findViewById(getResourceId("btn_bind"));

		if (type == 1) {
            accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
            // Caps the phone field at 11 characters; email mode sets no length filter.
            accountInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
            accountInput.setHint(ResourceUtil.getStringValue(activity, "sf_phone_hint"));
			bind_title.setText(ResourceUtil.getStringValue(activity, "sf_bind_phone_text"));
			bind_prompt.setText(ResourceUtil.getStringValue(activity, "sf_bind_phone_prompt"));
			account_id.setText(ResourceUtil.getStringValue(activity, "sf_phone_number"));
			btn_bind.setText(ResourceUtil.getStringValue(activity, "sf_bind_phone_text"));
        } else {
            accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            accountInput.setHint(ResourceUtil.getStringValue(activity, "sf_email_hint"));
			bind_title.setText(ResourceUtil.getStringValue(activity, "sf_bind_email_text"));
			bind_prompt.setText(ResourceUtil.getStringValue(activity, "sf_bind_email_prompt"));
			account_id.setText(ResourceUtil.getStringValue(activity, "sf_game_email"));
			// The email label gets the same self-width right padding as the password label.
			int accountIdWidth = SdkUtils.measureTextWidth(account_id.getText().toString(), account_id.getTextSize()*account_id.getScaleX());
			account_id.setPadding(0, 0, accountIdWidth, 0);
			btn_bind.setText(ResourceUtil.getStringValue(activity, "sf_bind_email_text"));
		}

		/**获取验证码事件*/
		codeButton.setOnClickListener(new SafeClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// The account is trimmed before validation, so surrounding spaces never reach the
				// request.
				String account = accountInput.getText().toString().trim();
				//邮箱
				if (type != 1) {
					// A failed check shows its toast and returns, so no code request is sent for
					// an invalid account.
					if (!SdkUtils.isValidEmail(account)) {
						sendMessage(EMAIL_ERROR, "");
						return;
					}
					// The screen's type is passed on to the verify-code request unchanged, so the
					// server sees the type the screen was opened with.
					getVerifyCode(type, account);
				} else {   //手机号
					if (!SdkUtils.isPhoneNumber(account)) {
						sendMessage(EMPTY_ERROR, "");
						return;
					}
					getVerifyCode(type, account);				
				}
				
			}
		});

        /**显示密码点击事件*/
        showPasswd.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Each click swaps between visible and masked password input and the matching
                // icon.
                if (!showPwdFlag) {  //密码不可见 ---》密码可见
                    showPwdFlag = true;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPasswd.setImageDrawable(ResourceUtil.getDrawable(activity,"sf_pwd_show"));

                } else { //密码可见 ---》密码不可见
                    showPwdFlag = false;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswd.setImageDrawable(ResourceUtil.getDrawable(activity,"sf_pwd_hide"));
                }
            }
        });

		/**确定绑定事件*/
		btn_bind.setOnClickListener(new SafeClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				String account = accountInput.getText().toString().trim();
				// Code and password are read untrimmed, unlike the account.
				String code = codeInput.getText().toString();
                String passwd = passwordInput.getText().toString();

                // Checks run in the order account, password, code; only the first failure is
                // reported, and checkVerifyCode runs only when all three pass.
                if (type == 1) {//手机绑定
                    if (!SdkUtils.isPhoneNumber(account)) {
                        sendMessage(EMPTY_ERROR, "");
                    } else if (!SdkUtils.isValidPassword(passwd)) {
                        sendMessage(PASSWORD_EMPTY_ERROR ,"");
                    }else if (code.isEmpty()) {
                        sendMessage(CODE_EMPTY_ERROR, "");
                        return;
                    } else {
                        // Phone binding passes REQUESTCODE_BIND_SUCCESS as the type argument,
                        // while the email branch passes 4.
                        checkVerifyCode(REQUESTCODE_BIND_SUCCESS, account, code, passwd);
                    }

                } else {  //邮箱
                    if (!SdkUtils.isValidEmail(account)) {
                        sendMessage(EMAIL_ERROR, "");
                    } else if (!SdkUtils.isValidPassword(passwd)) {
                        sendMessage(PASSWORD_EMPTY_ERROR ,"");
                    } else if (code.isEmpty()) {
						sendMessage(CODE_EMPTY_ERROR, "");
						return;
					} else {
						checkVerifyCode(4, account, code, passwd);
					}
					
				}
				
			}

		});
		
		setContentView(main);

	}
	
	/**
	 * 关闭界面，销毁计时器
	 */
	public void dismiss() {
		// Cancelling the timer stops further onTick and onFinish calls from touching codeButton
		// once the screen is closing.
		finish();
		/**销毁计时器*/
		if (timer !=null) {
			timer.cancel();
		}
	}

	/**
	 * 请求验证码
	 */
	 final void getVerifyCode(final int type, String account) {
		// Result 0 starts the countdown, YJResultData.NETWORK_ERROR gives the network toast, and
		// any other code goes to BIND_FAIL carrying msg.
		VerifyCodeManager.getInstance().getVerifyCode(activity, type, account, new YJInfoListener(){

			@Override
			public void onCallBack(int resultcode, String msg) {
				//获取验证码成功
				if (resultcode == 0) {
					// On success msg carries the resend interval in seconds rather than display
					// text.
					intervalTime = Integer.valueOf(msg);
					// For example, msg "60" gives 60000 ms with a 1000 ms tick. A second
					// successful request cancels the earlier timer before replacing it.
					if (timer != null) {
						timer.cancel();
					}
					timer = new TimeCount(intervalTime*1000,1000);
					timer.start();
				} else if (resultcode==YJResultData.NETWORK_ERROR) {//网络错误	
					sendMessage(NETWORK_ERROR, String.valueOf(msg));
				}else {
					sendMessage(BIND_FAIL, msg);
				}
			}
			
		});
		
	}
	

    
    /**
     * 检测验证码
     */
	 final void checkVerifyCode(final int type, String account, String verifyCode, String passwd) {
		// Result 0 means bound and leads to BIND_SUCCESS; the network code sends an empty payload,
		// and any other code passes msg on as the failure text.
		VerifyCodeManager.getInstance().checkVerifyCode(activity, type, account, verifyCode, passwd, new YJInfoListener(){

			@Override
			public void onCallBack(int resultcode, String msg) {
				//绑定成功
				if (resultcode == 0) {
					sendMessage(BIND_SUCCESS, "");
				} else if (resultcode==YJResultData.NETWORK_ERROR) {//网络错误	
					sendMessage(NETWORK_ERROR, "");
				} else {
					sendMessage(BIND_FAIL, msg);
				}
				
			}
			
		});
	}
	

	/**
	 * Every UI outcome goes through here, so listener callbacks never touch views directly.
	 */
	final void sendMessage(int type, String msg) {
		Message message = new Message();
		message.what = type;
		message.obj = msg;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Created with no Looper argument, it is tied to the looper of the thread that constructs the
	 * activity, the main thread, so all toasts and result handling run there.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case BIND_SUCCESS: //绑定成功			
				//回传
                AccountBindActivity.this.setResult(REQUESTCODE_BIND_SUCCESS);
				// setResult comes before dismiss, so the result code is set before finish returns
				// control to the caller.
				dismiss();

                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_bind_success"), Toast.LENGTH_LONG).show();
                break;
			
			case BIND_FAIL:  //绑定失败
				// A null or empty message falls back to the default text.
				String bind_fail = (String) msg.obj;
                if (bind_fail == null || bind_fail.isEmpty()) {
                    bind_fail = ResourceUtil.getStringValue(activity, "sf_bind_fail");
                }
                Toast.makeText(activity, bind_fail, Toast.LENGTH_LONG).show();
				break;

			case EMPTY_ERROR:  //手机号错误
                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_phone_error"), Toast.LENGTH_LONG).show();
                break;
				
			case CODE_EMPTY_ERROR:  //验证码不能为空
                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_verify_code_error"), Toast.LENGTH_LONG).show();
                break;

            case PASSWORD_EMPTY_ERROR:  //密码错误
                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_passwd_error"), Toast.LENGTH_LONG).show();
                break;
				
			case EMAIL_ERROR:  //邮箱格式错误
                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_invalid_email"), Toast.LENGTH_LONG).show();
                break;

               case NETWORK_ERROR:  //网络错误
                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_network_error"), Toast.LENGTH_LONG).show();
                break;
			
			// Any message code without a case is dropped with no toast.
			default:
				break;
			}

		};
	};
	
	/** 按返回键时关闭界面并注销计时器*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press closes through dismiss; repeats and other keys
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dismiss();
			return true;
		}
		return super.onKeyDown(keyCode, event);
		
	}
    /**
     * 对资源文件获取资源位置
     */
    protected int getResourceId(String sID) {
        // Resolves the name against activity, so it must not be called before onCreate assigns
        // that field.
        return ResourceUtil.getViewId(activity, sID);
    }
	/**
     * 自定义一个计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so its callbacks reach codeButton and activity of the enclosing screen.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override//计时完毕时触发
        public void onFinish() {
        	// When the interval ends the button gets its normal label back and becomes clickable
        	// again.
        	codeButton.setText(ResourceUtil.getStringValue(activity, "sf_get_verify_code"));
        	codeButton.setClickable(true);
        }

        @Override//计时过程显示
        public void onTick(long millisUntilFinished) {
        	// Each tick keeps the button unclickable and shows whole seconds left: 59500 ms left
        	// formats as 59, since the division truncates.
        	codeButton.setClickable(false);
        	String btn_code = String.format(ResourceUtil.getStringValue(activity, "sf_time_show"), millisUntilFinished / 1000);
        	codeButton.setText(btn_code);
        }
    }
}
