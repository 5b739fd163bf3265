/*
 * Inflates the row layout that holds the countdown and drives the view's timer with Robolectric's
 * paused main looper. Every tick's hour, minute and second strings go into ticks, and each finish
 * adds to finished. The tests read those two fields to check the format, the restart and the stop
 * when the view leaves its window.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The countdown of the flash-sale / group-buy rows, in the row layout that shows it. */
@RunWith(RobolectricTestRunner.class)
public class CountDownTextViewTest {
    /**
     * Ticks are kept as "h:m:s" strings exactly as the listener receives them.
     */
    private final List<String> ticks = new ArrayList<>();
    private int finished;

    private CountDownTextView rowCountDown(Activity activity, FrameLayout parent) {
        // The row layout and the countdown view inside it are looked up by raw resource ids. The
        // row is added to parent so the view is attached to the window.
        View row = LayoutInflater.from(activity).inflate(0x7f0c0124, parent, false);
        parent.addView(row);
        CountDownTextView view = row.findViewById(0x7f090796);
        view.setOnFinishListener(new CountDownTextView.OnFinishListener() {
            @Override
            public void onTick(long millisUntilFinished, String h, String m, String s) {
                ticks.add(h + ":" + m + ":" + s);
            }

            @Override
            public void onFinish() {
                finished++;
            }
        });
        return view;
    }

    @Test
    public void ticksHoursMinutesSecondsThenFinishesOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CountDownTextView view = rowCountDown(activity, parent);

        // 3,600,000 ms plus 62,000 ms is 1 h 1 min 2 s, so the first tick reads 01:01:02.
        view.startCountDown(3_600_000L + 62_000L);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:01:02", ticks.get(0));
        // Three seconds of looper time count 62 s down to 59 s, giving 01:00:59.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ticks.contains("01:00:59"));

        // Restarting with 2 s replaces the hour-long count. ticks is cleared after the call, so
        // only ticks recorded from here on remain.
        view.startCountDown(2_000L);
        ticks.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // Exactly one finish is allowed. If the first countdown were still running, it would also
        // finish within these two hours and make the count 2.
        assertEquals(1, finished);
        // The last tick before the finish is one second left, not zero.
        assertEquals("00:00:01", ticks.get(ticks.size() - 1));
    }

    @Test
    public void leavingTheWindowStopsTheCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CountDownTextView view = rowCountDown(activity, parent);

        view.startCountDown(5_000L);
        // Removing the row detaches the view. Ten seconds is twice the 5 s countdown, yet no tick
        // or finish may arrive.
        parent.removeAllViews();
        ticks.clear();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, ticks.size());
        assertEquals(0, finished);
    }
}
