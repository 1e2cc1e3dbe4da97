/*
 * Lets the user unbind the phone number or email already bound to the account, which arrives in
 * the intent extras as type and account. The account field is disabled and prefilled, and both the
 * code request and the unbind packet use bindaccount rather than the field. The code button asks
 * VerifyCodeManager for a code and starts a TimeCount on success; the unbind button checks that a
 * code was typed and calls unbind, which sends a packet through PacketSender and parses the reply.
 * Each outcome becomes a Message for mHandler, which shows a toast and, on success, sets the
 * result and closes the screen.
 */
package com.sdk.usercenter.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;
import com.sdk.yijie.sdk.Codes;
import com.sdk.yijie.sdk.Logger;
import com.sdk.yijie.sdk.PacketSender;
import com.sdk.yijie.sdk.RequestBuilder;
import com.sdk.yijie.sdk.ResourceUtil;
import com.sdk.yijie.sdk.ResponseCallback;
import com.sdk.yijie.sdk.ResponseWrapper;
import com.sdk.yijie.sdk.SafeClickListener;
import com.sdk.yijie.sdk.VerifyCodeManager;

/**
 * 解绑手机号或邮箱的界面
 */
public class AccountUnbindActivity extends Activity {
	
	//消息类型
	private static final int UNBIND_SUCCESS = 1;  //解绑成功
	private static final int UNBIND_FAIL = 2;  //解绑失败
	private static final int CODE_EMPTY_ERROR = 5;  //验证码不能为空
	/**
	 * These codes belong to this activity's handler only; NETWORK_ERROR is 7 here while the bind
	 * screen uses 8, which is fine because each handler only needs distinct values.
	 */
	private static final int NETWORK_ERROR = 7;  //网络错误
    
    //解绑成功时回传的结果码
    private static final int REQUESTCODE_BIND_SUCCESS = 2;

    Activity activity;

	/**信息输入框相关*/
	private EditText accountInput;  //账号(手机号或邮箱)
	EditText codeInput;  //验证码
	Button codeButton; //获取验证码
	
	private Button btn_ubind;  //解绑按钮
	private TextView ubind_title, ubind_prompt, account_id; //解绑内容概述
	
	TimeCount timer; //重发验证码倒计时
    int intervalTime = 0; //重发验证码的时间间隔
	int type = 0;  //类型 邮箱： type==2 手机号：type==1
	/**
	 * Set once from the account extra and used for the field text, the code request and the unbind
	 * packet.
	 */
	String bindaccount = ""; //绑定的账号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View main = View.inflate(this, ResourceUtil.getLayoutId(this, "snowfish_unbind"), null);

		activity = this;

		Bundle bundle = this.getIntent().getExtras();

		// A missing type extra reads as 0, which takes the email texts, since only 1 selects
		// phone.
		type = bundle.getInt("type");
		bindaccount = bundle.getString("account");

