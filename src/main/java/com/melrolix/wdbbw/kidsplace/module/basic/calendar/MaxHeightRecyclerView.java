/*
 * A RecyclerView whose height is capped by a maximum read from its XML attributes. When the cap is
 * positive, measuring is limited to at most that many pixels; otherwise the parent's height spec
 * is used unchanged.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.melrolix.wdbbw.kidsplace.R;

/**
 * 带最大高度限制的RecyclerView
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public int mMaxHeight;

    /**
     * Construction from code alone skips initialize, so mMaxHeight stays 0 and no cap applies
     * until the public field is set.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Reads the first styleable attribute. WRAP_CONTENT and MATCH_PARENT come back as negative
        // values, so they fail the positive check and leave the view uncapped.
        mMaxHeight = arr.getLayoutDimension(0,mMaxHeight);
        arr.recycle();
    }

    @Override
    public void onMeasure(int widthSpec,int heightSpec){
        int mHeightSpec = heightSpec;
        if(mMaxHeight>0){
            // The parent's spec is replaced rather than combined: with a cap of 600 the height is
            // at most 600 pixels, even if the parent offered exactly 800.
            mHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight,MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec,mHeightSpec);
    }
}
