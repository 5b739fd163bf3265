/*
 * Draws its text over a rounded rectangle of a chosen color, and reports a width that includes the
 * horizontal padding so surrounding text leaves room for the background.
 */
package app.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的文字span
 */
public class RoundBackgroundSpan extends ReplacementSpan {

    public int backgroundColor;
    public int textColor;

    public RoundBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textWidth = (int) paint.measureText(text, start, end);
        int paddingLR = 12;
        int paddingTB = 1;
        // The rectangle starts at x, extends 12 px past the text on each side and is inset 1 px
        // from the line's top and bottom. For 100 px of text it is 124 px wide.
        RectF rectF = new RectF(x, top + paddingTB, textWidth + paddingLR * 2 + x, bottom - paddingTB);

        // The shared paint's color is saved and restored afterwards, so later text in the same
        // layout keeps its own color.
        int paintColor = paint.getColor();
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rectF, 30, 30, paint);

        paint.setColor(textColor);
        // Text starts 12 px in from x, so it sits inside the left padding.
        canvas.drawText(text, start, end, x + paddingLR, y, paint);

        paint.setColor(paintColor);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int textWidth = (int) paint.measureText(text, start, end);
        // The reported width is the text width plus the 24 px of horizontal padding
        // drawn above.
        return textWidth + 12 * 2;
    }

}
