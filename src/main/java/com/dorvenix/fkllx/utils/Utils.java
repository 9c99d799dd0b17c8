/*
 * Vibrates the device through MainApp's application context.
 */
package com.dorvenix.fkllx.utils;

import android.content.Context;
import android.os.Vibrator;

import com.dorvenix.fkllx.MainApp;

public class Utils {
    /**
     * duration is in ms and is cut to a whole number; e.g. 15.9 gives 15.
     */
    public static void vibrate(double duration) {
        Vibrator vibrator = (Vibrator) MainApp.appContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate((long) duration);
    }
}
