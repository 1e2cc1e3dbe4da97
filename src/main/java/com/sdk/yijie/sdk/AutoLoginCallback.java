/*
 * Receives the avatar-download result after an auto-login and, only when the code is 0, asks the
 * dialog to report success.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class AutoLoginCallback implements YJInfoListener
{
	final AutoLoginResponse parent;
	
	AutoLoginCallback(AutoLoginResponse parent)
	{
		this.parent = parent;
	}

	/**
	 * 图标下载完成
	 * 
	 */
	@Override
	public void onCallBack(int code, String msg)
	{
		if (code == 0)
		{
			// 通知登录成功
			parent.dialog.postMessage(1, "");
		}
	}
}
