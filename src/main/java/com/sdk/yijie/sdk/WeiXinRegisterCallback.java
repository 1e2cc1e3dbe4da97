/*
 * Avatar-download callback for the WeiXin path; only on code 0 does it send success with what 1
 * through WeiXinLogin.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class WeiXinRegisterCallback implements YJInfoListener
{
	final WeiXinTokenResponse parent;

	WeiXinRegisterCallback(WeiXinTokenResponse parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onCallBack(int code, String msg)
	{
		if (code == 0)
		{
			parent.login.sendMessage(1,"");
		}
	}
}
