package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;
import com.sdk.helper.YJResultData;

class PayInfoCallback implements ResponseCallback {
    final PayInfoManager payManager;
    final YJInfoListener listener;

    PayInfoCallback(PayInfoManager payManager, YJInfoListener yjInfoListener) {
        this.payManager = payManager;
        this.listener = yjInfoListener;
    }

    @Override
    public void response(boolean responseResult, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("getPayInfo: response result =  " + responseResult);
        if (responseResult) {
            int resultCode = responseWrapper.getSecondInt();
            Logger.log("getPayParams: #resultcode=" + resultCode);
            if (resultCode == 0) {
                String currencyInfo;
                long paytype = responseWrapper.getSecondLong();
                SdkUtils.setMiddleAppId(paytype);
                String strPayParams = responseWrapper.getString();
                this.payManager.parsePayParams(strPayParams);
                PayState.setActualPay(responseWrapper.getSecondLong());
                PayState.setCurrencyPay(responseWrapper.getSecondLong());
                PayState.setWalletPay(responseWrapper.getSecondLong());
                PayState.setWalletBalance(responseWrapper.getSecondLong());
                currencyInfo = responseWrapper.getString();
                this.payManager.parseCurrencyInfo(currencyInfo);
                PayState.setPayRate(responseWrapper.getFirstInt());
                int redCount = responseWrapper.getFirstInt();
                int zeroFlagCount = 0;
                int index = 0;
                while (index < redCount) {
                    SessionData sessionData = new SessionData();
                    sessionData.setFlag(responseWrapper.getSecondInt());
                    sessionData.setStartTime(responseWrapper.getSecondLong());
                    sessionData.setEndTime(responseWrapper.getSecondLong());
                    sessionData.setLastTime(responseWrapper.getSecondLong());
                    sessionData.setTotalTime(responseWrapper.getSecondLong());
                    sessionData.setRemainTime(responseWrapper.getFirstLong());
                    sessionData.setMessage(responseWrapper.getString());
                    this.payManager.redEnvelopes.add(sessionData);
                    if (sessionData.getFlag().intValue() == 0) {
                        zeroFlagCount++;
                    }
                    index++;
                }
                PayState.setRedEnvelopeCount(zeroFlagCount);
                Logger.log("getPayParams: #paytype=" + paytype + " #currencyInfo=" + currencyInfo + " #ActualPay=" + PayState.getActualPay() + " #CurrencyPay=" + PayState.getCurrencyPay() + " #WalletPay=" + PayState.getWalletPay() + " #WalletBalance=" + PayState.getWalletBalance() + " #payrate=" + PayState.getPayRate() + " #redCount = " + redCount);
                this.listener.onCallBack(YJResultData.REQUST_SUCCESS, strPayParams);
                return;
            }
        }
        if (errorNotes == null || !errorNotes.equals("networkerror")) {
            this.listener.onCallBack(YJResultData.GET_PAY_INFO_FAIL, "获取支付参数失败");
        } else {
            this.listener.onCallBack(YJResultData.NETWORK_ERROR, "网络错误");
        }
    }
}
