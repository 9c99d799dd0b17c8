package com.dorvenix.http;

import org.json.JSONException;

public interface IHttpCallback {
    /** Called on the request's thread with the response body. */
    void httpCallback(String json) throws JSONException;
}
