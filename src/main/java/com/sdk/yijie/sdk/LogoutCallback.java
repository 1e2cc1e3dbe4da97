/*
 * Maps a logout reply to a LogoutHelper message: status 0 posts 1, a "networkerror" note posts 3,
 * and anything else posts 2 with the server message, which is empty if no reply was read.
 */
package com.sdk.yijie.sdk;

/*package*/ class LogoutCallback implements ResponseCallback {
    final LogoutHelper helper;

    LogoutCallback(LogoutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String notes) {
        String resultMsg = "";

        if (result) {
            int queryResult = responseWrapper.readUnsignedByte();
            resultMsg = responseWrapper.getString();

            if (queryResult == 0) {
                helper.postMessage(1, "");
                return;
            }
        }

        if (notes != null && notes.equals("networkerror")) {
            helper.postMessage(3, "");
        } else {
            helper.postMessage(2, resultMsg);
        }
    }
}
