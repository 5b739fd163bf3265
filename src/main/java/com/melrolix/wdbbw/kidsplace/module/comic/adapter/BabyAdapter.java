/*
 * Binds a list of babies, each showing an avatar, name and age, and adds an extra "Add" entry when
 * fewer than three babies are given. replaceAll inserts that entry. onBindData recognises it by
 * its babyId and shows a fixed icon and the add label, with the age hidden. Every row click, the
 * add entry included, goes to the single OnItemClickListener if one is set.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;

import java.util.Collection;

/**
 * 宝宝适配器
 **/
public class BabyAdapter extends BaseRecyclerViewAdapter<BabyEntity, BabyAdapter.ViewHolder> {

    /**
     * Null or empty input returns without calling super, so the list already shown stays. The
     * extra entry is added to the passed collection itself, so the caller's collection changes and
     * must accept add.
     */
    @Override
    public void replaceAll(Collection<BabyEntity> newElements) {
        if (newElements == null) {
            return;
        }
        if (newElements.size() < 1) {
            return;
        }
        // Example: two babies become three items, the last one being the add entry; three or more
        // babies get no add entry.
        if (newElements.size() < 3) {
            BabyEntity entity = new BabyEntity();
            entity.setBabyId("Add");
            newElements.add(entity);
        }

        super.replaceAll(newElements);
    }

    public OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
    @Override
    public void onBindData(ViewHolder holder, int position, final BabyEntity babyEntity) {

        // Matched by the "Add" babyId that replaceAll assigns; a real baby with that id would
        // render the same way.
        if ("Add".equals(babyEntity.getBabyId())){
            holder.tv_baby_age.setVisibility(View.GONE);
            holder.ivAvater.setImageResource(2131230811);
            holder.tv_baby_name.setText("添加宝宝");
        }else {
            GlideApp.with(holder.itemView.getContext()).load(babyEntity.getBabyHeaderIamgeUrl()).placeholder(2131231059).error(2131231059).into(holder.ivAvater);
            holder.tv_baby_name.setText(babyEntity.getBabyName());
            holder.tv_baby_age.setText(babyEntity.getBabyAge());
            // Visibility is set back explicitly because a recycled holder may have had its age
            // hidden by an add entry.
            holder.tv_baby_age.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time and is optional; without one, clicks are only
                // tracked.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(babyEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int childLayoutId() {
        return 2131492948;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public CircularImage ivAvater;
        public TextView tv_baby_name;
        public TextView tv_baby_age;
        public ImageView iv_baby_set;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivAvater = itemView.findViewById(R.id.iv_avater);
            tv_baby_name = itemView.findViewById(R.id.tv_baby_name);
            tv_baby_age = itemView.findViewById(R.id.tv_baby_age);
            iv_baby_set = itemView.findViewById(R.id.iv_baby_set);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(BabyEntity babyEntity);
    }
}
