/*
 * Sends app messages to Android's log under one fixed tag at debug, info or error level.
 */
package com.zennomex.zennomex.common.utils;

import android.util.Log;

/**
 * App log under one tag.
 */
public class LogUtils {
    private static final String TAG = "zennomex";

    public static void log(String msg) {
        // valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
