/*
 * Shows one template row as a titled list of Q&A article cards with a "more" link. bindData takes
 * the Q&A entity from the template, sets the title (falling back to a text chosen by type 1 or 2),
 * copies the entity's items into qaEntityList and refreshes InnerAdapter. The adapter inflates a
 * card per item, loads its image with Glide and attaches a throttled click handler that logs
 * analytics and opens the item's link. The "more" button and the card clicks both read the shared
 * qaEntity field when clicked, so they reflect whatever was bound last.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateQAEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * 容器_模板类型in_早教养育_互动问答
 */
@SuppressWarnings("ALL")
public class HomeEarlyQAVH extends RVItemViewHolder {
    /**
     * log tag
     */
    public final String TAG = HomeEarlyQAVH.class.getSimpleName();

    /**
     * Assigned only at the end of a successful bind, so a bind that throws leaves it unchanged and
     * the same object is processed again the next time it arrives.
     */
    public Object realData;

    public RecyclerView recyclerView;
    public InnerAdapter adapter;

    public TextView tvTitle;
    public LinearLayout llMoreContent;
    public DisplayMetrics cd;

    @SuppressLint("CheckResult")
    public HomeEarlyQAVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        llMoreContent = itemView.findViewById(R.id.ll_more_content);
        cd = activityContext.getResources().getDisplayMetrics();

