/*
 * Binds a TemplateEntity's item list to a looping image banner inside a list row. bindData copies
 * the items into bannerAdvertiseList. When there are two or more items, it pads the list with a
 * copy of the last item in front and a copy of the first item behind, then rebuilds one indicator
 * dot per padded slot. The inner adapter builds one ImageView per slot, loads rounded images
 * through Glide, shares loaded drawables via imageCache, and routes clicks to the item's link. The
 * page listener tracks the selected slot and, when scrolling stops on a padding slot, jumps
 * without animation to the matching real item so the banner appears to wrap around.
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
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class GrowupClassVH extends RVItemViewHolder {
    public final String TAG = GrowupClassVH.class.getSimpleName();

    /**
     * Last object bound, kept so that a repeated bindData with the same instance can skip all UI
     * work.
     */
    public Object realData;

    //布局容器
    public LinearLayout llGrowUp;
    public RelativeLayout bannerLayout;
    public NormalAutoPlayViewPager bannerViewPager;
    public LinearLayout indicatorLayout;
    public MyOnPageChaneListener onPageChangeListener;

    //banner
    public List<TemplateItemEntity> bannerAdvertiseList;
    public BannerAdvertiseAdapter bannerAdvertiseAdapter;
    /**
     * Rounded drawables keyed by image URL, kept for the life of this holder, so pages the adapter
     * rebuilds can show an already loaded image without another Glide request.
     */
    public Map<String, RoundedBitmapDrawable> imageCache = new HashMap<>();


    /**
     * Looks up the row views and wires the listener and adapter once; later binds only refill
     * bannerAdvertiseList, which the adapter reads directly.
     */
    public GrowupClassVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        this.activityContext = activityContext;
        llGrowUp = itemView.findViewById(R.id.ll_grow_up_class);
        bannerLayout = itemView.findViewById(R.id.advertise_viewpager_layout);
        bannerViewPager = itemView.findViewById(R.id.advertise_viewpager);
        indicatorLayout = itemView.findViewById(R.id.indicator_layout);
        onPageChangeListener = new MyOnPageChaneListener();
        bannerViewPager.addOnPageChangeListener(onPageChangeListener);
        bannerAdvertiseList = new ArrayList<>();
        bannerAdvertiseAdapter = new BannerAdvertiseAdapter();
        bannerViewPager.setAdapter(bannerAdvertiseAdapter);
    }

    @Override
    public void bindData(Object data) {
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
        try {
            /**判断是否需要刷新*/
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;

            /*广告*/
            List<TemplateItemEntity> itemList = ((TemplateEntity) data).getItemList();
            if (itemList != null && itemList.size() != 0) {
                llGrowUp.setVisibility(View.VISIBLE);
                bannerAdvertiseList.clear();
                // Example: items A,B,C become C,A,B,C,A, where slots 1 to 3 hold the real items
                // and slots 0 and 4 are copies used only for wrapping.
                if (itemList.size() > 1) {
                    bannerAdvertiseList.add(itemList.get(itemList.size() - 1));
                    bannerAdvertiseList.addAll(itemList);
                    bannerAdvertiseList.add(itemList.get(0));
                    bannerAdvertiseAdapter.notifyDataSetChanged();
                    //设置viewpager的当前位置
                    bannerViewPager.setCurrentItem(1);
                } else if (itemList.size() == 1) {
                    // A single item is added without padding, so it shows as one page and the dot
                    // loop below is skipped.
                    bannerAdvertiseList.addAll(itemList);
                }
                bannerAdvertiseAdapter.notifyDataSetChanged();
                indicatorLayout.removeAllViews();
                if (itemList.size() > 1) {
                    // One dot is built per padded slot, so a dot's index equals its ViewPager
                    // position; with A,B,C there are five dots, and dot 1 is checked to match the
                    // starting page.
                    for (int i = 0; i < bannerAdvertiseList.size(); i++) {
                        ImageView ivIndicator = new ImageView(activityContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = ClickUtils.dpToPx(activityContext, 5.0F);
                        ivIndicator.setLayoutParams(params);
                        if (i == 1) {
                            ivIndicator.setImageResource(R.drawable.ic_dot_checked);
                        } else {
                            ivIndicator.setImageResource(R.drawable.ic_dot_unchecked);
                        }

                        // The dots for the two padding slots are INVISIBLE rather than GONE, so
                        // they still exist as children and the index-to-position mapping holds.
                        if (i == 0 || i == bannerAdvertiseList.size() - 1) {
                            ivIndicator.setVisibility(View.INVISIBLE);
                        }
                        indicatorLayout.addView(ivIndicator, i);
                    }

                }

            } else {
                llGrowUp.setVisibility(View.GONE);
            }
            // Reached only when binding finished without an exception; the failure path calls
            // collapseRow instead.
            restoreRow();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>>>【" + TAG + "】bindData过程异常：" + e.getMessage());
            collapseRow();
        }
    }


    /**
     * viewpager点击切换监听
     */
    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {
        /**
         * Last selected pager position in padded-list terms; onPageScrollStateChanged reads it to
         * detect a stop on a padding slot.
         */
        public int currentPosition = 0;
        public float lastPositionOffset;
        public boolean isBgTransition = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastPositionOffset = positionOffset;

        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // With a single item no dots exist, so this is skipped; otherwise
            // getChildAt(currentPosition) is this page's dot because the dots were built one per
            // padded slot.
            if (indicatorLayout.getChildCount() > 0) {
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                    imageView.setImageResource(R.drawable.ic_classview_point);
                }
                ImageView imageView = (ImageView) indicatorLayout.getChildAt(currentPosition);
                imageView.setImageResource(R.drawable.ic_classview_point_selected);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Cleared on every state change, then set again only while the pager is dragging or
            // settling.
            isBgTransition = false;
            switch (state) {
                //默认什么都没做的状态
                case ViewPager.SCROLL_STATE_IDLE:
                    // With A,B,C (count 5), a stop on slot 0 (copy of C) jumps to slot 3, the real
                    // C, and a stop on slot 4 (copy of A) jumps to slot 1, the real A; passing
                    // false makes the jump unanimated.
                    if (currentPosition == 0) {
                        bannerViewPager.setCurrentItem(bannerViewPager.getAdapter().getCount() - 2, false);
                    } else if (currentPosition == (bannerViewPager.getAdapter().getCount() - 1)) {
                        bannerViewPager.setCurrentItem(1, false);
                    }
                    break;
                //正在滑动
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isBgTransition = true;
                    break;
                //自动滑动中
                case ViewPager.SCROLL_STATE_SETTLING:
                    isBgTransition = true;
                    break;
            }
        }
    }


    /**
     * Pages come straight from bannerAdvertiseList, so bindData must fill the list before calling
     * notifyDataSetChanged.
     */
    public class BannerAdvertiseAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerAdvertiseList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every page,
            // so a rebind shows the new list rather than stale views.
            return POSITION_NONE;
        }

        @SuppressLint("CheckResult")
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Log.i(TAG, "instantiateItem position =" + position);
            // A new ImageView is made per call, so each padding copy gets its own view showing the
            // same URL; once the first load has finished, imageCache serves that URL without
            // another request.
            ImageView ivAdvertise = new ImageView(activityContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ivAdvertise.setLayoutParams(params);
            ivAdvertise.setScaleType(ImageView.ScaleType.FIT_XY);

            if (imageCache.get(bannerAdvertiseList.get(position).getImgSrc()) != null) {
                //缓存
                ivAdvertise.setImageDrawable(imageCache.get(bannerAdvertiseList.get(position).getImgSrc()));
            } else {
                //glide加载出bitmap转为drawable
                final String imgSrc = bannerAdvertiseList.get(position).getImgSrc();
                // The image is loaded as a Bitmap so it can be wrapped in a RoundedBitmapDrawable
                // with a 20-pixel corner radius; the placeholder shows while loading and on
                // failure.
                GlideApp.with(activityContext)
                        .asBitmap()
                        .load(imgSrc)
                        .placeholder(R.drawable.ic_home_content_image_placeholder)
                        .error(R.drawable.ic_home_content_image_placeholder)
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
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                Log.i(TAG, "glide bitmap position =" + position);
                                RoundedBitmapDrawable bitmapDrawable = RoundedBitmapDrawableFactory.create(activityContext.getResources(), bitmap);
                                bitmapDrawable.setCornerRadius(20);
                                bitmapDrawable.setAntiAlias(true);
                                // The cache key is the URL read from the list when the load
                                // started.
                                imageCache.put(imgSrc, bitmapDrawable);
                                ivAdvertise.setImageDrawable(bitmapDrawable);

                            }
                        });
            }

            // Clicks within one second of the last accepted click are dropped; the captured
            // position selects the link, which is read from the list at click time.
            RxView.clicks(ivAdvertise)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Log.i("dev","banner地址==="+bannerAdvertiseList.get(position).getLinkUrl());
                            WebIntentManager.routeURL(activityContext, bannerAdvertiseList.get(position).getLinkUrl());

                        }
                    });
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // the view and the object by identity.
            container.addView(ivAdvertise);
            return ivAdvertise;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

}
