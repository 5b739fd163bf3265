/*
 * Lists DLNADeviceEntity devices by name and hands a tapped device to an optional
 * OnItemClickListener; each click is also passed to the Sensors Data click tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

/**
 * 投屏设备列表适配器
 **/
public class CastScreenListAdapter extends BaseRecyclerViewAdapter<DLNADeviceEntity, CastScreenListAdapter.ViewHolder> {

    /**
     * Read at click time, so it can be set before or after binding; while it is null, taps are
     * only tracked.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public void onBindData(ViewHolder holder, int position, final DLNADeviceEntity dlnaDeviceEntity) {

        holder.titleText.setText(dlnaDeviceEntity.getDeviceName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(dlnaDeviceEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @Override
    public int childLayoutId() {
        return 2131492970;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The title view is looked up by a numeric id, not an R field.
            titleText = itemView.findViewById(2131296365);
        }
    }

    /**
     * Receives the entity bound to the tapped row.
     */
    public interface  OnItemClickListener{
        void OnItemClick(DLNADeviceEntity deviceEntity);
    }
}
