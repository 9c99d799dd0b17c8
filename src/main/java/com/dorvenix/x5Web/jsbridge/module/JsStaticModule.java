package com.dorvenix.x5Web.jsbridge.module;

import android.content.Context;

/** A group of bridge methods; JsBridge hands it the WebView's context. */
public class JsStaticModule {
    Context context = null;

    public Context getContext() {
        return context;
    }
}
