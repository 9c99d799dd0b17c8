package com.dorvenix.x5Web.jsbridge.module;

import org.json.JSONObject;

/** A JS object handed to a bridge method. */
public class JBMap {
    private final JSONObject json;

    public JBMap(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public String getString(String key) {
        return json.optString(key, null);
    }
}
