/*
 * Decodes the verify-code check reply, which, unlike the other replies here, is a chunked body. A
 * BundleDecoder with a ResultChunkParser registered under Codes.Code17 pulls out a ResultChunk,
 * and a result of 0 means success. Any other outcome reports 10 for a network error, or 14 with
 * the chunk message.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

import org.apache.http.ProtocolException;

/*package*/ class CheckVerifyCodeCallback implements ResponseCallback {
    final VerifyCodeManager manager;

    final YJInfoListener listener;

    CheckVerifyCodeCallback(VerifyCodeManager manager, YJInfoListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("checkVerifyCode: #response=" + result);
        String failMsg = "";
        if (result) {
            BundleDecoder bundle = new BundleDecoder();
            final ResultChunkParser parser = new ResultChunkParser();
            // Codes.Code17 is the same constant that VerifyCodeManager.checkVerifyCode passes as
            // its second code to PacketSender.
            bundle.registerDecoder(Codes.Code17, parser);
            try {
                ResultChunk resultChunk = (ResultChunk) bundle.decode(responseWrapper.getBody()).getItem(Codes.Code17);
                // A missing chunk leaves failMsg empty, and control falls through to the failure
                // path.
                if (resultChunk != null) {
                    failMsg = resultChunk.msg;
                    Logger.log("checkVerifyCode: #result=" + resultChunk.result + " #msg=" + resultChunk.msg);

                    if (resultChunk.result == 0) {
                        this.listener.onCallBack(0, failMsg);
                        return;
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        if (msg != null && msg.equals("networkerror")) {
            this.listener.onCallBack(10, "");
        } else {
            this.listener.onCallBack(14, failMsg);
        }
    }
}
