/*
 * Draws the same bottom-to-top three-color gradient as ShadowView, differing only in the first,
 * bottom-edge color. The drawable is created lazily on the first draw and resized on every draw.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

public class ShadowViewTop extends View {
    public Drawable shadowDrawable;

    public ShadowViewTop(Context context) {
        super(context);
    }

    public ShadowViewTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowViewTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowDrawable == null) {
            // Built once; with BOTTOM_TOP the first color sits at the bottom edge and the fully
            // transparent 0 sits at the top.
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {0x80000000, 1 << 30, 0});
        }
        // Bounds follow the measured size each time, so a layout change never leaves part of the
        // view unshaded.
        shadowDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        shadowDrawable.draw(canvas);
    }
}
