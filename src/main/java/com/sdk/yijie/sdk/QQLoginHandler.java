/*
 * Acts on QQ login result codes after hiding the loading indicator. Code 1 shows the account
 * chooser or finishes the login, and codes 2 and 3 report failure to the game's login listener.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class QQLoginHandler extends Handler
{
	final LoginManager manager;
	
	QQLoginHandler(LoginManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UserCenterManager.dismissLoading();
		switch (msg.what)
		{
			case 1:
				if (GlobalState.getSubAccountSwitch() == 0)
				{
					Activity activity = (Activity) SdkUtils.getContext();
					AccountSwitchDialog switchDialog = new AccountSwitchDialog(
							activity);
					switchDialog.show();
				}
				else 
				{
					manager.onLoginSuccess();
				}
				break;
			case 2: 
				// Null or empty text becomes "", so loginFail never receives null.
				String msgResult = (String) msg.obj;
				if(msgResult == null || msgResult.isEmpty()){
					msgResult = "";
				}
				UserCenterManager.getInstance().getLoginListener().loginFail(msgResult);
				break;
			case 3:
				UserCenterManager.getInstance().getLoginListener().loginFail("");
				break;
		}
	}
}
