/*
 * Supplies one expandable group to BaseExpandableRecyclerViewAdapter: a name plus a list of
 * SampleChildBean children, read straight from the list passed in.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

import android.support.annotation.NonNull;

import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.util.List;

public class SampleGroupBean implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<SampleChildBean> {

    public List<SampleChildBean> mList;
    public String mName;

    public SampleGroupBean(@NonNull List<SampleChildBean> list, @NonNull String name) {
        mList = list;
        mName = name;
    }

    @Override
    public int getChildCount() {
        return mList.size();
    }

    @Override
    public SampleChildBean getChildAt(int childIndex) {
        // An index at or past the end yields null instead of throwing; a negative index still
        // reaches List.get and throws.
        return mList.size() <= childIndex ? null : mList.get(childIndex);
    }

    @Override
    public boolean isExpandable() {
        return getChildCount() > 0;
    }

    public String getName() {
        return mName;
    }
}
