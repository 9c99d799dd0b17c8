/*
 * Draws an 8-slot prize wheel as the border cells of a 3x3 grid and moves a highlight round it on
 * the main thread. updateView builds one TextView per slot from TurnTableData's titles and must
 * run before startGame. The runnable that startGame posts then advances the highlight every 100
 * ms. It keeps going until tryToStop has set a target slot and the highlight lands on it; then it
 * clears the target, marks the game stopped and hands the slot to the callback given with that
 * target.
 */
package com.dorvenix.activity.luckyTurn;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dorvenix.data.TurnTableData;
import com.dorvenix.inter.ILuckCallback;

/**
 * The wheel: 8 slots round a 3x3 grid, clockwise from the top left. A running game moves the
 * highlight one slot each 100 ms until it reaches the slot that tryToStop named.
 */
public class LuckyMonkeyPanelView extends GridLayout {
    /**
     * Slot i sits at row ROWS[i], column COLUMNS[i]; e.g. slot 3 is at row 1, column 2, the right
     * middle cell, and the centre cell stays empty.
     */
    private static final int[] ROWS = {0, 0, 0, 1, 2, 2, 2, 1};
    private static final int[] COLUMNS = {0, 1, 2, 2, 2, 1, 0, 0};

    /**
     * Filled by updateView; highlight and the runnable read it, so they need updateView to have
     * run first.
     */
    private final TextView[] items = new TextView[8];
    private final Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * The highlighted slot, 0 to 7; it is kept between games, so each spin starts where the last
     * one stopped.
     */
    private int currentIndex = 0;
    /**
     * The target slot, or -1 while no stop has been asked for.
     */
    private int stayIndex = -1;
    private boolean running = false;
    private ILuckCallback luckCallback;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Steps first, then checks, so a target equal to the current slot is reached only
            // after a full lap; e.g. from 6 with target 1 it passes 7 and 0 and stops on the third
            // tick, 300 ms later.
            currentIndex = (currentIndex + 1) % items.length;
            highlight();
            if (currentIndex == stayIndex) {
                running = false;
                stayIndex = -1;
                // Runs on the main thread, after running has already turned false.
                luckCallback.turnCallback(currentIndex);
                return;
            }
            m_Handler.postDelayed(this, 100);
        }
    };

    public LuckyMonkeyPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void updateView() {
        removeAllViews();
        // Needs at least 8 titles; only the first 8 are shown.
        String[] turnData = TurnTableData.getInstance().turnData;
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(getContext());
            items[i].setText(turnData[i]);
            items[i].setGravity(Gravity.CENTER);
            items[i].setPadding(8, 32, 8, 32);
            // Both specs have weight 1, so the 3x3 cells share the grid's space evenly.
            addView(items[i], new LayoutParams(spec(ROWS[i], 1f), spec(COLUMNS[i], 1f)));
        }
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(i == currentIndex);
            items[i].setBackgroundColor(i == currentIndex ? 0xFFFFD600 : 0xFFFFF3E0);
        }
    }

    public void startGame() {
        // Clears any target left over, so the wheel spins until a new tryToStop.
        running = true;
        stayIndex = -1;
        m_Handler.postDelayed(turn, 100);
    }

    public boolean isGameRunning() {
        return running;
    }

    /**
     * May be called while the wheel spins; the stop happens the next time the highlight reaches
     * index, so index must be 0 to 7.
     */
    public void tryToStop(int index, ILuckCallback callback) {
        luckCallback = callback;
        stayIndex = index;
    }
}
