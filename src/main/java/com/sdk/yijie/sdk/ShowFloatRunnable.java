/*
 * Posted to the main looper by UserCenterManager. If overlay permission is granted by the time it
 * runs, it asks the bound float service to show the floating view, and skips the call while the
 * service is unbound. Otherwise it shows an alert asking the user to enable the floating-window
 * permission in settings.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.RemoteException;

class ShowFloatRunnable implements Runnable {
    final UserCenterManager owner;
    final Activity activity;

    ShowFloatRunnable(UserCenterManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (OverlayPermission.hasOverlayPermission(activity)) {
            if (owner.floatService != null) {
                try {
                    owner.floatService.showFloatingView();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("悬浮窗权限");
        builder.setMessage("请在设置中打开该应用的悬浮窗权限！");
        builder.create().show();
    }
}
