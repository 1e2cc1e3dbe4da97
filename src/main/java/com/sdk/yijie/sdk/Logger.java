/*
 * Debug logging switch. Messages go to Android's error log under the tag "yijie" only while
 * debugEnabled is true; otherwise they are dropped.
 */
package com.sdk.yijie.sdk;

import android.util.Log;

/**
 * 日志类
 */
public class Logger {

    public static String logTag = "";
    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (debugEnabled) {
            Log.e("yijie", msg);
        }
    }

    /**
     * String.valueOf turns a null message into the text "null".
     */
    public static void logException(Throwable e) {
        if (debugEnabled) {
            Log.e("yijie", String.valueOf(e.getMessage()));
        }
    }

}
