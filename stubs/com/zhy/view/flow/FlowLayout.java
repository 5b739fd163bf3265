// Stand-in for the vendored copy of hongyang's FlowLayout (com.zhy.view.flow, no served
// artifact): the same row-by-row layout as com.zhy.view.flowlayout.FlowLayout.
package com.zhy.view.flow;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
