/*
 * Writes debug and error lines under one fixed tag, joining the varargs with single spaces, so
 * d("load", 3) logs "load 3". logd passes its own tag and message straight through.
 */
package com.selroren.madsdk.util;

import android.text.TextUtils;

/** The ad SDK's log: its arguments joined by spaces. */
public class Log {
    public static final String TAG = "MadSdk";

    public static void d(Object... msg) {
        android.util.Log.d(TAG, TextUtils.join(" ", msg));
    }

    public static void e(Object... msg) {
        android.util.Log.e(TAG, TextUtils.join(" ", msg));
    }

    public static void logd(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
