/*
 * Draws a square ring-shaped progress indicator. onMeasure forces the view to be square, and
 * onDraw works out the centre and radius from the width. drawCircle then paints a full background
 * ring in firstColor and a round-capped arc in secondColor. The arc starts at the top and sweeps
 * in proportion to currentValue over maxValue. The constructor reads colours and stroke width from
 * XML attributes and builds the one shared Paint, which every setter relies on. setProgress(int,
 * boolean) either animates currentValue up from 0 or sets it at once.
 */
package cn.obvevo.aicourse.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import cn.obvevo.aicourse.R;

/**
 * 自定义圆环进度条
 */

public class CircleProgressBar extends View {
    /**
     * One Paint serves both the ring and the arc, so drawCircle resets the shader and colour
     * before each stroke.
     */
    public Paint circlePaint;

    /**
     * Stroke width in pixels; setCircleWidth takes dp and converts it.
     */
    public int circleWidth;
    public int firstColor, secondColor;
    public int maxValue = 100;
    public int currentValue = 0;
    /**
     * Sweep angle in degrees, recomputed on every draw.
     */
    public float alphaAngle;
    public int[] colorArray = {Color.parseColor("#00FFFFFF"), Color.parseColor("#FFFFFF")};

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    /**
     * 绘制底圈和进度弧
     *
     * @param canvas
     * @param mCenterXY
     * @param radius
     */
    private void drawCircle(Canvas canvas, int mCenterXY,int radius) {
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(mCenterXY, mCenterXY, radius, circlePaint);
        // The arc bounds are a square of side 2*radius around the centre, so the arc lies exactly
        // on the background ring.
        RectF rectF = new RectF(mCenterXY - radius, mCenterXY - radius, mCenterXY + radius, mCenterXY + radius);
        circlePaint.setColor(secondColor);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        // For example, currentValue 25 with maxValue 100 gives a sweep of 90 degrees.
        alphaAngle = currentValue * 360.0f / maxValue * 1.0f;
        // A start angle of -90 is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(rectF, -90, alphaAngle, false, circlePaint);
    }

    private void drawText(Canvas canvas, int mCenterXY,int radius) {
        // Formats the percentage with one decimal in the default locale, e.g. 37 of 100 gives
        // "37.0%".
        String percent = String.format("%.1f", currentValue * 100.0f / maxValue * 1.0f)+"%";
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The width serves for both centre coordinates because onMeasure makes the view square.
        int mCenterXY = getWidth() / 2;
        // The radius is inset by half the stroke so the stroke stays inside the view, e.g. width
        // 200 and stroke 12 give centre 100 and radius 94.
        int radius = mCenterXY - circleWidth / 2;
        drawCircle(canvas, mCenterXY,radius);
        drawText(canvas, mCenterXY,radius);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken whatever their mode, and the smaller one is used for both sides.
        int ww = MeasureSpec.getSize(widthMeasureSpec);
        int hh = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(Math.min(ww,hh),Math.min(ww,hh));
    }

    public void setCircleWidth(int circleWidth) {
        // Converts dp to pixels and truncates, e.g. 6 dp at density 2 becomes 12 px.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        circlePaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        circlePaint.setColor(this.firstColor);
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progressPercent 百分比
     */
    public void setProgress(int progressPercent) {
        // Maps the percentage onto the maxValue scale with integer division, then clamps the
        // result to 0..100, e.g. 150 becomes 100 and -5 becomes 0.
        int v = progressPercent * maxValue / 100;
        if (v < 0) {
            v = 0;
        }
        if (v > 100) {
            v = 100;
        }
        this.currentValue = v;
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        circlePaint.setColor(this.secondColor);
        invalidate();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获得我们所定义的自定义样式属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyleAttr, 0);
        // getIndexCount visits only attributes present in XML, so an absent attribute leaves its
        // field at the Java default of 0.
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.circleProgressBar_firstColor) {
                firstColor = typedArray.getColor(attr, 0);
            } else if (attr == R.styleable.circleProgressBar_secondColor) {
                secondColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.circleProgressBar_circleWidth) {
                circleWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
            }
        }
        // The TypedArray is recycled only after all values are read.
        typedArray.recycle();
        //画笔对象初始化
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        // circlePaint must be built here, because every setter dereferences it.
        circlePaint.setStrokeWidth(circleWidth);
    }


    /**
     * 设置进度,可动画
     *
     * @param v  百分比
     * @param to 是否开启动画
     */
    public void setProgress(int v, boolean to) {
        // Same percentage-to-value conversion and clamping as setProgress(int).
        int nv = maxValue * v / 100;
        if (nv < 0) {
            nv = 0;
        }
        if (nv > 100) {
            nv = 100;
        }

        if (to) {
            // Each animation restarts from 0 rather than from the current value.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, nv);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // OvershootInterpolator briefly yields values above nv near the end, so the
                    // arc sweeps past the target and then settles back.
                    currentValue = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        } else {
            // The non-animated path passes the original percentage on, repeating the same
            // conversion.
            setProgress(v);
        }
    }

}
