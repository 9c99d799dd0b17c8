/*
 * Creates and registers the app's WeChat API object at start-up and hands it out statically.
 */
package com.dorvenix.fkllx.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Null until init runs in MainApp.onCreate.
     */
    private static IWXAPI api;

    public static void init(Context context) {
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
    }

    public static IWXAPI getWXAPI() {
        return api;
    }
}
