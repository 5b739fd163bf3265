/*
 * Binds a list of babies into rows showing a round avatar, name and age with selection controls,
 * and passes a baby's id to a registered callback when its checkbox is ticked. The state of each
 * row comes from three lists read together. mDatas supplies the rows. ykAuthoritiesList, when
 * non-empty, is read at the same index to decide whether the row is blocked. mDatalist is scanned
 * for a matching id to mark the row as already chosen. A blocked row shows imgNo instead of
 * checkboxes, and tapping it shows a throttled toast with the baby's name.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ReclAddBabyAdapter extends RecyclerView.Adapter<ReclAddBabyAdapter.ViewHolder> {
    /**
     * Row source: getItemCount returns its size and every bind indexes it by position, so it must
     * not be null.
     */
    public List<BabyEntity> mDatas;
    /**
     * Entries whose getId() equals a row's baby id mark that row as already selected. It may be
     * null or empty, in which case the scan is skipped and no row is marked.
     */
    public List<IndexYuYueTEntity.DataBean.BaByList> mDatalist;

    public Context context;
    public String type;
    /**
     * Read by row index rather than by id lookup. When non-empty it must hold at least as many
     * entries as mDatas, because entry n is compared only with row n's baby id.
     */
    public List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList;

    /**
     * Keeps the caller's list references as given, so the adapter reads whatever those lists hold
     * at bind time.
     */
    public ReclAddBabyAdapter(String type, Context context, List<BabyEntity> mDatas, List<IndexYuYueTEntity.DataBean.BaByList> mDatalist, List<IndexYuYueTEntity.DataBean.YkAuthorities> ykAuthoritiesList) {
        this.context = context;
        this.mDatas = mDatas;
        this.mDatalist = mDatalist;
        this.type = type;
        this.ykAuthoritiesList = ykAuthoritiesList;
    }
    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public setOnClickListener setOnClickListener;
    /**
     * Receives the baby id of a row whose checkbox becomes checked. The field holding it is
     * dereferenced without a null check, so setOnClick must be called before the user can tick a
     * box.
     */
    public interface setOnClickListener {
        void onsetBabyId(String babyId);
    }

    public void setOnClick(setOnClickListener setOnClickListener) {
        this.setOnClickListener = setOnClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // A row is blocked only when the authority at the same position names this baby and its
        // authority is the string "0". Any other authority value, or an id mismatch, falls through
        // to the selection scan.
        if (ykAuthoritiesList != null && ykAuthoritiesList.size() > 0) {
            if (ykAuthoritiesList.get(position).getId().equals(mDatas.get(position).getBabyId())
                    && "0".equals(ykAuthoritiesList.get(position).getAuthority())) {
                viewHolder.imgNo.setVisibility(View.VISIBLE);
                viewHolder.checkbox.setVisibility(View.GONE);
                viewHolder.checkbox_cancle.setVisibility(View.GONE);
            } else {
                viewHolder.imgNo.setVisibility(View.GONE);
                if (mDatalist != null && mDatalist.size() > 0) {
                    // Stops at the first entry whose id equals this baby's id, and entries before
                    // it take the else branch. With ids [A, B] and baby B, the first pass unchecks
                    // both boxes and the second shows checkbox_cancle checked. If nothing matches,
                    // only the else branch runs and both boxes end unchecked.
                    for (int i = 0; i < mDatalist.size(); i++) {
                        if (mDatalist.get(i).getId().equals(mDatas.get(position).getBabyId())) {
                            viewHolder.checkbox.setVisibility(View.GONE);
                            viewHolder.checkbox_cancle.setVisibility(View.VISIBLE);
                            viewHolder.checkbox_cancle.setChecked(true);
                            break;
                        } else {
                            viewHolder.imgNo.setVisibility(View.GONE);
                            viewHolder.checkbox.setVisibility(View.GONE);
                            viewHolder.checkbox_cancle.setChecked(false);
                            viewHolder.checkbox.setChecked(false);
                        }
                    }
                }
            }
        } else {
            // Without authority data no row can be blocked, and every row goes straight to the
            // same id scan.
            if (mDatalist != null && mDatalist.size() > 0) {
                for (int i = 0; i < mDatalist.size(); i++) {
                    if (mDatalist.get(i).getId().equals(mDatas.get(position).getBabyId())) {
                        viewHolder.checkbox.setVisibility(View.GONE);
                        viewHolder.checkbox_cancle.setVisibility(View.VISIBLE);
                        viewHolder.checkbox_cancle.setChecked(true);
                        break;
                    } else {
                        viewHolder.imgNo.setVisibility(View.GONE);
                        viewHolder.checkbox.setVisibility(View.GONE);
                        viewHolder.checkbox_cancle.setChecked(false);
                        viewHolder.checkbox.setChecked(false);
                    }
                }
            }
        }

        // CircleCrop makes Glide draw the avatar as a circle.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());
        GlideApp.with(context).load(mDatas.get(position).getBabyHeaderIamgeUrl())
                .apply(options)
                .into(viewHolder.image_icon);

        // A new listener replaces the previous one on each bind. It reads the row through
        // getAdapterPosition() at the moment of the change, so it follows the item even if
        // positions shift after binding. Unchecking reaches only the analytics tracking, not the
        // callback.
        viewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //分别执行对应CheckBox的效果
                    if (mDatas.get(viewHolder.getAdapterPosition()).getBabyId() != null) {
                        setOnClickListener.onsetBabyId(mDatas.get(viewHolder.getAdapterPosition()).getBabyId());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        viewHolder.baby_name.setText(mDatas.get(position).getBabyName());
        viewHolder.baby_age.setText(mDatas.get(position).getBabyAge());

        //禁点
        RxView.clicks(viewHolder.imgNo)
                //1秒内只执行第一次点击事件,其余点击无效
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Uses the position captured at bind time, so the name shown is that of
                        // the row as it was bound. throttleFirst drops further taps within one
                        // second of the first.
                        CustomToastManager.showCenterOnlyTextToast(context, "尊敬的购课用户，快去首页-成长日历为" + mDatas.get(position).getBabyName() + "挑选课程吧~");
                    }
                });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent's context and does not attach the view, because
            // RecyclerView adds the returned view itself.
            View view  = LayoutInflater.from(parent.getContext()).inflate(2131492961,parent,false);
            return new ViewHolder(view);
    }

    /**
     * Caches the six row views, looked up once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_icon;
        public TextView baby_name;
        public TextView baby_age;
        public CheckBox checkbox;
        public CheckBox checkbox_cancle;
        public ImageView imgNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_icon = itemView.findViewById(R.id.image_icon);
            baby_name = itemView.findViewById(R.id.baby_name);
            baby_age = itemView.findViewById(R.id.baby_age);
            checkbox = itemView.findViewById(R.id.checkbox);
            checkbox_cancle = itemView.findViewById(R.id.checkbox_cancle);
            imgNo = itemView.findViewById(R.id.imgNo);

        }
    }
}
