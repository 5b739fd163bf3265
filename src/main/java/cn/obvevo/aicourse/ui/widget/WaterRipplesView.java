/*
 * Three white stroked circles are animated by redrawing the view every animation frame. Each
 * ring's radius and fade come from the wall clock alone, so no animation state is kept between
 * frames and the rings stay evenly spaced however often onDraw runs.
 */
package cn.obvevo.aicourse.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings spreading from the centre while the recording is played back; drawn only while visible.
 */
public class WaterRipplesView extends View {
    private static final int RINGS = 3;
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaterRipplesView(Context context) {
        this(context, null);
    }

    public WaterRipplesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < RINGS; i++) {
            // Ring i is shifted by i * 500 ms, so the three rings sit a third of a period apart.
            // For example, with now % 1500 = 300, ring 1 gets (300 + 500) % 1500 = 800, so f is
            // about 0.533: alpha 119 and radius 0.533 * max.
            float f = ((now + i * PERIOD / RINGS) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        // The next frame is scheduled only while visible. Once the view is hidden the loop stops,
        // and it resumes only when the view is drawn again.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