        // 跳转
        RxView.clicks(llMoreContent).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // qaEntity starts as an empty object from the constructor; this check
                        // covers a null later returned by getQaEntity. The card id logged is the
                        // entity's type and the card name its title; Tracker receives index 0 for
                        // this button.
                        if (qaEntity != null) {
                            //log-互动问答点击查看更多
                            Map<String, Object> data = new HashMap<>();
                            data.put("attached_card_id", qaEntity.getType());
                            data.put("attached_card_name", qaEntity.getTitle());
                            JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(data);
                            AnalyticsUtil.logWidgetClick("乐园点击更多name:" + qaEntity.getTitle(), "p_ly", "e_ly_more_button", jsonObject);

                            analytics.tracker.Tracker.getInstance().logEvent("乐园", qaEntity.getTitle(), 0, qaEntity.getType() + "", "更多");
                            WebIntentManager.routeURL(activityContext, qaEntity.getMoreUrl());
                        }
                    }
                });

        // Empty starting values, so a click or an adapter call before the first bind finds an
        // empty list instead of null.
        qaEntity = new TemplateQAEntity();
        qaEntityList = new ArrayList<>();

        tvTitle = itemView.findViewById(R.id.tvTitle);
        recyclerView = itemView.findViewById(R.id.recycler_view);

        // 1.初始化RecyclerView
        adapter = new InnerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public TemplateQAEntity qaEntity;
    public List<TemplateQAEntity.TemplateQAItemEntity> qaEntityList;

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Reference check: rebinding the same instance is skipped, but a different instance
            // with equal content is bound again.
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            TemplateEntity templateEntity = ((TemplateEntity) realData);
            qaEntity = templateEntity.getQaEntity();
            // If getQaEntity returns null this throws; the catch only prints the stack trace, so
            // the row keeps its previous content.
            int type = templateEntity.getQaEntity().getType();
            // Fallback titles: type 1 shows "成长资讯" and type 2 shows "育儿知识". Any other type with an
            // empty title leaves the TextView's previous text, which may come from an earlier
            // binding of this holder.
            if (!TextUtils.isEmpty(qaEntity.getTitle())) {
                tvTitle.setText(qaEntity.getTitle());
            } else {
                if (type == 1) {
                    tvTitle.setText("成长资讯");
                } else if (type == 2) {
                    tvTitle.setText("育儿知识");
                }
            }
            qaEntityList.clear();
            // A null item list leaves qaEntityList empty, so the adapter shows no cards.
            if (qaEntity.getKidAppQaVOList() != null) {
                qaEntityList.addAll(qaEntity.getKidAppQaVOList());
            }
            adapter.notifyDataSetChanged();
            // Recorded only after the list and adapter have been updated, so the skip check above
            // never stops a bind that failed halfway.
            this.realData = realData;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int VIEW_BIG = 1;
        public int VIEW_NORMAL = 2;

        @Override
        public int getItemViewType(int position) {
            int type = VIEW_NORMAL;
            if (position == 0) {
                type = VIEW_BIG;
            } else {
                type = VIEW_BIG;
            }
            return type;
        }

        /**
         * Card used for the item_qa_big layout, with read and like counts and an image sized in
         * code.
         */
        public class BigViewHodler extends RecyclerView.ViewHolder {

            public ImageView ivPic;
            public TextView tvTitle;
            public TextView tvReadNum;
            public TextView tvLikeNum;

            public BigViewHodler(@NonNull View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(R.id.iv_pic);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvReadNum = itemView.findViewById(R.id.tv_read_num);
                tvLikeNum = itemView.findViewById(R.id.tv_like_num);
            }
        }

        public class NormalViewHolder extends RecyclerView.ViewHolder {

            public ImageView ivPic;
            public TextView tvTitle;
            public TextView tvReadNum;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(2131296926);
                tvTitle = itemView.findViewById(2131298163);
                tvReadNum = itemView.findViewById(2131298162);
            }
        }


        @Override
        public int getItemCount() {
            return qaEntityList.size();
        }

        @SuppressLint("CheckResult")
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than VIEW_BIG inflates item_qa_normal.
            if (viewType == VIEW_BIG) {
                View view = LayoutInflater.from(activityContext).inflate(R.layout.item_qa_big, parent, false);
                return new BigViewHodler(view);
            } else {
                View view = LayoutInflater.from(activityContext).inflate(R.layout.item_qa_normal, parent, false);
                return new NormalViewHolder(view);
            }
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // The position is always below getItemCount, which is qaEntityList.size(), so get
            // cannot go out of range here.
            TemplateQAEntity.TemplateQAItemEntity qaItemEntity = qaEntityList.get(position);

            if (qaEntity == null) {
                return;
            }

            if (holder instanceof BigViewHodler) {
                BigViewHodler bigViewHodler = (BigViewHodler) holder;


                ViewGroup.LayoutParams layoutParams = ((BigViewHodler) holder).ivPic.getLayoutParams();
                int padding = activityContext.getResources().getDimensionPixelSize(R.dimen.dp_15);
                // Width is the screen width minus two dp_15 margins, and height is that width
                // divided by 2.28. Example: with 1080 px and dp_15 at 45 px, the width is 990 px
                // and the height is 990 / 2.28 ≈ 434.2, which intValue truncates to 434 px.
                int picWidth = (cd.widthPixels - 2 * padding);
                Double height = picWidth / 2.28;
                layoutParams.width = picWidth;
                layoutParams.height = height.intValue();

                bigViewHodler.ivPic.setLayoutParams(layoutParams);

                GlideApp.with(activityContext).load(qaEntityList.get(position).getImgUrl()).into(bigViewHodler.ivPic);
                bigViewHodler.tvTitle.setText(qaItemEntity.getQuestionTitle());
                // Counts are shown as bare numbers here; the normal card appends "人阅读" to the read
                // count.
                bigViewHodler.tvReadNum.setText(qaItemEntity.getViews() + "");
                bigViewHodler.tvLikeNum.setText(qaItemEntity.getLikes() + "");

                // position and qaItemEntity are captured at bind time. Their values become
                // context_index, the Tracker index and the question fields sent when the card is
                // clicked.
                RxView.clicks(bigViewHodler.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //log-互动问答点击查看详情
                        Map<String, Object> data = new HashMap<>();
                        if (qaItemEntity != null) {

                            if (qaEntity != null) {
                                data.put("attached_card_id", qaEntity.getType());
                                data.put("attached_card_name", qaEntity.getTitle());
                            }

                            data.put("context_id", qaItemEntity.getQuestionId());
                            data.put("context_name", qaItemEntity.getQuestionTitle());
                            data.put("context_index", position);
                            // The flag joins the question id with a fixed label and is passed to
                            // routeURL as a third argument next to the answer link.
                            String flag = qaItemEntity.getQuestionId() + "成长咨询详情页埋点";
                            JSONObject jsonObject3 = AnalyticsUtil.mapToJsonObject(data);
                            AnalyticsUtil.logWidgetClick("乐园底部其他区域点击333", "p_ly", "e_ly_card_region", jsonObject3);
                            analytics.tracker.Tracker.getInstance().logEvent("乐园", qaEntity.getTitle(), position, "" + qaItemEntity.getQuestionId(), qaItemEntity.getQuestionTitle());

                            // The item's answer field is used as the link to open.
                            WebIntentManager.routeURL(activityContext, qaItemEntity.getAnswer(), flag);
                        }
                    }
                });

            } else {
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // The normal card shows only an image, a title and the read count; it has no like
                // count.
                GlideApp.with(activityContext).load(qaEntityList.get(position).getImgUrl()).into(normalViewHolder.ivPic);
                normalViewHolder.tvTitle.setText(qaItemEntity.getQuestionTitle());
                normalViewHolder.tvReadNum.setText(qaItemEntity.getViews() + "人阅读");

                RxView.clicks(normalViewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //log-互动问答点击查看详情
                        if (qaItemEntity != null) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("context_id", qaItemEntity.getQuestionId());
                            data.put("context_name", qaItemEntity.getQuestionTitle());
                            data.put("context_index", position);
                            if (qaEntity != null) {
                                data.put("attached_card_id", qaEntity.getType());
                                data.put("attached_card_name", qaEntity.getTitle());
                            }
                            JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(data);
                            AnalyticsUtil.logWidgetClick("乐园底部其他区域点击111", "p_ly", "e_ly_card_region", jsonObject);

                            // Unlike the big card, this path logs through
                            // AnalyticsUtil.logResourceClick with the fixed name "成长咨询" instead of
                            // Tracker, and opens the answer link without a flag.
                            AnalyticsUtil.logResourceClick("乐园", "成长咨询", position, qaItemEntity.getQuestionId(), qaItemEntity.getQuestionTitle());
                            WebIntentManager.routeURL(activityContext, qaItemEntity.getAnswer());
                        }
                    }
                });
            }


        }
    }
}
