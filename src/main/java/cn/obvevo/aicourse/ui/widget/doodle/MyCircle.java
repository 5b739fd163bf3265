/*
 * Draws a stroked circle whose diameter runs from the touch-down point to the latest move point.
 * Its centre is their midpoint and its radius is half their distance. draw builds a new
 * antialiased paint from the colour and size on every call.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;

public class MyCircle extends BaseAction {
    public float startX = 0, startY = 0, stopX = 0, stopY = 0;//起始位置
    public float radius = 0;//半径
    public int size;

    /**
     * Leaves every coordinate and the size at 0, with the default white colour.
     */
    public MyCircle(){}
    public MyCircle(float startX, float startY, int size, int color) {
        super(color);
        this.startX = startX;
        this.startY = startY;
        this.stopX = startX;
        this.stopY = startY;
        this.radius = 0;
        this.size = size;
    }

    @Override
    public void draw(Canvas canvas) {
        //设置画笔
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(this.size);
        //画圆
        canvas.drawCircle((stopX + startX) / 2, (stopY + startY) / 2, radius, paint);
    }

    @Override
    public void move(float x, float y) {
        this.stopX = x;
        this.stopY = y;
        // For example, starting at (0,0) and moving to (60,80) gives distance 100, radius 50 and
        // centre (30,40).
        this.radius = (float) (Math.sqrt((stopX - startX) * (stopX - startX) + (stopY - startY) * (stopY - startY)) / 2);
    }

}
