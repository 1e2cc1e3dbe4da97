/*
 * Receives the tauth SDK's login result for QQLoginActivity. On completion it pulls access_token,
 * expires_in and openid from the JSON and stores them on the activity's Tencent instance when all
 * three are non-empty. It then closes the activity and starts the server-side login through
 * LoginManager.requestQqLogin. Errors, cancellation and bad payloads close the activity and call
 * loginFail.
 */
package com.sdk.yijie.sdk;

import com.sdk.usercenter.thirdlogin.QQLoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener
{
	final QQLoginActivity activity;
	
	/**
	 * Private; outside callers use the public constructor, which ignores its Placeholder argument.
	 */
	private QQLoginListener(QQLoginActivity qqActivity)
	{
		activity = qqActivity;
	}
	
	//
	// QQActivity Ctor Adapter
	//
	
	public QQLoginListener(QQLoginActivity qqActivity, Placeholder placeHolder)
	{
		this(qqActivity);
	}

	@Override
	public void onComplete(Object object) {
		Logger.log("QQLoginActivity: callback onComplete");
		
		if (object == null)
		{
			UserCenterManager.getInstance().getLoginListener().loginFail("");
			activity.finish();
			return;
		}
		
		JSONObject jsonObject = (JSONObject) object;
		if(jsonObject != null && jsonObject.length() == 0)
		{
			UserCenterManager.getInstance().getLoginListener().loginFail("");
			activity.finish();
			return;
		}
		
		try
		{
			// getString throws JSONException when a key is missing, which ends in loginFail below.
			JSONObject jsonObj = new JSONObject(String.valueOf(object));
			Logger.log("QQLoginActivity: callback onComplete:" + jsonObj.optString("openid"));
			
			String token = jsonObj.getString("access_token");
			String expires = jsonObj.getString("expires_in");
			String openId = jsonObj.getString("openid");
			// The tokens are stored only when all three values are non-empty, but requestQqLogin
			// below runs either way.
			if(!token.isEmpty() &&
					!expires.isEmpty() &&
					!openId.isEmpty()   )
			{
				activity.mTencent.setAccessToken(token, expires);
				activity.mTencent.setOpenId(openId);
			}
			
			activity.finish();
			LoginManager clientTask = new LoginManager();
			clientTask.requestQqLogin(openId, token);
			
		} catch(JSONException e) {
			e.printStackTrace();
			UserCenterManager.getInstance().getLoginListener().loginFail("");
			activity.finish();
		}
	}
	
	@Override
	public void onError(UiError e) {
		Logger.log("QQLoginActivity: callback onError:" + e.errorDetail);
		UserCenterManager.getInstance().getLoginListener().loginFail(e.errorDetail);
		activity.finish();
	}

	@Override
	public void onCancel() {
		Logger.log("QQLoginActivity: callback onCancel:");
		// Cancellation reports the literal text "cancel"; errors pass the SDK's errorDetail
		// instead.
		UserCenterManager.getInstance().getLoginListener().loginFail("cancel");
		activity.finish();
	}
}
