/*
 * Shows one home-page IP card built from a TemplateEntity whose item list holds, by position, an
 * animation item, a name image, a collection tile and four video tiles. The constructor looks up
 * every view once. bindData clears what a recycled holder showed before and fills the views again.
 * The animation slot plays a frame sequence read through getRes when item 0's code matches one of
 * five known codes, and otherwise loads item 0's image with Glide. Click streams, throttled to one
 * event per two seconds, open BabyIPHeJiActivity for the collection and BabyPlayerActivity for
 * each video. The list must hold at least seven items.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import app.shared.lib.base.core.widget.anim.FrameAnimator;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 *  动画合集
 */
public class BabyHomeIPHeJiVH extends RVItemViewHolder {
    public final String TAG = BabyHomeIPHeJiVH.class.getSimpleName();
    /**
     * Last object passed to bindData. It is compared by identity (==), not equals, so a new but
     * equal entity still triggers a full rebind.
     */
    public Object realData;

    public ImageView nameImage;
    public ImageView animationImage;
    public ImageView hejiImage;
    public TextView hejiTitleText;
    public TextView hejiSubTitleText;
    public LinearLayout hejiLayout;

    public RelativeLayout layout01;
    public ImageView image01;
    public TextView title01;

    public RelativeLayout layout02;
    public ImageView image02;
    public TextView title02;

    public RelativeLayout layout03;
    public ImageView image03;
    public TextView title03;

    public RelativeLayout layout04;
    public ImageView image04;
    public TextView title04;

