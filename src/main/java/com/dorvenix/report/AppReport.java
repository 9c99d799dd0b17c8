package com.dorvenix.report;

import com.dorvenix.rangers.RangersAppSdk;
import com.dorvenix.utils.LogUtil;

import org.json.JSONException;

/** The app's own reports, sent to UMeng and Rangers alike. */
public class AppReport {
    public static void report(String key, String name) {
        UMSdk.appLogDot(key, name);
        try {
            RangersAppSdk.customReport(key, name);
        } catch (JSONException e) {
            LogUtil.d("AppReport " + key + " " + e);
        }
    }
}
