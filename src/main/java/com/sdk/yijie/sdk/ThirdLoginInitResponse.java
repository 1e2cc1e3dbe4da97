/*
 * Handles the init reply for third-party login. On result code 0 it stores the login type, parses
 * the JSON login parameters into ThirdLoginInfo and marks the SDK initialized. Otherwise it marks
 * the SDK uninitialized and shows a toast.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.widget.Toast;

import com.sdk.usercenter.thirdlogin.ThirdLoginInfo;

public final class ThirdLoginInitResponse implements ResponseCallback
{
	final Context context;
	
	public ThirdLoginInitResponse(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void response(boolean result, ResponseWrapper packet, String extend)
	{
		Logger.log("ThirdLoginInfo init: response result =  " + result);
		if(result)
		{
			// Fields are read in packet order: an unsigned byte code, an unsigned short login
			// type, then the string. Reading them in any other order breaks decoding.
			int respCode = packet.readUnsignedByte();
			Logger.log("ThirdLoginInfo init: #resultcode=" + respCode);
			
			if(respCode == 0)
			{
				ThirdLoginInfo.loginType = packet.readUnsignedShort();
				
				String jsonText = packet.getString();
				Logger.log("ThirdLoginInfo init: #loginType=" + ThirdLoginInfo.loginType + 
						" #loginParams=" + jsonText);
				ThirdLoginInfo.parseLoginParams(jsonText);
				
				SdkUtils.setInitialized(true);			
				return;
			}
		}
		
		SdkUtils.setInitialized(false);
		if(extend!=null&&extend.equals("networkerror")){
			Toast.makeText(context, "", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context,"", Toast.LENGTH_LONG).show();	
		}
	}
}
