/*
 * Lists comic episodes with a cover, a title, optional progress text and an optional check mark
 * for multi-select. hasHistory, given at construction, decides whether progress text shows and
 * which player launch overload is used. canCheck turns on a selection mode in which row and
 * checkbox taps flip the entity's checked flag and tell the hosting BabysHistoryActivity whether
 * every item is now checked. Outside selection mode a row tap opens ComicPlayerActivity for that
 * episode.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.BabysHistoryActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

import java.text.NumberFormat;

/**
 * 宝宝播放列表适配器
 **/
public class BabyListAdapter extends BaseRecyclerViewAdapter<BabyHistoryEntity, BabyListAdapter.ViewHolder> {

    public boolean hasHistory;//是否播放的历史记录

    /**
     * Decides whether rows show progress text and whether launches pass the last play time.
     */
    public BabyListAdapter(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public boolean canCheck;

    /**
     * Rebinds every row so all check marks appear or disappear at once.
     */
    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
        notifyDataSetChanged();
    }

    @Override
    public void onBindData(final ViewHolder holder, int position, final BabyHistoryEntity historyEntity) {
        // The check image follows the entity's own checked flag, so a selection survives recycling
        // and redraws.
        if (canCheck) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            if (historyEntity.isChecked()) {
                holder.mCheckBox.setImageResource(2131231551);
            } else {
                holder.mCheckBox.setImageResource(2131231629);
            }
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        if (hasHistory) {
            holder.tv_speed.setVisibility(View.VISIBLE);
            // Example: last play time 30 and total 120 give 25; 1 of 3 gives 33.33 with two
            // fraction digits; formatting follows the default locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits(2);
            String percent = numberFormat.format((float) historyEntity.getLastPlayTime()/ (float) historyEntity.getTotalTime() * (float) 100);
            holder.tv_speed.setText("第" + historyEntity.getVNumber() + "集观看至" + percent + "%");
        } else {
            holder.tv_speed.setVisibility(View.GONE);
        }
        GlideApp.with(holder.itemView.getContext()).load(
                historyEntity.getVImg()).placeholder(
                2131231423).error(
                2131231423).into(holder.iv_cover);
        holder.tv_name.setText(historyEntity.getJuJiTitle());

        // The checkbox and the row share the same toggle logic; the row uses it only while
        // canCheck is true.
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                historyEntity.setChecked(!historyEntity.isChecked());
                notifyDataSetChanged();
                // Only a newly checked item can complete the selection, so every item is scanned,
                // while unchecking always reports false; with three items, checking the last
                // unchecked one reports true. The context is cast to BabysHistoryActivity, so
                // these rows must live in that activity.
                if (historyEntity.isChecked()) {
                    boolean isCompletely = true;
                    for (BabyHistoryEntity babyHistoryEntity : mListObject) {
                        if (!babyHistoryEntity.isChecked()) {
                            isCompletely = false;
                            break;
                        }
                    }
                    ((BabysHistoryActivity) holder.mCheckBox.getContext()).upCheckStatues(isCompletely);
                } else {
                    ((BabysHistoryActivity) holder.mCheckBox.getContext()).upCheckStatues(false);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (canCheck) {
                    historyEntity.setChecked(!historyEntity.isChecked());
                    notifyDataSetChanged();
                    if (historyEntity.isChecked()) {
                        boolean isCompletely = true;
                        for (BabyHistoryEntity babyHistoryEntity : mListObject) {
                            if (!babyHistoryEntity.isChecked()) {
                                isCompletely = false;
                                break;
                            }
                        }
                        ((BabysHistoryActivity) holder.mCheckBox.getContext()).upCheckStatues(isCompletely);
                    } else {
                        ((BabysHistoryActivity) holder.mCheckBox.getContext()).upCheckStatues(false);
                    }
                } else {
                    // With history, the last play time goes through the longer onLauncher
                    // overload; otherwise the same episode fields are passed without it.
                    if (hasHistory) {
                        ComicPlayerActivity.onLauncher(
                                holder.itemView.getContext(),
                                historyEntity.getTopicItemId(),
                                historyEntity.getVId(),
                                historyEntity.getVFdnCode(),
                                "IP",
                                historyEntity.getLastPlayTime(),
                                historyEntity.getJuJiTitle(),
                                historyEntity.getJuJiId(),
                                "p_dm");
                    } else {
                        ComicPlayerActivity.onLauncher(
                                holder.itemView.getContext(),
                                historyEntity.getTopicItemId(),
                                historyEntity.getVId(),
                                historyEntity.getVFdnCode(),
                                "IP",
                                historyEntity.getJuJiTitle(),
                                historyEntity.getJuJiId(),
                                "p_dm");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int childLayoutId() {
        return 2131492949;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mCheckBox;
        public RoundTextView tv_speed;
        public RoundedImageView iv_cover;
        public TextView tv_name;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCheckBox = itemView.findViewById(R.id.checkbox);
            tv_speed = itemView.findViewById(R.id.tv_speed);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
