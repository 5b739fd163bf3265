/*
 * Head item holder that only passes the activity and view to its base class and ignores whatever
 * data it is bound to.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

/**
 * 首页头部ViewHolder
 */
public class IndexHeadVH extends RVItemViewHolder {

    public IndexHeadVH(Activity context, View itemView) {
        super(context, itemView);
    }

    @Override
    public void bindData(Object data) {

    }
}
