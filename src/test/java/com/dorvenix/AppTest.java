/*
 * Base class for the app's Robolectric tests. launchMain starts MainActivity through the launcher
 * intent and keeps the activity and its WebView. call and callBack drive the JsBridge interface
 * with JSON arguments, as page script would. waitFor runs the main looper while requests finish on
 * other threads, and requests counts what reached the server. Subclasses must call launchMain
 * first, because call and callBack read the webView field it sets.
 */
package com.dorvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvenix.activity.MainActivity;
import com.dorvenix.x5Web.jsbridge.module.JsBridge;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/** Launches the app as its launcher does and plays the page's part through the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * This is the same server the test application points every URL at.
     */
    protected final StubServer server = TestMainApp.server;
    protected MainActivity main;
    protected WebView webView;

    protected MainActivity launchMain() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails at once if the launcher entry in the manifest no longer resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the WebView and its
        // bridge exist before this returns.
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        webView = webViewOf(main);
        return main;
    }

    protected static WebView webViewOf(Activity activity) {
        // Relies on the WebView being the first child of the content frame.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Calls the bridge as the page would: window.JsBridge.call(name, JSON.stringify(args)). */
    protected String call(String name, Object... args) throws Exception {
        return ((JsBridge) shadowOf(webView).getJavascriptInterface("JsBridge")).call(name, new JSONArray(args).toString());
    }

    /** Calls the bridge with a callback, and returns what the callback got, once it came. */
    protected String callBack(String name, Object... args) throws Exception {
        // Copies the arguments with one extra slot, so the callback id goes last.
        Object[] withId = Arrays.copyOf(args, args.length + 1);
        // nanoTime keeps callback ids from repeating between calls within one test.
        withId[args.length] = "cb" + System.nanoTime();
        call(name, withId);
        // The bridge answers by evaluating JSBridgeCallback("id",[...]). Only a script with this
        // call's id ends the wait.
        String prefix = "JSBridgeCallback(\"" + withId[args.length] + "\",";
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith(prefix));
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // Strips the prefix and the closing parenthesis and reads the first array element, so
        // JSBridgeCallback("cb1",["ok"]) gives ok.
        return new JSONArray(js.substring(prefix.length(), js.length() - 1)).getString(0);
    }

    /** Runs the main looper until the condition holds, while requests run on their threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of 20 ms each, about five seconds, before the final check fails with
        // "timed out".
        for (int i = 0; i < 250; i++) {
            // Idling runs main-thread work that request threads have posted, such as bridge
            // callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(20);
        }
        // One last check after the loop, so a condition that became true during the final sleep
        // still passes.
        assertTrue("timed out", condition.call());
    }

    protected int requests(String part) {
        int n = 0;
        // Counts each request that contains the part anywhere, as a plain substring.
        for (String request : server.requests)
            if (request.contains(part))
                n++;
        return n;
    }
}
