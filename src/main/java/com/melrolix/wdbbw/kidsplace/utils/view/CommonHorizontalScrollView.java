/*
 * Passes every scroll position change to one optional listener, after the base
 * HorizontalScrollView has handled it.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class CommonHorizontalScrollView extends HorizontalScrollView {
    /**
     * A single listener slot, so setting a new one replaces the old and null disables callbacks.
     * The setter overloads the platform one, because its parameter is this class's own interface.
     */
    public OnScrollChangeListener scrollListener;
    public void setOnScrollChangeListener(OnScrollChangeListener l){
        this.scrollListener = l;
    }

    public CommonHorizontalScrollView(Context context) {
        super(context);
    }

    public CommonHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This four-argument superclass constructor exists only from API 21.
     */
    public CommonHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListener != null){
            scrollListener.onScrollChanged(l,t,oldl,oldt);
        }
    }

    public interface OnScrollChangeListener{
        public void onScrollChanged(int scrollX,int scrollY,int oldScrollX, int oldScrollY);
    }
}
