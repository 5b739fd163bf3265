/*
 * Binds a list of ActivityGoods1001Entity items to RecyclerView rows inflated from
 * item_activity_list. fragmentType (0 or 1) changes the title styling, the button wording and the
 * progress rules. Each bind loads the image with Glide and sets the title, the price and the
 * struck-through original price. It then shows either the remind panel (activity not open) or the
 * purchase panel with a progress bar. Row and remind clicks reach OnItemClickListener with the
 * position kept in the item view's tag; ClickUtils.isFastClick filters them, and every click is
 * reported to SensorsDataAutoTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.ActivityGoods1001Entity;

import app.analytics.util.ClickUtils;
import app.span.RoundBackgroundSpan;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    /**
     * Only the reference is stored, so the caller's list and this adapter share one list object.
     * After the caller changes it, the adapter must be notified before the rows match.
     */
    public List<ActivityGoods1001Entity> activityList;
    public Context context;
    /**
     * Only 0 and 1 are handled. With any other value the title and the purchase-panel state are
     * left as the recycled view had them.
     */
    public int fragmentType = 0;

    public ActivityAdapter(List<ActivityGoods1001Entity> activityList, Context context, int fragmentType) {
        this.activityList = activityList;
        this.context = context;
        this.fragmentType = fragmentType;
    }

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    public interface OnItemClickListener {
        /**
         * Both callbacks receive the row's root view and the adapter position read from its tag at
         * click time.
         */
        void onJumpDetails(View view, int position);

        void onSetRemind(View view, int position);
    }

    /**
     * May stay null; both click handlers check for null before calling it.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The placeholder drawable shows until the image loads, and also if loading fails.
        GlideApp.with(context)
                .load(activityList.get(i).getImage())
                .placeholder(R.drawable.activity_default)
                .into(viewHolder.ivFm);//商品主图


        if (fragmentType == 0) {
            String title = activityList.get(i).getName();
            // The group-size suffix, e.g. a count of 3 gives "3人团" (3 characters).
            String suffix = activityList.get(i).getGroupPersonQty() + "人团";
            SpannableString spanTitle = new SpannableString(title + suffix);
            //给后面文字设置小字号
            spanTitle.setSpan(new AbsoluteSizeSpan(10, true), spanTitle.length() - suffix.length(), spanTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            //给后面文字设置剪切圆角背景
            spanTitle.setSpan(new RoundBackgroundSpan(Color.parseColor("#FDF3F3"), Color.parseColor("#FF5400")), spanTitle.length() - suffix.length(), spanTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.tvTitle.setText(spanTitle);
            // Text width and line count are only known after layout, so truncation is decided in a
            // pre-draw callback rather than here.
            viewHolder.tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    Log.e("lzh", "onPreDraw");
                    int lineCount = viewHolder.tvTitle.getLineCount();
                    int maxLines = viewHolder.tvTitle.getMaxLines();
                    int getWidth = viewHolder.tvTitle.getWidth();
                    int textSize = (int) viewHolder.tvTitle.getTextSize();
                    // Estimates characters per line by treating each character as one text-size
                    // wide. Width 600 and text size 30 give 20.
                    int lineTxt = (int) (getWidth / viewHolder.tvTitle.getTextSize());
                    // Pixel width the suffix needs: each suffix character at the 10dp span size
                    // plus 24dp for the rounded background. If dp2px gives 30 and 72, a
                    // 3-character suffix needs 3*30+72 = 162.
                    int lastLineTxt = suffix.length() * ClickUtils.dp2px(context, 10.0F) + ClickUtils.dp2px(context, 24.0F);
                    // Estimated width of the title that does not fit on the first line, plus the
                    // suffix. A 40-character title with the numbers above gives 162 + (40-20)*30 =
                    // 762.
                    int lastLineDp = lastLineTxt + (title.length() - lineTxt) * textSize;
                    // Title characters that fit beside the suffix with a 10px margin. Here
                    // (600-162-10)/30 = 14.
                    int chao = (getWidth - lastLineTxt - 10) / textSize;
                    // Truncates only when the view has reached its line limit and the estimated
                    // width overflows. In the example 762 > 600, so the title is cut to its first
                    // 20+14 = 34 characters.
                    if (lineCount >= maxLines && lastLineDp > getWidth) {
                        Log.e("lzh", "超过最大宽度");

                        String last = title.substring(0, lineTxt + chao);
                        // A new SpannableString carries none of the old spans, so both suffix
                        // spans are applied again to the shortened text.
                        SpannableString spannableString = new SpannableString(last + "..." + suffix);
                        //给后面文字设置小字号
                        spannableString.setSpan(new AbsoluteSizeSpan(10, true), spannableString.length() - suffix.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        //给后面文字设置剪切圆角背景
                        spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor("#FDF3F3"), Color.parseColor("#FF5400")), spannableString.length() - suffix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.tvTitle.setText(spannableString);
                    } else {
                        Log.e("lzh", "未超过最大宽度");
                    }
                    Log.e("lzh", "lineCount=" + lineCount + "--getWidth=" + viewHolder.tvTitle.getWidth());
                    // Removing the listener makes it run once per bind; otherwise the setText
                    // above would schedule another pass. Returning false cancels this frame's
                    // draw, so the next frame draws the final text.
                    viewHolder.tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });

        } else if (fragmentType == 1) {
            // Type 1 shows the plain name with no suffix or spans.
            viewHolder.tvTitle.setText(activityList.get(i).getName());//商品标题
        }

        String price = "¥" + activityList.get(i).getGroupPrice();
        SpannableString spannableString = new SpannableString(price);
        // Only index 0 to 1, the "¥" sign, gets the 12dp size. E.g. "¥19.9" keeps the rest at the
        // view's own size.
        spannableString.setSpan(new AbsoluteSizeSpan(12, true), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        viewHolder.tvPrice.setText(spannableString);//活动价格

        viewHolder.tvDelPrice.setText("¥" + activityList.get(i).getSalePrice());//活动原价
        // setFlags replaces the paint's whole flag set with only the strike-through flag.
        viewHolder.tvDelPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

        if (activityList.get(i).isOpenIng() == false) {//活动未开始（提醒我或取消提醒）

            viewHolder.llRemind.setVisibility(View.VISIBLE);
            viewHolder.llQiang.setVisibility(View.GONE);

            // Only "0" and "1" are styled. Any other value keeps the text, colours and background
            // left on the recycled view.
            if ("0".equals(activityList.get(i).getRemindMe())) {//未提醒
                viewHolder.tvRemindMe.setText("提醒我");
                viewHolder.tvRemindMe.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.tvRemindCount.setTextColor(Color.parseColor("#FFFFFF"));
                viewHolder.llRemind.setBackgroundResource(R.drawable.activity_list_rm_ts);
            } else if ("1".equals(activityList.get(i).getRemindMe())) {//已提醒
                viewHolder.tvRemindMe.setText("取消提醒");
                viewHolder.tvRemindMe.setTextColor(Color.parseColor("#19C832"));
                viewHolder.tvRemindCount.setTextColor(Color.parseColor("#19C832"));
                viewHolder.llRemind.setBackgroundResource(R.drawable.activity_list_rm_qx);
            }
            viewHolder.tvRemindCount.setText(activityList.get(i).getRemindCount() + "人已设置");

        } else {//活动已开始

            viewHolder.llRemind.setVisibility(View.GONE);
            viewHolder.llQiang.setVisibility(View.VISIBLE);

            int maxTimesPerPlanStore = activityList.get(i).getMaxTimesPerPlanStore();//1档位秒杀总数
            int usedTimesPerPlanStore = activityList.get(i).getUsedTimesPerPlanStore();//1档位已经秒杀数
            int progress;

            String sellPercent = activityList.get(i).getSellPercent();

            // Type 0 cases: max <= 0 hides progress; 0 < used < max shows a percentage; used ==
            // max shows sold out; used <= 0 shows 0%. used > max changes nothing.
            if (fragmentType == 0) {
                if (maxTimesPerPlanStore <= 0) {//没有进度
                    viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                    viewHolder.llProgress.setVisibility(View.GONE);
                    viewHolder.tvQiang.setText("马上拼团");//抢

                } else {
                    if (usedTimesPerPlanStore > 0) {//能显示多少的进度
                        if (usedTimesPerPlanStore < maxTimesPerPlanStore) {//1
                            viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                            // Integer percentage sold: used 3 of max 12 gives 300/12 = 25.
                            progress = (usedTimesPerPlanStore * 100) / (maxTimesPerPlanStore);
                            viewHolder.progressBar.setProgress(progress);
                            viewHolder.llProgress.setVisibility(View.VISIBLE);
                            // The label shows the server's sellPercent string, not the computed
                            // progress.
                            viewHolder.tvProgress.setText(sellPercent);
                            viewHolder.tvQiang.setText("马上拼团");//抢

                        } else if (usedTimesPerPlanStore == maxTimesPerPlanStore) {//2秒杀完了
                            viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m_hs);
                            viewHolder.tvQiang.setText("已售罄");//抢
                            viewHolder.llProgress.setVisibility(View.GONE);
                        }
                    } else {//3
                        viewHolder.llProgress.setVisibility(View.VISIBLE);
                        viewHolder.tvQiang.setText("马上拼团");
                        viewHolder.tvProgress.setText(sellPercent);
                        viewHolder.progressBar.setProgress(0);
                        viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                    }
                }

            } else if (fragmentType == 1) {
                // Type 1 cases: max <= 0 hides progress; used == 0 shows sold out; used > 0 shows
                // the remaining share; used == -1 hides progress. Other negative values change
                // nothing.
                if (maxTimesPerPlanStore <= 0) {//没有进度
                    viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                    viewHolder.llProgress.setVisibility(View.GONE);
                    viewHolder.tvQiang.setText("马上抢");//抢

                } else {
                    if (usedTimesPerPlanStore == 0) {//1
                        viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m_hs);
                        viewHolder.tvQiang.setText("已抢光");//抢
                        viewHolder.llProgress.setVisibility(View.GONE);

                    } else if (usedTimesPerPlanStore > 0) {//2
                        viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                        // Remaining percentage: max 12 and used 3 give (9*100)/12 = 75.
                        progress = ((maxTimesPerPlanStore - usedTimesPerPlanStore) * 100) / (maxTimesPerPlanStore);
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.llProgress.setVisibility(View.VISIBLE);
                        viewHolder.tvProgress.setText(sellPercent);
                        viewHolder.tvQiang.setText("马上抢");

                    } else if (usedTimesPerPlanStore == -1) {//3
                        viewHolder.llQiang.setBackgroundResource(R.drawable.activity_list_m);
                        viewHolder.llProgress.setVisibility(View.GONE);
                        viewHolder.tvQiang.setText("马上抢");
                    }
                }
            }


        }


        // Listeners are replaced on every bind. The position comes from the tag when clicked, so a
        // recycled holder reports its current row.
        viewHolder.llRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The fast-click check only suppresses the callback; the tracking call below still
                // runs on every click.
                if (null != onItemClickListener && !ClickUtils.isFastClick()) {
                    onItemClickListener.onSetRemind(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (null != onItemClickListener && !ClickUtils.isFastClick()) {
                    onItemClickListener.onJumpDetails(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //保存位置供点击事件使用
        viewHolder.itemView.setTag(i);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only for layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity_list, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up each child view once per holder so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llProgress, llRemind, llQiang;
        public TextView tvTitle, tvProgress, tvPrice, tvDelPrice, tvQiang, tvRemindMe, tvRemindCount;
        public ImageView ivFm;
        public ProgressBar progressBar;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivFm = itemView.findViewById(R.id.iv_image_view_act);
            tvTitle = itemView.findViewById(R.id.tv_title_act);
            tvPrice = itemView.findViewById(R.id.tv_price_act);
            tvDelPrice = itemView.findViewById(R.id.tv_del_price_act);
            tvQiang = itemView.findViewById(R.id.tv_qiang_act);
            llProgress = itemView.findViewById(R.id.ll_progressbar_act);
            llQiang = itemView.findViewById(R.id.ll_qiang_act);
            llRemind = itemView.findViewById(R.id.ll_remind_act);
            tvProgress = itemView.findViewById(R.id.tv_progress_act);
            progressBar = itemView.findViewById(R.id.progressBar_act);
            tvRemindMe = itemView.findViewById(R.id.tv_remind_me_act);
            tvRemindCount = itemView.findViewById(R.id.tv_remind_count_act);
        }
    }
}
