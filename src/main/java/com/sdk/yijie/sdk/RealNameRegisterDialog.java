/*
 * Collects a real name and ID card number and submits them for verification. onCreate inflates the
 * layout and wires the clear buttons, text watchers and submit listener. Those read the
 * package-private view fields, and submit starts disabled. RealNameSubmitClickListener validates
 * input and calls submitRealName, whose RealNameResponseListener reports back through sendResult.
 */
package com.sdk.yijie.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 实名注册对话框：输入姓名、身份证号完成实名认证，结果通过Handler回调显示Toast
 */
public class RealNameRegisterDialog extends Dialog {
	
	Context context;

	EditText realNameInput;
	EditText idCardInput;
	ImageView clearRealNameButton;
	ImageView clearIdButton;
	Button submitButton;
	
	ByteWriter apiHelper = new ByteWriter();
	
	/**
	 * Built in a field initializer, so RealNameHandler binds to the looper of whichever thread
	 * constructs this dialog.
	 */
	private Handler handler = new RealNameHandler(this);
	
	protected int getResId(String id){
		return ResourceUtil.getViewId(getContext(), id);
	}
	
	public RealNameRegisterDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
		// Neither outside touches nor the default back handling cancel the dialog; onKeyDown below
		// supplies the back-key close.
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false); 
		this.context = context;
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(),"snowfish_realname_register"),null);
		
		clearRealNameButton = (ImageView)view.findViewById(getResId("clear_realname"));
		clearRealNameButton.setOnClickListener(new ClearRealNameClickListener(this));
		TextView realNamePrompt = (TextView)view.findViewById(getResId("realname_prompt"));
		// Pads the prompt's right side by the width SdkUtils.measureTextWidth returns for its own
		// text at text size times scaleX.
		realNamePrompt.setPadding(0, 0, SdkUtils.measureTextWidth(realNamePrompt.getText().toString(), realNamePrompt.getTextSize() * realNamePrompt.getScaleX()), 0);
		
		realNameInput = (EditText)view.findViewById(getResId("realname_input"));
		realNameInput.addTextChangedListener(new RealNameTextWatcher(this));
		
		clearIdButton = (ImageView)view.findViewById(getResId("clear_id"));
		clearIdButton.setOnClickListener(new ClearIdClickListener(this));
		idCardInput = (EditText)view.findViewById(getResId("id_card_input"));
		idCardInput.addTextChangedListener(new IdCardTextWatcher(this));
		
		submitButton = (Button)view.findViewById(getResId("btn_ok"));
		// Submit starts dimmed and disabled; only the two text watchers enable it, once both
		// fields hold text.
		submitButton.getBackground().setAlpha(100);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new RealNameSubmitClickListener(this));
		
		this.setContentView(view);
	}

	/**
	 * Writes the name first and the ID number second into the request, then sends it through
	 * PacketSender with Codes.Code32 and Codes.Code33; RealNameResponseListener receives the
	 * outcome and calls sendResult.
	 */
	void submitRealName(String realName, String idNumber)
  {
	    RequestBuilder requestBuilder = new RequestBuilder();
	    requestBuilder.writeString(realName);
	    requestBuilder.writeString(idNumber);
	    new PacketSender().sendRequest(this.context, 2, false, requestBuilder, Codes.Code32, Codes.Code33, new RealNameResponseListener(this));
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	   boolean res = false;
	   // Only the first back-key event dismisses; auto-repeat events fall through to the default
	   // handling, which does nothing useful here because the dialog is not cancelable.
	   if(keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0){
		   this.dismiss();
		   res = true;
	   }else{
		   res = super.onKeyDown(keyCode, event);
	   }
	   return res;
	}
	
	/**
	 * Posts the code and text to the handler, so callbacks on any thread end up showing their
	 * toast on the handler's thread; RealNameHandler acts on codes 0, 1 and 2.
	 */
	void sendResult(int what, String message)
  {
    Message msg = new Message();
    msg.what = what;
    msg.obj = message;
    this.handler.sendMessage(msg);
  }
	
}
