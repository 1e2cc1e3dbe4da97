/*
 * Posts code 1 with empty text to the register dialog once the avatar download after phone
 * verification reports status 0; other statuses post nothing.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class VerifyCodeListener implements YJInfoListener {
    final VerifyCodeCallback parent;

    VerifyCodeListener(VerifyCodeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCallBack(int status, String result) {
        if (status == 0) {
            parent.dialog.sendResult(1, "");
        }
    }
}
