// Stand-in for Rangers' AppLog (not served by any registry): it records each event it gets.
package com.bytedance.applog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class AppLog {
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void onEventV3(String event, JSONObject params) {
        events.add(event + ":" + params);
    }
}
