/*
 * Starts the looping scale animation used on buttons.
 */
package com.dorvenix.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimUtil {
    /** Pulses the button until clearAnimation stops it. */
    public static void btnLoginAni(View view) {
        // Scales between full size and 90%, about the view's centre.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setRepeatCount(Animation.INFINITE);
        // Each 500 ms leg reverses the last, so one pulse in and out takes 1000 ms.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
