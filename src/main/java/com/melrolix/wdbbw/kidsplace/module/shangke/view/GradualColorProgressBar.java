/*
 * Draws a full-width grey rounded track, then a rounded filled bar on top whose width is the
 * learned share of the view width. The filled bar is shaded with a horizontal gradient that spans
 * only the filled part. Each setter stores its count and calls invalidate, so the next onDraw
 * recomputes everything from both counts and the current size, whichever order the setters ran in.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded progress bar whose filled part runs from a light to a deep orange: currentCount of
 * maxCount lessons learned.
 */
public class GradualColorProgressBar extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxCount;
    private int currentCount;

    public GradualColorProgressBar(Context context) {
        this(context, null);
    }

    public GradualColorProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The track colour is set once here; the progress paint gets a fresh shader on every draw
        // instead.
        backgroundPaint.setColor(Color.parseColor("#EEEEEE"));
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives both bars round, pill-shaped ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        // A max of 0 or less would divide by zero below, so in that case, or when nothing has been
        // learned yet, only the empty track is drawn.
        if (maxCount <= 0 || currentCount <= 0) {
            return;
        }
        // Example: width 300, 3 of 12 learned gives 300 × 0.25 = 75 px. Fifteen of 12 is clamped
        // at 1, giving the full 300 px.
        float right = getWidth() * Math.min(1f, currentCount / (float) maxCount);
        // The gradient ends at the filled edge rather than at the view's edge, so the full
        // light-to-deep span shows at any progress.
        progressPaint.setShader(new LinearGradient(0, 0, right, 0, Color.parseColor("#FFC36B"),
                Color.parseColor("#FF7A2F"), Shader.TileMode.CLAMP));
        rect.set(0, 0, right, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
