/*
 * Icon view whose background is chosen once, at construction, from FloatView's shared flags.
 * Hotspot mode uses the hotspot drawable. Otherwise BuoyWindow.posX of 0 selects float_icon_right
 * and any other value float_icon_left. FloatView and FloatHideTimer later set the background
 * directly.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 热区视图
 */
@SuppressLint("ViewConstructor")
public class HotspotIconView extends RelativeLayout {
    public HotspotIconView(Context context) {
        super(context);
        if (FloatView.isHotspotMode) {
            this.setBackgroundResource(ResourceUtil.getDrawableId(context, "hotspot"));
        }
        else {
            if(BuoyWindow.posX  == 0){
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "float_icon_right"));
            }
            else {
                this.setBackgroundResource(ResourceUtil.getDrawableId(context, "float_icon_left"));
            }
        }
    }
}
