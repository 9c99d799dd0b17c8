/*
 * Writes debug log lines under one shared tag for the app.
 */
package com.dorvenix.utils;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "fkllx";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
