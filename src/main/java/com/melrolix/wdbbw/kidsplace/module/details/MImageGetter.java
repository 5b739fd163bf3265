/*
 * Loads network images for text that Html renders into a TextView. getDrawable returns an empty
 * LevelListDrawable at once. Glide later fills it with the downloaded bitmap, sizes it and
 * switches it to level 1. The container's text is then set again so the layout picks up the new
 * drawable size.
 */
package com.melrolix.wdbbw.kidsplace.module.details;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 项目描述：图文详情中显示网络图片监听
 */

public class MImageGetter implements Html.ImageGetter {
    public TextView container;
    public Context c;

    public MImageGetter(TextView t, Context context) {

        this.c = context;
        this.container = t;

    }

    @Override
    public Drawable getDrawable(String source) {

        // The TextView keeps this object, so the callback below changes it in place rather than
        // returning a new drawable.
        final LevelListDrawable drawable = new LevelListDrawable();
        Glide.with(c).asBitmap().load(source).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if(resource!=null) {
                    Drawable d = new BitmapDrawable(resource);
                    drawable.addLevel(1, 1, d);
                    // Bounds use the bitmap's pixel size; a 300x200 bitmap takes a 300x200 slot in
                    // the text.
                    drawable.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                    // Level 1 is the only level added, so this makes the loaded bitmap the visible
                    // layer.
                    drawable.setLevel(1);
                    // 图片更新
                    container.invalidate();
                    // 重置内容，否则可能会出现图片不显示
                    container.setText(container.getText());
                }
            }
        });

        return drawable;
    }
}
