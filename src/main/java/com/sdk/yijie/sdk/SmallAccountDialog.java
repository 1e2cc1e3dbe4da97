/*
 * Dialog with one name field and an add button for creating a sub-account. onCreate wires the
 * button to SmallAccountAddClickListener, which reads smallAccountInput. It also schedules
 * SmallAccountShowRunnable to focus that field and raise the keyboard shortly after the view is
 * set.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

/**
 * 添加小号对话框
 */
public class SmallAccountDialog extends Dialog
{
	/**
	 * 小号账号输入框
	 */
	EditText smallAccountInput;
	
	/**
	 * 创建按钮
	 */
	private Button addButton;
	
	/**
	 * 上下文
	 */
	Activity activity;

	/**
	 * 对话框构造函数
	 * 
	 * @param context
	 *            所在界面
	 */
	public SmallAccountDialog(Activity context)
	{
		super(context, ResourceUtil.getStyleId(context, "sf_dialog_style"));
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
		activity = context;
		// Must come before setContentView in onCreate.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}
	
	protected int getResourceId(String key)
	{
		return ResourceUtil.getViewId(getContext(), key);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView=View.inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "snowfish_add_smallaccount"), null);
		smallAccountInput = (EditText) rootView.findViewById(getResourceId("small_account_input"));
		addButton = (Button) rootView.findViewById(getResourceId("add_button"));
		addButton.setOnClickListener( new SmallAccountAddClickListener(this));
		this.setContentView(rootView);
		
		// 延迟100毫秒让输入框获取焦点并弹出键盘
		Handler handler = new Handler();
		// The Handler binds to the thread running onCreate. After 100 ms the content is on screen,
		// so the field can take focus and the keyboard request applies to it.
		handler.postDelayed(new SmallAccountShowRunnable(this), 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			// 点击back，销毁对话框
			this.dismiss();

			// Back closes only this dialog and opens no other one.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 让EditText对象获取焦点、光标是显示处于可以输入的状态，并且弹出键盘
	 * 
	 * @param editText
	 *            需要获取焦点的EditText对象
	 */
	public void focusEditText(EditText editText)
	{
		if (editText != null)
		{
			// Being focusable in touch mode is needed for requestFocus to succeed while the device
			// is in touch mode.
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			// 获取焦点
			editText.requestFocus();
			// 强制显示软键盘
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 makes a plain request, which the input method may still decline.
			imm.showSoftInput(editText, 0);
		}
	}
}
