package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

/*package*/ class GetVerifyCodeCallback implements ResponseCallback {
    final VerifyCodeManager manager;

    final YJInfoListener listener;

    GetVerifyCodeCallback(VerifyCodeManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("getVerifyCode: result=" + result);
        String resultMsg = "";
        if (result) {
            int checkResult = responseWrapper.getSecondInt();
            resultMsg = responseWrapper.getString();
            int intervalTime = responseWrapper.getSecondInt();
            Logger.log("getVerifyCode response: #checkResult=" + checkResult   + " #msg=" + resultMsg + " #intervalTime=" + intervalTime);
            if (checkResult == 0) {
                this.listener.onCallBack(0, "" + intervalTime);
                return;
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            this.listener.onCallBack(10, "");
        } else {
            this.listener.onCallBack(13, resultMsg);
        }
    }
}
