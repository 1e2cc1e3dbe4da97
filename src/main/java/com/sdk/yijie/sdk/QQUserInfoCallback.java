/*
 * Avatar-download callback for the QQ path; only on code 0 does it tell LoginManager to report
 * success with what 1.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class QQUserInfoCallback implements YJInfoListener
{
	final QQUserInfoResponse parent;

	QQUserInfoCallback(QQUserInfoResponse parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onCallBack(int code, String msg)
	{
		if (code == 0)
		{
			parent.loginManager.postMessage(1,"");
		}
	}
}
