/*
 * Ad tests through the bridge. Reward and full-screen videos answer code 0, and an empty reward
 * code id makes the load answer -1. A native express ad is added over the page, reports each event
 * on a click, and closes through the bridge.
 */
package com.dorvenix.adSdk;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.dorvenix.AppTest;
import com.selroren.dsp.view.NativeExpressAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class AdTest extends AppTest {
    @Before
    public void setUp() {
        launchMain();
    }

    private int code(String json) throws Exception {
        return new JSONObject(json).getInt("code");
    }

    @Test
    public void videosAnswerThePage() throws Exception {
        assertEquals(0, code(callBack("showRewardVideoAd", 1)));
        assertEquals(0, code(callBack("loadFullScreenVideoAd")));
    }

    @Test
    public void loadErrorReachesThePage() throws Exception {
        String codeId = AdManager.REWARD_CODE_ID;
        // The finally block restores the real id even when the assertion fails, so later tests see
        // it.
        AdManager.REWARD_CODE_ID = "";
        try {
            assertEquals(-1, code(callBack("showRewardVideoAd", 1)));
        } finally {
            AdManager.REWARD_CODE_ID = codeId;
        }
    }

    @Test
    public void nativeExpressAdShowsReportsAndCloses() throws Exception {
        ViewGroup content = main.findViewById(android.R.id.content);
        assertEquals(0, code(callBack("ShowNativeExpressAd")));
        // The ad is added after the WebView, so it is the content frame's second child.
        NativeExpressAd ad = (NativeExpressAd) content.getChildAt(1);
        String events = "/ad/event/%s/" + AdManager.NATIVE_EXPRESS_SID + "/" + ad.getAdDspConfig().requestId + "?";
        ad.getChildAt(0).performClick();
        // Each listed event code must reach this ad's event path exactly once, and the waits check
        // them in this order.
        for (String event : new String[]{"8", "9", "10", "1", "0"})
            waitFor(() -> requests(String.format(events, event)) == 1);
        waitFor(() -> requests("/log/?event=0") > 0);

        assertEquals(0, code(callBack("closeNativeExpress")));
        assertEquals(1, content.getChildCount());
        // A second close finds no ad to remove and answers 1.
        assertEquals(1, code(callBack("closeNativeExpress")));
        // Drops the install watch that the click started, so no receiver outlives the test.
        ad.manager.unregister();
    }
}
