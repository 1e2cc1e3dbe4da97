package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class PayParamsCallback implements ResponseCallback {
    final PayInfoManager payManager;
    final YJInfoListener listener;

    PayParamsCallback(PayInfoManager payManager, YJInfoListener yjInfoListener) {
        this.payManager = payManager;
        this.listener = yjInfoListener;
    }

    @Override
    public void response(boolean responseResult, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("getPayInfo: response result =  " + responseResult);
        if (responseResult) {
            int resultCode = responseWrapper.readUnsignedByte();
            Logger.log("getPayParams: #resultcode=" + resultCode);
            if (resultCode == 0) {
                PayState.setQueryStartTime(responseWrapper.readUnsignedInt());
                PayState.setQueryEndTime(responseWrapper.readUnsignedInt());
                PayState.setPollStartTime(responseWrapper.readUnsignedInt());
                Logger.log("getPayParams:  #ActualPay=" + PayState.getQueryStartTime() + " #CurrencyPay=" + PayState.getQueryEndTime() + " #WalletPay=" + PayState.getPollStartTime() + " #WalletBalance=" + PayState.getPollEndTime() + " #payrate=" + PayState.getPollInterval());
                this.listener.onCallBack(0, "success");
                return;
            }
        }
        if (errorNotes == null || !errorNotes.equals("networkerror")) {
            this.listener.onCallBack(4, "获取支付参数失败");
        } else {
            this.listener.onCallBack(10, "网络错误");
        }
    }
}
