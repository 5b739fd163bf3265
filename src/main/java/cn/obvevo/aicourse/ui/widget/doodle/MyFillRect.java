/*
 * This is a filled rectangle: it keeps MyRect's drag handling and drawing and only swaps the paint
 * style from STROKE to FILL.
 */
package cn.obvevo.aicourse.ui.widget.doodle;

import android.graphics.Paint;

public class MyFillRect extends MyRect {

    public MyFillRect(float startX, float startY, int size, int color) {
        super(startX, startY, size, color);
    }

    @Override
    Paint.Style style() {
        return Paint.Style.FILL;
    }
}
