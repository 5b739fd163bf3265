/*
 * Lists discovered Lelink cast devices by name in a RecyclerView and tracks which ones the user
 * has tapped. Data comes in through updateDatas, which replaces the whole list, or through
 * setSelectInfo, which appends a device that is missing. onBindViewHolder tags each row with its
 * position and device, so one shared click listener serves every row. That listener toggles the
 * device in selectInfos, updates mSelectInfo and then forwards the click to the registered
 * OnItemClickListener.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;

import java.util.ArrayList;
import java.util.List;

public class ScreenDeviceAdapter extends RecyclerView.Adapter<ScreenDeviceAdapter.ViewHolder> {

    public static final String TAG = "BrowseAdapter";

    public Context mContext;
    public List<LelinkServiceInfo> mDatas;

    public LayoutInflater mInflater;
    /**
     * Most recently selected device. It is set each time a device is added to selectInfos and
     * cleared only when selectInfos becomes empty.
     */
    public LelinkServiceInfo mSelectInfo;
    /**
     * Devices toggled on by taps, in tap order. Membership is checked with contains, so it relies
     * on LelinkServiceInfo equality.
     */
    public List<LelinkServiceInfo> selectInfos = new ArrayList<>();

    public ScreenDeviceAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDatas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public LelinkServiceInfo getSelectInfo() {
        return mSelectInfo;
    }

    public List<LelinkServiceInfo> getSelectInfos() {
        return selectInfos;
    }

    public List<LelinkServiceInfo> getmDatas() {
        return mDatas;
    }

    public OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setSelectInfo(LelinkServiceInfo info){
        mSelectInfo = info;
        // The device is remembered as selected even when it is already listed. It is appended only
        // if absent, and selectInfos is left unchanged.
        if (!mDatas.contains(mSelectInfo)){
            mDatas.add(mSelectInfo);
            notifyDataSetChanged();
        }
    }

    public void updateDatas(List<LelinkServiceInfo> lelinkServiceInfos) {
        // A null list is ignored and the current rows stay. Any other list, even an empty one,
        // replaces them.
        if (lelinkServiceInfos != null) {
            mDatas.clear();
            mDatas.addAll(lelinkServiceInfos);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LelinkServiceInfo item = mDatas.get(position);
        if (item == null) {
            return;
        }
        String name = item.getName();
        holder.tvDevice.setText(name);
        // Position and device are stored under separate tag keys, so the shared listener can read
        // them back without a reference to the holder.
        holder.tvDevice.setTag(R.id.tag_first,position);
        holder.tvDevice.setTag(R.id.tag_second,item);
        holder.tvDevice.setOnClickListener(mOnItemClickListener);
    }

    public View.OnClickListener mOnItemClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int pos = (int) v.getTag(R.id.tag_first);
            LelinkServiceInfo info = (LelinkServiceInfo) v.getTag(R.id.tag_second);
            //处理前端
            if (selectInfos.contains(info)) {
                selectInfos.remove(info);
                if (selectInfos.size() == 0) {
                    mSelectInfo = null;
                }
            } else {
                selectInfos.add(info);
                mSelectInfo = info;
            }

            if (mItemClickListener != null) {
                mItemClickListener.onClick(pos, info);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_device
                , parent, false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDevice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDevice = itemView.findViewById(R.id.tv_device);
        }
    }


    public interface OnItemClickListener {
        void onClick(int pos, LelinkServiceInfo info);
    }

}
