/*
 * Handles the server reply to a one-tap registration. On success it decodes the body into a Code93
 * registration chunk and a Code5 login chunk. Only when both report result 0 does it store the
 * session, user, password and sub-account data in the global state, close the dialog and start the
 * avatar download, whose listener then posts code 4. Every other outcome, including a protocol
 * error or a missing chunk, falls through to a single failure report at the end.
 */
package com.sdk.yijie.sdk;

import org.apache.http.ProtocolException;

class QuickRegisterCallback implements ResponseCallback {
    final RegisterDialog dialog;

    QuickRegisterCallback(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void response(boolean isSuccess, ResponseWrapper resp, String error) {
        Logger.log("quickRegister: #response=" + isSuccess);
        if (isSuccess) {
            // The decoder needs a parser registered for each chunk code before decoding; getItem
            // returns null for a code whose chunk is absent from the body.
            BundleDecoder decoder = new BundleDecoder();
            NameChunkParser nameChunkParser = new NameChunkParser();
            decoder.registerDecoder(Codes.Code93, nameChunkParser);
            LoginRespChunkParser loginRespChunkParser = new LoginRespChunkParser();
            decoder.registerDecoder(Codes.Code5, loginRespChunkParser);

            try {
                DecodeResult decodeResult = decoder.decode(resp.getBody());
                NameChunk quickRegChunk = (NameChunk) decodeResult.getItem(Codes.Code93);
                if (quickRegChunk != null) {
                    Logger.log("quickRegister: #result=" + quickRegChunk.result + " #username=" + quickRegChunk.msg);
                    // A result of 0 in the registration chunk is required before the login chunk
                    // is even read.
                    if (quickRegChunk.result == 0) {
                        LoginRespChunk loginChunk = (LoginRespChunk) decodeResult.getItem(Codes.Code5);
                        if (loginChunk != null && loginChunk.result == 0) {
                            GlobalState.setLoginType(0);
                            GlobalState.setSessionId(loginChunk.sessionId);
                            GlobalState.setUserId(loginChunk.userId);
                            GlobalState.setUserName(loginChunk.userName);
                            // Only this path stores a password, taken from the Code93 chunk's data.
                            GlobalState.setPassword(quickRegChunk.data);
                            GlobalState.setSubAccountSwitch(loginChunk.subAccountSwitch);
                            GlobalState.setSubAccounts(loginChunk.subAccounts);
                            //close dialog
                            dialog.dismiss();
                            //to download avatar
                            SdkUtils.downloadIcon(loginChunk.avatarUrl, new QuickRegisterListener(this));
                            // Returning here skips the failure report below; every path that does
                            // not reach this line sends code 2 or 3.
                            return;
                        }
                    }
                } else {
                    Logger.log("quickRegister: quickRegChunk == null");
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        // Only the exact error text "networkerror" yields code 3; a null error or any other text,
        // including a decode failure after a successful response, yields code 2.
        if (error != null && error.equals("networkerror")) {
            dialog.sendResult(3, "网络错误");
        } else {
            dialog.sendResult(2, "一键注册失败");
        }
    }
}
