/*
 * This is a dot at a fixed position. Its paint keeps the default zero stroke width, so it draws as
 * a one-pixel hairline point. Dragging does not move it.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyPoint extends BaseAction {
    public float x, y;

    public MyPoint(float x, float y, int color) {
        super(color);
        this.x = x;
        this.y = y;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawPoint(x, y, paint);
    }

    /**
     * This is left empty on purpose: a point stays where it was first touched.
     */
    @Override
    public void move(float x, float y) {
    }
}
