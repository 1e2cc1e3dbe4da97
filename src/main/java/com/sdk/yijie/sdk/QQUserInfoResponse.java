/*
 * Decodes the server's QQ user-info reply, which carries a user-info chunk and a session chunk.
 * When both report result 0, it records login type 1 with the new session, user ID, name and
 * sub-account data in GlobalState. It then downloads the avatar, whose callback reports success.
 * Every other outcome posts 3 on a network error, or 2 with the latest message.
 */
package com.sdk.yijie.sdk;

import org.apache.http.ProtocolException;

/**
 * QQ登陆获取用户详细信息的callback
 */
class QQUserInfoResponse implements ResponseCallback
{
	final LoginManager loginManager;
	
	QQUserInfoResponse(LoginManager loginManager)
	{
		this.loginManager = loginManager;
	}
	
	@Override
	public void response(boolean result, ResponseWrapper packet, String extend)
	{
		Logger.log("QQLogin getUserInfo: #result=" + result);
		
		String message = "";
		
		do 
		{
			if(!result)
			{
				message = "获取QQ用户信息失败";
				break;
			}
			
			BundleDecoder decoder = new BundleDecoder();
			UserInfoChunkParser userParser = new UserInfoChunkParser();
			decoder.registerDecoder(Codes.Code64, userParser);
			SessionRespChunkParser sessionParser = new SessionRespChunkParser();
			decoder.registerDecoder(Codes.Code25, sessionParser);
			// Default failure text, replaced by the server's msg once a chunk is decoded.
			message = "获取QQ用户信息失败";
			
			try
			{
				DecodeResult decodeResult = decoder.decode(packet.getBody());
				UserInfoChunk userInfoChunk = (UserInfoChunk)decodeResult.getItem(Codes.Code64);
				if(userInfoChunk == null)
				{
					message = "获取QQ用户信息失败";
					break;
				}
				
				message = userInfoChunk.msg;
				Logger.log("QQLogin getUserInfo: #result=" + 
						userInfoChunk.result + " #msg=" + userInfoChunk.msg);
				
				if(userInfoChunk.result != 0)
				{
					break;
				}
				
				SessionRespChunk sessionChunk = 
						(SessionRespChunk)decodeResult.getItem(Codes.Code25);
				
				// A missing session chunk falls out of the block with the user-info msg as the
				// failure text.
				if(sessionChunk != null)
				{
					Logger.log("QQLogin ThirdLoginChunk: #result=" + sessionChunk.result + 
							" #msg=" + sessionChunk.msg);
					
					message = sessionChunk.msg;
					if(sessionChunk.result == 0)
					{
						GlobalState.setLoginType(1);
						GlobalState.setSessionId(sessionChunk.sessionId);
						GlobalState.setUserId(sessionChunk.userId);
						
						// Both the user name and extend get the user-info data, so the auto-login
						// dialog shows this value whatever the login type.
						GlobalState.setUserName(userInfoChunk.data);
						GlobalState.setExtend(userInfoChunk.data);
						GlobalState.setSubAccountSwitch(sessionChunk.subAccountSwitch);
						GlobalState.setSubAccounts(sessionChunk.subAccounts);
						
						SdkUtils.downloadIcon(sessionChunk.avatarUrl,new QQUserInfoCallback(this));
						return;
					}
				}
			} 
			catch (ProtocolException e)
			{
				e.printStackTrace();
			}
		} while(false);

		if(extend!=null&&extend.equals("networkerror")){
			loginManager.postMessage(3,"");
		}else{
			loginManager.postMessage(2,message);	
		}
	}
}
