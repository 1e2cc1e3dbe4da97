package com.sdk.yijie.sdk;

import android.view.ViewTreeObserver;

/**
 * Records the pixel distance between the first two indicator dots for PageIndicatorListener to
 * use.
 */
class IndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AccountSwitchDialog dialog;

    IndicatorLayoutListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        // The step is measured once two dots exist; with fewer it stays 0 and the indicator does
        // not move.
        if (dialog.indicatorLayout != null && dialog.indicatorLayout.getChildCount() > 1) {
            dialog.indicatorStep = dialog.indicatorLayout.getChildAt(1).getLeft() - dialog.indicatorLayout.getChildAt(0).getLeft();
        }
    }
}
