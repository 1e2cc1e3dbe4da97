/*
 * Handles the server reply to a username registration. It decodes a Code7 registration chunk and a
 * Code5 login chunk, and continues only if both report result 0. In that case it stores the
 * session, user and sub-account data in the global state, closes the dialog and starts the avatar
 * download, whose listener posts code 1. Every other outcome ends in one failure report: code 3
 * for a network error, otherwise code 2 with the failure text.
 */
package com.sdk.yijie.sdk;

import org.apache.http.ProtocolException;

class UsernameRegisterCallback implements ResponseCallback {
    final RegisterDialog dialog;

    UsernameRegisterCallback(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void response(boolean isSuccess, ResponseWrapper resp, String error) {
        Logger.log("usernameRegister: result=" + isSuccess);
        // Default failure text, kept when the registration chunk is missing; once that chunk is
        // present its msg replaces it, even if the later login step fails.
        String msg = "用户注册失败";
        if (isSuccess) {
            BundleDecoder decoder = new BundleDecoder();
            CodeChunkParser codeParser = new CodeChunkParser();
            decoder.registerDecoder(Codes.Code7, codeParser);
            LoginRespChunkParser loginParser = new LoginRespChunkParser();
            decoder.registerDecoder(Codes.Code5, loginParser);

            try {
                DecodeResult decodeResult = decoder.decode(resp.getBody());
                CodeChunk registerChunk = (CodeChunk) decodeResult.getItem(Codes.Code7);
                // Starts true and is cleared when the chunk is missing or its result is not 0, so
                // the login chunk is read only after a confirmed registration.
                boolean registered = true;
                if (registerChunk == null) {
                    registered = false;
                } else {
                    msg = registerChunk.msg;
                    Logger.log("usernameRegister registerChunk: #result=" + registerChunk.result + " #msg=" + registerChunk.msg);
                    if (registerChunk.result != 0) {
                        registered = false;
                    }
                }

                if (registered) {
                    LoginRespChunk loginChunk = (LoginRespChunk) decodeResult.getItem(Codes.Code5);
                    if (loginChunk != null && loginChunk.result == 0) {
                        GlobalState.setLoginType(0);
                        GlobalState.setSessionId(loginChunk.sessionId);
                        GlobalState.setUserId(loginChunk.userId);
                        GlobalState.setUserName(loginChunk.userName);
                        GlobalState.setSubAccountSwitch(loginChunk.subAccountSwitch);
                        GlobalState.setSubAccounts(loginChunk.subAccounts);
                        dialog.dismiss();
                        SdkUtils.downloadIcon(loginChunk.avatarUrl, new UsernameRegisterListener(this));
                        // Returning here skips the failure report below; a missing or non-zero
                        // login chunk falls through to it.
                        return;
                    }
                }
            } catch (ProtocolException e) {
                // A protocol error is only printed; control then falls through to the failure
                // report, which sends code 2 unless the error text was "networkerror".
                e.printStackTrace();
            }
        }

        if (error != null && error.equals("networkerror")) {
            dialog.sendResult(3, "网络错误");
        } else {
            dialog.sendResult(2, msg);
        }

    }
}
