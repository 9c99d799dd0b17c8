package com.dorvenix.x5Web.jsbridge.module;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/** A JS function handed to a bridge method, known to the page by its id. */
public class JBCallback {
    private static final Handler m_Handler = new Handler(Looper.getMainLooper());
    private final WebView webView;
    private final String id;

    public JBCallback(WebView webView, String id) {
        this.webView = webView;
        this.id = id;
    }

    /** Calls JSBridgeCallback(id, [args...]) in the page, on the main thread. */
    public void apply(Object... args) {
        final String js = "JSBridgeCallback(" + JSONObject.quote(id) + "," + new JSONArray(Arrays.asList(args)) + ")";
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
