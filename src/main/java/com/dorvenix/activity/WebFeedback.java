/*
 * Opens the feedback page under a fixed title, in a WebView that WebActivity.newWebView sets as
 * the content.
 */
package com.dorvenix.activity;

import android.os.Bundle;

import com.dorvenix.BaseActivity;

/** The feedback page. */
public class WebFeedback extends BaseActivity {
    public static String FEEDBACK_URL = "https://game.fkllx.example/feedback.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        WebActivity.newWebView(this).loadUrl(FEEDBACK_URL);
    }
}
