/*
 * A ViewPager whose swiping can be turned off and whose height follows the page currently shown.
 * Pages are registered by position through setObjectForPosition. resetHeight records the current
 * position and sets the layout params again, which requests a new layout. onMeasure then sizes the
 * pager to exactly that page's measured height. The noScroll flag, read from the first styled
 * attribute or set later, makes both touch hooks return false, so drags never move pages.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrolix.wdbbw.kidsplace.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NoScrollWrapContentViewPager extends ViewPager {
    public int current;
    public boolean noScroll = false;
    /**
     * Last measured height of the current page. It is kept when no page is registered for current,
     * so the pager keeps its previous size, which is 0 before any page is measured.
     */
    public int height = 0;
    /**
     * Views keyed by page position and filled by setObjectForPosition; a later put for the same
     * position replaces the earlier view.
     */
    public HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();


    public NoScrollWrapContentViewPager(@NonNull Context context) {
        this(context, null);
    }

    public NoScrollWrapContentViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NoScrollWrapContentViewPager);
        // Index 0 of the styleable is read as the no-scroll flag and defaults to false when the
        // attribute is absent.
        noScroll = typedArray.getBoolean(0, false);
        typedArray.recycle();

    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means the pager neither takes the gesture from
        // its pages nor consumes it, so the parent can handle it.
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    public void resetHeight(int position) {
        current = position;
        // Nothing happens unless the map holds more entries than position; for example, position 2
        // needs at least three registered pages.
        if (mChildrenViews.size() > position) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) NoScrollWrapContentViewPager.this.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // Setting the layout params again requests a layout, which is what makes onMeasure run
            // with the new current position.
            setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mChildrenViews.size() > current) {
            View child = mChildrenViews.get(current);
            // The child's own layout height is combined with the parent spec, and the pager is
            // then measured with the result as an exact height; a page measuring 480 px makes the
            // pager exactly 480 px tall.
            child.measure(widthMeasureSpec, ViewGroup.getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = child.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
