/*
 * Binds circular avatar images for a list of PersonsEntity using Glide, or a fixed drawable when a
 * person's photo is empty. When the boolean passed in is true, the last position shows another
 * fixed drawable instead of that person's photo, acting as an end mark. Position 0 gets an
 * explicit start margin on one child view, matching ImageEndViewAdapter.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PersonsEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import java.util.List;

import javax.annotation.Nullable;

public class ImageViewAdapter extends BaseQuickAdapter<PersonsEntity, BaseViewHolder> {

    public List<PersonsEntity> data;
    public Context context;
    public Boolean aBoolean;

    public ImageViewAdapter(Context context, int layoutResId, @Nullable List<PersonsEntity> data, Boolean isShowendMark) {

        super(layoutResId, data);
        this.data = data;
        this.context = context;
        // The boolean is unboxed in convert, so passing null fails on the first bind. When it is
        // true, data must be non-null because its size is read.
        this.aBoolean = isShowendMark;

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PersonsEntity item) {

        if (aBoolean){
            // With the end mark enabled, the last position ignores the person's photo entirely;
            // for a 4-person list, position 3 always shows the end-mark drawable.
            if (holder.getAdapterPosition() == data.size() - 1) {
                holder.setImageResource(2131296780, 2131231889);
            }else {
                if (ToolUtil.isEmpty(item.getPhoto())) {
                    holder.setImageResource(2131296780, 2131231890);
                } else {
                    Glide.with(mContext)
                            .load(item.getPhoto())
                            .apply(new RequestOptions().circleCrop())
                            .into((ImageView) holder.getView(2131296780));
                }
            }
        }else {
            // Without the end mark, every position uses the photo-or-default rule.
            if (ToolUtil.isEmpty(item.getPhoto())) {
                holder.setImageResource(2131296780, 2131231890);
            } else {
                Glide.with(mContext)
                        .load(item.getPhoto())
                        .apply(new RequestOptions().circleCrop())
                        .into((ImageView) holder.getView(2131296780));
            }
        }

        // Only position 0 receives new layout params with the start margin; other positions are
        // not reset.
        if (holder.getAdapterPosition() == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(context.getResources().getDimensionPixelSize(2131165702));
            holder.getView(2131297594).setLayoutParams(params);
        }
    }
}
