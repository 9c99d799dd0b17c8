/*
 * Drives each group of bridge methods from the page side after a fresh launch. It covers toasts,
 * logs, vibration, unknown names and analytics dots. It also covers activities opened from the
 * current activity and the server-backed coin methods. Last it covers downloadGame: an installed
 * game is launched and a missing one is downloaded and installed. A package name holding ../
 * fetches nothing.
 */
package com.dorvenix.game.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Vibrator;

import com.bytedance.applog.AppLog;
import com.dorvenix.AppTest;
import com.dorvenix.activity.MainActivity;
import com.dorvenix.activity.WebActivity;
import com.dorvenix.activity.WebFeedback;
import com.dorvenix.activity.luckyTurn.TurntableView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import miniForward.csSdk.view.CustomWebViewActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {
    @Before
    public void setUp() {
        launchMain();
        // Drops whatever start-up launched, such as the WeChat login request, so started() sees
        // only what each test triggers.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private Intent started() throws Exception {
        // Waits for a start and takes it off the queue, so each call is matched with its own
        // activity.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void simpleMethods() throws Exception {
        call("alert", "hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        assertEquals("x", call("mapToString", new JSONObject().put("data", "x")));
        call("hideSplash");
        // hideSplash is checked only through its line in the debug log.
        assertTrue(ShadowLog.getLogsForTag("JsBridgeDebug").stream().anyMatch(log -> log.msg.equals("hideSplash")));
        call("vibrate", 300);
        assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // An unknown method name returns null instead of throwing.
        assertNull(call("noSuchMethod"));
    }

    @Test
    public void appLogDotReportsToUMengAndRangers() throws Exception {
        call("appLogDot", "level", "start");
        assertTrue(MobclickAgent.events.contains("level:start"));
        // One dot goes to both analytics libraries: UMeng gets event:value, and Rangers gets the
        // event with a name JSON.
        assertTrue(AppLog.events.contains("level:{\"name\":\"start\"}"));
    }

    @Test
    public void pagesOpenFromTheCurrentActivity() throws Exception {
        call("feedback");
        assertEquals(WebFeedback.class.getName(), started().getComponent().getClassName());
        call("showShareWeb");
        assertEquals(CustomWebViewActivity.class.getName(), started().getComponent().getClassName());
        call("showTurntable");
        assertEquals(TurntableView.class.getName(), started().getComponent().getClassName());

        call("openUrl", "http://127.0.0.1/gift");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started()).setup().get();
        assertEquals("福利红包", page.getTitle());
        assertEquals("http://127.0.0.1/gift", shadowOf(webViewOf(page)).getLastLoadedUrl());
        call("showTipWeb");
        page = Robolectric.buildActivity(WebActivity.class, started()).setup().get();
        assertEquals("试玩赚钱提示", page.getTitle());
        assertEquals(MainActivity.TIP_URL, shadowOf(webViewOf(page)).getLastLoadedUrl());
    }

    @Test
    public void serverMethodsAnswerFromTheServersState() throws Exception {
        int coins = server.coins;
        // addGold adds its argument: coins + 7.
        assertEquals(coins + 7, new JSONObject(callBack("addGold", 7)).getJSONObject("data").getInt("coin"));
        // Type 2 adds 50 more, so the total is 7 + 50 = 57.
        assertEquals(coins + 57, new JSONObject(callBack("addCoinByType", 2)).getJSONObject("data").getInt("coin"));
        // Type 9 answers code 1, and the next lines show that it added nothing.
        assertEquals(1, new JSONObject(callBack("addCoinByType", 9)).getInt("code"));
        assertEquals(coins + 57, new JSONObject(callBack("myCoin")).getJSONObject("data").getInt("coin"));
        assertEquals(coins + 57, new JSONObject(callBack("getPersonInfo")).getJSONObject("data").getInt("coin"));
        // The third reward value is 50, the same as what type 2 added.
        assertEquals(50, new JSONObject(callBack("getRewardCoin")).getJSONArray("data").getInt(2));
        String list = callBack("getCoinList");
        // The coin list ends with this test's two credits, in the order they were made.
        assertTrue(list, list.endsWith("{\"from\":\"gold\",\"coin\":7},{\"from\":\"type2\",\"coin\":50}]}"));
    }

    @Test
    public void downloadGameLaunchesDownloadsOrInstalls() throws Exception {
        ComponentName game = new ComponentName("com.game.one", "com.game.one.Main");
        // Registers an installed game with a launcher activity, so downloadGame starts it and
        // ignores the URL.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(game, launcher);
        call("downloadGame", "com.game.one", "unused");
        assertEquals(game, started().getComponent());

        // A package name with ../ must fetch nothing, as the escape count at the end confirms.
        call("downloadGame", "../escape", server.url() + "files/escape.apk");
        String url = server.url() + "files/two.apk";
        call("downloadGame", "com.game.two", url);
        Intent install = started();
        // The apk is saved as download/<package>.apk under external storage, and the install
        // intent points at that file.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/com.game.two.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The saved bytes must equal what the server sent for two.apk.
        assertEquals("apk two.apk", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The download is also reported to the api under the package name.
        waitFor(() -> requests("/api/downloadGame?pkg=com.game.two") == 1);

        // A second call for the same package installs from the saved file, so two.apk is still
        // fetched only once.
        call("downloadGame", "com.game.two", url);
        assertEquals(Intent.ACTION_VIEW, started().getAction());
        assertEquals(1, requests("/files/two.apk"));
        assertEquals(0, requests("escape"));
    }
}
