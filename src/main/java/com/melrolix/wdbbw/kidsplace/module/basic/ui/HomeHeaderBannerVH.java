/*
 * Displays a banner carousel row. bindData copies a template's item list into bannerAdvertiseList,
 * padding it for wraparound, and rebuilds a matching row of indicator dots. BannerAdvertiseAdapter
 * turns each list entry into a rounded-corner image page whose click logs analytics and routes the
 * item's link. MyOnPageChaneListener recolors the dots on selection, and once scrolling goes idle
 * on a padding page it jumps silently to the matching real page. The list, adapter, image cache
 * and views are shared by all three and are created once in the constructor, so bindData refills
 * them in place.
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
import android.util.DisplayMetrics;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 首页头部轮播图楼层
 */
public class HomeHeaderBannerVH extends RVItemViewHolder {

    /**
     * Last object passed to bindData. It is compared by reference, so rebinding the very same
     * object does nothing, while an equal but different object rebuilds everything.
     */
    public Object realData;

    /**
     * Pages shown by the pager. For n > 1 items it holds n + 2 entries: a copy of the last item,
     * the n items, then a copy of the first. For one item it holds just that item.
     */
    public List<TemplateItemEntity> bannerAdvertiseList;
    public BannerAdvertiseAdapter bannerAdvertiseAdapter;

    /**
     * Rounded drawables keyed by image URL and filled when a load finishes, so a page re-created
     * later for the same URL is set synchronously without another load.
     */
    public Map<String,RoundedBitmapDrawable> imageCache = new HashMap<>();

    public RelativeLayout bannerLayout;
    public NormalAutoPlayViewPager bannerViewPager;
    public LinearLayout indicatorLayout;
    public MyOnPageChaneListener onPageChangeListener;

    public final String TAG = "楼层-" + HomeHeaderBannerVH.class.getSimpleName();

    public HomeHeaderBannerVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        this.activityContext = activityContext;
        bannerLayout = itemView.findViewById(R.id.rl_home_top_bnner_layout);//外层容器
        bannerViewPager = itemView.findViewById(R.id.viewpager_home_top_banner);//容器
        indicatorLayout = itemView.findViewById(R.id.ll_home_top_banner_indicator);//指示点

        DisplayMetrics dm = activityContext.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        int tempMargin = activityContext.getResources().getDimensionPixelSize(R.dimen.common_edge_progressbar);

        // The banner fills the screen width minus the edge margin on each side, at an aspect ratio
        // of 2.38:1. For example, 1080 px wide with a 24 px margin gives 1032 px wide and 1032 /
        // 2.38 = 433.6, truncated to 433 px high.
        int viewWidth = dm.widthPixels - tempMargin * 2;//view的实际宽度
        Double viewHeight = viewWidth / 2.38; //view的实际高度

