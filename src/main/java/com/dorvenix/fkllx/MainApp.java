/*
 * Sets up process-wide state when the app starts. It stores the application context that other
 * classes read statically, then initialises the ad SDK with Pangle's app id and the WeChat API.
 * Finally it starts an asynchronous fetch of the ad SDK's config, which lands in PcSdkData.
 */
package com.dorvenix.fkllx;

import android.app.Application;
import android.content.Context;

import com.dorvenix.data.PcSdkData;
import com.dorvenix.fkllx.wx.WXHelper;
import com.dorvenix.utils.LogUtil;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.selroren.dsp.utils.HttpUtils;

public class MainApp extends Application {
    /**
     * Set first in onCreate; Utils, UMSdk and DownloadUtil read it, so they work only after
     * onCreate has run.
     */
    public static Context appContext;
    /** Pangle's app id. */
    public static String PANGLE_APP_ID = "5000000";
    /** The app's id at the ad SDK's server, whose config is kept as the game config. */
    public static String AD_APP_ID = "fkllx";

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        MhAdManagerHolder.setAppName(getString(R.string.app_name));
        MhAdManagerHolder.init(this, PANGLE_APP_ID);
        WXHelper.init(this);
        // The config arrives asynchronously, and on an error the game config is left as it was.
        HttpUtils.HttpGetConfig(this, AD_APP_ID, new HttpUtils.HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                PcSdkData.getInstance().setGameConfig(response);
            }

            @Override
            public void onError(Exception e) {
                LogUtil.d("HttpGetConfig failed " + e);
            }
        });
    }
}
