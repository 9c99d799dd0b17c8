package com.dorvenix.report;

import com.dorvenix.fkllx.MainApp;
import com.umeng.analytics.MobclickAgent;

public class UMSdk {
    /** Reports the event key to UMeng, labelled with name. */
    public static void appLogDot(String key, String name) {
        MobclickAgent.onEvent(MainApp.appContext, key, name);
    }
}
