/*
 * Binds course cards in a RecyclerView from a list of CourseEntity items, each inflated from
 * item_course_card_layout. Each card loads its cover through GlideApp, then chooses between two
 * layouts on getType(). Type 0 shows a lesson count and the play area; any other type shows
 * summary, age and count text. After that, resourceId, courseState, playTime and percent decide,
 * in that order, whether the play bar shows and what it says, and isRedRemind controls a red dot.
 * Taps pass ClickUtils' fast-double-click filter, then go to the OnItemClickListener with the
 * tagged position and the red-dot view.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    /**
     * Stored as passed; getItemCount reads its size each time, so items changed in this list show
     * up after the adapter is notified.
     */
    public List<CourseEntity> list;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public CourseAdapter(List<CourseEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflation uses the parent's context, while binding uses the stored context for Glide and
        // resources.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_card_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // The rectangle placeholder shows until the cover image has loaded.
        GlideApp.with(context).load(list.get(i).getSmallImg()).placeholder(R.drawable.bg_default_rectangle_8).into(viewHolder.ivCover);
        // Type 0: lesson count in tvCourseNum, e.g. 12 lessons gives "共12节", with age, prices and
        // the second count hidden.
        if (list.get(i).getType() == 0) {
            viewHolder.llInfo.setVisibility(View.GONE);
            viewHolder.rlBottom.setVisibility(View.VISIBLE);
            viewHolder.tvCourseNum.setText("共" + list.get(i).getCourseNum() + "节");
            viewHolder.tvAge.setVisibility(View.GONE);
            viewHolder.tvCoursePrice.setVisibility(View.GONE);
            viewHolder.tvLinePrice.setVisibility(View.GONE);
            viewHolder.tvCourseNum2.setVisibility(View.GONE);
            // Both branches give the card the same fixed size from the x147 and x205 dimensions.
            // Because these are new RelativeLayout params, they only take effect under a
            // RelativeLayout parent.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.width = (int) context.getResources().getDimension(R.dimen.x147);
            p.height = (int) context.getResources().getDimension(R.dimen.x205);
            viewHolder.cardView.setLayoutParams(p);

            viewHolder.rlItemBottom.setVisibility(View.GONE);
            // The cast requires llItemInfo to sit in a LinearLayout; with rlItemBottom gone, the
            // info block gets an x9 top margin.
            LinearLayout.LayoutParams llItemInfoLP = (LinearLayout.LayoutParams) viewHolder.llItemInfo.getLayoutParams();
            llItemInfoLP.topMargin = (int) context.getResources().getDimension(R.dimen.x9);
            viewHolder.llItemInfo.setLayoutParams(llItemInfoLP);
        } else {

            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.width = (int) context.getResources().getDimension(R.dimen.x147);
            p.height = (int) context.getResources().getDimension(R.dimen.x205);
            viewHolder.cardView.setLayoutParams(p);

            viewHolder.llInfo.setVisibility(View.VISIBLE);
            viewHolder.rlBottom.setVisibility(View.GONE);
            // The summary goes in tvCourseNum, and the lesson count moves to tvCourseNum2, e.g. 12
            // gives "12节".
            viewHolder.tvCourseNum.setText("" + list.get(i).getSummary());
            // INVISIBLE keeps the price's space in the layout even though its text is still set
            // below.
            viewHolder.tvCoursePrice.setVisibility(View.INVISIBLE);
            viewHolder.tvLinePrice.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(list.get(i).getAge())) {
                viewHolder.tvAge.setVisibility(View.VISIBLE);
                viewHolder.tvAge.setText("" + list.get(i).getAge());
            } else {
                viewHolder.tvAge.setVisibility(View.GONE);
                viewHolder.tvAge.setText("");
            }
            String mPriceStr = list.get(i).getCoursPrice();
            // The span covers only the first character, at 11 dp since the second argument selects
            // dip units. So for "￥99" only the symbol shrinks; a ￥ found later in the string is
            // not the character resized.
            if (mPriceStr.contains("￥")) {
                SpannableString mSS = new SpannableString(mPriceStr);
                mSS.setSpan(new AbsoluteSizeSpan(11, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvCoursePrice.setText(mSS);
            } else {
                viewHolder.tvCoursePrice.setText(mPriceStr);
            }
            viewHolder.tvLinePrice.setText(list.get(i).getCoursLinePrice());
            viewHolder.tvCourseNum2.setText(list.get(i).getCourseNum() + "节");
            viewHolder.tvCourseNum2.setVisibility(View.VISIBLE);

            viewHolder.rlItemBottom.setVisibility(View.GONE);
            LinearLayout.LayoutParams llItemInfoLP = (LinearLayout.LayoutParams) viewHolder.llItemInfo.getLayoutParams();
            llItemInfoLP.topMargin = (int) context.getResources().getDimension(R.dimen.x9);
            viewHolder.llItemInfo.setLayoutParams(llItemInfoLP);
        }

        // setFlags replaces all paint flags with strike-through. The next line then hides the line
        // price in every case, overriding the VISIBLE set in the else branch.
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.tvLinePrice.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(list.get(i).getTypeName())) {
            viewHolder.tvTypeName.setVisibility(View.VISIBLE);
            viewHolder.tvTypeName.setText(list.get(i).getTypeName());
        } else {
            viewHolder.tvTypeName.setVisibility(View.GONE);
        }

        viewHolder.tvName.setText(list.get(i).getName());

        String mCourseState = list.get(i).getCourseState();
        String mPercent = list.get(i).getPercent();
        String playTime = list.get(i).getPlayTime();

        // rlBottom's visibility is decided in steps and the last one wins: first the type branch,
        // then resourceId, then courseState and playTime. For example, type 0 with an empty
        // resourceId ends hidden unless courseState is "0" with a playTime.
        if(TextUtils.isEmpty(list.get(i).getResourceId())){
            viewHolder.rlBottom.setVisibility(View.GONE);
        }else{
            viewHolder.rlBottom.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(mPercent)){
            viewHolder.tvProgress.setVisibility(View.GONE);
        }else{
            viewHolder.tvProgress.setVisibility(View.VISIBLE);
        }

        // Both courseState and playTime must be non-empty. State "0" shows the bar with a label
        // chosen by percent: "100" means replay, "0" means start, and any other value, e.g. "40",
        // gives "继续上课: " plus the resource name and "上课进度: 40%". State "1" hides the bar; other
        // states keep the resourceId result.
        if (!TextUtils.isEmpty(mCourseState) && !TextUtils.isEmpty(playTime)) {
            if (mCourseState.equals("0")) {
                viewHolder.rlBottom.setVisibility(View.VISIBLE);
                if (mPercent.equals("100")) {
                    viewHolder.ivPlayStatus.setImageResource(R.drawable.icon_again_play_course);
                    viewHolder.tvPlayStaus.setText("重新上课");
                    viewHolder.tvProgress.setText("上课进度: " + mPercent + "%");
                } else if (mPercent.equals("0")) {
                    viewHolder.ivPlayStatus.setImageResource(R.drawable.play_course);
                    viewHolder.tvPlayStaus.setText("立即上课");
                    viewHolder.tvProgress.setText("上课进度: " + mPercent + "%");
                } else {
                    viewHolder.tvPlayStaus.setText("继续上课: " + list.get(i).getRecourseName());
                    viewHolder.ivPlayStatus.setImageResource(R.drawable.play_course);
                    viewHolder.tvProgress.setText("上课进度: " + mPercent + "%");
                }
            } else if (mCourseState.equals("1")) {
                viewHolder.rlBottom.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rlBottom.setVisibility(View.GONE);
        }

        // The dot shows only when isRedRemind is exactly "1"; null or any other value hides it.
        viewHolder.mIVCoursePoint.setVisibility("1".equals(list.get(i).getIsRedRemind()) ? View.VISIBLE : View.GONE);

        // Index 5 skips the four-character label and colon, so the red colour covers the rest. For
        // "上课进度: 40%" that is " 40%", the space, digits and percent sign.
        SpannableString mSS = new SpannableString(viewHolder.tvProgress.getText().toString());
        mSS.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5555")), 5, viewHolder.tvProgress.getText().toString().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        viewHolder.tvProgress.setText(mSS);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // ClickUtils.isFastDoubleClick suppresses repeated taps in quick succession, so
                // the host gets one onItemClick per burst. The analytics call below still runs
                // every time.
                if (onItemClickListener != null && !ClickUtils.isFastDoubleClick()) {
                    onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag(), viewHolder.mIVCoursePoint);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The handler casts this tag to int, so it must be set on every bind, which it is; it
        // gives the position at the last bind rather than the value captured in i.
        viewHolder.itemView.setTag(i);
    }


    /**
     * Holds references looked up once per inflated card, so binding does not search the view tree
     * again for each item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public ImageView ivCover;
        public ImageView ivCourseCorner;
        public TextView tvName;
        public TextView tvCourseNum;
        public TextView tvCourseNum2;
        public LinearLayout llInfo;
        public LinearLayout llItemInfo;
        public RelativeLayout rlBottom;
        public RelativeLayout rlItemBottom;
        public ImageView ivPlayStatus;
        public TextView tvProgress;
        public TextView tvPlayStaus;
        public TextView tvTypeName;
        public TextView tvAge;//适用月龄
        public TextView tvLinePrice;//划线价
        public TextView tvCoursePrice;//现价
        //上课小红点
        public ImageView mIVCoursePoint;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view);

            llInfo = itemView.findViewById(R.id.ll_info);
            llItemInfo = itemView.findViewById(R.id.ll_item_info);

            rlBottom = itemView.findViewById(R.id.rl_bottom);
            rlItemBottom = itemView.findViewById(R.id.rl_item_bottom);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCourseNum = itemView.findViewById(R.id.tv_course_num);
            tvCourseNum2 = itemView.findViewById(R.id.tv_course_num2);
            tvPlayStaus = itemView.findViewById(R.id.tv_play_status);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            ivCourseCorner = itemView.findViewById(R.id.iv_course_corner);
            ivCover = itemView.findViewById(R.id.iv_cover);
            ivPlayStatus = itemView.findViewById(R.id.iv_play_status);

            tvAge = itemView.findViewById(R.id.tv_age);
            tvLinePrice = itemView.findViewById(R.id.tv_line_price);
            tvCoursePrice = itemView.findViewById(R.id.tv_course_price);

            mIVCoursePoint = itemView.findViewById(R.id.iv_point);
        }
    }

    /**
     * The host gets the tapped card's view, its adapter position and that card's red-dot
     * ImageView.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, ImageView pointImg);
    }
}
