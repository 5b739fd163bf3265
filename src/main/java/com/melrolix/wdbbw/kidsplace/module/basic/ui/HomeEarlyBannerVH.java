/*
 * Shows one template row as a looping, auto-playing image carousel. bindData keeps the first
 * group's items that have an image and stores them padded as [last, all..., first] in
 * bannerAdvertiseList, then moves the pager to index 1. The adapter reads that list to build
 * rounded image pages and caches each drawable by image URL in imageCache, so a URL already loaded
 * is not fetched through Glide again. Once scrolling stops, the page-change listener jumps without
 * animation from either padding page to the real page it copies, so swiping never reaches an end.
 * A failed bind collapses the row; a successful one restores it.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 容器_模板类型in_早教养育_广告Banner
 */
@SuppressWarnings("ALL")
public class HomeEarlyBannerVH extends RVItemViewHolder {
    /**
     * log tag
     */
    public final String TAG = "楼层-" + HomeEarlyBannerVH.class.getSimpleName();

    /**
     * Last object bound; bindData compares by reference and skips all work when the same instance
     * arrives again.
     */
    public Object realData;

    public LinearLayout indicatorLayout;

    /**
     * Page list shared by the adapter and the listener. When not empty it holds n+2 entries: a
     * copy of the last real item at index 0, the n real items, and a copy of the first real item
     * at index n+1.
     */
    public List<TemplateItemEntity> bannerAdvertiseList;

    public BannerAdvertiseAdapter bannerAdvertiseAdapter;
    public NormalAutoPlayViewPager bannerViewPager;
    public MyOnPageChaneListener onPageChangeListener;

    /**
     * Keyed by image URL and never cleared here, so pages that share a URL, such as a padding copy
     * and its real page, reuse one drawable once it has loaded.
     */
    public Map<String, RoundedBitmapDrawable> imageCache = new HashMap<>();

    public RelativeLayout bannerLayout;

    public HomeEarlyBannerVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        this.activityContext = activityContext;

        bannerLayout = itemView.findViewById(R.id.view_early_banner_root);
        bannerViewPager = itemView.findViewById(R.id.banner_view_pager);
        indicatorLayout = itemView.findViewById(R.id.line_indicator_container);

        onPageChangeListener = new MyOnPageChaneListener();
        bannerViewPager.addOnPageChangeListener(onPageChangeListener);

        bannerAdvertiseList = new ArrayList<>();

