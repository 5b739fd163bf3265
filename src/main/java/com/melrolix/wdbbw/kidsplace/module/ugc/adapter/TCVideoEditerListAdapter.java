/*
 * Builds each cell in code as a square ImageView a third of the screen wide and has Glide load a
 * still frame from the file path. Videos only accumulate through addAll, which redraws the whole
 * grid. The click listener is read at click time, so it can be set before or after binding.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.TCVideoFileEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.ItemView;

import java.util.ArrayList;

/**
 * The grid of local videos to pick from: one square frame of each video.
 */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {
    public final Context mContext;
    /**
     * Only ever appended to here; calling addAll twice with the same videos shows them twice.
     */
    public final ArrayList<TCVideoFileEntity> data = new ArrayList<>();
    public ItemView.OnItemCick mOnItemClickListener;

    public TCVideoEditerListAdapter(Context context) {
        mContext = context;
    }

    public void addAll(ArrayList<TCVideoFileEntity> videos) {
        data.addAll(videos);
        notifyDataSetChanged();
    }

    public void setOnItemListener(ItemView.OnItemCick listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(parent.getContext());
        // Example: a 1080 px wide screen gives 360 px squares. Integer division drops the
        // remainder, so 1081 px also gives 360.
        int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TCVideoFileEntity entity = data.get(position);
        Glide.with(mContext).load(entity.getFilePath()).into(holder.thumb);
        // The listener is set again on every bind, so a recycled view reports the entity now at
        // its position, not the one it first showed.
        holder.thumb.setOnClickListener(v -> {
            // Clicks made before a listener is set are ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;

        public ViewHolder(ImageView v) {
            super(v);
            thumb = v;
        }
    }
}
