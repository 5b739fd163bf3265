package com.melrolix.wdbbw.kidsplace.module.ugc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lays its children out left to right and wraps to a new row when one is full, as the library's
 * flow layout does.
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
