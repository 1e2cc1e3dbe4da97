/*
 * Decodes the auto-login reply and copies the new session, user ID, display name and sub-account
 * data into GlobalState. It then starts the avatar download, whose callback reports success. Any
 * failure posts code 3 for a network error, or code 2 with the server message.
 */
package com.sdk.yijie.sdk;

import org.apache.http.ProtocolException;

/**
 * 自动登录回调
 */
class AutoLoginResponse implements ResponseCallback
{
	final AutoLoginDialog dialog;
	
	AutoLoginResponse(AutoLoginDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void response(boolean result,ResponseWrapper packet, String extend)
	{
		String msg = "";
		
		// The do-while(false) works as a breakable block: each break skips to the failure report
		// below.
		do
		{
			if (!result)
				break;
			
			BundleDecoder decoder = new BundleDecoder();
			LoginRespChunkParser loginParser = new LoginRespChunkParser();
			decoder.registerDecoder(Codes.Code5, loginParser);
			
			try
			{
				DecodeResult decodeResult = decoder.decode(packet.getBody());
				LoginRespChunk loginRespChunk = (LoginRespChunk) decodeResult
						.getItem(Codes.Code5);
				if (loginRespChunk == null)
					break;

				msg = loginRespChunk.msg;
				Logger.log("autoLogin #result=" + loginRespChunk.result);

				// A non-zero result fails, with the server's msg already captured.
				if (loginRespChunk.result != 0)
					break;

				GlobalState.setSessionId(loginRespChunk.sessionId);
				GlobalState.setUserId(loginRespChunk.userId);

				Logger.log("autoLogin #thirdUserName="+loginRespChunk.thirdUserName);
				// A non-empty third-party name wins over the plain user name.
				if(loginRespChunk.thirdUserName !=null && !loginRespChunk.thirdUserName.isEmpty()){
					GlobalState.setUserName(loginRespChunk.thirdUserName);
				}else{
					GlobalState.setUserName(loginRespChunk.userName);
				}
				GlobalState.setSubAccountSwitch(loginRespChunk.subAccountSwitch);
				GlobalState.setSubAccounts(loginRespChunk.subAccounts);
				
				SdkUtils.downloadIcon(loginRespChunk.avatarUrl, new AutoLoginCallback(this));
				
				// Success returns here; the dialog learns of it only through AutoLoginCallback.
				return;
			} catch (ProtocolException e)
			{
				e.printStackTrace();
			}

		} while (false);

		if (extend != null && extend.equals("networkerror"))
		{
			dialog.postMessage(3, ResourceUtil.getStringValue(dialog.activity,
					"sf_network_error"));
		} else
		{
			dialog.postMessage(2, msg);
		}
	}
}
