/*
 * Shows VideoModel items in a RecyclerView and hands all per-row work to RecyclerItemNormalHolder.
 * onCreateViewHolder inflates a single row layout, and onBindViewHolder gives the holder this
 * adapter and the item at its position. setListData swaps in a new list and makes every row
 * redraw.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.wdbbw.kidsplace.module.index.adapter.holder.RecyclerItemNormalHolder;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VideoModel;

import java.util.List;

public class RecyclerNormalAdapter extends RecyclerView.Adapter {

    public static final String TAG = "RecyclerBaseAdapter";

    // 列表数据
    public List<VideoModel> itemDataList = null;
    public Context context = null;

    public RecyclerNormalAdapter(Context context, List<VideoModel> dataList) {
        this.itemDataList = dataList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemDataList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only RecyclerItemNormalHolder
        // instances.
        RecyclerItemNormalHolder normalHolder = (RecyclerItemNormalHolder) holder;
        normalHolder.setRecyclerBaseAdapter(this);
        normalHolder.onBind(position, itemDataList.get(position));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View  view =LayoutInflater.from(context).inflate(2131493261,parent,false);
        return new RecyclerItemNormalHolder(context,view);
    }

    /**
     * The list must be non-null, since getItemCount calls size() on it. notifyDataSetChanged makes
     * every visible row rebind against the new list.
     */
    public void setListData(List<VideoModel> list) {
        itemDataList = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemViewType(int position) {

        // every item uses the normal video layout
        return 1;
    }



}
