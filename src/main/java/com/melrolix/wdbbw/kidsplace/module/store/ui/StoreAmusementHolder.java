/*
 * A RecyclerView adapter for a list of amusement venues, in which each entry's getViewType chooses
 * its row. Type 1 is an empty placeholder row, type 2 is a "load more" row, and any other value is
 * a venue card. onCreateViewHolder picks the layout from that type and wraps it in the one
 * MyHolder class. onBindViewHolder fills only the card rows and attaches click handlers to the
 * load-more and card rows. Clicks go to the registered OnItemClickListener as a position plus a
 * fixed code: 2 for load-more and 3 for cards.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城内游乐场
 */
public class StoreAmusementHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate the row layouts and as the Glide context for card images.
     */
    public Context  mContext;
    public OnItemClickListener mOnItemClickListener;//接口回调
    /**
     * Read directly by getItemCount, getItemViewType and binding, so the caller must notify the
     * adapter after changing it.
     */
    public ArrayList<StoreEntity> mList;//数据源

    public  StoreAmusementHolder(Context context, ArrayList<StoreEntity> list) {
        this.mContext = context;
        this.mList = list;
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type value is used as the RecyclerView view type, so the holders for 1,
        // 2 and other values are recycled separately.
        return mList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // The cast always holds because onCreateViewHolder only creates MyHolder instances.
            MyHolder mHolder = (MyHolder) holder;
            int viewType = holder.getItemViewType();
            // The empty row has nothing to bind.
            if (viewType == 1) {
                // 不做任何操作

            } else if (viewType == 2){
                // The load-more row only gets a click handler; the position is captured at bind
                // time.
                mHolder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(position, 2);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            else {

                // Rows are recycled, so every card field is reset first; otherwise text, tags or
                // an image from the item shown earlier could remain.
                mHolder.mLeft.setVisibility(View.GONE);
                mHolder.mCenter.setVisibility(View.GONE);
                mHolder.mRight.setVisibility(View.GONE);
                mHolder.mImageTop.setVisibility(View.GONE);

                mHolder.mTitle.setText("");
                // Resource id 0 clears the image before Glide loads the new one.
                mHolder.mImage.setImageResource(0);
                mHolder.mTime.setText("");
                mHolder.mPhone.setText("");
                mHolder.mLocation.setText("");
                mHolder.mDistance.setText("");
                 List<String> tagsList = mList.get(position).getTags();
                 // Tags fill up to three slots from left to right. For example, two tags show the
                 // left and center slots with tags 0 and 1. A list with more than three tags
                 // matches no branch, so all slots stay hidden from the reset above.
                 if (tagsList.size() == 0){
                     mHolder.mLeft.setVisibility(View.GONE);
                     mHolder.mCenter.setVisibility(View.GONE);
                     mHolder.mRight.setVisibility(View.GONE);

                 }else if (tagsList.size() == 1){
                     mHolder.mLeft.setVisibility(View.VISIBLE);
                     mHolder.mCenter.setVisibility(View.GONE);
                     mHolder.mRight.setVisibility(View.GONE);
                     mHolder.mLeftTitle.setText(tagsList.get(0));
                 }
                 else if (tagsList.size() == 2){
                     mHolder.mLeft.setVisibility(View.VISIBLE);
                     mHolder.mCenter.setVisibility(View.VISIBLE);
                     mHolder.mRight.setVisibility(View.GONE);
                     mHolder.mLeftTitle.setText(tagsList.get(0));
                     mHolder.mCenterTitle.setText(tagsList.get(1));
                 }
                 else if (tagsList.size() == 3){
                     mHolder.mLeft.setVisibility(View.VISIBLE);
                     mHolder.mCenter.setVisibility(View.VISIBLE);
                     mHolder.mRight.setVisibility(View.VISIBLE);
                     mHolder.mLeftTitle.setText(tagsList.get(0));
                     mHolder.mCenterTitle.setText(tagsList.get(1));
                     mHolder.mRightTitle.setText(tagsList.get(2));
                 }

                mHolder.mImageTop.setVisibility(View.GONE);

                mHolder.mTitle.setText(mList.get(position).getName());
                GlideApp.with(mContext).load(mList.get(position).getImage())
                        .placeholder(R.drawable.news_default)
                        .error(R.drawable.news_default)
                        .into(mHolder.mImage);

                mHolder.mTime.setText(mList.get(position).getBusinessHour());
                mHolder.mPhone.setText(mList.get(position).getPhoneNumber());
                // Any exception thrown while binding, for example from a missing location, is
                // caught below; the row then keeps whatever was set up to that point.
                mHolder.mLocation.setText(mList.get(position).getLocation().getAddress());

                String distance = mList.get(position).getDistance();
                // The distance is hidden when it is empty, the literal "null" or "0" (any case);
                // otherwise "1.5" is shown as "1.5km". A value such as "0.0" still shows.
                if (TextUtils.isEmpty(distance) || distance.equalsIgnoreCase("null") || distance.equalsIgnoreCase("0")){//无距离
                    mHolder.mDistance.setVisibility(View.GONE);

                }else{
                    mHolder.mDistance.setVisibility(View.VISIBLE);
                    mHolder.mDistance.setText(distance + "km");
                }

                mHolder.itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Cards always report code 3 as the type, whatever value getViewType
                            // returned.
                            mOnItemClickListener.onItemClick(position, 3);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } catch (Exception e) {
            // The exception is logged and binding of this row stops; the list keeps working.
            e.printStackTrace();
            Log.d("StoreAmusementHolder", e.getMessage() + "");
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the type: 1 gives the empty row, 2 the load-more row, and
        // anything else the venue card.
        if (viewType == 1) { //不加载更多
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_empty, parent,false);
            return new MyHolder(view);

        }else if (viewType == 2){ //加载更多
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_load_more, parent,false);
            return new MyHolder(view);

        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.store_item_amusement, parent,false);
            return new MyHolder(view);
        }
    }

    /**
     * One holder serves all three layouts; in the empty and load-more layouts the card ids are not
     * found, so those fields are null and only the card branch reads them.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        public final ImageView mImageTop;
        public final ImageView mImage;
        public final TextView mTitle;
        public final TextView mTime;
        public final TextView mPhone;
        public final TextView mLocation;
        public final TextView mDistance;

        public final RelativeLayout mLeft;
        public final TextView mLeftTitle;

        public final RelativeLayout mCenter;
        public final TextView mCenterTitle;

        public final RelativeLayout mRight;
        public final TextView mRightTitle;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mImageTop = (ImageView) itemView.findViewById(R.id.imageTop);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mPhone = (TextView) itemView.findViewById(R.id.phone);
            mLocation = (TextView) itemView.findViewById(R.id.location);
            mDistance = (TextView) itemView.findViewById(R.id.distance);

            mLeft = (RelativeLayout) itemView.findViewById(R.id.left);
            mLeftTitle = (TextView) itemView.findViewById(R.id.leftTitle);

            mCenter= (RelativeLayout) itemView.findViewById(R.id.center);
            mCenterTitle = (TextView) itemView.findViewById(R.id.centerTitle);

            mRight = (RelativeLayout) itemView.findViewById(R.id.right);
            mRightTitle = (TextView) itemView.findViewById(R.id.rightTitle);

        }
    }

    /**
     * 点击事件回调接口
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Clicks check for null, so a null listener simply drops them.
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        /**
         * viewType here is the fixed click code (2 or 3), not the entity's type value.
         */
        void onItemClick(int position,int viewType);
    }



}
