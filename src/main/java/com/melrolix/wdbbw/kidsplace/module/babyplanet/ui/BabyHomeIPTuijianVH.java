/*
 * Fills one home-page card from a TemplateEntity by binding images, titles and click actions for
 * its item list. The constructor looks up the header view and the three entry slots, then blanks
 * them. bindData then fills them in order: the header first, then entries 1 to 3. A repeat call
 * with the same object is skipped. Any exception is caught and printed, so a short or malformed
 * list leaves the slots after the failing one in their blank state.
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

/**
 * Home-page card showing a header image and three IP entries from one TemplateEntity. Each entry
 * opens BabyPlayerActivity with resourceType "IP".
 */
public class BabyHomeIPTuijianVH extends RVItemViewHolder {

    public final String TAG = BabyHomeIPTuijianVH.class.getSimpleName();

    /**
     * Last object handed to bindData; it is compared by reference so the same object is not bound
     * twice.
     */
    public Object realData;

    public ImageView headerImage;
    public ImageView ipImage01;
    public ImageView ipImage02;
    public ImageView ipImage03;
    public TextView ipTitle01;
    public TextView ipTitle02;
    public TextView ipTitle03;

    public BabyHomeIPTuijianVH(Activity context, View itemView) {
        super(context, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        headerImage = (ImageView) itemView.findViewById(R.id.baby_home_carousel_image);
        ipImage01 = (ImageView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_image_01);
        ipImage02 = (ImageView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_image_02);
        ipImage03 = (ImageView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_image_03);
        ipTitle01 = (TextView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_title_01);
        ipTitle02 = (TextView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_title_02);
        ipTitle03 = (TextView) itemView.findViewById(R.id.baby_home_ip_zhutiyuan_title_03);

        // Resource 0 clears the drawable, so a fresh holder shows nothing until bindData loads
        // images.
        headerImage.setImageResource(0);
        ipImage01.setImageResource(0);
        ipImage02.setImageResource(0);
        ipImage03.setImageResource(0);
        ipTitle01.setText("");
        ipTitle02.setText("");
        ipTitle03.setText("");
    }

    @SuppressLint("CheckResult")
    @Override
    public void bindData(Object data) {
        try {

            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Reference comparison, not equals: a new TemplateEntity with identical contents still
            // rebinds.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast, so data that is not a TemplateEntity still becomes
            // realData, and a repeat of it returns early above.
            realData = data;


            // A non-TemplateEntity argument throws ClassCastException here, which the catch below
            // swallows.
            TemplateEntity resourceListData = (TemplateEntity) realData;
            // item 0 is the header image, items 1 to 3 are the IP entries
            List<TemplateItemEntity> items = resourceListData.getItemList();

            // Unlike the three entries, the header gets no placeholder or error drawable, so it
            // stays empty while loading or on failure.
            GlideApp.with(activityContext).load(items.get(0).getImgSrc()).into(headerImage);
            GlideApp.with(activityContext).load(items.get(1).getImgSrc()).placeholder(R.drawable.image_view_placeholder).error(R.drawable.image_view_placeholder).into(ipImage01);
            ipTitle01.setText(items.get(1).getTitle());
        // throttleFirst passes the first click and drops further clicks for the next 2 seconds, so
        // a double tap opens the player once.
        RxView.clicks(ipImage01).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                // The extras are read from the captured items list when the click happens, not
                // when the card is bound.
                intent.putExtra("topicItemId", items.get(1).getTopicItemId());
                intent.putExtra("vid", items.get(1).getTargetId());
                intent.putExtra("fdncode", items.get(1).getFdnCode());
                intent.putExtra("resourceType", "IP");
                activityContext.startActivity(intent);
            }
        });
            // Each entry needs its index to exist, so the list must hold at least four items; with
            // three, get(3) throws and the third slot stays blank.
            GlideApp.with(activityContext).load(items.get(2).getImgSrc()).placeholder(R.drawable.image_view_placeholder).error(R.drawable.image_view_placeholder).into(ipImage02);
            ipTitle02.setText(items.get(2).getTitle());
        RxView.clicks(ipImage02).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                        Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                        intent.putExtra("topicItemId", items.get(2).getTopicItemId());
                        intent.putExtra("vid", items.get(2).getTargetId());
                        intent.putExtra("fdncode", items.get(2).getFdnCode());
                        intent.putExtra("resourceType", "IP");
                        activityContext.startActivity(intent);
                }
            });
            GlideApp.with(activityContext).load(items.get(3).getImgSrc()).placeholder(R.drawable.image_view_placeholder).error(R.drawable.image_view_placeholder).into(ipImage03);
            ipTitle03.setText(items.get(3).getTitle());
        RxView.clicks(ipImage03).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                        Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                        intent.putExtra("topicItemId", items.get(3).getTopicItemId());
                        intent.putExtra("vid", items.get(3).getTargetId());
                        intent.putExtra("fdncode", items.get(3).getFdnCode());
                        intent.putExtra("resourceType", "IP");
                        activityContext.startActivity(intent);
                }
            });

        } catch (Exception e) {
            // The error is only printed. Because realData was already set, passing the same object
            // again returns early instead of retrying.
            e.printStackTrace();
        }


    }


}
