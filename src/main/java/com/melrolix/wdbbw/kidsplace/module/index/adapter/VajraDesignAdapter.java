/*
 * Shows a list of VajraDesignEntity entries as RecyclerView cells, each with a store name and an
 * image loaded through GlideApp. Each cell's item view carries its bound position as a tag. The
 * click handler reads that tag back and passes it to the OnItemClickListener when one is set. The
 * Sensors Data click tracking call runs on every click, with or without a listener.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;

import java.util.List;

@SuppressWarnings("all")
public class VajraDesignAdapter extends RecyclerView.Adapter<VajraDesignAdapter.ViewHolder> {
    /**
     * Kept by reference and must be non-null, since getItemCount reads its size directly.
     */
    public List<VajraDesignEntity> list;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public VajraDesignAdapter(List<VajraDesignEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VajraDesignAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tvName.setText(list.get(i).getStoreName());
        GlideApp.with(context).load(list.get(i).getImageUrl()).placeholder(R.mipmap.ic_default_img).into(viewHolder.ivIcon);
        // The click handler casts this tag back to Integer, so it holds the position from the
        // latest bind of this view.
        viewHolder.itemView.setTag(i);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // No fast-click check is made here, so each tap reaches the listener when one is
                // set.
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick((Integer)v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public VajraDesignAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the parent's context, while image loading uses the context given to the
        // constructor; attachToRoot is false so RecyclerView attaches the cell itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vajra_design_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives only the position read from the clicked view's tag, not the view.
         */
        void onItemClick(int position);
    }
}
