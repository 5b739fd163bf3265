/*
 * Supplies MaskedImage with a mask bitmap the size of the view: an opaque black, anti-aliased oval
 * filling the full bounds on a transparent background.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片显示类
 */
public class CircularImage extends MaskedImage {

    @Override
    public Bitmap createMask() {
        // ARGB_8888 starts fully transparent. The view must already be laid out, since
        // createBitmap throws IllegalArgumentException for a width or height of 0. A 120x80 view
        // yields an ellipse rather than a circle.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        float width = getWidth();
        float height = getHeight();
        RectF rectF = new RectF(0, 0, width, height);

        canvas.drawOval(rectF, paint);

        return bitmap;
    }

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
