/*
 * Draws the image into an offscreen layer and then applies the subclass's mask bitmap with DST_IN,
 * which keeps each image pixel only as far as the mask pixel at the same spot is opaque. The mask
 * is built lazily and rebuilt only when it is missing, recycled or a different size from the view.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its picture only where the mask from createMask() is opaque.
 */
public abstract class MaskedImage extends ImageView {
    public static final PorterDuffXfermode MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public Bitmap mask;
    public Paint paint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap createMask();

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        if (paint == null) {
            paint = new Paint();
            // Filtering is off because the mask is drawn at its own size, pixel for pixel, with no
            // scaling.
            paint.setFilterBitmap(false);
            paint.setXfermode(MASK_XFERMODE);
        }
        // The layer isolates the image so DST_IN trims only it and not what the parent already
        // drew beneath; restoreToCount composites the result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // createMask() should return a bitmap the size of the view; a mask of any other size makes
        // the next draw call createMask() again.
        if (mask == null || mask.isRecycled() || mask.getWidth() != getWidth() || mask.getHeight() != getHeight()) {
            mask = createMask();
        }
        canvas.drawBitmap(mask, 0, 0, paint);
        canvas.restoreToCount(layer);
    }
}
