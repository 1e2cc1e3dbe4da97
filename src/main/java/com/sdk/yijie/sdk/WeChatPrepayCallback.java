/*
 * Turns the prepay reply into a WeChat PayReq and hands it to the SDK. A successful reply holds a
 * result byte and a message, and when the result is 0 it also holds the prepay id, timestamp,
 * signature and nonce, in that order. These fill the request together with the configured app and
 * merchant ids. If the SDK accepts the request, the activity is finished. Otherwise, after a
 * successful reply, message 3 or message 2 is posted.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;

import com.sdk.pay.channel.WXConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

class WeChatPrepayCallback implements ResponseCallback {
        WeChatPrepayCallback(WeChatPayManager owner,IWXAPI api,Activity activity) {
                this.owner = owner;
                this.api = api;
                this.activity=activity;
        }

        final WeChatPayManager owner;
        final IWXAPI api;
        final Activity activity;
        @Override
        public void response(boolean success, ResponseWrapper wrapper,
                        String notes) {
        	Logger.log(
                "requestWXPrepayID r:" +success+"   notes:"+notes);
        	
                if(success){
            // Reading happens only on success, because wrapper is null otherwise.
            int resultcode = wrapper.readUnsignedByte();
            String msg = wrapper.getString();

            Logger.log(
                    "requestWXPrepayID #resultcode=" + resultcode + " #msg=" + msg);
            if (resultcode == 0) {
                String prepayid = wrapper.getString();
                String timestamp = wrapper.getString();
                String sign = wrapper.getString();
                String noncestr = wrapper.getString();
                PayReq req = new PayReq();
                req.appId = WXConfig.APPID;
                req.partnerId = WXConfig.MCHID;
                req.prepayId = prepayid;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = noncestr;
                req.timeStamp =timestamp;
                req.sign = sign;
                // When sendReq returns false, control falls through to the failure message below,
                // which carries the server message.
                boolean sent = api.sendReq(req);
                Logger.log(
                        "requestWXPrepayID sendReq = " + sent + " #errormsg=" + msg);
                if (sent) {
                    // Finishes the activity passed to requestPrepay, then returns so that no
                    // failure message is posted.
                    activity.finish();                
                    return ;
                }
            }
        
            // notes "networkerror" selects the network toast. Any other value shows msg through
            // message 2.
            if(notes!=null&&notes.equals("networkerror")){
                owner.sendMessage(3, "");
            } else{
                    owner.sendMessage(2, msg);
            }
                }
        }
}
