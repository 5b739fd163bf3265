/*
 * This is the filled variant of MyCircle: it draws a solid disc with the inherited radius and
 * colour, centred midway between the start and stop points.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyFillCircle extends MyCircle {

    public MyFillCircle(float startX, float startY, int size, int color) {
        super(startX, startY, size, color);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The centre is the midpoint of the drag. No stroke width is set because the FILL style
        // ignores it.
        canvas.drawCircle((stopX + startX) / 2, (stopY + startY) / 2, radius, paint);
    }
}
