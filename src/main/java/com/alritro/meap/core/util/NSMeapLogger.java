/*
 * Thin wrapper over android.util.Log with a pair of methods for each of debug, info, warn and
 * error; the one-argument forms use the tag NSMEAP.
 */
package com.alritro.meap.core.util;

import android.util.Log;

/**
 * SDK日志，LOGV为false时不输出.
 */
public final class NSMeapLogger {

    public static final String TAG = "NSMEAP";

    /**
     * Public and mutable, and checked on every call, so setting it to false silences all four
     * levels at once.
     */
    public static boolean LOGV = true;

    private NSMeapLogger() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOGV) {
            // String.valueOf turns a null message into the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (LOGV) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (LOGV) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LOGV) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
