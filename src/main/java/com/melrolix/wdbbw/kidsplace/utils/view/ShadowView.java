/*
 * Fills the whole view with a vertical gradient running from the bottom edge upward through three
 * colors. The drawable is built on the first draw and reused afterwards, and its bounds are reset
 * on every draw so it follows size changes.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShadowView extends View {
    public Drawable shadowDrawable;

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowDrawable == null) {
            // BOTTOM_TOP puts the first color at the bottom edge and the last color at the top.
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0xA8000000, 1 << 30, 0});
        }
        // Uses the measured size and is reset on each draw, so a resized view is still fully
        // covered.
        shadowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        shadowDrawable.draw(canvas);
    }
}
