/*
 * Feeds a horizontal strip of video frames to a RecyclerView, drawing each bitmap in a square,
 * center-cropped ImageView sized from a dimension resource. setBitmapList replaces the contents,
 * clearAllBitmap empties them and add appends one frame, and each of them notifies the adapter.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;

import java.util.ArrayList;
import java.util.List;

public class TCVideoEditerAdapter extends RecyclerView.Adapter<TCVideoEditerAdapter.ViewHolder> {

    public ArrayList<Bitmap> data = new ArrayList<Bitmap>();

    public final Context mContext;

    public TCVideoEditerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies the given bitmaps into the adapter's own list, so later changes to the caller's list
     * do not affect what is shown.
     */
    public void setBitmapList(List<Bitmap> bitmapList) {
        data.clear();
        data.addAll(bitmapList);
        notifyDataSetChanged();
    }

    public void clearAllBitmap() {
        data.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;

        public ViewHolder(View v) {
            super(v);
            thumb = (ImageView) v;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The same pixel size is used for width and height, so every thumbnail is square.
        int thumbSize = mContext.getResources().getDimensionPixelOffset(R.dimen.ugc_video_thumbnail_height);
        ImageView view = new ImageView(parent.getContext());
        ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(thumbSize, thumbSize);
        view.setLayoutParams(llp);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.thumb.setImageBitmap(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The bitmap always goes to the end of the list; index is only passed to notifyItemInserted.
     */
    public void add(int index, Bitmap bitmap) {
        data.add(bitmap);
        notifyItemInserted(index);
    }
}
