// Stand-in for hongyang's FlowLayout (com.zhy.view.flowlayout, no served artifact): lays its
// children out left to right in rows, starting a new row when the next child does not fit, up to
// an optional number of rows.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A child that would pass the right edge starts a new row unless it is first in its row, so one
 * wide child gets a row to itself. Rows at or beyond maxLines are left out of the measured size
 * and laid out at zero size in onLayout. An unbounded width never wraps when measuring. Children
 * are given MarginLayoutParams, which both passes cast to.
 */
public class FlowLayout extends ViewGroup {

    /** Rows beyond this many are not shown. */
    protected int maxLines = Integer.MAX_VALUE;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, maxWidth = 0, height = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && !unbounded && lineWidth + w > available) {
                height += lineHeight;
                maxWidth = Math.max(maxWidth, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                if (++lines >= maxLines) {
                    break;
                }
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        height += lineHeight;
        maxWidth = Math.max(maxWidth, lineWidth);
        int wanted = maxWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(
                MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize : resolveSize(wanted, widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0, lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (x > getPaddingLeft() && x + w > right) {
                lines++;
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (lines >= maxLines) {
                // folded away: laid out empty
                child.layout(0, 0, 0, 0);
                continue;
            }
            int cl = x + lp.leftMargin, ct = y + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
