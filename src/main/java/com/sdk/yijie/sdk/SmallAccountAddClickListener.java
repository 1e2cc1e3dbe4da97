/*
 * Validates the sub-account name typed in SmallAccountDialog and, when it is valid, asks
 * SubAccountManager to create it; SmallAccountCallback handles the reply.
 */
package com.sdk.yijie.sdk;

import android.view.View;
import android.widget.Toast;

/**
 * 创建小号按钮点击事件
 */
class SmallAccountAddClickListener extends SafeClickListener
{
	final SmallAccountDialog dialog;
	
	SmallAccountAddClickListener(SmallAccountDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void onNoDoubleClick(View v)
	{
		// 获取输入框中小号的账号文本
		String smallAccount = dialog.smallAccountInput.getText()
				.toString();

		// 小号昵称不能为空
		if (smallAccount.isEmpty())
		{
			Toast.makeText(
					dialog.activity,
					ResourceUtil.getStringValue(dialog.activity,
							"sf_small_account_error"),
					Toast.LENGTH_LONG).show();
		}
		// 小号昵称长度不能大于10
		else if (smallAccount.length() > 10)
		{
			// Length counts UTF-16 chars, so 10 passes and 11 shows this hint toast. No request is
			// sent for an empty or over-long name.
			Toast.makeText(
					dialog.activity,
					ResourceUtil.getStringValue(dialog.activity,
							"sf_small_account_hint"),
					Toast.LENGTH_LONG).show();
		}
		// 创建小号
		else
		{
			SubAccountManager.getInstance().addSubAccount(dialog.activity,
					smallAccount, new SmallAccountCallback(this));
		}
	}
}
