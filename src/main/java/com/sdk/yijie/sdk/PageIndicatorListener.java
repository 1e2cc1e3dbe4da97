/*
 * Slides the page indicator image under the dot row as the view pager scrolls; the page-selected
 * and scroll-state callbacks do nothing.
 */
package com.sdk.yijie.sdk;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final AccountSwitchDialog dialog;

    PageIndicatorListener(AccountSwitchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position plus fractional offset times the step: with a step of 120 px, position 1 and
        // offset 0.5, the margin is 60 + 120 = 180.
        int leftMargin = (int) (dialog.indicatorStep * positionOffset + position * dialog.indicatorStep);
        // The cast assumes the indicator's parent is a RelativeLayout; any other parent type would
        // throw here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dialog.indicatorImage.getLayoutParams();

        params.leftMargin = leftMargin;
        dialog.indicatorImage.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
    }
}
