package com.dorvenix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvenix.BaseActivity;

/** Shows the page at url under the title titleStr. */
public class WebActivity extends BaseActivity {
    public static String url = null;
    public static String titleStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleStr);
        newWebView(this).loadUrl(url);
    }

    /** A WebView with JavaScript on, set as the activity's content; links stay inside it. */
    public static WebView newWebView(Activity activity) {
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        activity.setContentView(webView);
        return webView;
    }
}
