package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

class PayParamsCallback implements ResponseCallback {
    final PayInfoManager payManager;
    final YJInfoListener listener;

    PayParamsCallback(PayInfoManager payManager, YJInfoListener yjInfoListener) {
        this.payManager = payManager;
        this.listener = yjInfoListener;
    }

    /**
     * Reads only the three pay amounts after the result byte; the logged wallet balance and pay
     * rate keep the values from the last pay-info response.
     */
    @Override
    public void response(boolean responseResult, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("getPayInfo: response result =  " + responseResult);
        if (responseResult) {
            int resultCode = responseWrapper.readUnsignedByte();
            Logger.log("getPayParams: #resultcode=" + resultCode);
            if (resultCode == 0) {
                PayState.setActualPay(responseWrapper.readUnsignedInt());
                PayState.setCurrencyPay(responseWrapper.readUnsignedInt());
                PayState.setWalletPay(responseWrapper.readUnsignedInt());
                Logger.log("getPayParams:  #ActualPay=" + PayState.getActualPay() + " #CurrencyPay=" + PayState.getCurrencyPay() + " #WalletPay=" + PayState.getWalletPay() + " #WalletBalance=" + PayState.getWalletBalance() + " #payrate=" + PayState.getPayRate());
                this.listener.onCallBack(YJResultData.REQUST_SUCCESS, "success");
                return;
            }
        }
        // Failures map as in PayInfoCallback: NETWORK_ERROR only for "networkerror", otherwise
        // GET_PAY_INFO_FAIL.
        if (errorNotes == null || !errorNotes.equals("networkerror")) {
            this.listener.onCallBack(YJResultData.GET_PAY_INFO_FAIL, "获取支付参数失败");
        } else {
            this.listener.onCallBack(YJResultData.NETWORK_ERROR, "网络错误");
        }
    }
}
