package com.sdk.yijie.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Tells whether the app may draw the float menu over other windows.
 */
class OverlayPermission {
    static boolean hasOverlayPermission(Context context) {
        // Before Android 6.0 (API 23) overlay permission comes with the install, so true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
