/*
 * Maps the role-submit reply to postResult codes: status 0 gives 1 with the server message, a
 * "networkerror" note gives 3, and any other outcome gives 2 with the server message or empty
 * text.
 */
package com.sdk.yijie.sdk;

/*package*/ class RoleSubmitCallback implements ResponseCallback {
    final RoleInfoSubmitter submitter;

    RoleSubmitCallback(RoleInfoSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public void response(boolean result, ResponseWrapper responseWrapper, String msg) {
        Logger.log("SummitRoleInfo result = " + result);
        String resultMsg = "";
        if (result) {
            // Both fields are read before the status test, so the message is available to the
            // failure path.
            int queryResult = responseWrapper.readUnsignedByte();
            resultMsg = responseWrapper.getString();
            Logger.log("SummitRoleInfo queryResult = " + queryResult);
            if (queryResult == 0) {
                this.submitter.postResult(1, resultMsg);
                return;
            }

        }

        if (msg != null && msg.equals("networkerror")) {
            this.submitter.postResult(3, "");
        } else {
            this.submitter.postResult(2, resultMsg);
        }
    }
}
