/*
 * Shows a mixed list of StoreEntity records in a RecyclerView using three row layouts: a large
 * card, a normal list row and a closing row. getItemViewType turns each entity's own view type
 * into one of the VIEW_ constants, and onCreateViewHolder inflates the matching layout and holder.
 * onBindViewHolder then fills the row by checking which holder class it received. Every row
 * reports clicks to the single OnItemClickListener with its position and a click code, then to
 * Sensors Data analytics. The entity list is shared with the caller, so changes to it need a
 * notify call before the rows update.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui.adapter;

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

public class StoreListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These fields are public and not final. onCreateViewHolder compares the view type against
     * them, so getItemViewType and onCreateViewHolder agree only while all three keep distinct
     * values.
     */
    public int VIEW_BIG = 1;
    public int VIEW_NORMAL = 2;
    public int VIEW_END = 3;

    public ArrayList<StoreEntity> mList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    /**
     * The raw ArrayList is stored as the caller's list without copying. Every element must be a
     * StoreEntity, because binding reads each one through StoreEntity getters.
     */
    public StoreListAdapter(ArrayList mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entity type 0 maps to VIEW_BIG, 2 maps to VIEW_END, and any other value, such as 1 or 5,
        // maps to VIEW_NORMAL. The returned constants differ from the entity values, so 0 gives 1
        // and 2 gives 3.
        int viewType = mList.get(position).getViewType();
        if (viewType == 0) {
            return VIEW_BIG;
        } else if (viewType == 2) {
            return VIEW_END;
        } else {
            return VIEW_NORMAL;
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The holder's class picks the branch, not the position's view type. Anything that is
        // neither a large card nor a closing row is treated as a normal list row.
        if (holder instanceof HistoryViewHolder) {
            // Only the large card binding is wrapped. Any exception thrown while reading the
            // entity or filling the views is logged under the tag lln and printed, not rethrown,
            // and the rest of that card stays as it was before the failure.
            try {
                HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
                if (null != mList.get(i)){
                    List<String> tags = mList.get(i).getTags();
                    // Zero to three tags fill that many slots from left to right and hide the
                    // rest. For example, two tags show the left and centre slots with tags 0 and 1
                    // and hide the right slot.
                    if (tags.size() == 0) {
                        viewHolder.mLeft.setVisibility(View.GONE);
                        viewHolder.mCenter.setVisibility(View.GONE);
                        viewHolder.mRight.setVisibility(View.GONE);
                    } else if (tags.size() == 1) {
                        viewHolder.mLeft.setVisibility(View.VISIBLE);
                        viewHolder.mCenter.setVisibility(View.GONE);
                        viewHolder.mRight.setVisibility(View.GONE);
                        viewHolder.mLeftTitle.setText(tags.get(0));
                    } else if (tags.size() == 2) {
                        viewHolder.mLeft.setVisibility(View.VISIBLE);
                        viewHolder.mCenter.setVisibility(View.VISIBLE);
                        viewHolder.mRight.setVisibility(View.GONE);
                        viewHolder.mLeftTitle.setText(tags.get(0));
                        viewHolder.mCenterTitle.setText(tags.get(1));
                    } else if (tags.size() == 3) {
                        viewHolder.mLeft.setVisibility(View.VISIBLE);
                        viewHolder.mCenter.setVisibility(View.VISIBLE);
                        viewHolder.mRight.setVisibility(View.VISIBLE);
                        viewHolder.mLeftTitle.setText(tags.get(0));
                        viewHolder.mCenterTitle.setText(tags.get(1));
                        viewHolder.mRightTitle.setText(tags.get(2));
                    }

                    viewHolder.mTitle.setText(mList.get(i).getName());
                    // Glide shows the default background while loading and also when the load
                    // fails, so a card without an image still shows a picture.
                    GlideApp.with(context).load(mList.get(i).getImage())
                            .placeholder(R.drawable.kids_place_default_bg)
                            .error(R.drawable.kids_place_default_bg)
                            .into(viewHolder.mImage);
                    viewHolder.mTime.setText(mList.get(i).getBusinessHour());
                    viewHolder.mPhone.setText(mList.get(i).getPhoneNumber());
                    viewHolder.mLocation.setText(mList.get(i).getLocation().getAddress());
                    String distance = mList.get(i).getDistance();
                    // The distance text is hidden when it is empty, the word null in any case, or
                    // exactly 0. Otherwise a value such as 1.5 is shown as 1.5km.
                    if (TextUtils.isEmpty(distance) || distance.equalsIgnoreCase("null") || distance.equalsIgnoreCase("0")) {
                        viewHolder.mDistance.setVisibility(View.GONE);
                    } else {
                        viewHolder.mDistance.setVisibility(View.VISIBLE);
                        viewHolder.mDistance.setText(distance + "km");
                    }
                    // The top badge shows only when getHasBean returns exactly Y. It is set in
                    // both branches, so a recycled card never keeps the previous entity's badge.
                    if (mList.get(i).getHasBean().equals("Y")){
                        viewHolder.mImageTop.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.mImageTop.setVisibility(View.GONE);
                    }



                    // The tag is read back in onClick, so the reported position is the one from
                    // the last bind; click code 1 marks a large card.
                    viewHolder.itemView.setTag(i);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(v, (int) v.getTag(), 1);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

            } catch (Exception e) {
                Log.i("lln", "错误信息" + e.getMessage());
                e.printStackTrace();
            }
        } else if (holder instanceof EndViewHolder) {

            // The closing row shows no entity data; only its click is wired, reporting click code
            // 2.
            EndViewHolder viewHolder = (EndViewHolder) holder;


            viewHolder.itemView.setTag(i);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, (int) v.getTag(), 2);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });


        } else {
            // This cast relies on onCreateViewHolder creating a ListViewHolder for every view type
            // other than VIEW_BIG and VIEW_END.
            ListViewHolder viewHolder = (ListViewHolder) holder;
            // Unlike the large card, this branch has no try block, so an exception from the entity
            // or its location propagates out of the bind.
            if (null != mList.get(i)){
                List<String> tags = mList.get(i).getTags();

                if (tags.size() == 0) {
                    viewHolder.mLeft.setVisibility(View.GONE);
                    viewHolder.mCenter.setVisibility(View.GONE);
                    viewHolder.mRight.setVisibility(View.GONE);
                } else if (tags.size() == 1) {
                    viewHolder.mLeft.setVisibility(View.VISIBLE);
                    viewHolder.mCenter.setVisibility(View.GONE);
                    viewHolder.mRight.setVisibility(View.GONE);
                    viewHolder.mLeftTitle.setText(tags.get(0));
                } else if (tags.size() == 2) {
                    viewHolder.mLeft.setVisibility(View.VISIBLE);
                    viewHolder.mCenter.setVisibility(View.VISIBLE);
                    viewHolder.mRight.setVisibility(View.GONE);
                    viewHolder.mLeftTitle.setText(tags.get(0));
                    viewHolder.mCenterTitle.setText(tags.get(1));
                } else if (tags.size() == 3) {
                    viewHolder.mLeft.setVisibility(View.VISIBLE);
                    viewHolder.mCenter.setVisibility(View.VISIBLE);
                    viewHolder.mRight.setVisibility(View.VISIBLE);
                    viewHolder.mLeftTitle.setText(tags.get(0));
                    viewHolder.mCenterTitle.setText(tags.get(1));
                    viewHolder.mRightTitle.setText(tags.get(2));
                }

                viewHolder.mTitle.setText(mList.get(i).getName());
                GlideApp.with(context).load(mList.get(i).getImage())
                        .placeholder(R.drawable.kids_place_default_bg)
                        .error(R.drawable.kids_place_default_bg)
                        .into(viewHolder.mImage);
                viewHolder.mTime.setText(mList.get(i).getBusinessHour());
                viewHolder.mPhone.setText(mList.get(i).getPhoneNumber());
                // The normal row also shows the city from the location, and the large card layout
                // has no field for it.
                viewHolder.mLocationName.setText(mList.get(i).getLocation().getCity());
                viewHolder.mLocation.setText(mList.get(i).getLocation().getAddress());

                String distance = mList.get(i).getDistance();
                // Same rule as the large card, but the visible text gets the prefix 距我, so 1.5
                // becomes 距我1.5km.
                if (TextUtils.isEmpty(distance) || distance.equalsIgnoreCase("null") || distance.equalsIgnoreCase("0")) {
                    viewHolder.mDistance.setVisibility(View.GONE);
                } else {
                    viewHolder.mDistance.setVisibility(View.VISIBLE);
                    viewHolder.mDistance.setText("距我" + distance + "km");
                }
                if (mList.get(i).getHasBean().equals("Y")){
                    viewHolder.mImageTop.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mImageTop.setVisibility(View.GONE);
                }


                // Click code 3 marks a normal row. The click codes 1, 2 and 3 are not the VIEW_
                // constants: a normal row has view type 2 but click code 3.
                viewHolder.itemView.setTag(i);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, (int) v.getTag(), 3);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }

        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each view type gets its own layout and holder class, which is what lets onBindViewHolder
        // branch on the holder's class.
        if (i == VIEW_BIG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_history_store, viewGroup, false);
            return new HistoryViewHolder(view);
        } else if (i == VIEW_END) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_data_store, viewGroup, false);
            return new EndViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_store, viewGroup, false);
            return new ListViewHolder(view);
        }

    }

    /**
     * Holder for the large card; its view lookups happen once here, so binding only sets values.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImage;
        public final ImageView mImageTop;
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

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mImageTop = itemView.findViewById(R.id.imageTop);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
            mPhone = itemView.findViewById(R.id.phone);
            mLocation = itemView.findViewById(R.id.location);
            mDistance = itemView.findViewById(R.id.stroeDistance);
            mLeft = itemView.findViewById(R.id.left);
            mLeftTitle = itemView.findViewById(R.id.left_title);
            mCenter = itemView.findViewById(R.id.center);
            mCenterTitle = itemView.findViewById(R.id.center_title);
            mRight = itemView.findViewById(R.id.right);
            mRightTitle = itemView.findViewById(R.id.right_title);
        }
    }

    /**
     * Holder for the normal row, with the same fields as the large card plus the city text view.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImage;
        public final ImageView mImageTop;
        public final TextView mTitle;
        public final TextView mTime;
        public final TextView mPhone;
        public final TextView mLocationName;
        public final TextView mLocation;
        public final TextView mDistance;
        public final RelativeLayout mLeft;
        public final TextView mLeftTitle;
        public final RelativeLayout mCenter;
        public final TextView mCenterTitle;
        public final RelativeLayout mRight;
        public final TextView mRightTitle;

        public ListViewHolder(@NonNull View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image);
            mImageTop = itemView.findViewById(R.id.imageTop);
            mTitle = itemView.findViewById(R.id.title);
            mTime = itemView.findViewById(R.id.time);
            mPhone = itemView.findViewById(R.id.phone);
            mLocationName = itemView.findViewById(R.id.locationName);
            mLocation = itemView.findViewById(R.id.location);
            mDistance = itemView.findViewById(R.id.stroeDistance);
            mLeft = itemView.findViewById(R.id.left);
            mLeftTitle = itemView.findViewById(R.id.left_title);
            mCenter = itemView.findViewById(R.id.center);
            mCenterTitle = itemView.findViewById(R.id.center_title);
            mRight = itemView.findViewById(R.id.right);
            mRightTitle = itemView.findViewById(R.id.right_title);
        }
    }

    /**
     * The closing row needs no child views, so the holder only wraps the inflated layout.
     */
    public class EndViewHolder extends RecyclerView.ViewHolder {

        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    /**
     * One listener serves all three row kinds. It can be set or replaced at any time, because each
     * click reads the field when it happens.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * type is the click code: 1 for a large card, 2 for the closing row and 3 for a normal row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }
}
