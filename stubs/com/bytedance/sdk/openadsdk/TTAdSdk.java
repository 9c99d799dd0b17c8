// Stand-in for Pangle's SDK entry (not served by any registry): init makes the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        if (config.appId == null || config.appId.isEmpty())
            throw new IllegalArgumentException("appId is empty");
        adManager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
