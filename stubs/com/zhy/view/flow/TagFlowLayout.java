// Stand-in for the vendored copy of hongyang's TagFlowLayout (com.zhy.view.flow, no served
// artifact): one view per tag of its TagAdapter, tag taps reported with their position, and a
// limit mode that folds the tags to their first rows.
package com.zhy.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    /** Rows shown while the limit is on. */
    private static final int LIMIT_LINES = 2;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        adapter.layout = this;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, this);
                }
            });
            addView(tag);
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    /** true folds the tags to the first rows, false shows them all. */
    public void setLimit(boolean limit) {
        maxLines = limit ? LIMIT_LINES : Integer.MAX_VALUE;
        requestLayout();
    }
}
