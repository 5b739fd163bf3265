/*
 * Shows a course's chapters as expandable groups, with each chapter's resources as child rows, on
 * top of the expandable base adapter. The caller builds the adapter with a chapter list and a
 * state, then calls setmList to swap in a new list along with upSiteId, sellType and price, which
 * rebinds every row. mChapterState decides which group layout is inflated and whether GroupVH
 * looks up its views, so group binding only fills views when the state equals "1". Child rows read
 * upSiteId, sellType and price on every bind, and taps go to the listener set through
 * setOnItemClickListener.
 */
package com.melrolix.wdbbw.kidsplace.module.details.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hgdendi.expandablerecycleradapter.BaseExpandableRecyclerViewAdapter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class SampleAdapter extends BaseExpandableRecyclerViewAdapter<DetailsBean.ChapterInfoVoListBean, DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean, SampleAdapter.GroupVH, SampleAdapter.ChildVH> {
    /**
     * Counter shared by all group binds. Only the no-image branch reads and increments it, so the
     * background alternates with bind order, starting from bg_1.
     */
    public int num = 1;
    /**
     * Holds the group view inflated most recently; every call to onCreateGroupViewHolder
     * overwrites it.
     */
    public View inflate;
    /**
     * Backs getGroupCount and getGroupItem directly, so it must be non-null while the adapter is
     * attached.
     */
    public List<DetailsBean.ChapterInfoVoListBean> mList;
    public String upSiteId;
    public String mChapterState;
    public OnItemClickListener onItemClickListener;
    public Context mContext;
    public String sellType;
    public String price;

    public static final String TAG = "SampleAdapter";

    /**
     * sellType, price and upSiteId stay null until setmList runs. With sellType null the free
     * badge stays hidden and equalsPrice is never reached.
     */
    public SampleAdapter(Context context, List<DetailsBean.ChapterInfoVoListBean> list,String chapterState) {
        this.mContext = context;
        this.mList = list;
        this.mChapterState = chapterState;
    }

    public interface OnItemClickListener {
        /**
         * i is the group's index from getGroupIndex. j is the child's own getIndex value, not its
         * adapter position.
         */
        void onItemClick(View view, int i, int j,String resourseName);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
        this.onItemClickListener=mOnItemClickListener;
    }

    /**
     * A raw List is accepted and assigned unchecked to the chapter list. notifyDataSetChanged then
     * rebinds every row with the new state, upSiteId, sellType and price.
     */
    public void setmList(List list, String chapterState, String upSiteId,String sellType,String price) {
        this.mList = list;
        this.upSiteId = upSiteId;
        this.mChapterState = chapterState;
        this.sellType = sellType;
        this.price = price;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public DetailsBean.ChapterInfoVoListBean getGroupItem(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public GroupVH onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Only state "1" gets the chapter layout; every other value, null included, gets the other
        // layout.
        if (TextUtils.equals("1", mChapterState)) {
            inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_adapter_chapter_parent, parent, false);
        } else {
            inflate = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_courses_achirve_adpter_paerent, parent, false);
        }
        // The state is passed on so GroupVH knows whether the chapter view IDs exist in the
        // inflated layout.
        return new GroupVH(inflate, mChapterState);
    }

    @Override
    public void onBindGroupViewHolder(GroupVH holder, DetailsBean.ChapterInfoVoListBean chapterInfoVoListBean, boolean expanded) {
        // A holder created under another state has no chapter views, so it is left unbound.
        if (TextUtils.equals("1", mChapterState) && holder.nameTv != null) {
            holder.nameTv.setText(chapterInfoVoListBean.getChapterName());
            if(!TextUtils.equals(chapterInfoVoListBean.getChapterUrl(),"")){
                // The image loads asynchronously and becomes the LinearLayout's background rather
                // than the content of an ImageView, so a SimpleTarget receives the Drawable.
                Glide.with(mContext).load(chapterInfoVoListBean.getChapterUrl()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        holder.mLLBackground.setBackground(resource);
                    }
                });
            }else{
                // Example: with num at 1, the first such bind takes bg_1 and num becomes 2; the
                // next takes bg_2 and num becomes 3.
                if (num % 2 == 0) {
                    holder.mLLBackground.setBackgroundResource(R.drawable.details_chapter_bg_2);
                    num++;
                } else {
                    holder.mLLBackground.setBackgroundResource(R.drawable.details_chapter_bg_1);
                    num++;
                }
            }

            // Count suffix: a chapter with three resources shows "3节". With a null list, numTv is
            // not set on this bind.
            if (chapterInfoVoListBean.getResourceInfoVoList() != null) {
                holder.numTv.setText(chapterInfoVoListBean.getResourceInfoVoList().size() + "节");
            }
            // Non-expandable chapters hide the arrow with INVISIBLE, which keeps its space in the
            // row.
            if (chapterInfoVoListBean.isExpandable()) {
                holder.foldIv.setVisibility(View.VISIBLE);
                holder.foldIv.setImageResource(expanded ? R.drawable.arrow_shrink : R.drawable.arrow_spread);
            } else {
                holder.foldIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public ChildVH onCreateChildViewHolder(ViewGroup viewGroup, int viewType) {
            return new ChildVH(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_adapter_chapter_chid, viewGroup, false));
    }

    @Override
    public void onBindChildViewHolder(ChildVH holder, final DetailsBean.ChapterInfoVoListBean groupBean, final DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean sampleChildBean) {
        holder.childTitle.setText(sampleChildBean.getResourseName());
        if (!TextUtils.equals(sampleChildBean.getViceTitle(), "")) {
            holder.childDesc.setText(sampleChildBean.getViceTitle());
            holder.childDesc.setVisibility(View.VISIBLE);
        } else {
            holder.childDesc.setVisibility(View.INVISIBLE);
        }
            // getTotalTime is parsed as an int and multiplied by 1000 before formatting, so "90"
            // gives 90000. A null or non-numeric value throws here.
            holder.childNum.setText(ToolUtil.formatTime(Integer.valueOf(sampleChildBean.getTotalTime())*1000));

        // Only the child whose id equals upSiteId shows the marker. GONE is set otherwise so a
        // recycled holder does not keep it.
        if (TextUtils.equals(sampleChildBean.getId(), upSiteId)) {
            holder.childUpSite.setVisibility(View.VISIBLE);
        } else {
            holder.childUpSite.setVisibility(View.GONE);
        }
        // Both branches reset size and scale type because holders are recycled. A row with a URL
        // is fixed at the x24 dimension with FIT_XY; a row without one goes back to wrap content
        // with CENTER.
        if(!TextUtils.equals(sampleChildBean.getImgUrl(),"")){
            RequestOptions options = new RequestOptions();
            options.fallback(R.drawable.video_default_bg);
            holder.childImage.setScaleType(ImageView.ScaleType.FIT_XY);
            ViewGroup.LayoutParams layoutParams = holder.childImage.getLayoutParams();
            layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.x24);
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.x24);
            holder.childImage.setLayoutParams(layoutParams);
            Glide.with(mContext).load(sampleChildBean.getImgUrl()).apply(options).into(holder.childImage);
        }else{
            ViewGroup.LayoutParams layoutParams = holder.childImage.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.childImage.setLayoutParams(layoutParams);
            holder.childImage.setScaleType(ImageView.ScaleType.CENTER);
            // Resource type "2" gets the video icon; any other value gets the default background.
            if (TextUtils.equals(sampleChildBean.getResourcesType(), "2")) {
                holder.childImage.setImageResource(R.drawable.video);
            } else {
                holder.childImage.setImageResource(R.drawable.video_default_bg);
            }
        }

        // The free badge shows only when sellType is "0", price is not zero at two decimals, and
        // the child's state is "1". Every other case sets GONE.
        if(TextUtils.equals(sellType,"0")){
            if(!equalsPrice(price,"0.00")){
                if(TextUtils.equals(sampleChildBean.getState(),"1")){
                    holder.childLLFree.setVisibility(View.VISIBLE);
                }else{
                    holder.childLLFree.setVisibility(View.GONE);
                }
            }else{
                holder.childLLFree.setVisibility(View.GONE);
            }
        }else{
            holder.childLLFree.setVisibility(View.GONE);
        }

        holder.childLLItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is called without a null check, so one has to be set before any
                // child is tapped. The tracking call runs after it.
                onItemClickListener.onItemClick(v,getGroupIndex(groupBean),sampleChildBean.getIndex(),sampleChildBean.getResourseName());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Both strings are parsed as BigDecimal and formatted to two decimals before comparing, so
     * "0", "0.0" and "0.00" all match "0.00", and so does "0.004" after rounding. A null or
     * non-numeric p1 throws.
     */
    private boolean equalsPrice(String p1, String p2) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(p1)).equals(df.format(new BigDecimal(p2)));
    }

    public static class GroupVH extends BaseExpandableRecyclerViewAdapter.BaseGroupViewHolder {
        public TextView nameTv;
        public TextView numTv;
        public ImageView foldIv = null;
        public LinearLayout mLLBackground;

        /**
         * Views are looked up only for state "1". Otherwise all four fields stay null, which the
         * null checks in binding and in onExpandStatusChanged rely on.
         */
        public GroupVH(View itemView, String state) {
            super(itemView);
            if (TextUtils.equals("1", state)) {
                foldIv = itemView.findViewById(R.id.iv_arrow);
                mLLBackground = itemView.findViewById(R.id.ll_background);
                numTv = itemView.findViewById(R.id.tv_num_chapter);
                nameTv = itemView.findViewById(R.id.tv_chapter);
            }
        }

        @Override
        public void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean expanding) {
            if (foldIv != null) {
                foldIv.setImageResource(expanding ? R.drawable.arrow_shrink : R.drawable.arrow_spread);
            }
        }
    }

    public static class ChildVH extends RecyclerView.ViewHolder {
        public TextView childTitle;
        public TextView childDesc;
        public TextView childNum;
        public TextView childUpSite;
        public ImageView childImage;
        public LinearLayout childLLFree;
        public LinearLayout childLLItem;

        /**
         * All seven views are looked up once per holder and reused on every bind.
         */
        public ChildVH(View itemView) {
            super(itemView);
            childTitle = itemView.findViewById(R.id.tv_childtitle);
            childDesc = itemView.findViewById(R.id.tv_childdesc);
            childNum = itemView.findViewById(R.id.tv_duration);
            childUpSite = itemView.findViewById(R.id.tv_up_site);
            childImage = itemView.findViewById(R.id.iv_child_view);
            childLLFree = itemView.findViewById(R.id.ll_free);
            childLLItem = itemView.findViewById(R.id.ll_item);
        }
    }
}
