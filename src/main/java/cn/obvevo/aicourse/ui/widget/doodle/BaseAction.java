/*
 * Base for doodle shapes: each keeps a colour (white by default), draws itself, and updates from
 * touch-move coordinates.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 动作基类
 */

public abstract class BaseAction {
    public int color = Color.WHITE;

    public BaseAction(){}
    public BaseAction(int color){
        this.color = color;
    }
    public abstract void draw(Canvas canvas);
    public abstract void move(float x, float y);
}
