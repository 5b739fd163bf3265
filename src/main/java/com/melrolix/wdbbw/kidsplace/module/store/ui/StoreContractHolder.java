/*
 * Binds a list of store entries to RecyclerView rows, showing each store's picture, name, hours,
 * phone, address, distance, business badge and up to three tag slots. onCreateViewHolder inflates
 * a row and wraps it in MyHolder, which looks up the child views once. onBindViewHolder then fills
 * those cached views from the entry at the given position. Row clicks go to an optional
 * OnItemClickListener set by the caller.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class StoreContractHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the caller's list reference as given, so the caller must notify the adapter after
     * changing it; getItemCount and every bind read it directly.
     */
    public ArrayList<StoreEntity> mList;
    public Context mContext;

    public StoreContractHolder(Context context, ArrayList<StoreEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {

            // The cast holds because onCreateViewHolder only ever returns MyHolder.
            final MyHolder myHolder = (MyHolder) holder;
            List<String> tags = mList.get(position).getTags();
            // Recycled rows keep their old visibility, so each branch sets all three slots. For
            // example, two tags show the left and center slots and hide the right one.
            if (tags.size() == 0) {
                myHolder.mLeft.setVisibility(View.GONE);
                myHolder.mCenter.setVisibility(View.GONE);
                myHolder.mRight.setVisibility(View.GONE);
            } else if (tags.size() == 1) {
                myHolder.mLeft.setVisibility(View.VISIBLE);
                myHolder.mCenter.setVisibility(View.GONE);
                myHolder.mRight.setVisibility(View.GONE);
                myHolder.mLeftTitle.setText(tags.get(0));
            } else if (tags.size() == 2) {
                myHolder.mLeft.setVisibility(View.VISIBLE);
                myHolder.mCenter.setVisibility(View.VISIBLE);
                myHolder.mRight.setVisibility(View.GONE);
                myHolder.mLeftTitle.setText(tags.get(0));
                myHolder.mCenterTitle.setText(tags.get(1));
            } else if (tags.size() == 3) {
                myHolder.mLeft.setVisibility(View.VISIBLE);
                myHolder.mCenter.setVisibility(View.VISIBLE);
                myHolder.mRight.setVisibility(View.VISIBLE);
                myHolder.mLeftTitle.setText(tags.get(0));
                myHolder.mCenterTitle.setText(tags.get(1));
                myHolder.mRightTitle.setText(tags.get(2));
            }
            myHolder.mTitle.setText(mList.get(position).getName());
            // The same resource is passed as placeholder and error image, so it shows both while
            // loading and if the load fails.
            GlideApp.with(mContext)
                    .load(mList.get(position).getImage())
                    .placeholder(2131231423)
                    .error(2131231423)
                    .into(myHolder.mImage);
            myHolder.mTime.setText(mList.get(position).getBusinessHour());
            myHolder.mPhone.setText(mList.get(position).getPhoneNumber());
            // A null location throws here; the catch below then skips the rest of this bind.
            myHolder.mLocation.setText(mList.get(position).getLocation().getAddress());
            String distance = mList.get(position).getDistance();
            // Empty, "null" and "0" hide the label. For example, "2.5" is shown as "2.5km".
            if (!TextUtils.isEmpty(distance)&&!distance.equalsIgnoreCase("null")&&!distance.equalsIgnoreCase("0")){
                // recycled views may have been hidden for an earlier item
                myHolder.mDistance.setVisibility(View.VISIBLE);
                myHolder.mDistance.setText(distance + "km");
            }else {
                myHolder.mDistance.setVisibility(View.GONE);
            }

            // The badge is made visible first, then hidden again in the else branch when the
            // business matches neither label.
            myHolder.mImageTop.setVisibility(View.VISIBLE);
            if (mList.get(position).getBusiness().equals("乐园")) {
                GlideApp.with(mContext).load(2131232125).into(myHolder.mImageTop);
            } else if (mList.get(position).getBusiness().equals("早教")) {
                GlideApp.with(mContext).load(2131232130).into(myHolder.mImageTop);
            } else {
                myHolder.mImageTop.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind and reports the position this row was bound
            // with. The caller's callback runs first, then the analytics click tracking.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } catch (Exception e) {
            // Any exception ends the bind early, so the row keeps whatever it showed before at the
            // point of failure.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are applied.
        View view = LayoutInflater.from(mContext).inflate(2131493367, parent, false);
        return new MyHolder(view);
    }

    /**
     * Finds every child view once per inflated row so that binds reuse the references instead of
     * searching the view tree again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
      public final ImageView mImage;
        public final TextView mTitle;
        public final TextView mTime;
        public final TextView mPhone;
        public final TextView mLocation;
        public final ImageView mImageTop;
        public final TextView mDistance;
        public final TextView mLeftTitle;
        public final TextView mCenterTitle;
        public final TextView mRightTitle;
        public final RelativeLayout mLeft;
        public final RelativeLayout mCenter;
        public final RelativeLayout mRight;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
           mImage = itemView.findViewById(R.id.image);
            mImageTop = itemView.findViewById(R.id.imageTop);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
            mPhone = itemView.findViewById(R.id.phone);
            mLocation = itemView.findViewById(R.id.location);
            mDistance = itemView.findViewById(R.id.distance);
            mLeft = itemView.findViewById(R.id.left);
            mLeftTitle = itemView.findViewById(R.id.leftTitle);
            mCenter = itemView.findViewById(R.id.center);
            mCenterTitle = itemView.findViewById(R.id.centerTitle);
            mRight = itemView.findViewById(R.id.right);
            mRightTitle = itemView.findViewById(R.id.rightTitle);
        }
    }


    /**
     * While null, clicks are still tracked but reach no caller.
     */
    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

}
