/*
 * Handles the server reply to the Alipay order request. When the result byte is 0 and the order
 * text is present, it passes the order and signature to an AlipaySignTask on a new thread;
 * otherwise it posts a failure text as message 0.
 */
package com.sdk.yijie.sdk;

import android.content.Context;

class AlipayOrderCallback implements ResponseCallback {
    AlipayOrderCallback(AlipayHelper owner,Context context) {
        this.owner = owner;
        this.context=context;
    }
      
    final AlipayHelper owner;
    final Context context;
    @Override
    public void response(boolean success, ResponseWrapper wrapper,
                         String notes) {
        if (success) {
            // The reply is read in sequence: an unsigned result byte, then the order info string,
            // then the signature string.
            int resultcode = wrapper.readUnsignedByte();
            if (resultcode == 0) {
                final String orderInfo = wrapper.getString();
                final String sign = wrapper.getString();

                // Only orderInfo is checked here. An empty signature is handled later in
                // requestAlipayPay.
                if (orderInfo == null || orderInfo.length() == 0) {
                    Logger.log(
                            "aplipay: sign == null");
                    owner.sendMessage(0, "获取签名失败");
                    return;
                } else {
                    // The reflective pay call runs on its own thread rather than the caller's.
                    new Thread(new AlipaySignTask(this, orderInfo, sign)).start();
                }

            } else {
                owner.sendMessage(0, "支付宝订单请求失败");
            }
        } else {
            owner.sendMessage(0, "支付宝订单请求失败");
        }
    }
}
