/*
 * Callbacks FloatView sends: clicks on the closed window or the open icon, window moves with a
 * flag for the snapping animation, and configuration changes.
 */
package com.sdk.yijie.sdk;

import android.content.res.Configuration;
import android.graphics.Rect;

public interface HotspotViewDelegate {
	void onFloatClick(boolean expandOnRight);
	void onFloatMoved(Rect bounds, boolean animation);

	void onIconClick(boolean expandOnRight);
	void onConfigChanged(Configuration newConfiguration);
}
