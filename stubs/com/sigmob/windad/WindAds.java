// Stand-in for SigMob's SDK entry (not served by any registry): it records the options it was
// started with and asks for no permission.
package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class WindAds {
    private static final WindAds sharedAds = new WindAds();
    private WindAdOptions options;

    public static WindAds sharedAds() {
        return sharedAds;
    }

    public boolean startWithOptions(Context context, WindAdOptions options) {
        this.options = options;
        return true;
    }

    public String getAppId() {
        return options == null ? null : options.appId;
    }

    public static void requestPermission(Activity activity) {
        Log.d("WindAds", "requestPermission " + activity);
    }
}
