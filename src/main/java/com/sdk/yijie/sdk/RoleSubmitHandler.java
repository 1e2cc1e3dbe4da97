/*
 * Turns posted role-submit codes into listener calls on its looper's thread: 1 calls
 * submitSuccess, 2 calls submitFail with the server text, and 3 calls submitFail with empty text.
 * With no listener, or with any other code, nothing happens.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;

/*package*/ class RoleSubmitHandler extends Handler {
    final RoleInfoSubmitter submitter;

    RoleSubmitHandler(RoleInfoSubmitter submitter) {
        this.submitter = submitter;
    }

    @Override
    public void handleMessage(Message msg) {
        int oper = msg.what;
        switch (oper) {
            case 1:
                if (submitter.submitListener != null)
                    submitter.submitListener.submitSuccess();
                break;

            case 2:
                // msg.obj comes from postResult as a String.
                String strMsg = String.valueOf(msg.obj);
                if (strMsg == null || strMsg.isEmpty()) {
                    strMsg = "";
                }
                if (submitter.submitListener != null)
                    submitter.submitListener.submitFail(strMsg);
                break;

            case 3:
                if (submitter.submitListener != null)
                    submitter.submitListener.submitFail("");
                break;
        }
    }
}
