/*
 * Binds course search results into a RecyclerView, one row per course with a highlighted title,
 * summary, course count, cover image and an optional source bubble. setSearchResultList swaps in
 * the list and highlight text and refreshes the rows. Tapping a row opens the details page from
 * the SearchActivity that hosts the adapter.
 */
package com.melrolix.wdbbw.kidsplace.module.search.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.search.KeywordUtil;
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodsCourseEntity;
import com.melrolix.wdbbw.kidsplace.module.search.ui.SearchActivity;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.List;

public class SearchResultListAdapter extends RecyclerView.Adapter<SearchResultListAdapter.ViewHolder> {
    public Context mContext;
    public List<GoodsCourseEntity> itemList;
    public String mSearchText;
    public OnItemClickListener onItemClickListener;

    public SearchResultListAdapter(Context mContext, List<GoodsCourseEntity> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        // This assumes itemList is non-null; both the constructor and setSearchResultList store
        // whatever list they are given.
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSearchResultList(List<GoodsCourseEntity> datas, String searchText) {
        this.itemList = datas;
        mSearchText = searchText;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The title is highlighted with the current mSearchText; a new search text reaches
        // existing rows only through notifyDataSetChanged in setSearchResultList.
        SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF4D4D), itemList.get(position).getTitle(), mSearchText);
        holder.mTitle.setText(spannableString);
        holder.mDesc.setText(itemList.get(position).getSummary());
        holder.mNum.setText(itemList.get(position).getCourseNum());
        GlideApp.with(mContext).load(itemList.get(position).getSmallImg()).into(holder.mImage);// 课程的封面

        // The listener captures the position at bind time. A fresh listener is set on every bind,
        // so a recycled row carries its latest position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != itemList && itemList.size() > 0) {
                    GoodsCourseEntity entity = itemList.get(position);// entity 等于 null 时取值会崩
                    if (null != entity) {
                        String mDataId = entity.getId();
                        String mSourceType = entity.getSourceType();
                        // Both id and source type must be non-empty; for example, an id with an
                        // empty source type opens nothing. mContext is cast to SearchActivity.
                        if (!TextUtils.isEmpty(mDataId)&&!TextUtils.isEmpty(mSourceType)){
                            DetailsMainActivity.start((SearchActivity) mContext, mDataId, itemList.get(position).getSourceType(), "p_home_search");
                        }
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The rule matches the expandable list: the bubble hides only for the literal text "null".
        if (!TextUtils.equals(itemList.get(position).getSourceName(), "null")) {
            holder.mLLSearchBubble.setVisibility(View.VISIBLE);
            SpannableString spannableString1 = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF4D4D),
                    "包含课节:" + itemList.get(position).getSourceName(), mSearchText);
            holder.mTvSearchBubbleText.setText(spannableString1);
        } else {
            holder.mLLSearchBubble.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, because RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_searchresultlist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This non-static inner class looks up the same view ids as the image layout in
     * SearchEXListAdapter.ViewHolder2.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mDesc, mNum;
        public ImageView mImage;
        public LinearLayout mLLSearchBubble;
        public TextView mTvSearchBubbleText;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_searchResult_title);
            mDesc = itemView.findViewById(R.id.tv_searchResult_desc);
            mNum = itemView.findViewById(R.id.tv_searchResult_num);
            mImage = itemView.findViewById(R.id.img_searchResult);

            mLLSearchBubble = itemView.findViewById(R.id.ll_search_bubble);
            mTvSearchBubbleText = itemView.findViewById(R.id.tv_search_bubble_text);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
