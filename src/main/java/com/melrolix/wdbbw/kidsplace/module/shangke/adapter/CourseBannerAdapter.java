/*
 * Shows a swipeable strip of rounded banner images, with one ImageView per ViewPager page, and
 * sends a tap on a page to that banner's link. The page count comes from the size of
 * bannerAdvertiseList, but every page reads its images from the data list of that list's first
 * entry. A position past the end of the data list falls back to its first item. Glide loads each
 * page's bitmap asynchronously, and the view gets its image only when the load finishes. A tap
 * logs a tracking event labelled by pointType when the image carries show info, then hands the
 * link URL to RouterUrlManager.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseBannerEntity;

import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseBannerAdapter extends PagerAdapter {
    public final String TAG = "楼层-" + CourseBannerAdapter.class.getSimpleName();

    public Activity activityContext;
    public List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> bannerAdvertiseList;
    public int pointType;
    public Map<String, RoundedBitmapDrawable> imageCache = new HashMap<>();

    public CourseBannerAdapter(List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> bannerAdvertiseList, Activity activity, int pointType) {
        this.bannerAdvertiseList = bannerAdvertiseList;
        this.activityContext = activity;
        this.pointType = pointType;
    }


    // 销毁position位置的界面
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.i(TAG, "destroyItem position =" + position);
        if (object != null) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // Counts the outer banner entries, not the items inside the first entry that
        // instantiateItem draws from. An empty list gives no pages, so instantiateItem is not
        // called.
        return bannerAdvertiseList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate its pages after
        // notifyDataSetChanged, so new banner data is drawn into fresh views.
        return POSITION_NONE;
    }

    // 显示position位置的界面
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        Log.i(TAG, "instantiateItem position =" + position);

        // A new view is built each time a page is instantiated, and no view is reused across
        // pages.
        ImageView bannerImageView = new ImageView(activityContext);
        bannerImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);

        final List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean.ImagesBean> images;
        List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean> dataList = bannerAdvertiseList.get(0).getDataList();
        images = new ArrayList<>();
        // Clamps the position to a valid item. With three items, position 1 uses item 1 and
        // position 4 falls back to item 0. An empty data list gives 0, the loop below does not
        // run, and no image is requested.
        final int index = position < dataList.size() ? position : 0;

        // Every item's image is collected, but only the item at this position (the first item on
        // a page past the last one) has its image requested into this view.
        for (int i = 0; i < dataList.size(); i++) {
            CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean bannerInner =
                    dataList.get(i);
            // Only the first image of each item is used, so every item needs at least one image or
            // get(0) throws.
            final CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean.ImagesBean imagesInner = bannerInner.getImages().get(0);
            images.add(imagesInner);
            if (i != index) {
                continue;
            }

            if (imageCache.get(imagesInner) != null){
                bannerImageView.setImageDrawable(imageCache.get(imagesInner.getImgSrc()));
            }else {

                // The bitmap goes into a custom target rather than straight into the view, so it
                // can be rounded before display. The target's load-started and load-failed
                // callbacks do not put any drawable on the view.
                GlideApp.with(activityContext).asBitmap()
                        .load(imagesInner.getImgSrc())
                        .placeholder(2131231423)
                        .error(2131231423)
                        .into(new SimpleTarget<Bitmap>() {

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);

                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                Log.i(TAG, "glide bitmap position =" + position);
                                // Rounds the loaded bitmap's corners by 20 pixels with
                                // anti-aliasing, then shows it in this page's view.
                                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(activityContext.getResources(), resource);
                                drawable.setCornerRadius(20);
                                drawable.setAntiAlias(true);
                                bannerImageView.setImageDrawable(imageCache.get(imagesInner.getImgSrc()));
                                bannerImageView.setImageDrawable(drawable);
                            }

                        });

            }
        }


        // A click opens the item whose image this page shows.
        bannerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String id = images.get(index).getId();
                String title = images.get(index).getTitle();
                String pointCode = images.get(index).getPointCode();
                ItemShowInfo itemShowInfo = images.get(index).getItemShowInfo();
                // Tracking runs only when the image has show info, but the navigation below runs
                // either way. pointType picks the event label: 1, 2 and 3 map to the three banner
                // placements, and any other value logs with an empty label.
                if (itemShowInfo != null) {
                    String title1 = "";
                    if (pointType == 1) {
                        title1 = "上课页banner";
                    } else if (pointType == 2) {
                        title1 = "我的-推广中心banner";
                    } else if (pointType == 3) {
                        title1 = "我的-海星成长护照banner";
                    }
                    Tracker.getInstance().logWithPayload(title1, pointCode, id, title, itemShowInfo.getmSensorParams());
                }

                Log.d("TAG123", id + title);
                Log.d("itemShowInfo...", "banner埋点点击事件" + position);
                RouterUrlManager routerUrlManager = new RouterUrlManager(activityContext);
                // Opens the image's link through the app router after any tracking.
                routerUrlManager.pushJump(images.get(index).getLinkUrl());

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The view is added to the container here because destroyItem removes it, and
        // isViewFromObject matches the returned object against it.
        container.addView(bannerImageView);

        return bannerImageView;
    }

    // 判断instantiateItem方法创建的界面和参数view是否是同一个界面，如是则显示创建的界面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }

}
