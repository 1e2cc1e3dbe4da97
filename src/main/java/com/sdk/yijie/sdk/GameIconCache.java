package com.sdk.yijie.sdk;

import android.content.Context;

import java.io.File;

/**
 * The app-private folder of cached game and gift icons; cleared when the gift list is left.
 */
public class GameIconCache {

    /**
     * Only plain files are removed. A missing folder does nothing, and a folder that still holds a
     * subfolder stays.
     */
    public static void deleteIcon(Context context) {
        File dir = new File(context.getCacheDir(), "gameicon");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
