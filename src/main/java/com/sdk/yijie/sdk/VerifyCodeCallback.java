/*
 * Handles the server reply to a phone verification-code check. It decodes a Code17 result chunk
 * and a Code5 login chunk, and continues only if both report result 0. In that case it stores the
 * session, user and sub-account data in the global state, closes the dialog and starts the avatar
 * download, whose listener posts code 1. Otherwise it sends one failure report: code 3 for a
 * network error, else code 2 with the best text known.
 */
package com.sdk.yijie.sdk;

import org.apache.http.ProtocolException;

class VerifyCodeCallback implements ResponseCallback {
    final RegisterDialog dialog;

    VerifyCodeCallback(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void response(boolean isSuccess, ResponseWrapper resp, String error) {
        Logger.log("checkVerifyCode: #response=" + isSuccess);
        // Default failure text, kept when the result chunk is missing; once that chunk is present
        // its msg is used instead, even if the later login step fails.
        String msg = "手机注册失败";
        if (isSuccess) {
            //parse response result
            BundleDecoder decoder = new BundleDecoder();
            ResultChunkParser resultChunkParser = new ResultChunkParser();
            decoder.registerDecoder(Codes.Code17, resultChunkParser);
            LoginRespChunkParser loginRespChunkParser = new LoginRespChunkParser();
            decoder.registerDecoder(Codes.Code5, loginRespChunkParser);

            try {
                DecodeResult result = decoder.decode(resp.getBody());
                ResultChunk resultChunk = (ResultChunk) result.getItem(Codes.Code17);
                // Starts true and is cleared when the result chunk is missing or its result is not
                // 0, so the login chunk is read only after a passed check.
                boolean verified = true;
                if (resultChunk == null) {
                    verified = false;
                } else {
                    msg = resultChunk.msg;
                    Logger.log("checkVerifyCode: #result=" + resultChunk.result + " #msg=" + resultChunk.msg);

                    if (resultChunk.result != 0) {
                        verified = false;
                    }
                }

                if (verified) {
                    LoginRespChunk loginChunk = (LoginRespChunk) result.getItem(Codes.Code5);
                    if (loginChunk != null && loginChunk.result == 0) {
                        GlobalState.setLoginType(0);
                        GlobalState.setSessionId(loginChunk.sessionId);
                        GlobalState.setUserId(loginChunk.userId);
                        GlobalState.setUserName(loginChunk.userName);
                        GlobalState.setSubAccountSwitch(loginChunk.subAccountSwitch);
                        GlobalState.setSubAccounts(loginChunk.subAccounts);
                        //close dialog
                        dialog.dismiss();
                        //download avatar
                        SdkUtils.downloadIcon(loginChunk.avatarUrl, new VerifyCodeListener(this));
                        // Returning here skips the failure report below; a missing or non-zero
                        // login chunk falls through to it.
                        return;
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        // Only the exact text "networkerror" yields code 3; a null error, a failed decode or a
        // failed check all yield code 2.
        if (error != null && error.equals("networkerror")) {
            dialog.sendResult(3, "网络错误");
        } else {
            dialog.sendResult(2, msg);
        }
    }
}
