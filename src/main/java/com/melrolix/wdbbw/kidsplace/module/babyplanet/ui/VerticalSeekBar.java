/*
 * Turns a SeekBar vertical. Width and height are swapped when measuring and sizing, the canvas is
 * rotated when drawing, and touches are mapped by their y position. The top of the bar is the
 * maximum and the bottom is 0.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The player's volume bar: a SeekBar drawn and dragged bottom to top.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapping the sizes makes the base class lay out its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with the specs swapped, and the result is swapped back so the
        // view itself is tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees about the top-left corner moves the drawing out of view;
        // translating by -height brings it back, with progress rising upward.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: with max 100, height 400 and a touch at y 100, progress is 100 - 25 =
                // 75. The clamp below keeps drags above or below the view within 0..max.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(Math.max(0, Math.min(getMax(), progress)));
                // Calling onSizeChanged again makes the base class recompute its thumb placement
                // for the new progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            default:
                break;
        }
        // Every event is consumed while the bar is enabled, so parents do not take over the drag.
        return true;
    }
}
