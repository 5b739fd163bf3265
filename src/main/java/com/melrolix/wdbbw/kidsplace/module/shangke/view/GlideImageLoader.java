/*
 * Banner image loader that passes whatever object the banner supplies straight to Glide, showing
 * the home placeholder in the given view until the image has loaded.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.view;

import android.content.Context;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object object, ImageView imageView) {
        GlideApp.with(context)
                .load(object)
                .placeholder(R.mipmap.icon_placeholder_home)
                .into(imageView);
    }
}
