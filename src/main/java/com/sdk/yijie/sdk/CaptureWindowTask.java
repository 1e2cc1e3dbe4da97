/*
 * Copies the quick-registration dialog's whole window into the dialog's screenshot field, then
 * sends message 3 so QuickRegHandler starts the background save.
 */
package com.sdk.yijie.sdk;

import android.view.View;

class CaptureWindowTask implements Runnable {
    final QuickRegDialog dialog;

    CaptureWindowTask(QuickRegDialog host) {
        this.dialog = host;
    }

    public void run() {
        int[] location = new int[2];
        this.dialog.quickReg.getLocationOnScreen(location);
        View decorView = this.dialog.getWindow().getDecorView();
        // The drawing cache has to be enabled and built before getDrawingCache can return the
        // rendered window.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        this.dialog.screenshot = decorView.getDrawingCache();
        this.dialog.handler.sendEmptyMessage(3);
    }
}
