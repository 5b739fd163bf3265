/*
 * A DrawerLayout whose onMeasure takes the sizes from the parent's specs and always passes them on
 * in EXACTLY mode.
 */
package com.melrolix.wdbbw.kidsplace.module.video.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class SpeedDrawLayout extends DrawerLayout {
    public SpeedDrawLayout(Context context) {
        super(context);
    }

    public SpeedDrawLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedDrawLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重写measure测量方法，宽高均按EXACTLY模式测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size carried by the spec is used as is. For example, an UNSPECIFIED spec of size 0
        // becomes EXACTLY 0, which yields a zero-size layout.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }
}
