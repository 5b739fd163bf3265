package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class MyPath extends BaseAction {
    public float startX, startY, stopX, stopY;
    public int size;
    public Path path = new Path();

    public MyPath(float startX, float startY, int size, int color) {
        super(color);
        this.startX = this.stopX = startX;
        this.startY = this.stopY = startY;
        this.size = size;
        path.moveTo(startX, startY);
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
        this.stopX = x;
        this.stopY = y;
        path.lineTo(x, y);
    }
}
