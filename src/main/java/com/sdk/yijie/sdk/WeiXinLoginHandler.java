/*
 * Acts on WeiXin login result codes after hiding both loading indicators. Code 1 shows the account
 * chooser or calls showLoginSuccess. Codes 2 and 3, and any other code, report failure to the
 * game's login listener.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sdk.usercenter.thirdlogin.WeiXinLogin;

public class WeiXinLoginHandler extends Handler
{
	final WeiXinLogin login;
	
	public WeiXinLoginHandler(WeiXinLogin login)
	{
		this.login = login;
	}
	
	@Override
	public void handleMessage(Message msg) {
		UserCenterManager.dismissLoading();
		SdkUtils.hideLoading();
		switch (msg.what){
			case 1:
				// A switch value of 0 makes the user pick an account in AccountSwitchDialog before
				// the login completes.
				if(GlobalState.getSubAccountSwitch() == 0){
					Activity activity = (Activity) SdkUtils.getContext();
					AccountSwitchDialog switchDialog = new AccountSwitchDialog(activity);
					switchDialog.show();
				}else{
					login.showLoginSuccess();
				}
				break;
			case 2:
				String msgResult = String.valueOf(msg.obj);
				if(msgResult == null || msgResult.isEmpty()){
					msgResult = "";
				}
				UserCenterManager.getInstance().getLoginListener().loginFail(msgResult);
				break;
			case 3:
				UserCenterManager.getInstance().getLoginListener().loginFail("");
				break;
			default:UserCenterManager.getInstance().getLoginListener().loginFail("");
				break;
		}
	}
}
