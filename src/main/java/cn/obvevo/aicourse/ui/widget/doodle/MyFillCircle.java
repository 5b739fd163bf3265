package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyFillCircle extends BaseAction {
    public float startX, startY, stopX, stopY;
    public int size;

    public MyFillCircle(float startX, float startY, int size, int color) {
        super(color);
        this.startX = this.stopX = startX;
        this.startY = this.stopY = startY;
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        float radius = (float) (Math.hypot(stopX - startX, stopY - startY) / 2);
        canvas.drawCircle((stopX + startX) / 2, (stopY + startY) / 2, radius, paint);
    }

    @Override
    public void move(float x, float y) {
        this.stopX = x;
        this.stopY = y;
    }
}
