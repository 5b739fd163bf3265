/*
 * Draws a segmented level bar by hand. onMeasure caches the view size. setProgress stores how many
 * segments to fill and requests a redraw. onDraw paints a dark background and then one white block
 * per filled segment, using the cached size.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.analytics.util.ClickUtils;

public class PlayerCenterProgressBar extends View {

    public int width;
    public int height;
    /**
     * Number of segments to fill. It is not clamped: values above 16 draw past the right edge, and
     * 0 or less draws only the background.
     */
    public int progress;

    public PlayerCenterProgressBar(Context context) {
        super(context);
    }

    public PlayerCenterProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCenterProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    //按进度绘制最多16段，段与段之间间隔1dp
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(0xff424242);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(0xffffffff);

        // The width left after the fifteen 1dp gaps between 16 slots. For example, at 160px wide
        // with 1dp = 2px, 160 - 30 leaves 130px, so each slot is 8.125px.
        float bg_width = width - ClickUtils.dip2px(getContext(), 1) * 15;
        float bg_size = bg_width / 16;
        for(int i=0;i<progress;i++){
            // Slot i starts after i slots and i gaps. With the numbers above, i = 2 starts at
            // 2*8.125 + 2*2 = 20.25px.
            float left = i * bg_size + ClickUtils.dip2px(getContext(), 1) * i;
            float right = left + bg_size;
            canvas.drawRect(left, 0, right, height, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here for onDraw, which reads these fields instead of asking the view each time.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands every touch on to the views beneath.
        return false;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
