/*
 * This is a rectangle spanned by the drag's start point and its current point. Subclasses change
 * only the paint style, through style().
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyRect extends MyLine {

    public MyRect(float startX, float startY, int size, int color) {
        super(startX, startY, size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(style());
        paint.setColor(color);
        paint.setStrokeWidth(size);
        // Taking the min and max of each coordinate normalises the corners, so dragging up or left
        // still gives a valid rectangle. For example, start (50,80) and stop (10,20) draw left 10,
        // top 20, right 50, bottom 80.
        canvas.drawRect(Math.min(startX, stopX), Math.min(startY, stopY), Math.max(startX, stopX), Math.max(startY, stopY), paint);
    }

    /** The fill style; the filled rectangle paints with FILL. */
    Paint.Style style() {
        return Paint.Style.STROKE;
    }
}
