/*
 * Receives WeChat Open SDK callbacks: onCreate and onNewIntent pass each incoming intent to the
 * API, which calls onReq or onResp on this activity. A successful response hands its auth code to
 * WeiXinLogin to fetch an access token. Cancel, denial, unsupported, communication and send errors
 * go to YJSDKHelper's login listener when one is set, and the activity finishes after every
 * response.
 */
package com.raltelin.cyzzs.kw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sdk.helper.YJSDKHelper;
import com.sdk.pay.channel.WXConfig;
import com.sdk.usercenter.thirdlogin.WeiXinLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	public IWXAPI wxApi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses the API built here with WXConfig.APPID.
        wxApi = WXAPIFactory.createWXAPI(this, WXConfig.APPID,true);
    	wxApi.registerApp(WXConfig.APPID);
    	wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests of every type are ignored.
		switch (req.getType()) {
        	default:
        		break;
    	}
	}

	@Override
	public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
            	// Treats every successful response as a SendAuth login response and reads its
            	// code.
            	String code = ((SendAuth.Resp) resp).code;
                WeiXinLogin weiXinLogin = new WeiXinLogin();
                weiXinLogin.getAccessToken(code);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            	if(YJSDKHelper.loginListener != null){
            		YJSDKHelper.loginListener.loginFail(resp.errStr);
            	}
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            	if(YJSDKHelper.loginListener != null){
            		YJSDKHelper.loginListener.loginFail(resp.errStr);
            	}
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
            	if(YJSDKHelper.loginListener != null){
            		YJSDKHelper.loginListener.loginFail(resp.errStr);
            	}
                break;
            case BaseResp.ErrCode.ERR_COMM:
            case BaseResp.ErrCode.ERR_SENT_FAILED:
            	if(YJSDKHelper.loginListener != null){
            		YJSDKHelper.loginListener.loginFail(resp.errStr);
            	}
                break;
            default:
                break;
        }
        // Finishes whatever the code was, including codes that no case handles.
        this.finish();
	}
	
}
