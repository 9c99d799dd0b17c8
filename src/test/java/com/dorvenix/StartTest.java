/*
 * Start-up test. It launches the app, checks that the WebView loads the game URL and that the
 * bridge echoes mapToString, and prints a one-line summary of the screen. It then checks that
 * Sigmob holds the expected app id. Last, it checks that the game config fetched from the server
 * reaches the page through getGameConfig.
 */
package com.dorvenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dorvenix.activity.MainActivity;
import com.dorvenix.data.PcSdkData;
import com.dorvenix.fkllx.MainApp;
import com.selroren.dsp.manager.MhAdManagerHolder;
import com.sigmob.windad.WindAds;

import org.json.JSONObject;
import org.junit.Test;

/** The start: README's start command runs this test and prints what the screen holds. */
public class StartTest extends AppTest {
    @Test
    public void launcherShowsGamePageWithBridgeAndStartsSdks() throws Exception {
        launchMain();
        String page = shadowOf(webView).getLastLoadedUrl();
        // mapToString returns the data field of its JSON argument, so {data:"hello"} answers
        // "hello".
        String answer = call("mapToString", new JSONObject().put("data", "hello"));
        System.out.println(main.getClass().getSimpleName() + " \"" + main.getTitle() + "\" shows a WebView on " + page
                + "; window.JsBridge is a " + shadowOf(webView).getJavascriptInterface("JsBridge").getClass().getSimpleName()
                + " and answers mapToString({data:\"hello\"}) with \"" + answer + "\"");
        assertEquals(MainActivity.GAME_URL, page);
        assertEquals("hello", answer);

        MhAdManagerHolder.get();
        assertEquals(MainActivity.SIGMOB_APP_ID, WindAds.sharedAds().getAppId());
        // The config arrives asynchronously, so the test waits until the stored config mentions
        // the ad app id before asking the bridge for it.
        waitFor(() -> PcSdkData.getInstance().getGameConfig().contains(MainApp.AD_APP_ID));
        JSONObject gameConfig = new JSONObject(callBack("getGameConfig", "config"));
        System.out.println("getGameConfig answers the page " + gameConfig);
        assertEquals(0, gameConfig.getInt("code"));
        // The answer nests JSON: data is a string whose own data object holds appId.
        assertEquals(MainApp.AD_APP_ID, new JSONObject(gameConfig.getString("data")).getJSONObject("data").getString("appId"));
    }
}
