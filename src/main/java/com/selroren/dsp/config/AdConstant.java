/*
 * Holds the shared constants for the ad code: layout orientations, event code strings, ad format
 * names, the SDK version sent with config requests, and the server URLs that the HTTP helpers
 * build on.
 */
package com.selroren.dsp.config;

public class AdConstant {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;
    public static final String START = "8";
    public static final String REQUEST = "9";
    public static final String READY = "10";
    public static final String ready_err = "ready but no data";
    public static final String CLICK = "0";
    public static final String SHOW = "1";
    public static final String FAILED = "999999";

    public static final String NATIVE = "native";
    public static final String NativeExpress = "nativeExpress";
    public static final String SPLASH = "splash";
    public static final String Banner = "banner";
    public static final String Interstitial = "interstitial";
    public static final String REWARD = "reward";
    public static final String FULL_VIDEO = "fullVideo";
    public static final float SDK_VERSION = 2.0f;
    public static String base_url = "https://pc.adsdk.example/";
    public static String pop_log_url = "https://log.adsdk.example/?";
    public static String ad_census_url = "https://shadow.adsdk.example/ad/uploadAdType/";
    /**
     * This value is computed once, when the class is initialized. Reassigning base_url later does
     * not change config_path, so it has to be reassigned separately.
     */
    public static String config_path = base_url + "config/";
}
