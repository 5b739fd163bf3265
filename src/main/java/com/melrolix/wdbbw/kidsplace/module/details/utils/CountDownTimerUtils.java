/*
 * Wraps android.os.CountDownTimer with chained setters. getCountDownTimer returns a new instance,
 * and each setter stores one value and returns this. start builds a fresh CountDownTimer from the
 * current values. Setters called while a countdown runs change nothing until the next start.
 */
package com.melrolix.wdbbw.kidsplace.module.details.utils;

import android.os.CountDownTimer;

/**
 * A countdown built with chained setters: each tick hands the remaining time split into hours,
 * minutes and seconds (two digits each); finishing calls the finish delegate.
 */
public class CountDownTimerUtils {

    public interface TickDelegate {
        void onTick(long millisUntilFinished, String hour, String minute, String second);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    private long millisInFuture;
    /**
     * Ticks come once a second unless another interval is set.
     */
    private long countDownInterval = 1000;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer countDownTimer;

    public static CountDownTimerUtils getCountDownTimer() {
        return new CountDownTimerUtils();
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public void start() {
        // Cancelling first means restarting one instance never leaves two timers ticking. Each
        // start counts down from the full millisInFuture again.
        cancel();
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickDelegate != null) {
                    // Whole seconds are split by division. For example, 3725000 ms is 3725 s,
                    // which gives "01", "02" and "05". Hours do not wrap at 24, so 100 hours shows
                    // as "100".
                    long seconds = millisUntilFinished / 1000;
                    tickDelegate.onTick(millisUntilFinished, TimeUtils.unitFormat((int) (seconds / 3600)),
                            TimeUtils.unitFormat((int) (seconds % 3600 / 60)), TimeUtils.unitFormat((int) (seconds % 60)));
                }
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    public void cancel() {
        // Safe to call before start. The instance can be started again after a cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
