/*
 * Countdown that docks the floating icon when it finishes, unless the icon is already auto-hidden
 * or being dragged. It sets FloatView's docked and auto-hidden flags and leaves hotspot mode. It
 * then picks an edge drawable by comparing BuoyWindow.posX with half the screen width. Ticks do
 * nothing.
 */
package com.sdk.yijie.sdk;

import android.os.CountDownTimer;

final class FloatHideTimer extends CountDownTimer {

    FloatHideTimer(long millisToFinished, long countDownInterval) {
        super(millisToFinished, countDownInterval);
    }

    @Override
    public void onFinish() {
        if (FloatView.isAutoHidden || FloatView.isTouching) return;
        FloatView.isDocked = true;
        FloatView.isHotspotMode = false;
        FloatView.isAutoHidden = true;
        if(BuoyWindow.posX  < BuoyWindow.getInstance().getScreenWidth()/2){
            FloatView.icon.setBackgroundResource(ResourceUtil.getDrawableId(FloatView.appContext,"float_icon_right"));
        }
        else {
            FloatView.icon.setBackgroundResource(ResourceUtil.getDrawableId(FloatView.appContext,"float_icon_left"));
        }

        FloatView.icon.invalidate();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }
}
