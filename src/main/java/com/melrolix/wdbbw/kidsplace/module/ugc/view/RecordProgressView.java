/*
 * A bar that fills from the left in proportion to progress / maxDuration and draws a thin white
 * mark at minDuration / maxDuration. All three values share one unit chosen by the caller.
 * setProgress clamps the value to the maximum and redraws.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The recording bar: fills with the recorded time up to the maximum, with a mark at the minimum.
 */
public class RecordProgressView extends View {
    /**
     * Starts at 1 rather than 0 so that onDraw does not divide by zero before setMaxDuration is
     * called.
     */
    public int maxDuration = 1;
    public int minDuration;
    public int progress;
    private final Paint paint = new Paint();

    public RecordProgressView(Context context) {
        super(context);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public void setProgress(int progress) {
        // With maxDuration 15000, a progress of 16000 is stored as 15000, so the fill never goes
        // past the right edge.
        this.progress = Math.min(progress, maxDuration);
        invalidate();
    }

    public void release() {
        // Only resets the value. There is no invalidate here, so the bar keeps its old look until
        // the next redraw.
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#FFCC33"));
        // Fill width = width × progress / maxDuration. For example, a 1000 px view at 3000 of
        // 15000 fills 200 px.
        canvas.drawRect(0, 0, getWidth() * (float) progress / maxDuration, getHeight(), paint);
        paint.setColor(Color.WHITE);
        float minX = getWidth() * (float) minDuration / maxDuration;
        // The minimum mark is 4 px wide and starts at width × minDuration / maxDuration. For
        // example, 3000 of 15000 on 1000 px puts it at 200–204 px.
        canvas.drawRect(minX, 0, minX + 4, getHeight(), paint);
    }
}
