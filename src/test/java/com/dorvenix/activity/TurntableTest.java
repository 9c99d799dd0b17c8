/*
 * Tests the lucky-wheel screen against the server's turn counts. open resets the static
 * TurnTableData flags, launches main and asks the bridge for the wheel. It then builds the started
 * TurntableView and waits for the first turn info. spin taps the button, waits for the drawn slot
 * and idles through the wheel's animation. TurnTableData is static, so every wait starts from a
 * value reset just before it. A value left by an earlier step would otherwise end the wait at
 * once.
 */
package com.dorvenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.AppLog;
import com.dorvenix.AppTest;
import com.dorvenix.activity.luckyTurn.LuckyMonkeyPanelView;
import com.dorvenix.activity.luckyTurn.TurntableView;
import com.dorvenix.data.TurnTableData;
import com.dorvenix.fkllx.R;

import java.text.NumberFormat;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class TurntableTest extends AppTest {
    private TurntableView view;
    private LuckyMonkeyPanelView panel;
    private Button action;

    /** Opens the wheel as the page does, against the server's turns. */
    private void open(int residualTimes, int dayTimes) throws Exception {
        // Seeds the server's remaining and daily turn counts before the wheel asks for them.
        server.residualTimes = residualTimes;
        server.dayTimes = dayTimes;
        TurnTableData.isInitTurn = false;
        TurnTableData.isMaxTurn = false;
        launchMain();
        call("showTurntable");
        // Builds the wheel from the intent that showTurntable started from main, so it gets the
        // same extras.
        view = Robolectric.buildActivity(TurntableView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> TurnTableData.isInitTurn);
        panel = view.findViewById(R.id.lucky_panel);
        action = view.findViewById(R.id.btn_action);
    }

    /** Taps spin, waits for the draw's answer and lets the wheel run until it stops. */
    private void spin() throws Exception {
        // -1 means no answer yet, so the wait below ends only once this spin's draw has set a
        // slot.
        TurnTableData.stayIndex = -1;
        shadowOf(action).checkedPerformClick();
        waitFor(() -> TurnTableData.stayIndex >= 0);
        // Four seconds of looper time let the wheel's animation finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void spinsStopWhereTheServerDrewThenAVideoEarnsATurn() throws Exception {
        // Two free turns and three daily turns: the button shows 2 left, and the panel's slots 0
        // and 7 hold their fixed labels.
        open(2, 3);
        assertEquals("手机碎片", ((TextView) panel.getChildAt(0)).getText().toString());
        assertEquals("谢谢参与", ((TextView) panel.getChildAt(7)).getText().toString());
        assertEquals("\n剩余2次", action.getText().toString());

        // Three spins: the first two use the free turns, and the third has to go through a video.
        for (int i = 0; i < 3; i++) {
            spin();
            assertFalse(panel.isGameRunning());
            assertTrue(panel.getChildAt(TurnTableData.stayIndex).isSelected());
            // The test treats types below 5 as prizes that show the reward layout, and any other
            // type leaves it hidden.
            boolean rewarded = TurnTableData.curType < 5;
            assertEquals(rewarded, view.findViewById(R.id.rewardLayout).getVisibility() == View.VISIBLE);
            if (rewarded)
                assertTrue(text(R.id.titleTxt).startsWith(TurnTableData.rewardTitle + "*"));
            // Formats with the default locale's grouping, as the screen does, so 1234 shows as
            // 1,234 in an English locale.
            NumberFormat nf = NumberFormat.getInstance();
            assertEquals(nf.format(server.cardChips) + "/10000", text(R.id.cardTV));
            assertEquals(nf.format(server.iphoneChips) + "/1000", text(R.id.iphoneTV));
            view.findViewById(R.id.btnHide).performClick();
        }
        // The third spin had no free turn: a video, then the server's added turn. Only it used a
        // video turn.
        assertEquals(1, requests("/api/drawCountAdd?type=2"));
        assertEquals("\n\n看视频抽奖\n剩余2次", action.getText().toString());
        assertTrue(AppLog.events.contains("showExcitation:{\"name\":\"lottery\"}"));
        // The two free turns and the one the video added have all been used.
        assertEquals(0, server.residualTimes);
    }

    @Test
    public void refusedTurnToastsAndDimsThenUsedUpToast() throws Exception {
        // No free turns and one daily turn, then the daily count drops to 0, so the server refuses
        // the next draw.
        open(0, 1);
        server.dayTimes = 0;
        shadowOf(action).checkedPerformClick();
        waitFor(() -> "抽奖失败，请明日再试！".equals(ShadowToast.getTextOfLatestToast()));
        // A refused turn dims the button to half opacity.
        assertEquals(0.5f, action.getAlpha(), 0);
        // This tap is answered on the spot, without a request, so the toast is checked with no
        // wait.
        shadowOf(action).checkedPerformClick();
        assertEquals("今日抽奖次数用完，请明日再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void drawUnansweredIn2sToastsAndStopsOnSlot7WithoutPanel() throws Exception {
        open(2, 3);
        spin();
        view.findViewById(R.id.btnHide).performClick();
        // The server answers only once the test lets go of it.
        synchronized (server) {
            shadowOf(action).checkedPerformClick();
            // The wheel gives up on the unanswered draw within these four seconds: it shows a
            // toast, stops on slot 7 and keeps the reward layout hidden.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals("抽奖失败，稍后再试！", ShadowToast.getTextOfLatestToast());
            assertTrue(panel.getChildAt(7).isSelected());
            assertFalse(panel.isGameRunning());
            assertEquals(View.INVISIBLE, view.findViewById(R.id.rewardLayout).getVisibility());
        }
        // Once the server is released the late answer still sets a slot; the wait keeps that
        // request inside this test.
        waitFor(() -> TurnTableData.stayIndex >= 0);
    }
}
