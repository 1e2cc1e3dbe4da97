/*
 * Runs one second after each auto-login reply. It closes the dialog and then, unless the user
 * chose to switch account, acts on the result code posted by AutoLoginResponse or
 * AutoLoginCallback.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class AutoLoginHandler extends Handler
{
	final AutoLoginDialog dialog;
	
	AutoLoginHandler(AutoLoginDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		// 判断当前对话框是否可见，可见则销毁
		if (dialog.isShowing())
		{
			// The dialog is closed for every message, including when changingAccount is set.
			dialog.dismiss();
		}
		
		// 非切换账号
		if (!dialog.changingAccount)
		{
			// 获取消息数据
			String data = String.valueOf(msg.obj);

			switch (msg.what)
			{
				// 登录成功
				case 1:
				{
					// On success it reports the login to Statistics. It then opens
					// AccountSwitchDialog when the sub-account switch is 0, or completes the login
					// directly for any other value.
					final JSONObject loginJson = new JSONObject();
					try
					{
						loginJson.put("userid", GlobalState.getUserId());
						
						Statistics.INSTANCE.login(loginJson.toString());
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
					
					if (GlobalState.getSubAccountSwitch() == 0)
					{
						AccountSwitchDialog switchDialog = new AccountSwitchDialog(dialog.activity);
						switchDialog.show();
					} else
					{
						dialog.onLoginSuccess();
					}
					break;
				}
					
				// 登录失败，弹出提示信息
				case 2:
				{
					data = data.isEmpty() ? "" : data;
					// On failure it shows the server message, saves the login info with true and
					// falls back to the login MessageDialog.
					Toast.makeText(dialog.activity, data, Toast.LENGTH_LONG)
							.show();
					
					// 保存登录信息，显示登录对话框
					UserLoginStorage.saveUserLoginInfo(dialog.activity, true);
					MessageDialog accountDialog = new MessageDialog(
							dialog.activity, "Login");
					accountDialog.show();
					break;
				}
					
				// 无网络，弹出提示信息，显示登录对话框
				case 3:
				{
					// A network error gets the same fallback as a failure, but the login info is
					// not saved.
					Toast.makeText(dialog.activity, data, Toast.LENGTH_LONG)
							.show();
					// 显示登录对话框
					MessageDialog accountDialog = new MessageDialog(
							dialog.activity, "Login");
					accountDialog.show();
					break;
				}
			}

		}
	}
}
