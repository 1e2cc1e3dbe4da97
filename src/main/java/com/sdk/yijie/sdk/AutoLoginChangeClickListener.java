/*
 * Switch-account button handler: it flags the dialog, closes it and logs the current account out.
 */
package com.sdk.yijie.sdk;

import android.view.View;

/**
 * 自动登录对话框的切换账号按钮点击事件
 */
class AutoLoginChangeClickListener extends SafeClickListener
{
	final AutoLoginDialog dialog;
	
	AutoLoginChangeClickListener(AutoLoginDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onNoDoubleClick(View v)
	{
		// 标识为要切换账号
		dialog.changingAccount = true;
		// 销毁对话框
		dialog.dismiss();
		// 注销当前账号
		UserCenterManager.getInstance().logout(dialog.activity);
	}
}