    /**
     * Resolves all child views by id once, so bindData never searches the tree. Any id missing
     * from baseView's layout leaves its field null, and the first call on it in bindData throws
     * into that method's catch.
     */
    public BabyHomeIPHeJiVH(Activity activityContext, View baseView) {
        super(activityContext, baseView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        nameImage = baseView.findViewById(R.id.iv_ip_name);
        animationImage = baseView.findViewById(R.id.iv_ip_animation);
        hejiImage = baseView.findViewById(R.id.iv_ip_he_ji);
        hejiTitleText = baseView.findViewById(R.id.tv_ip_he_ji_title);
        hejiSubTitleText = baseView.findViewById(R.id.tv_ip_he_ji_sub_title);
        hejiLayout = baseView.findViewById(R.id.layout05);

        layout01 = baseView.findViewById(R.id.layout01);
        layout02 = baseView.findViewById(R.id.layout02);
        layout03 = baseView.findViewById(R.id.layout03);
        layout04 = baseView.findViewById(R.id.layout04);

        image01 = baseView.findViewById(R.id.v_image01);
        image02= baseView.findViewById(R.id.v_image02);
        image03= baseView.findViewById(R.id.v_image03);
        image04= baseView.findViewById(R.id.v_image04);

        title01= baseView.findViewById(R.id.tv_v_title01);
        title02= baseView.findViewById(R.id.tv_v_title02);
        title03 = baseView.findViewById(R.id.tv_v_title03);
        title04 = baseView.findViewById(R.id.tv_v_title04);
    }

    /**
     * Copies the entries of a typed-array resource into plain resource ids, in array order. An
     * entry that is not a resource reference becomes -1. For a three-drawable array the result is
     * an int[3] of their ids. The TypedArray is recycled only after the copy, because it cannot be
     * read once recycled.
     */
    private int[] getRes(int animationRes) {
        TypedArray m = activityContext.getResources().obtainTypedArray(animationRes);
        int len = m.length();
        int[] resId = new int[len];
        for (int i = 0; i < len; i++) {
            resId[i] = m.getResourceId(i, -1);
        }
        m.recycle();
        return resId;
    }

    /**
     * subscribe returns a Disposable that is not kept, and this annotation silences the lint check
     * about the unused result.
     */
    @SuppressLint("CheckResult")
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // A recycled holder is often bound again with the very same object. Returning here
            // keeps the running animation, the loaded images and the click streams as they are.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }

            // Stored before the cast. A non-TemplateEntity throws ClassCastException, which the
            // outer catch absorbs.
            realData = data;
            //0：动画  1：IP  2：合集  3-6：视频
            List<TemplateItemEntity> item = ((TemplateEntity) realData).getItemList();

            // A recycled holder still shows the previous card's pictures until the new loads
            // finish. Setting resource 0 empties both the image and the background of the
            // animation view.
            animationImage.setImageResource(0);
            animationImage.setBackgroundResource(0);
            nameImage.setImageResource(0);

            image01.setImageResource(0);
            image02.setImageResource(0);
            image03.setImageResource(0);
            image04.setImageResource(0);

            // Titles are blanked for the same reason, so a failed bind never leaves another card's
            // text behind.
            title01.setText("");
            title02.setText("");
            title03.setText("");
            title04.setText("");

            // item 0's code chooses one of five bundled frame arrays. The literal comes first in
            // equals, so a null code is safe here and simply falls through to the Glide branch.
            if("wll".equals(item.get(0).getCode())){
                new FrameAnimator(animationImage, getRes(R.array.wll), 120, true);
            }else if("hdxzd".equals(item.get(0).getCode())){
                new FrameAnimator(animationImage, getRes(R.array.hdxzd), 120, true);
            }else if("bdt".equals(item.get(0).getCode())){
                new FrameAnimator(animationImage, getRes(R.array.bdt), 120, true);
            }else if("xyjdgs".equals(item.get(0).getCode())){
                // This code runs at 140 ms per frame; the other four codes use 120 ms.
                new FrameAnimator(animationImage, getRes(R.array.xyjdgs), 140, true);
            }else if("mfqjr".equals(item.get(0).getCode())){
                new FrameAnimator(animationImage, getRes(R.array.mfqjr), 120, true);
            } else {
                // Any code that is not one of the five, including null, shows item 0's remote
                // image instead of frames.
                GlideApp.with(activityContext).load(item.get(0).getImgSrc()).into(animationImage);
            }

            // No placeholder is set here, so the name slot stays empty until the image loads.
            GlideApp.with(activityContext).load(item.get(1).getImgSrc()).into(nameImage);

            // The same background drawable serves as placeholder and error image, so a failed load
            // looks like a load still in progress.
            GlideApp
                    .with(activityContext)
                    .load(item.get(2).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(hejiImage);

            hejiTitleText.setText(item.get(2).getTitle());
            hejiSubTitleText.setText(item.get(2).getSlogan());

            // Color.parseColor throws on null or unparseable text, and both title and slogan then
            // fall back to black. A value such as "#FF8800" colours both texts orange.
            String colorStr = item.get(2).getColorValue();
            try {
                hejiTitleText.setTextColor(Color.parseColor(colorStr));
                hejiSubTitleText.setTextColor(Color.parseColor(colorStr));
            } catch (Exception ex) {
                ex.printStackTrace();
                hejiTitleText.setTextColor(Color.BLACK);
                hejiSubTitleText.setTextColor(Color.BLACK);
            }


            // throttleFirst lets the first tap through and drops further taps for two seconds, so
            // a double tap opens the collection page only once.
            RxView.clicks(hejiLayout)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                            // item is read when the click happens, so the id sent is whatever item
                            // 2 returns at that moment.
                            intent.putExtra("topicId", item.get(2).getId());
                            intent.putExtra("resourceType","IP");
                            activityContext.startActivity(intent);
                        }
                    });

            // The four video tiles map items 3, 4, 5 and 6 to image01 through image04 and title01
            // through title04.
            GlideApp
                    .with(activityContext)
                    .load(item.get(3).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image01);

            title01.setText(item.get(3).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(4).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image02);

            title02.setText(item.get(4).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(5).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image03);

            title03.setText(item.get(5).getTitle());

            GlideApp
                    .with(activityContext)
                    .load(item.get(6).getImgSrc())
                    .placeholder(R.drawable.jb_gc_bg)
                    .error(R.drawable.jb_gc_bg)
                    .into(image04);

            title04.setText(item.get(6).getTitle());

            // Each video tile sends its own item's topicItemId, id (as "vid") and fdnCode (as
            // "fdncode"), plus resourceType "IP". For example, layout03 sends item 5's values.
            RxView.clicks(layout01)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                            intent.putExtra("topicItemId", item.get(3).getTopicItemId());
                            intent.putExtra("vid", item.get(3).getId());
                            intent.putExtra("fdncode", item.get(3).getFdnCode());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout02)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                            intent.putExtra("topicItemId", item.get(4).getTopicItemId());
                            intent.putExtra("vid", item.get(4).getId());
                            intent.putExtra("fdncode", item.get(4).getFdnCode());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout03)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                            intent.putExtra("topicItemId", item.get(5).getTopicItemId());
                            intent.putExtra("vid", item.get(5).getId());
                            intent.putExtra("fdncode", item.get(5).getFdnCode());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });

            RxView.clicks(layout04)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object event) throws Exception {
                            Intent intent = new Intent(activityContext, BabyPlayerActivity.class);
                            intent.putExtra("topicItemId", item.get(6).getTopicItemId());
                            intent.putExtra("vid", item.get(6).getId());
                            intent.putExtra("fdncode", item.get(6).getFdnCode());
                            intent.putExtra("resourceType", "IP");
                            activityContext.startActivity(intent);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
