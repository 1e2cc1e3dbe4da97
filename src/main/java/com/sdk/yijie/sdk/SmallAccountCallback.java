/*
 * Handles the add-sub-account reply. Code 0 closes the dialog, code 10 shows the network-error
 * text, and any other code shows the server message. The dialog stays open on every failure.
 */
package com.sdk.yijie.sdk;

import android.widget.Toast;

import com.sdk.helper.YJInfoListener;

class SmallAccountCallback implements YJInfoListener
{
	final SmallAccountAddClickListener parent;
	
	SmallAccountCallback(SmallAccountAddClickListener parent)
	{
		this.parent = parent;
	}

	/**
	 * 添加账号后回调，code=0：添加成功；code!=0：添加失败
	 */
	@Override
	public void onCallBack(int code, String msg)
	{
		if (code == 0)
		{
			parent.dialog.dismiss();
		}
		else if (code == 10)
		{
			Toast.makeText(
					parent.dialog.activity,
					ResourceUtil.getStringValue(parent.dialog.activity,
							"sf_network_error"),
					Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(parent.dialog.activity, msg,
					Toast.LENGTH_LONG).show();
		}
	}
}
