/*
 * Builds a full-window hint overlay. The Builder fills in the public fields, show() attaches the
 * view to the activity's decor view, onDraw paints the mask with a cleared circle or rounded
 * rectangle over the target, and onLayout moves the custom view beside that target. Drawing and
 * layout both map the target's screen position into this view's coordinates through targetRect(),
 * so the target must already be laid out when the guide appears. A click anywhere on the overlay
 * notifies the listener first and then removes the overlay unless dismissOnClick was turned off.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A one-off hint over the whole window: a dark mask with a hole around the target view, and a
 * custom view placed next to the hole.
 */
public class GuideView extends RelativeLayout {

    /**
     * Side of the target where the custom view goes; BOTTOM is handled by the default branch in
     * onLayout.
     */
    public enum Position {LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM}

    public enum Shape {CIRCULAR, RECTANGULAR}

    public interface OnClickedGuideListener {
        void onClickedGuideView();
    }

    public View targetView, customView;
    public Position position = Position.BOTTOM;
    public Shape shape = Shape.CIRCULAR;
    /**
     * ARGB colour of the mask; the default alpha byte is 0xcc out of 0xff, so the screen below
     * stays partly visible.
     */
    public int maskColor = 0xcc000000;
    /**
     * A radius of 0 makes onDraw size the circle from the target; for a rectangle it is the corner
     * radius, so 0 gives square corners. The offsets are added in pixels after the custom view is
     * placed.
     */
    public int radius, offsetX, offsetY;
    public boolean dismissOnClick = true;
    public OnClickedGuideListener onClickedGuideListener;
    /**
     * CLEAR mode makes whatever this paint draws fully transparent in the mask bitmap.
     */
    public final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this the mask would never be painted.
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before hide(), so it is called while the overlay is still
                // attached.
                if (onClickedGuideListener != null) {
                    onClickedGuideListener.onClickedGuideView();
                }
                if (dismissOnClick) {
                    hide();
                }
            }
        });
    }

    /** Target rectangle in this view's coordinates. */
    public RectF targetRect() {
        int[] target = new int[2];
        int[] self = new int[2];
        // Both positions are on-screen, so their difference is the target's offset inside this
        // view: a target at (120, 400) with this view at (0, 0) gives a rectangle from (120, 400)
        // to (120 + width, 400 + height). targetView must not be null here.
        targetView.getLocationOnScreen(target);
        getLocationOnScreen(self);
        float left = target[0] - self[0], top = target[1] - self[1];
        return new RectF(left, top, left + targetView.getWidth(), top + targetView.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The mask is drawn into a separate bitmap so the CLEAR paint leaves a see-through hole in
        // it rather than erasing the view's own canvas; the bitmap is recycled right after it is
        // copied to the screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mask = new Canvas(bitmap);
        mask.drawColor(maskColor);
        if (targetView != null) {
            RectF r = targetRect();
            if (shape == Shape.CIRCULAR) {
                // Example: an 80 by 40 target with radius 0 gives a circle of radius 40, reaching
                // the target's wider sides.
                float r0 = radius > 0 ? radius : Math.max(r.width(), r.height()) / 2;
                mask.drawCircle(r.centerX(), r.centerY(), r0, clearPaint);
            } else {
                mask.drawRoundRect(r, radius, radius, clearPaint);
            }
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out first, so the custom view's measured size is known before it is
        // moved.
        super.onLayout(changed, l, t, r, b);
        if (customView == null || targetView == null) {
            return;
        }
        RectF rect = targetRect();
        int w = customView.getMeasuredWidth(), h = customView.getMeasuredHeight();
        float x, y;
        // Each case sets the custom view's matching corner against the hole: RIGHT, with a target
        // whose right edge is 200 and top is 50, puts the view's left edge at 200 and its top at
        // 50.
        switch (position) {
            case LEFT: x = rect.left - w; y = rect.top; break;
            case TOP: x = rect.left; y = rect.top - h; break;
            case RIGHT: x = rect.right; y = rect.top; break;
            case LEFT_TOP: x = rect.left - w; y = rect.top - h; break;
            case LEFT_BOTTOM: x = rect.left - w; y = rect.bottom; break;
            case RIGHT_TOP: x = rect.right; y = rect.top - h; break;
            case RIGHT_BOTTOM: x = rect.right; y = rect.bottom; break;
            default: x = rect.left; y = rect.bottom; break;
        }
        // setX and setY move the view on top of its laid-out position, so the offsets shift the
        // computed spot without changing layout params.
        customView.setX(x + offsetX);
        customView.setY(y + offsetY);
    }

    public void show() {
        // The context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // A custom view that already has a parent is not added again, since a view can have only
        // one parent.
        if (customView != null && customView.getParent() == null) {
            addView(customView);
        }
        // Matching the decor view's size lets the mask cover the whole window, above the
        // activity's content.
        decor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // Does nothing when the overlay is not attached, so a second call has no effect.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Each setter writes straight into the one GuideView made in the constructor, and build()
     * returns that same instance, so calling build() twice yields the same view.
     */
    public static class Builder {
        public final GuideView guideView;

        public Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomView(View view) {
            guideView.customView = view;
            return this;
        }

        public Builder setPosition(Position position) {
            guideView.position = position;
            return this;
        }

        public Builder setShape(Shape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setMaskColor(int color) {
            guideView.maskColor = color;
            return this;
        }

        public Builder setDismissOnClick(boolean dismiss) {
            guideView.dismissOnClick = dismiss;
            return this;
        }

        public Builder setOnClickedGuideListener(OnClickedGuideListener listener) {
            guideView.onClickedGuideListener = listener;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
