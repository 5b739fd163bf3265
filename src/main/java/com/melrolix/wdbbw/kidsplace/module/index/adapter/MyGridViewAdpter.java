/*
 * A grid adapter that shows one page of a list shared across several pages: mIndex is the page
 * number and mPargerSize the number of items per page. Each local grid position is turned into a
 * list index as position plus mIndex times mPargerSize, and getItem, getItemId, getView and the
 * click callback all use that list index. Clicks are reported to a
 * VajraDesignAdapter.OnItemClickListener set through setOnItemClickListener.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;

import java.util.List;

public class MyGridViewAdpter extends BaseAdapter {
    public Context context;
    public List<VajraDesignEntity> lists;
    public int mIndex;
    public int mPargerSize;
    public VajraDesignAdapter.OnItemClickListener onItemClickListener;

    public MyGridViewAdpter(Context context, List<VajraDesignEntity> lists, int mIndex, int mPargerSize) {
        this.context = context;
        this.lists = lists;
        this.mIndex = mIndex;
        this.mPargerSize = mPargerSize;
    }

    @Override
    public int getCount() {
        // A full page holds mPargerSize items and the last page holds the remainder: with 10 items
        // and 8 per page, page 0 gives 8 and page 1 gives 10 - 8 = 2.
        return lists.size() <= (mIndex+1)*mPargerSize?(lists.size()-mIndex*mPargerSize):mPargerSize;
    }


    @Override
    public VajraDesignEntity getItem(int position) {
        return lists.get(position+mIndex*mPargerSize);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index in the whole list, so it is unique across pages.
        return position+mIndex*mPargerSize;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A reused cell already carries its holder in its tag, so the view lookups run only when a
        // new cell is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.vajra_all, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_vajraName);
            holder.iv_nul = (ImageView) convertView.findViewById(R.id.iv_vajraImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Global index of this cell, also the value passed to the click listener.
        final int pos = position + mIndex * mPargerSize;
        // Concatenating with "" turns a null store name into the text "null".
        holder.tv_name.setText("" +  lists.get(pos).getStoreName());
        // The default vajra image shows until the remote image loads, and also when the load
        // fails.
        GlideApp.with( context).load(lists.get(pos).getImageUrl()).placeholder(R.drawable.index_vajra_default).into(holder.iv_nul);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener a tap is only tracked.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(pos);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_nul;
    }

    public void setOnItemClickListener(VajraDesignAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    //设置回调接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
