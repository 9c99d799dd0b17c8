package com.dorvenix.utils;

import android.os.CountDownTimer;

import com.dorvenix.inter.ICountDown;

/** A count-down on the creating thread's looper: getCurMS(ms left) each tick, getCurMS(0) at the end. */
public class TimeCount extends CountDownTimer {
    private final ICountDown countDown;

    public TimeCount(long millisInFuture, long countDownInterval, ICountDown countDown) {
        super(millisInFuture, countDownInterval);
        this.countDown = countDown;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        countDown.getCurMS(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        countDown.getCurMS(0);
    }
}
