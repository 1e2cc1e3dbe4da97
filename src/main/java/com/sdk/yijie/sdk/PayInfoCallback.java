package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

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
            int resultCode = responseWrapper.readUnsignedByte();
            Logger.log("getPayParams: #resultcode=" + resultCode);
            if (resultCode == 0) {
                String currencyInfo;
                long paytype = responseWrapper.readUnsignedInt();
                SdkUtils.setMiddleAppId(paytype);
                String strPayParams = responseWrapper.getString();
                this.payManager.parsePayParams(strPayParams);
                PayState.setQueryStartTime(responseWrapper.readUnsignedInt());
                PayState.setQueryEndTime(responseWrapper.readUnsignedInt());
                PayState.setPollStartTime(responseWrapper.readUnsignedInt());
                PayState.setPollEndTime(responseWrapper.readUnsignedInt());
                currencyInfo = responseWrapper.getString();
                this.payManager.parseCurrencyInfo(currencyInfo);
                PayState.setPollInterval(responseWrapper.readUnsignedShort());
                int redCount = responseWrapper.readUnsignedShort();
                int zeroFlagCount = 0;
                int index = 0;
                while (index < redCount) {
                    RedEnvelope sessionData = new RedEnvelope();
                    sessionData.setFlag(responseWrapper.readUnsignedByte());
                    sessionData.setId(responseWrapper.readUnsignedInt());
                    sessionData.setKey(responseWrapper.readUnsignedInt());
                    sessionData.setAmount(responseWrapper.readUnsignedInt());
                    sessionData.setMinOrderAmount(responseWrapper.readUnsignedInt());
                    sessionData.setExpireTime(responseWrapper.readLong());
                    sessionData.setMessage(responseWrapper.getString());
                    this.payManager.payChannels.add(sessionData);
                    if (sessionData.getFlag().intValue() == 0) {
                        zeroFlagCount++;
                    }
                    index++;
                }
                PayState.setRetryCount(zeroFlagCount);
                Logger.log("getPayParams: #paytype=" + paytype + " #currencyInfo=" + currencyInfo + " #ActualPay=" + PayState.getQueryStartTime() + " #CurrencyPay=" + PayState.getQueryEndTime() + " #WalletPay=" + PayState.getPollStartTime() + " #WalletBalance=" + PayState.getPollEndTime() + " #payrate=" + PayState.getPollInterval() + " #redCount = " + redCount);
                this.listener.onCallBack(0, strPayParams);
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
