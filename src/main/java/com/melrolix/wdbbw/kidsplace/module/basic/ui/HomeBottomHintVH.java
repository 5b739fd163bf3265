/*
 * Row holder for a home-list footer hint that needs no data: the constructor only logs, and
 * bindData does nothing, so the row shows its item view exactly as it was inflated.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

public class HomeBottomHintVH extends RVItemViewHolder {
    public final String TAG = HomeBottomHintVH.class.getSimpleName();

    public Object realData;

    public HomeBottomHintVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

    }

    @Override
    public void bindData(Object data) {
    }
}