        mLayoutParams.width = viewWidth;
        mLayoutParams.height = viewHeight.intValue();
        mLayoutParams.setMargins(tempMargin, 0, tempMargin, 0);//设置左右margin
        mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);//设置外层容器居中

        bannerLayout.setLayoutParams(mLayoutParams);

        // Listener and adapter are attached once here; bindData only refills the list and
        // notifies, so it never has to re-wire the pager.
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

            // A realData that is not a TemplateEntity, or one with a null item list, throws here
            // and ends in the catch block, which collapses the row.
            TemplateEntity bannerEntity = (TemplateEntity) realData;
            List<TemplateItemEntity> dataList = bannerEntity.getItemList();
            bannerAdvertiseList.clear();
            // Wraparound padding: with items a, b, c the list becomes c, a, b, c, a, and the pager
            // starts at index 1 so the first real item is shown with a fake neighbour on each
            // side.
            if (dataList.size() > 1) {
                bannerAdvertiseList.add(dataList.get(dataList.size() - 1));
                bannerAdvertiseList.addAll(dataList);
                bannerAdvertiseList.add(dataList.get(0));
                bannerAdvertiseAdapter.notifyDataSetChanged();
                bannerViewPager.setCurrentItem(1);
            } else if (dataList.size() == 1) {
                bannerAdvertiseList.addAll(dataList);
            }

            bannerAdvertiseAdapter.notifyDataSetChanged();
            //添加指示点
            indicatorLayout.removeAllViews();//移除所有子View

            // One dot per padded entry, so dot index equals pager position. The two padding dots
            // are made invisible so only n dots show, and dot 1 starts highlighted to match
            // setCurrentItem(1).
            if (dataList.size() > 1) {
                for (int i = 0; i < bannerAdvertiseList.size(); i++) {
                    ImageView imageView = new ImageView(activityContext);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = ClickUtils.dp2px(activityContext, 5.0F);
                    imageView.setLayoutParams(params);
                    if (i == 1) {
                        imageView.setImageResource(R.drawable.banner_dot_selected);
                    } else {
                        imageView.setImageResource(R.drawable.banner_dot_unselected);
                    }

                    if (i == 0 || i == bannerAdvertiseList.size() - 1) {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                    indicatorLayout.addView(imageView, i);
                }

            }
            // restoreRow is reached only after binding succeeds; it is the counterpart of
            // collapseRow in the catch block.
            restoreRow();


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>>>【" + TAG + "】bindData过程异常：" + e.getMessage());

            //出错时隐藏该楼层
            collapseRow();

        }

    }

    /**
     * 广告带切换监听
     */
    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {

        /**
         * Pager position of the most recent selection, read at idle to decide whether a padding
         * page must be swapped for its real twin.
         */
        public int currentPosition = 0;
        public float lastPositionOffset;

        /**
         * True while the pager is being dragged or settling, false once it goes idle.
         */
        public boolean isBgTransition = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int i) {
            currentPosition = i;
            //重置所有指示点，再高亮当前页
            if (indicatorLayout.getChildCount() > 0) {
                for (int j = 0; j < indicatorLayout.getChildCount(); j++) {
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(j);
                    imageView.setImageResource(R.drawable.shape_dots_circle);
                }

                ImageView imageView = (ImageView) indicatorLayout.getChildAt(currentPosition);
                imageView.setImageResource(R.drawable.shape_dots_circle_light);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            isBgTransition = false;
            // Every state except idle counts as a transition.
            switch (i) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isBgTransition = true;
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    isBgTransition = true;
                    break;

                // Jumping only at idle keeps the swap unseen. With 5 pages (c, a, b, c, a),
                // landing on 0 jumps to 5 - 2 = 3, the real c, and landing on 4 jumps to 1, the
                // real a; false disables the scroll animation.
                case ViewPager.SCROLL_STATE_IDLE:
                    //滚到第0页，无动画切换到最后一张真实页
                    if (currentPosition == 0) {
                        bannerViewPager.setCurrentItem(bannerViewPager.getAdapter().getCount() - 2, false);
                    } else if (currentPosition == bannerViewPager.getAdapter().getCount() - 1) {
                        //滚到最后，无动画切换到第一张真实页
                        bannerViewPager.setCurrentItem(1, false);
                    }

                    break;

                default:
                    isBgTransition = true;
                    break;
            }
        }
    }


    /**
     * Reads bannerAdvertiseList live, so page count and contents follow whatever bindData last put
     * in the list.
     */
    public class BannerAdvertiseAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return bannerAdvertiseList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        @SuppressLint("CheckResult")
        public Object instantiateItem(ViewGroup viewgroup, int position) {
            Log.i(TAG, "instantiateItem position =" + position);

            ImageView imageView = new ImageView(activityContext);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//设置ImageView拉伸方式
            // A cached drawable is used directly. Otherwise Glide loads the bitmap, with the
            // default background as both placeholder and error image.
            if (imageCache.get(bannerAdvertiseList.get(position).getImgSrc()) != null) {

                imageView.setImageDrawable(imageCache.get(bannerAdvertiseList.get(position).getImgSrc()));

            } else {
                final String imgSrc = bannerAdvertiseList.get(position).getImgSrc();
                GlideApp.with(activityContext)
                        .asBitmap()
                        .load(imgSrc)
                        .placeholder(R.drawable.default_background)
                        .error(R.drawable.default_background)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable drawable) {
                                super.onLoadFailed(drawable);
                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            // Wraps the loaded bitmap in a drawable with a 20 px corner radius and
                            // anti-aliasing, caches it, then shows it in the ImageView created by
                            // this instantiateItem call.
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                Log.i(TAG, "glide bitmap position =" + position);
                                //创建圆角Drawable
                                RoundedBitmapDrawable bd = RoundedBitmapDrawableFactory.create(activityContext.getResources(), resource);
                                //设置弧度
                                bd.setCornerRadius(20);
                                //抗锯齿
                                bd.setAntiAlias(true);

                                // The cache key is the URL read from the list when the load
                                // started.
                                imageCache.put(imgSrc,bd);

                                imageView.setImageDrawable(bd);

                            }
                        });

            }

            //点击防抖：1秒内只响应一次
            RxView.clicks(imageView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // position is the padded pager position, so for n > 1 items the first
                            // real item reports index 1 to analytics, and a padding page reports
                            // the index of its copy.
                            if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0 && bannerAdvertiseList.get(position) != null) {
                                //添加数数埋点
                                Map<String,Object> map_ShuShu = new HashMap<>();
                                map_ShuShu.put("index",position);
                                map_ShuShu.put("id",bannerAdvertiseList.get(position).getId());
                                AnalyticsUtil.trackEvent("首页乐园表点击轮播图进入详情页","p_ly","e_ly_banner",AnalyticsUtil.mapToJsonObject(map_ShuShu));
                                //banner点击埋点
                                AnalyticsUtil.trackClick("乐园", "banner", position, bannerAdvertiseList.get(position).getId(), bannerAdvertiseList.get(position).getTitle());


                                // Navigation happens only when the link is not the empty string;
                                // the URL goes to RouterUrlManager.pushJump with the activity as
                                // context.
                                if (!TextUtils.equals(bannerAdvertiseList.get(position).getLinkUrl(),"")) {

                                    String url = bannerAdvertiseList.get(position).getLinkUrl();
                                    new RouterUrlManager(activityContext).pushJump(url);

                                }
                            }
                        }
                    });

            // The page must be added to the container before it is returned, because the pager
            // only keeps the returned object as its key.
            viewgroup.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            if (object != null) {
                // Removes the page's ImageView; null keys are skipped.
                container.removeView((View) object);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as gone on notifyDataSetChanged. The pager
            // then destroys and re-creates all pages, so new list contents replace the old images.
            return POSITION_NONE;
        }
    }





}
