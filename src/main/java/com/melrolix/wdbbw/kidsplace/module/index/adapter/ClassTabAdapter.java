/*
 * Lists ClassTabEntity course cards followed by a footer row. getItemViewType picks the row kind
 * from the position, and onCreateViewHolder and onBindViewHolder act on the matching holder class.
 * Each card shows images, a title, a summary, an activity badge, a lesson count, an age, a sale
 * price, a struck-through line price, a type tag and a corner image. Any part whose value is empty
 * is hidden. Taps go to an optional OnItemClickListener with the bound position and are always
 * reported to SensorsDataAutoTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ClassTabEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class ClassTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ClassTabEntity> mList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public int mHeaderCount = 1;//头部View个数
    /**
     * Setting this to 0 removes the footer: getItemCount then equals the list size and
     * getItemViewType never returns ITEM_TYPE_BOTTOM.
     */
    public int mFooterCount = 1;//底部View个数
    public static final int ITEM_TYPE_HEADER = 0;  //头部View
    public static final int ITEM_TYPE_CONTENT = 1;  //内容View
    public static final int ITEM_TYPE_BOTTOM = 2;  //底部View

    public ClassTabAdapter(List<ClassTabEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }


    public int getContentItemCount() {
        return mList.size();
    }

    @Override
    public int getItemCount() {
        // The footer rows are counted after the content rows, so they occupy the last positions.
        return (mList.size() + mFooterCount);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the content count is a footer. Example: with 3 courses and
        // mFooterCount 1 there are 4 rows; positions 0 to 2 are ITEM_TYPE_CONTENT and position 3
        // is ITEM_TYPE_BOTTOM.
        int contentItemCount = getContentItemCount();
        //如果有加上mFooterCount就展示footer类型的布局。
        if (mFooterCount != 0 && position >= contentItemCount) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The content row is inflated before the type is checked. For the footer type that view is
        // dropped, and a separate footer layout is returned in a FooterViewHolder.
        View view = LayoutInflater.from(context).inflate(2131493189, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        if (viewType == ITEM_TYPE_BOTTOM) {
            View footerView = LayoutInflater.from(parent.getContext()).inflate(2131493014, parent, false);
            return new FooterViewHolder(footerView);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        // The footer takes no data and is left as inflated. Only content holders index mList, and
        // their positions are always below mList.size().
        if (viewHolder instanceof FooterViewHolder) {


        } else if (viewHolder instanceof ViewHolder) {

            GlideApp.with(context).load(mList.get(position).getSmallImg()).placeholder(2131231423).into(((ViewHolder) viewHolder).ivImg);
            ((ViewHolder) viewHolder).tvTitle.setText(mList.get(position).getName());
            ((ViewHolder) viewHolder).tvDesc.setText("" + mList.get(position).getSummary());
            String activityType = mList.get(position).getActivityType();
            // The literal text null counts as empty, so the badge is hidden for it as well.
            if (TextUtils.isEmpty(activityType) || "null".equals(activityType)) {
                ((ViewHolder) viewHolder).ivActivityType.setVisibility(View.GONE);
            } else {
                // Codes 0 and 1 each load a different animated GIF resource into the badge; any
                // other code hides it.
                if ("0".equals(activityType)) {
                    GlideApp.with(context).asGif().load(2131231586).into(((ViewHolder) viewHolder).ivActivityType);
                    ((ViewHolder) viewHolder).ivActivityType.setVisibility(View.VISIBLE);
                } else if ("1".equals(activityType)) {
                    GlideApp.with(context).asGif().load(2131231585).into(((ViewHolder) viewHolder).ivActivityType);
                    ((ViewHolder) viewHolder).ivActivityType.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) viewHolder).ivActivityType.setVisibility(View.GONE);
                }
            }


            // The hidden branch also clears the text, so a recycled holder carries no old count
            // into a later bind.
            if (!TextUtils.isEmpty(mList.get(position).getCourseNum())) {
                ((ViewHolder) viewHolder).tvClassNum.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tvClassNum.setText(mList.get(position).getCourseNum() + "节");
            } else {
                ((ViewHolder) viewHolder).tvClassNum.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).tvClassNum.setText("");
            }
            // Same pattern as the lesson count: the view is shown with the value, or hidden with
            // its text cleared.
            if (!TextUtils.isEmpty(mList.get(position).getAgeSectionId())) {
                ((ViewHolder) viewHolder).tvAge.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tvAge.setText("" + mList.get(position).getAgeSectionId());
            } else {
                ((ViewHolder) viewHolder).tvAge.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).tvAge.setText("");
            }

            //set 售卖价格
            if (!TextUtils.isEmpty(mList.get(position).getCoursPrice())) {
                String sellPrice = mList.get(position).getCoursPrice();
                // Prices containing ¥ get a span; other prices are set as plain text.
                if (sellPrice.contains("¥")) {
                    SpannableString string = new SpannableString(sellPrice);
                    // Passing true makes the size 11dp rather than 11px.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
                    // The span covers index 0 only, whatever character is there; for ¥99 that is
                    // the symbol, drawn smaller than the digits.
                    string.setSpan(sizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ((ViewHolder) viewHolder).tvPrice.setText(string);
                } else {
                    ((ViewHolder) viewHolder).tvPrice.setText(mList.get(position).getCoursPrice());
                }
                ((ViewHolder) viewHolder).tvPrice.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).tvPrice.setText("");
                ((ViewHolder) viewHolder).tvPrice.setVisibility(View.GONE);
            }

            //set 原始价格
            if (!TextUtils.isEmpty(mList.get(position).getCoursLinePrice())) {
                ((ViewHolder) viewHolder).tvLinePrice.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tvLinePrice.setText(mList.get(position).getCoursLinePrice());
            } else {
                ((ViewHolder) viewHolder).tvLinePrice.setVisibility(View.GONE);
                ((ViewHolder) viewHolder).tvLinePrice.setText("");
            }

            //set tag
            if (!TextUtils.isEmpty(mList.get(position).getTypeName())) {
                ((ViewHolder) viewHolder).tvTypeName.setVisibility(View.VISIBLE);
                ((ViewHolder) viewHolder).tvTypeName.setText(mList.get(position).getTypeName());
            } else {
                ((ViewHolder) viewHolder).tvTypeName.setVisibility(View.GONE);
            }

            // The corner image is loaded only when a URL is present; otherwise the view is hidden,
            // so a reused holder does not keep an earlier image visible.
            if (!TextUtils.isEmpty(mList.get(position).getCourseCornersImgUrl())) {
                ((ViewHolder) viewHolder).ivImgCorner.setVisibility(View.VISIBLE);
                GlideApp.with(context).load(mList.get(position).getCourseCornersImgUrl()).placeholder(2131231423).into(((ViewHolder) viewHolder).ivImgCorner);
            } else {
                ((ViewHolder) viewHolder).ivImgCorner.setVisibility(View.GONE);
            }
            ((ViewHolder) viewHolder).tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //横线

            // Fast taps, as judged by ClickUtils.isFastClick, skip the listener, but tracking
            // still runs for every tap.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        if (!ClickUtils.isFastClick())
                            onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The tag is set on each bind and read at tap time, so the listener receives the
            // position most recently bound to this holder.
            viewHolder.itemView.setTag(position);
        }
    }


    /**
     * Caches the child views of one course card so each bind skips the findViewById searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;

        public TextView tvTypeName;
        public ImageView ivImgCorner;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvClassNum;
        public TextView tvLinePrice;
        public TextView tvPrice;
        public TextView tvAge;
        public ImageView ivActivityType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            ivImgCorner = itemView.findViewById(R.id.iv_img_corner);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvClassNum = itemView.findViewById(R.id.tv_class_num);
            tvLinePrice = itemView.findViewById(R.id.tv_line_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvAge = itemView.findViewById(R.id.tv_age);
            ivActivityType = itemView.findViewById(R.id.iv_activity_type);
        }
    }


    /**
     * Holds only the footer view; onBindViewHolder never changes it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Does not notify the RecyclerView. A notify call must follow before row counts and binds
     * reflect the new list.
     */
    public void setmList(List<ClassTabEntity> mList) {
        this.mList = mList;
    }

}
