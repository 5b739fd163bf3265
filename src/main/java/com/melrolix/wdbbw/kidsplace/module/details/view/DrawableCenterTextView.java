/*
 * Draws a text view so that its left compound drawable and its text are shifted together and sit
 * horizontally centered as one block. It does this by moving the canvas before the standard text
 * view drawing runs.
 */
package com.melrolix.wdbbw.kidsplace.module.details.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    ///将左侧图片和文字整体水平居中，平移一定要在super.onDraw之前做，不然会无效
    @Override
    public void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();//获得四个方向的图片
        if (drawables != null) {
            // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left
            // drawable, and only that one takes part in the centering.
            Drawable drawableTop = drawables[0];//只取左侧的图片进行操作

            if (drawableTop != null) {
                // The whole string is measured as one line with the view's own paint, so the width
                // does not account for line wrapping.
                float textWidth = getPaint().measureText(getText().toString());//获得文字的宽度

                int drawablePadding = getCompoundDrawablePadding();//获得文字和图片的空隙

                int drawableWidth = drawableTop.getIntrinsicWidth();//图片的宽度

                // For example, in a view 300 wide with a 40-wide drawable, 10 padding and 150-wide
                // text, bodyWidth is 200 and the canvas moves right by (300 - 200) / 2 = 50.
                float bodyWidth = drawableWidth + drawablePadding + textWidth;//获得这3者的总长度

                ///getWidth()是自身的总宽度
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }

        ///这一句一定要在translte之后，否则会无效果的
        super.onDraw(canvas);
    }

}
