package com.dorvenix;

import android.app.Activity;

/**
 * Base of the app's screens. Each screen registers itself as the current activity, from which the
 * bridge and the ads start pages and show views.
 */
public class BaseActivity extends Activity {
    private static Activity currentActivity = null;

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }
}
