/*
 * Calls saveScreenshot on the worker thread that QuickRegHandler starts, which keeps the file
 * writes off its looper.
 */
package com.sdk.yijie.sdk;

class ScreenshotTask implements Runnable {
    final QuickRegHandler handler;

    ScreenshotTask(QuickRegHandler host) {
        this.handler = host;
    }

    public void run() {
        this.handler.dialog.saveScreenshot();
    }
}
