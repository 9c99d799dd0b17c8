package com.dorvenix.rangers;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RangersAppSdk {
    /** Reports the event key to Rangers, with name as its "name" parameter. */
    public static void customReport(String key, String name) throws JSONException {
        JSONObject params = new JSONObject();
        params.put("name", name);
        AppLog.onEventV3(key, params);
    }
}
