// Stand-in for com.liys.view.LineProView (no served artifact): a horizontal line progress bar, a
// rounded track with the done part drawn over it.
package com.liys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineProView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double maxProgress = 100;
    private double progress;

    public LineProView(Context context) {
        this(context, null);
    }

    public LineProView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        progressPaint.setColor(0xFFFF8A00);
    }

    public void setMaxProgress(double maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = h / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(rect, r, r, trackPaint);
        double ratio = maxProgress > 0 ? Math.max(0, Math.min(1, progress / maxProgress)) : 0;
        rect.right = rect.left + (float) (w * ratio);
        canvas.drawRoundRect(rect, r, r, progressPaint);
    }
}
