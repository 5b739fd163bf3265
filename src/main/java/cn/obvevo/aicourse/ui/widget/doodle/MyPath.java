/*
 * This is a freehand stroke. The inherited start and stop points track the first and latest touch,
 * while path collects every point passed to move. The path is drawn with round caps and joins so
 * that corners and ends look smooth.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyPath extends MyLine {
    public Path path = new Path();

    public MyPath(float startX, float startY, int size, int color) {
        super(startX, startY, size, color);
        path.moveTo(startX, startY);
        // The lineTo on the start point gives the path a segment from the very first touch, so a
        // tap with no move still has something to stroke.
        path.lineTo(startX, startY);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(path, paint);
    }

    @Override
    public void move(float x, float y) {
        // The super.move call keeps stopX and stopY current as well, alongside the path.
        super.move(x, y);
        path.lineTo(x, y);
    }
}
