/*
 * Adapter that shows each CouponEntity in the list it is given as one row with name, title, store
 * name and picture. Tapping the row or its mLingqu view opens the entity's jump URL through
 * WebIntentManager. It keeps the caller's list by reference, so the owner must call
 * notifyDataSetChanged after changing that list.
 */
package com.melrolix.wdbbw.kidsplace.module.coupon.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.List;

public class CouponHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity mContext;
    public List<CouponEntity> mList;
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public CouponHolder(Activity context, List<CouponEntity> list){
        mContext = context;
        // Stored by reference rather than copied, so getItemCount and every bind read the caller's
        // current contents.
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyHolder instances.
        MyHolder myHolder = (MyHolder) holder;
        myHolder.mTitle.setText(mList.get(position).getCoupon_name());
        myHolder.mName.setText(mList.get(position).getCoupon_title());
        myHolder.mLocation.setText(mList.get(position).getStore_name());
        // The same drawable is used as the placeholder while the picture loads and as the image
        // when loading fails.
        GlideApp.with(mContext).load(mList.get(position).getCoupon_pic()).placeholder(2131231423).error(2131231423).into(myHolder.mImage);
        // Listeners are set again on every bind because rows are recycled; each one reads the list
        // entry at the bound position when clicked, so the tap uses whatever entity is at that
        // position at that moment.
        myHolder.mLingqu.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                WebIntentManager.routeURL(mContext,mList.get(position).getJump_url());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping anywhere on the row routes to the same URL as the mLingqu view.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                WebIntentManager.routeURL(mContext,mList.get(position).getJump_url());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(2131493069,parent,false);
        return new MyHolder(mView);
    }

    /**
     * Looks up the five child views once for each inflated row, so binding does not repeat the
     * findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder{
        public final TextView mTitle;
        public final TextView mName;
        public final TextView mLocation;
        public final ImageView mImage;
        public final TextView mLingqu;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mName = itemView.findViewById(com.melrolix.wdbbw.kidsplace.R.id.tv_name);
            mLocation = itemView.findViewById(com.melrolix.wdbbw.kidsplace.R.id.tv_location);
            mImage = itemView.findViewById(R.id.image);
            mLingqu = itemView.findViewById(com.melrolix.wdbbw.kidsplace.R.id.tv_lingqu);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
