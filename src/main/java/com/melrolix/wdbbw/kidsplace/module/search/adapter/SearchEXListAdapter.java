/*
 * Feeds an ExpandableListView of search results: each group is a result category with a title and
 * count, and each child is one course in it. The static flag SearchConstants.isChangeEXListHasImg
 * is read at bind time to choose both the child layout and which views ViewHolder2 looks up. Data
 * and highlight text arrive together through setEXListDatas. In the image layout a child tap opens
 * the details page directly; in the plain layout it goes to the registered OnItemClickListener.
 */
package com.melrolix.wdbbw.kidsplace.module.search.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.search.KeywordUtil;
import com.melrolix.wdbbw.kidsplace.module.search.SearchConstants;
import com.melrolix.wdbbw.kidsplace.module.search.entity.GoodCourseListEntity;
import com.melrolix.wdbbw.kidsplace.module.search.ui.SearchActivity;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchEXListAdapter extends BaseExpandableListAdapter {
    public List<GoodCourseListEntity.GoodsCourseBean> mDatas;
    public Context mContext;
    /**
     * This is the text highlighted inside titles; it is null until setEXListDatas is called.
     */
    public String mSearchText;
    /**
     * This must be set before a plain-layout child is tapped, since the click calls it without a
     * null check.
     */
    public OnItemClickListener onItemClickListener;

    public SearchEXListAdapter(Context context, List<GoodCourseListEntity.GoodsCourseBean> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {

        // A null list gives no groups, so the list never asks getChildrenCount about any position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose course list is null counts as having no children.
        if (null != mDatas.get(groupPosition).getGoodsCourseList()) {
            return mDatas.get(groupPosition).getGoodsCourseList().size();
        }
        return 0;
    }

    /**
     * Group and child objects are not exposed; the view methods read mDatas by position instead.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    /**
     * Every id is 0 and ids are not stable, so the list cannot tell rows apart by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder1 holder1;
        if (null == convertView) {
            // Group rows reuse convertView, with the holder kept in its tag; child rows, by
            // contrast, are inflated fresh on every call.
            convertView = View.inflate(parent.getContext(), R.layout.item_search_exlist_group_1, null);
            holder1 = new ViewHolder1(convertView);
            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) convertView.getTag();
        }

        holder1.mTotalTitle.setText(mDatas.get(groupPosition).getTitle());
        // More than three results shows the indicator and count and leaves the row non-clickable,
        // so the list itself handles the tap. With three or fewer, both are INVISIBLE, keeping
        // their space, and the row is made clickable so it takes the touch itself. For example,
        // searchNum 5 shows the count and 3 hides it.
        if (Integer.valueOf(mDatas.get(groupPosition).getSearchNum()) > 3) {
            holder1.mItemIndicator.setVisibility(View.VISIBLE);
            holder1.mTotalNum.setVisibility(View.VISIBLE);
            convertView.setClickable(false);
        } else {
            holder1.mItemIndicator.setVisibility(View.INVISIBLE);
            holder1.mTotalNum.setVisibility(View.INVISIBLE);
            convertView.setClickable(true);
        }

        // The image layout shows a fixed more-results label; otherwise the approximate count is
        // shown, so searchNum 12 gives 约12个结果.
        if (SearchConstants.isChangeEXListHasImg) {
            holder1.mTotalNum.setText("查看更多");
        } else {
            holder1.mTotalNum.setText("约" + mDatas.get(groupPosition).getSearchNum() + "个结果");
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View mView;
        ViewHolder2 holder;
        // convertView is ignored and a new view and holder are made on each call, so a flag change
        // takes effect on the next bind.
        if (SearchConstants.isChangeEXListHasImg) {
            mView = View.inflate(parent.getContext(), R.layout.item_searchresultlist, null);
            holder = new ViewHolder2(mView);
            // KeywordUtil colours the search text inside the course title with color_FF4D4D.
            SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF4D4D),
                    mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getTitle(), mSearchText);
            holder.mTitle.setText(spannableString);
            holder.mDesc.setText(mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getSummary());
            holder.mNum.setText(mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getCourseNum());
            GlideApp.with(mContext).load(mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getSmallImg()).into(holder.mImage);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Each level of the list is null-checked before the course is read; only then
                    // are the id and title tracked and the details page opened.
                    if (null != mDatas && mDatas.size() > 0) {
                        if (null != mDatas.get(groupPosition)) {
                            if (null != mDatas.get(groupPosition).getGoodsCourseList() && mDatas.get(groupPosition).getGoodsCourseList().size() > 0) {
                                if (null != mDatas.get(groupPosition).getGoodsCourseList().get(childPosition)) {
                                    LogUtils.log("跳转到详情");
                                    String courseId = mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getId() + "";
                                    String courseTitle = mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getTitle() + "";
                                    Map<String, String> properties = new HashMap<>();
                                    properties.put("id", courseId);
                                    properties.put("name", courseTitle);
                                    AnalyticsUtil.trackEvent("首页顶部搜索框点击搜索进详情", "p_home_search", "e_home_search_select", AnalyticsUtil.toJson(properties));
                                    // mContext is cast to SearchActivity, so this adapter must be
                                    // built with that activity as its context.
                                    DetailsMainActivity.start((SearchActivity) mContext, mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getId(), mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getSourceType(), "p_home_search");
                                }
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The bubble is hidden only when the source name equals the text "null"; any other
            // value is shown after the 包含课节 prefix.
            if (!TextUtils.equals(mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getSourceName(), "null")) {
                holder.mLLSearchBubble.setVisibility(View.VISIBLE);
                SpannableString spannableString1 = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF4D4D),
                        "包含课节:" + mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getSourceName(), mSearchText);
                holder.mTvSearchBubbleText.setText(spannableString1);
            } else {
                holder.mLLSearchBubble.setVisibility(View.GONE);
            }

        } else {
            mView = View.inflate(parent.getContext(), R.layout.item_search_exlist_child_1, null);
            holder = new ViewHolder2(mView);
            SpannableString spannableString = KeywordUtil.matcherSearchTitle(mContext.getResources().getColor(R.color.color_FF4D4D), mDatas.get(groupPosition).getGoodsCourseList().get(childPosition).getTitle(), mSearchText);
            holder.tv.setText(spannableString);

            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Hands over the row's TextView and the child's position within its group; the
                    // group position is not passed.
                    onItemClickListener.onItemClick(holder.tv, childPosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        return mView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }

    public static class ViewHolder1 {
        public TextView mTotalTitle;
        public TextView mTotalNum;
        public ImageView mItemIndicator;

        public ViewHolder1(View itemView) {
            mTotalTitle = itemView.findViewById(R.id.tv_searchEX_total_title);
            mTotalNum = itemView.findViewById(R.id.tv_searchEX_total_num);
            mItemIndicator = itemView.findViewById(R.id.item_indicator);

        }
    }

    /**
     * Holds the views of whichever child layout the flag chose, and the other layout's fields stay
     * null. The flag must therefore not change between inflating a row and building its holder.
     */
    public static class ViewHolder2 {
        public TextView mTitle, mDesc, mNum;
        public ImageView mImage;
        public LinearLayout mLLSearchBubble;
        public TextView mTvSearchBubbleText;

        public TextView tv;

        public ViewHolder2(View itemView) {
            if (SearchConstants.isChangeEXListHasImg) {
                mTitle = itemView.findViewById(R.id.tv_searchResult_title);
                mDesc = itemView.findViewById(R.id.tv_searchResult_desc);
                mNum = itemView.findViewById(R.id.tv_searchResult_num);
                mImage = itemView.findViewById(R.id.img_searchResult);

                mLLSearchBubble = itemView.findViewById(R.id.ll_search_bubble);
                mTvSearchBubbleText = itemView.findViewById(R.id.tv_search_bubble_text);

            } else {
                tv = itemView.findViewById(R.id.search_exlist_tv);
            }

        }
    }

    /**
     * 设置数据
     *
     * @param mDatas     数据
     * @param searchText 最顶层的搜索文字，用于高亮
     */
    public void setEXListDatas(List<GoodCourseListEntity.GoodsCourseBean> mDatas, String searchText) {
        // Replaces the list and the highlight text together, then rebinds every visible row.
        this.mDatas = mDatas;
        this.mSearchText = searchText;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    //定义一个接口、让调用者自己写一个点击的实现方法、然后把实现方法当成参数传到接口引用中、让接口调用实现方法------  接口可以作为函数参数***
    public interface OnItemClickListener {
        void onItemClick(TextView tv, int position);
    }
}