		/**标题栏*/
		View title_view = ResourceUtil.findView(AccountUnbindActivity.this, main,"title_bar");
		title_view.setOnClickListener(new SafeClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				dismiss();
			}
		});
		//账号
		accountInput = (EditText) main.findViewById(getResourceId("account_input"));
		//验证码
		codeInput = (EditText) main.findViewById(getResourceId("code_input"));
		//去获得验证码
		codeButton = (Button) main.findViewById(getResourceId("btn_code"));
		//提示信息
		ubind_title = (TextView) main.findViewById(getResourceId("ubind_title"));
		ubind_prompt = (TextView) main.findViewById(getResourceId("ubind_prompt"));
		account_id = (TextView) main.findViewById(getResourceId("account_id"));
		btn_ubind = (Button) main.findViewById(getResourceId("btn_ubind"));
		
		/**绑定的账号*/
		accountInput.setEnabled(false);
		accountInput.setText(bindaccount);
		
		if (type == 1) {//手机解绑
			ubind_title.setText(ResourceUtil.getStringValue(activity, "sf_ubind_phone_text"));
			ubind_prompt.setText(ResourceUtil.getStringValue(activity, "sf_bind_phone_prompt"));
			account_id.setText(ResourceUtil.getStringValue(activity, "sf_phone_number"));
			btn_ubind.setText(ResourceUtil.getStringValue(activity, "sf_ubind_phone_text"));
		} else {
			ubind_title.setText(ResourceUtil.getStringValue(activity, "sf_ubind_email_text"));
			ubind_prompt.setText(ResourceUtil.getStringValue(activity, "sf_bind_email_prompt"));
			account_id.setText(ResourceUtil.getStringValue(activity, "sf_game_email"));
			btn_ubind.setText(ResourceUtil.getStringValue(activity, "sf_ubind_email_text"));
		}

		/**获取验证码事件*/
		codeButton.setOnClickListener(new SafeClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				/**请求验证码*/
					getVerifyCode(type, bindaccount);
			}
		});

		/**确定解绑事件*/
		btn_ubind.setOnClickListener(new SafeClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// The code is read untrimmed and only an empty string is rejected, so a code of
				// spaces passes to unbind.
				String code = codeInput.getText().toString();
				/**提交 解绑*/
				if (code.isEmpty()) {
					sendMessage(CODE_EMPTY_ERROR, "");
					return;
				} else {
					unbind(type, code);
				}
				
			}

		});
		
		setContentView(main);

	}

	/**
	 * 关闭界面，销毁计时器
	 */
	public void dismiss() {
		// Cancelling the timer stops its callbacks from changing codeButton after the screen
		// closes.
		finish();
		/**销毁计时器*/
		if (timer !=null) {
			timer.cancel();
		}
	}

	/**
	 * 请求验证码
	 */
	 final void getVerifyCode(final int type,  String account) {
		// Result 0 means msg holds the resend interval in seconds; the network code sends an empty
		// payload, and any other code passes msg to UNBIND_FAIL.
		VerifyCodeManager.getInstance().getVerifyCode(activity, type, account, new YJInfoListener(){

			@Override
			public void onCallBack(int resultcode, String msg) {
				//获取验证码成功
				if (resultcode == 0) {
					intervalTime = Integer.valueOf(msg);
					// An earlier timer is cancelled before it is replaced, so only one drives the
					// button.
					if (timer != null) {
						timer.cancel();
					}
					timer = new TimeCount(intervalTime*1000,1000);
					timer.start();
				} else if (resultcode==YJResultData.NETWORK_ERROR) {//网络错误	
					sendMessage(NETWORK_ERROR, "");
				} else {
					sendMessage(UNBIND_FAIL, msg);
				}
			}
			
		});
	}
    
	final void sendMessage(int type, String msg) {
		Message message = new Message();
		message.what = type;
		message.obj = msg;
		mHandler.sendMessage(message);
	}
	
	/**
	 * Bound to the constructing thread's looper, the main thread, so toasts and result handling
	 * run there whatever thread the callbacks arrive on.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
				case UNBIND_SUCCESS:		
					//回传
	                AccountUnbindActivity.this.setResult(REQUESTCODE_BIND_SUCCESS);
					// setResult comes before dismiss, so the caller receives the code when finish
					// returns to it.
					dismiss();

	                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_unbind_success"), Toast.LENGTH_LONG).show();
					break;
				
				case UNBIND_FAIL:  //解绑失败
					// A null or empty message falls back to the default text.
					String unbind_fail = (String) msg.obj;
	                if (unbind_fail == null || unbind_fail.isEmpty()) {
	                    unbind_fail = ResourceUtil.getStringValue(activity, "sf_unbind_fail");
	                }
	                Toast.makeText(activity, unbind_fail, Toast.LENGTH_LONG).show();
					break;
					
				case CODE_EMPTY_ERROR:  //验证码不能为空
	                Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_verify_code_error"), Toast.LENGTH_LONG).show();
	                break;

                case NETWORK_ERROR:  //网络错误
					Toast.makeText(activity, ResourceUtil.getStringValue(activity, "sf_network_error"), Toast.LENGTH_LONG).show();
					break;
					
				default:
					break;
			}

		};
	};
	
	/** 按返回键时关闭界面并注销计时器*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // Resolves the name against activity, so it needs onCreate to have assigned that field
        // first.
        return ResourceUtil.getViewId(activity, sID);
    }

    /**
     * 提交解绑请求
     */
    final void unbind(final int type, final String verifycode) {
        // The packet body is written as one byte for type, then the account string, then the code,
        // in that fixed order.
        RequestBuilder request = new RequestBuilder();
        request.writeByte(type);
        request.writeString(bindaccount);
        request.writeString(verifycode);

        // The callback decides in two steps: a reply with success true is parsed first and returns
        // early on result 0; otherwise msg chooses between the network toast and UNBIND_FAIL.
        new PacketSender().sendRequest(activity, 2, false, request, Codes.Code22, Codes.Code23, new ResponseCallback() {
            @Override
            public void response(boolean success, ResponseWrapper responseWrapper, String msg) {
                Logger.log("unbind: #result=" + success);
                // Starts as the default failure text and is replaced by the server's text only
                // when a reply arrives with a nonzero result.
                String defaultMsg =  ResourceUtil.getStringValue(activity, "sf_unbind_fail");

                if (success) {
                    // The result is read with readUnsignedByte() and then getString(), and this read
                    // order must match the response layout.
                    int unbindResult = responseWrapper.readUnsignedByte();
                    String resultStr = responseWrapper.getString();

                    Logger.log("unbind: #unbindResult=" + unbindResult + " #msg=" + resultStr);
                    // For example, result 0 sends UNBIND_SUCCESS and returns; result 3 with text
                    // "x" makes "x" the failure text, shown unless msg is "networkerror"; an empty
                    // text falls back to the default in the handler.
                    if (unbindResult == 0) {
                        //解绑成功
                        sendMessage(UNBIND_SUCCESS, "");
                        return;
                    } else {
                        //解绑失败
                        defaultMsg = resultStr;
                    }
                }

                // A msg of "networkerror" wins over any parsed failure text; a null msg goes to
                // UNBIND_FAIL.
                if (msg !=null && msg.equals("networkerror")) {	
                	sendMessage(NETWORK_ERROR, "");
                } else {
                	 //解绑失败
					sendMessage(UNBIND_FAIL, defaultMsg);	
                }
               
            }
        });
    }
    
	/**
     * 自定义一个计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * An inner class, so its callbacks can reach codeButton and activity of the enclosing
         * screen.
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
        	// Each tick keeps the button unclickable and shows whole seconds left, truncated, so
        	// 59500 ms left shows as 59.
        	codeButton.setClickable(false);
        	String btn_code = String.format(ResourceUtil.getStringValue(activity, "sf_time_show"), millisUntilFinished / 1000);
        	codeButton.setText(btn_code);
        }
    }
}
