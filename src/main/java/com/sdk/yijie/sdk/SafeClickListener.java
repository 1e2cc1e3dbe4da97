/*
 * Click handler that calls onNoDoubleClick only when more than 1000 ms have passed since the
 * previous click.
 */
package com.sdk.yijie.sdk;

import android.view.View;

/**
 * 防止按钮连击的类
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            onNoDoubleClick(v);
        }
        // Updated even for ignored clicks, so clicks arriving every 600 ms fire only once.
        lastClickTime = currentTime;
    }

    public void onNoDoubleClick(View v) {
    }

}
