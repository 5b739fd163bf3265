// Stand-in for the vendored copy of hongyang's TagAdapter (com.zhy.view.flow, no served
// artifact): tag data that can be replaced, with a notice to the TagFlowLayout that shows it.
package com.zhy.view.flow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {

    private List<T> data;
    TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        setData(data);
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Rebuilds the tag views of the layout that shows this adapter. */
    public void notifyDataChanged() {
        if (layout != null) {
            layout.setAdapter(this);
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
