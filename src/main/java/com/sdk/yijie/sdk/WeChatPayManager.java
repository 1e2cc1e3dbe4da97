/*
 * Starts a WeChat SDK payment. pay checks that the app is installed and supports payment;
 * requestPrepay then sends the app and merchant configuration to the server as request 7, and
 * WeChatPrepayCallback uses the reply to launch the payment. Failures become toasts through
 * sendMessage and WeChatMessageHandler, which read the activity stored by the latest pay call.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sdk.pay.channel.WXConfig;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayManager{ 
	private static WeChatPayManager instance = null;

	public synchronized static WeChatPayManager getInstance() {
		if (instance == null)
			instance = new WeChatPayManager();
		return instance;
	}

	/**
	 * Set on each pay call and used by WeChatMessageHandler for its toasts.
	 */
	Activity activity;
	
	final Handler handler = new WeChatMessageHandler(this);
	
	public void pay(Activity baseActivity) {
		activity=baseActivity;
		IWXAPI wxApi = WXAPIFactory.createWXAPI(activity,
				WXConfig.APPID);

		// An installed app below the SDK's payment-support level gets the version toast instead of
		// a request.
		boolean paySupported = wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;

		boolean isWXAppInstalled = wxApi.isWXAppInstalled();

		if (!isWXAppInstalled) {
			Toast.makeText(activity, "请先安装微信，再支付！", Toast.LENGTH_LONG )
					.show();
		} else if (paySupported) {
			requestPrepay(activity,wxApi);
		} else {
			Toast.makeText(activity,
					"微信版本过低无法使用微信支付！", Toast.LENGTH_LONG).show();
		}
	}
	
	public void  requestPrepay(Activity activity,IWXAPI api)
	{
     RequestBuilder requestBuilder=new RequestBuilder();
     // The strings are written in sequence, so their order is part of the request format.
     requestBuilder.writeString("APP");
     requestBuilder.writeString(WXConfig.APPID);
     requestBuilder.writeString(WXConfig.APP_SECRET);
     requestBuilder.writeString(WXConfig.MCHID);
     requestBuilder.writeString(WXConfig.APIKEY);
     requestBuilder.writeString(WXConfig.NOTIFY_URL);
     requestBuilder.writeString("5.1.4");
     
     new PacketSender().sendRequest(activity, 7, false,requestBuilder, Codes.Code37,Codes.Code38, new WeChatPrepayCallback(this,api,activity));
		
	}
	
	/**
	 * what 2 shows info or a default text, and what 3 shows a network error.
	 */
	void sendMessage(int what, String info) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = info;
		handler.sendMessage(msg);		
	}
	
}