        bannerAdvertiseAdapter = new BannerAdvertiseAdapter();
        bannerViewPager.setAdapter(bannerAdvertiseAdapter);
    }

    @Override
    public void bindData(Object realData) {
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
        try {
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = realData;

            // A failed cast, or a group list with no element 0 for get(0), throws into the catch
            // below, which collapses the row.
            TemplateEntity entity = ((TemplateEntity) realData);

            List<TemplateGroupEntity> groupList = entity.getGroupList();

            // 广告banner显示数据处理
            List<TemplateItemEntity> tempList = new ArrayList<>();
            // Only items with a non-empty image source become pages; for example, items [A, B
            // without image, C] give tempList [A, C].
            for (int i = 0; i < groupList.get(0).getItemList().size(); i++) {
                if (!TextUtils.isEmpty(groupList.get(0).getItemList().get(i).getImgSrc())) {
                    tempList.add(groupList.get(0).getItemList().get(i));
                }
            }
            bannerAdvertiseList.clear();

            // Example: tempList [A, C] gives [C, A, C, A], and index 1 is A, the first real page.
            // When no item has an image the list stays empty, the pager shows nothing and the row
            // is still restored.
            if (tempList.size() > 0) {
                // 把数组最后添加一条加到第一位
                bannerAdvertiseList.add(tempList.get(tempList.size() - 1));
                // 原始数据添加
                bannerAdvertiseList.addAll(tempList);
                // 原始数据添加完成后，开头第一个位置加到结尾添加最后一条数据
                bannerAdvertiseList.add(tempList.get(0));
                // The adapter is notified before setCurrentItem so the pager sees the new item
                // count before it is moved to index 1.
                bannerAdvertiseAdapter.notifyDataSetChanged();

                // 指定好ViewPager到第1页面
                bannerViewPager.setCurrentItem(1);
            }

            // 通知更新适配器
            bannerAdvertiseAdapter.notifyDataSetChanged();
            // Reached only when binding did not throw; the catch path calls collapseRow instead.
            restoreRow();


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>>>【" + TAG + "】bindData过程异常：" + e.getMessage());
            // 设置限制
            collapseRow();
        }
    }

    /**
     * viewPager适配器
     */
    public class BannerAdvertiseAdapter extends PagerAdapter {

        /**
         * Includes the two padding pages, so three images give a count of 5.
         */
        @Override
        public int getCount() {
            return bannerAdvertiseList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @SuppressLint("CheckResult")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.i(TAG, "instantiateItem position =" + position);
            // A new ImageView is built for each instantiation; pages are not reused.
            ImageView imageView = new ImageView(HomeEarlyBannerVH.this.activityContext);

            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // On a cache hit the drawable is set at once. Otherwise Glide loads a bitmap, and the
            // callback rounds it, caches it under the URL captured in imgSrc, and sets it on this
            // page's view.
            if (imageCache.get(bannerAdvertiseList.get(position).getImgSrc()) != null) {
                imageView.setImageDrawable(imageCache.get(bannerAdvertiseList.get(position).getImgSrc()));
            } else {
                final String imgSrc = bannerAdvertiseList.get(position).getImgSrc();
                GlideApp.with(HomeEarlyBannerVH.this.activityContext)
                        .asBitmap()
                        .load(imgSrc)
                        .placeholder(R.mipmap.default_back)
                        .error(R.mipmap.default_back)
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
                                // setCornerRadius takes pixels, so the corner radius is 20 px
                                // whatever the screen density.
                                RoundedBitmapDrawable roundDrawable = RoundedBitmapDrawableFactory.create(activityContext.getResources(), resource);
                                //圆角大小
                                roundDrawable.setCornerRadius(20);
                                //抗锯齿
                                roundDrawable.setAntiAlias(true);
                                imageCache.put(imgSrc, roundDrawable);
                                imageView.setImageDrawable(roundDrawable);
                            }
                        });
            }
            // throttleFirst lets only the first click in each one-second window through. The link
            // is read from bannerAdvertiseList at this page's position when the click happens, so
            // padding pages open the same link as the real pages they copy.
            RxView.clicks(imageView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // 首页早教“轮播图”点击
                            WebIntentManager.routeURL(activityContext, bannerAdvertiseList.get(position).getLinkUrl());
                        }
                    });

            container.addView(imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            if (object != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and rebuild every page on each
            // notifyDataSetChanged, so newly bound data replaces the old images.
            return POSITION_NONE;
        }
    }

    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the last selected page, written by onPageSelected and checked when scrolling
         * goes idle.
         */
        public int currentPosition = 0;
        public float lastPositionOffset;
        public boolean isBgTransition = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // Set while the pager is dragging or settling and cleared again as soon as it goes
            // idle.
            isBgTransition = false;
            if (state != ViewPager.SCROLL_STATE_IDLE) { //SCROLL_STATE_IDLE表示拖动完成
                isBgTransition = true;
                return;
            }
            //当前在第一项
            if (currentPosition == 0) {
                // Example with pages [C, A, C, A] and a count of 4: stopping on 0 jumps to 2, the
                // real C, and stopping on 3 jumps to 1, the real A. Passing false for smoothScroll
                // makes the swap invisible.
                bannerViewPager.setCurrentItem(bannerViewPager.getAdapter().getCount() - 2, false);
                //当前在结尾
            } else if (currentPosition == bannerViewPager.getAdapter().getCount() - 1) {
                bannerViewPager.setCurrentItem(1, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int currentPosition) {
            this.currentPosition = currentPosition;
            // Every indicator child is reset to unselected, then the child at the selected pager
            // index is marked; nothing happens when the container has no children.
            if (indicatorLayout.getChildCount() > 0) {
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(R.drawable.line_indicator_unselected_banner);
                }
                ((ImageView) indicatorLayout.getChildAt(this.currentPosition)).setImageResource(R.drawable.line_indicator_selected_banner);
            }
        }
    }
}
