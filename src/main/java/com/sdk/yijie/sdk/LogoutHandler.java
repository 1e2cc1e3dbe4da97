/*
 * Acts on posted logout results on the thread whose Looper it was created with.
 */
package com.sdk.yijie.sdk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/*package*/ class LogoutHandler extends Handler {
    final LogoutHelper helper;

    LogoutHandler(LogoutHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The logged-in flag and the saved login info are updated before either listener
                // is told.
                SdkUtils.setLoggedIn(false);
                UserLoginStorage.saveUserLoginInfo(helper.activity, true);
                // The helper's own listener takes priority; the global login listener is used only
                // when none was given.
                if(helper.logoutListener!=null)
                    helper.logoutListener.logoutSuccess();
                else
                    UserCenterManager.getInstance().getLoginListener().logoutSuccess();
                break;

            case 2:
                String strMsg = String.valueOf(msg.obj);
                // Empty server text falls back to the sf_logout_error string resource.
                if (strMsg.isEmpty()) {
                    strMsg = ResourceUtil.getStringValue(helper.activity, "sf_logout_error");
                }
                Toast.makeText(helper.activity, strMsg, Toast.LENGTH_LONG).show();
                break;
            case 3:
                Toast.makeText(helper.activity, ResourceUtil.getStringValue(helper.activity, "sf_network_error"), Toast.LENGTH_LONG).show();
                break;
        }
    }
}
