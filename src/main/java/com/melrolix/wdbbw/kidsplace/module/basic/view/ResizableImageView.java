/*
 * Sizes an ImageView so it takes the full width its parent offers and a height that keeps the
 * current drawable's aspect ratio. When no drawable is set, it measures like a plain ImageView.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 根据图片的宽高比 动态调整ImageView的高度
 */
public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context) {
        super(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            // 高度=测量宽度 * Drawable的原始高度 / Drawable的原始宽度
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // The division is done in float and rounded up, so a fractional pixel is never cut
            // off. For example, width 300 and a 200x100 drawable give ceil(300 * 100 / 200) = 150.
            // The spec's mode is not read, so the spec size is used as the width whatever the
            // mode.
            int height = (int) Math.ceil((float) width
                    * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
