/*
 * Binds one home-page template row: a header image plus three titled video tiles, all taken from a
 * TemplateEntity's item list. bindData expects at least four items, using item 0 for the header
 * and items 1 to 3 for the tiles, and skips all work when given the same data object as last time.
 * A header tap opens BesTvHomeActivity, and a tile tap opens BabyPlayerActivity with that item's
 * ids, its cover and a fixed Bestv resource type. Each tap is throttled to one launch per two
 * seconds.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class BabyHomeBestvVH extends RVItemViewHolder {

    private final String TAG = BabyHomeBestvVH.class.getSimpleName();
    private ImageView headerImage;
    private ImageView bestvImage01;
    private ImageView bestvImage02;
    private ImageView bestvImage03;
    private TextView bestvTitle01;
    private TextView bestvTitle02;
    private TextView bestvTitle03;

    /**
     * Looks up the seven views once and clears their images and text, so nothing from the layout
     * shows before bindData supplies data.
     */
    public BabyHomeBestvVH(Activity activityContext, View rootView) {
        super(activityContext, rootView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        headerImage = (ImageView) rootView.findViewById(R.id.item_baby_home_bestv_header_image);
        bestvImage01 = (ImageView) rootView.findViewById(R.id.item_baby_home_bestv_image_01);
        bestvImage02 = (ImageView) rootView.findViewById(R.id.item_baby_home_bestv_image_02);
        bestvImage03 = (ImageView) rootView.findViewById(R.id.item_baby_home_bestv_image_03);
        bestvTitle01 = (TextView) rootView.findViewById(R.id.item_baby_home_bestv_title_01);
        bestvTitle02 = (TextView) rootView.findViewById(R.id.item_baby_home_bestv_title_02);
        bestvTitle03 = (TextView) rootView.findViewById(R.id.item_baby_home_bestv_title_03);

        headerImage.setImageResource(0);
        bestvImage01.setImageResource(0);
        bestvImage02.setImageResource(0);
        bestvImage03.setImageResource(0);
        bestvTitle01.setText("");
        bestvTitle02.setText("");
        bestvTitle03.setText("");

    }


    /**
     * The last object bound, compared by reference so that rebinding the same instance does
     * nothing. It is stored before the cast, so data that fails below is not tried again on the
     * next call with the same object.
     */
    private Object realData;

    /**
     * CheckResult is suppressed because the Disposable returned by each subscribe call is not
     * kept.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【"+TAG+"】执行bindData");
            if(data == realData){
                Log.d(TAG, ">>>>>>>>>>【"+TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = data;

            // The cast, and the get calls up to index 3, throw for other types or for lists with
            // fewer than four items. The catch at the end prints the error and leaves any views
            // already set as they are.
            TemplateEntity _data = (TemplateEntity) data;
            List<TemplateItemEntity> items = _data.getItemList();

            // The header has no placeholder or error image, unlike the three tiles.
            GlideApp
                    .with(activityContext)
                    .load(items.get(0).getImgSrc())
                    .into(headerImage);
            GlideApp
                    .with(activityContext)
                    .load(items.get(1).getImgSrc())
                    .placeholder(R.drawable.image_defaut_h)
                    .error(R.drawable.image_defaut_h)
                    .into(bestvImage01);
            bestvTitle01.setText(items.get(1).getTitle());
            GlideApp
                    .with(activityContext)
                    .load(items.get(2).getImgSrc())
                    .placeholder(R.drawable.image_defaut_h)
                    .error(R.drawable.image_defaut_h)
                    .into(bestvImage02);
            bestvTitle02.setText(items.get(2).getTitle());
            GlideApp
                    .with(activityContext)
                    .load(items.get(3).getImgSrc())
                    .placeholder(R.drawable.image_defaut_h)
                    .error(R.drawable.image_defaut_h)
                    .into(bestvImage03);
            bestvTitle03.setText(items.get(3).getTitle());

            // throttleFirst lets the first click through and drops further clicks for the next two
            // seconds, so a double tap starts only one activity.
            RxView.clicks(headerImage).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activityContext, BesTvHomeActivity.class);
                    activityContext.startActivity(intent);
                }
            });

            // Each tile passes its item's targetId as vid, together with topicItemId, fdnCode and
            // the cover URL; the item list is captured from this bind.
            RxView.clicks(bestvImage01).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>(){
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                    intent.putExtra("topicItemId", items.get(1).getTopicItemId());
                    intent.putExtra("vid", items.get(1).getTargetId());
                    intent.putExtra("fdncode", items.get(1).getFdnCode());
                    intent.putExtra("resourceType", "Bestv");
                    intent.putExtra("jujiImage", items.get(1).getImgSrc());
                    activityContext.startActivity(intent);
                }
            });

            RxView.clicks(bestvImage02).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>(){
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                    intent.putExtra("topicItemId", items.get(2).getTopicItemId());
                    intent.putExtra("vid", items.get(2).getTargetId());
                    intent.putExtra("fdncode", items.get(2).getFdnCode());
                    intent.putExtra("resourceType", "Bestv");
                    intent.putExtra("jujiImage", items.get(2).getImgSrc());
                    activityContext.startActivity(intent);
                }
            });

            RxView.clicks(bestvImage03).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>(){
                @Override
                public void accept(Object o) throws Exception {
                    Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                    intent.putExtra("topicItemId", items.get(3).getTopicItemId());
                    intent.putExtra("vid", items.get(3).getTargetId());
                    intent.putExtra("fdncode", items.get(3).getFdnCode());
                    intent.putExtra("resourceType", "Bestv");
                    intent.putExtra("jujiImage", items.get(3).getImgSrc());
                    activityContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
