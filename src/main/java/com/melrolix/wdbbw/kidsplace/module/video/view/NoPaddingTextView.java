/*
 * Draws its text shrunk to the tight pixel bounds of the glyphs, not the usual line box with font
 * padding. onMeasure runs the normal measure, stores the glyph bounds in minRect and sets the view
 * size to exactly those bounds. onDraw then offsets the text so those bounds start at the view's
 * top-left corner. onDraw depends on onMeasure having filled minRect first, since minRect starts
 * null.
 */
package com.melrolix.wdbbw.kidsplace.module.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 描述：去除内边距的TextView
 */
public class NoPaddingTextView extends AppCompatTextView {

    public Rect minRect;

    public NoPaddingTextView(Context context) {
        super(context);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoPaddingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String text = getText().toString();
        int left = minRect.left;
        int top = minRect.top;
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Bounds are relative to a baseline at the origin, so top is negative. For example left =
        // 1 and top = -20 draws at (-1, 20), putting the glyph tops at y = 0.
        canvas.drawText(text,-left,-top,paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (minRect == null){
            minRect = new Rect();
        }
        getPaint().getTextBounds(getText().toString(),0,getText().length(),minRect);
        // This replaces whatever super measured, ignoring padding and the parent's measure specs.
        setMeasuredDimension(minRect.width(),minRect.height());
    }
}
