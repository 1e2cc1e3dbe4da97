/*
 * After the avatar download for a username registration, status 0 posts code 1 with the download's
 * result text; other statuses post nothing.
 */
package com.sdk.yijie.sdk;

import com.sdk.helper.YJInfoListener;

class UsernameRegisterListener implements YJInfoListener {
    final UsernameRegisterCallback parent;

    UsernameRegisterListener(UsernameRegisterCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCallBack(int status, String result) {
        if (status == 0) {
            parent.dialog.sendResult(1, result);
        }
    }
}
