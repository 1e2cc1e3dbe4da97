/*
 * Decodes the server reply to the WeiXin token request, which carries a receipt chunk and a
 * session chunk. When both report result 0, it records login type 2 with the session, user ID and
 * sub-account data. It also stores the receipt token as both the user name and extend, then
 * downloads the avatar, whose callback sends success. All other outcomes send 3 on a network
 * error, or 2 with the latest message.
 */
package com.sdk.yijie.sdk;

import com.sdk.usercenter.thirdlogin.WeiXinLogin;

import org.apache.http.ProtocolException;

public class WeiXinTokenResponse implements ResponseCallback
{
	final WeiXinLogin login;
	
	public WeiXinTokenResponse(WeiXinLogin login)
	{
		this.login = login;
	}
	
	@Override
	public void response(boolean result, ResponseWrapper packet, String extend)
	{
		Logger.log("getAccesssToken result = " + result);
		
		// Stays empty when the request failed or the receipt chunk is missing, so failure code 2
		// then carries empty text.
		String message = "";
		
		do 
		{
			if(!result)
			{
				break;
			}
			
			BundleDecoder decoder = new BundleDecoder();
			ReceiptChunkParser recieptParser = new ReceiptChunkParser();
			decoder.registerDecoder(Codes.Code56, recieptParser);
			SessionRespChunkParser sessionParser = new SessionRespChunkParser();
			decoder.registerDecoder(Codes.Code25, sessionParser);
			
			try
			{
				DecodeResult decodeResult = decoder.decode(packet.getBody());
				ReceiptChunk receiptChunk = (ReceiptChunk)decodeResult.getItem(Codes.Code56);
				if(receiptChunk == null)
				{
					break;
				}
				
				// The receipt's name field serves as the failure message until a session chunk
				// supplies its own msg.
				message = receiptChunk.name;
				Logger.log("getAccesssToken registerChunk: #result=" + 
					receiptChunk.result + " #msg=" + receiptChunk.name);
				
				if(receiptChunk.result != 0)
				{
					break;
				}
				
				SessionRespChunk sessionChunk = 
					(SessionRespChunk)decodeResult.getItem(Codes.Code25);
				
				if(sessionChunk != null)
				{
					Logger.log("getAccesssToken registerChunk: #result=" + sessionChunk.result + 
							" #msg=" + sessionChunk.msg);
					
					message = sessionChunk.msg;
					if(sessionChunk.result == 0)
					{
						GlobalState.setLoginType(2);
						GlobalState.setSessionId(sessionChunk.sessionId);
						GlobalState.setUserId(sessionChunk.userId);
						
						GlobalState.setUserName(receiptChunk.token);
						GlobalState.setExtend(receiptChunk.token);
						GlobalState.setSubAccountSwitch(sessionChunk.subAccountSwitch);
						GlobalState.setSubAccounts(sessionChunk.subAccounts);
						
						SdkUtils.downloadIcon(sessionChunk.avatarUrl, new WeiXinRegisterCallback(this));
						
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
			login.sendMessage(3,"");
		}else{
			login.sendMessage(2,message);	
		}
		
	}
}
