/*
 * A ViewPager whose swiping can be switched off and whose height wraps its tallest page. When
 * noScroll is true, both touch hooks return false, so drags neither move pages nor are consumed
 * here. onMeasure lets ViewPager measure first and then replaces the height.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class YuYueViewPager extends ViewPager {


    public boolean noScroll = false;

    public YuYueViewPager(@NonNull Context context) {
        super(context);

    }

    public YuYueViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

            return isNoScroll()?false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isNoScroll()?false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //下面遍历所有child的高度
        int height = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Each child is measured with no height limit to get its natural height; for children
            // of 200 and 350 px, the pager becomes 350 px tall.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)//采用最大的view的高度
                height = h;

        }

        // With no children, or only zero-height ones, the height from super.onMeasure is kept.
        if (height > 0) {
            setMeasuredDimension(getMeasuredWidth(), height);
        }

    }

    public boolean isNoScroll() {
        return noScroll;
    }
}
