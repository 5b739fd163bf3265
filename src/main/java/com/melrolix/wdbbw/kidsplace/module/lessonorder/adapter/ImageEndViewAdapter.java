/*
 * Binds avatar rows for a list of PersonsEntity. Each row is a circle-cropped photo loaded with
 * Glide, or a fixed drawable when the photo is empty. When the count passed in as num is above 2,
 * the last position also shows an overlay text "+(num-1)"; for example, num 5 gives "+4". Only
 * position 0 gets an explicit start margin on one child view.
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

public class ImageEndViewAdapter extends BaseQuickAdapter<PersonsEntity, BaseViewHolder> {

    public List<PersonsEntity> data;
    public Context context;
    public int num;

    public ImageEndViewAdapter(Context context, int layoutResId, @Nullable List<PersonsEntity> data, int num) {

        super(layoutResId, data);
        this.data = data;
        this.context = context;
        this.num = num;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PersonsEntity item) {

        // An empty photo value loads a local drawable instead of calling Glide.
        if (ToolUtil.isEmpty(item.getPhoto())) {
            holder.setImageResource(2131296780, 2131231890);

        } else {
            Glide.with(mContext)
                    .load(item.getPhoto())
                    .apply(new RequestOptions().circleCrop())
                    .into((ImageView) holder.getView(2131296780));
        }

        holder.setGone(2131296781, false);
        holder.setGone(2131298112, false);
        // The overlay views are hidden first and re-shown only on the last position when num
        // exceeds 2. When num is above 2, data must therefore be non-null, because its size is
        // read here.
        if (num > 2) {
            if (holder.getAdapterPosition() == data.size() - 1) {//最后一个是有自定义布局的
                holder.setGone(2131296781, true);
                holder.setGone(2131298112, true);
                holder.setText(2131298112, "+"+(num-1));
            }
        }

        // Only the first item gets new layout params with the start margin; other positions keep
        // whatever params their view already has.
        if (holder.getAdapterPosition() == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(context.getResources().getDimensionPixelSize(2131165702));
            holder.getView(2131297594).setLayoutParams(params);
        }
    }
}
