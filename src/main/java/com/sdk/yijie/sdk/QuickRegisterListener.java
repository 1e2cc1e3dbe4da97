/*
 * Forwards the end of the avatar download after a quick registration: status 0 posts code 4 to the
 * register dialog, and any other status posts nothing.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class QuickRegisterListener implements YJInfoListener {
    final QuickRegisterCallback parent;

    QuickRegisterListener(QuickRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCallBack(int status, String result) {
        if (status == 0) {
            parent.dialog.sendResult(4, "");
        }
    }
}
