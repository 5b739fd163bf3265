/*
 * Draws a bitmap drawable as a centred circle, scaled to cover the view, and can spin itself
 * continuously. onMeasure stores the size and a radius of half the shorter side. onDraw builds a
 * scaled BitmapShader from these values and paints a circle with it, falling back to normal
 * drawing for null or non-bitmap drawables. A single ObjectAnimator on "rotation" turns 0–360°
 * every 7200 ms and repeats forever. Pause records its play time and resume seeks back to it.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class CircleImageView extends AppCompatImageView {

    public Paint paint = new Paint();
    public float viewWidth;
    public float viewHeight;
    public float radius;
    public Matrix shaderMatrix;
    public ObjectAnimator rotateAnimator;
    /**
     * Elapsed play time saved by pauseRotation, reset to 0 by resetRotation, and used as the seek
     * point by resumeRotation.
     */
    public long pausedPlayTime;

    public void resetRotation() {
        pausedPlayTime = 0;
        // cancel leaves the view at its current angle, so only the next resume restarts from 0°.
        rotateAnimator.cancel();
    }

    public void pauseRotation() {
        pausedPlayTime = rotateAnimator.getCurrentPlayTime();
        rotateAnimator.cancel();
    }

    public void resumeRotation() {
        rotateAnimator.start();
        // The seek must follow start to take effect. For example, a pause at 3600 ms resumes at
        // 180°.
        rotateAnimator.setCurrentPlayTime(pausedPlayTime);
    }

    public void startRotation() {
        // Already spinning views are left alone, so repeated calls don't snap back to 0°.
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
            rotateAnimator.start();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            paint.setShader(createBitmapShader((BitmapDrawable) drawable));
            // radius and size come from onMeasure and stay 0 before the first measure, so nothing
            // visible is drawn then.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Example: a 200x150 view gives radius 75.
        radius = Math.min(viewWidth, viewHeight)/2;
    }

    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();
        rotateAnimator=ObjectAnimator.ofFloat(this,"rotation",0,360);
        rotateAnimator.setDuration(7200);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    public final BitmapShader createBitmapShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both axes. For example, a 200x200 view and a
        // 100x50 bitmap give max(2, 4) = 4. The matrix only scales, so the 400x200 image is
        // anchored at the top-left and the excess on the right is cut off.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        bitmapShader.setLocalMatrix(shaderMatrix);
        return bitmapShader;
    }
}
