/*
 * Shows a list of babies as RecyclerView rows from item_babylist. Each row reads the "baby_name"
 * and "baby_pic" keys of its map entry and shows the name and a Glide-loaded avatar.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.HashMap;
import java.util.List;

/**
 * desc：宝宝列表
 */
public class BabyListAdapter extends RecyclerView.Adapter<BabyListAdapter.ViewHolder> {
    /**
     * Each map is read only by the keys "baby_name" and "baby_pic". The list reference is shared
     * with the caller.
     */
    public List<HashMap<String, String>> list;
    public Context context;

    public BabyListAdapter(List<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // HashMap.get returns null when the key is absent, and that null is passed to setText.
        viewHolder.tvName.setText(list.get(i).get("baby_name"));

        // The default avatar drawable shows until the image loads, and also if loading fails.
        GlideApp.with(context)
                .load(list.get(i).get("baby_pic"))
                .placeholder(R.drawable.babyedit_default_nn)
                .into(viewHolder.ivPic);//宝宝头像
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_babylist, viewGroup, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView ivPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name_item_babylist);
            ivPic = itemView.findViewById(R.id.iv_pic_item_babylist);
        }
    }
}
