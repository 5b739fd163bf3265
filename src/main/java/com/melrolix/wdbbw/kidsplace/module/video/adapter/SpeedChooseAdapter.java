/*
 * Shows playback speed choices from a caller-supplied list of SpeedEntity rows, colouring the row
 * whose isSel flag is set orange and the rest white. A tap clears every flag, sets the tapped one,
 * redraws all rows and reports the position to the OnItemClickListener. The list entries are
 * changed in place, so the caller's objects see the new selection.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.entity.SpeedEntity;

import java.util.List;

public class SpeedChooseAdapter  extends RecyclerView.Adapter<SpeedChooseAdapter.ViewHolder> {

    public List<SpeedEntity> list;

    /**
     * The list is kept by reference, not copied, and must be non-null because getItemCount reads
     * its size.
     */
    public SpeedChooseAdapter(List<SpeedEntity> list){
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder, final int pos) {
        viewHolder.tvSpeed.setText(this.list.get(pos) .getName());
        if( this.list.get(pos).isSel()) {
            viewHolder.tvSpeed.setTextColor(Color.parseColor("#FF5000"));
        }
        else {
            viewHolder.tvSpeed.setTextColor(Color.parseColor("#ffffff"));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener registered, a tap changes neither the flags nor the colours.
                if (onItemClickListener != null) {
                    for(int i = 0; i < list.size(); i++) {
                        list.get(i).setSel(false);
                    }
                    list.get(pos).setSel(true);
                    notifyDataSetChanged();
                    // The position comes from the row's tag. The tag is written after the listener
                    // is attached, but still in the same bind, so it is set before any tap.
                    onItemClickListener.onItemClick(v, (Integer) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag is rewritten on every bind, so a recycled row reports its current position.
        viewHolder.itemView.setTag(pos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_play_speed
                , parent, false);
        return new ViewHolder(itemView);

    }

    public class  ViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvSpeed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSpeed=itemView.findViewById(R.id.txt_speed);

        }
    }
    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

}
