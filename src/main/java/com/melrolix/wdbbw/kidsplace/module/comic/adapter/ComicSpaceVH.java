/*
 * A template row holder whose bindData ignores its argument, so the row only ever shows the layout
 * it was inflated with.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

public class ComicSpaceVH extends RVItemViewHolder {
    public ComicSpaceVH(Activity ctx, @NonNull View itemView) {
        super(ctx,itemView);
    }

    @Override
    public void bindData(Object object) {

    }
}
