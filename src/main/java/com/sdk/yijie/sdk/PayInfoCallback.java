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

    /**
     * Fields are read by position, so the read order below is the response layout.
     */
    @Override
    public void response(boolean responseResult, ResponseWrapper responseWrapper, String errorNotes) {
        Logger.log("getPayInfo: response result =  " + responseResult);
        if (responseResult) {
            int resultCode = responseWrapper.readUnsignedByte();
            Logger.log("getPayParams: #resultcode=" + resultCode);
            if (resultCode == 0) {
                String currencyInfo;
                // Stored as the middle app id; its low bit later sets field 17 in
                // DeviceInfoPacker.
                long paytype = responseWrapper.readUnsignedInt();
                SdkUtils.setMiddleAppId(paytype);
                String strPayParams = responseWrapper.getString();
                this.payManager.parsePayParams(strPayParams);
                PayState.setActualPay(responseWrapper.readUnsignedInt());
                PayState.setCurrencyPay(responseWrapper.readUnsignedInt());
                PayState.setWalletPay(responseWrapper.readUnsignedInt());
                PayState.setWalletBalance(responseWrapper.readUnsignedInt());
                currencyInfo = responseWrapper.getString();
                this.payManager.parseCurrencyInfo(currencyInfo);
                PayState.setPayRate(responseWrapper.readUnsignedShort());
                // Each red envelope is a flag byte, id, key, amount and minimum order amount as
                // unsigned ints, a long expiry time and a message string.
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
                    // Appends to the list that requestPayInfo clears, so each response starts from
                    // an empty list.
                    this.payManager.redEnvelopes.add(sessionData);
                    // Every envelope is stored, but only flag 0 counts toward the red envelope
                    // count.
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
        // A non-zero result code, or any failure not marked "networkerror", reports
        // GET_PAY_INFO_FAIL.
        if (errorNotes == null || !errorNotes.equals("networkerror")) {
            this.listener.onCallBack(YJResultData.GET_PAY_INFO_FAIL, "获取支付参数失败");
        } else {
            this.listener.onCallBack(YJResultData.NETWORK_ERROR, "网络错误");
        }
    }
}
