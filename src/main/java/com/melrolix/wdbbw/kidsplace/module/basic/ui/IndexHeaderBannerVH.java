/*
 * Shows a template entity's item list as a looping, auto-playing image banner with dot indicators.
 * bindData copies the real items into bannerAdvertiseList and, when there is more than one, adds a
 * copy of the last item at the front and of the first item at the end. The adapter builds one
 * ImageView per entry, loads rounded images through Glide, and keeps them in a cache keyed by
 * image URL. The page listener highlights the dots, logs exposure, and on idle jumps from a copy
 * page to the real page it mirrors. Clicks are throttled, require login, route through the item's
 * link and log analytics.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.IndexFragment;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

/**
 * <p/>
 * 说明：首页广告条模版的  viewholder
 */
public class IndexHeaderBannerVH extends RVItemViewHolder {
    //base
    public final String TAG = "" + IndexHeaderBannerVH.class.getSimpleName();

    /**
     * Filled in Glide's onResourceReady with the rounded drawable under the item's image URL
     * string; it lives as long as this holder.
     */
    public Map<String, RoundedBitmapDrawable> imageCache = new HashMap<>();

    //中间广告图
    public RelativeLayout bannerLayout;
    /**
     * Gets its adapter and page listener in the constructor, before any data is bound.
     */
    public NormalAutoPlayViewPager bannerViewPager;
    /**
     * Holds one dot per bannerAdvertiseList entry, so a pager position is also a valid dot index
     * when the banner has more than one item.
     */
    public LinearLayout indicatorLayout;

    /**
     * Its page count is read straight from bannerAdvertiseList, so every change to that list must
     * be followed by notifyDataSetChanged.
     */
    public BannerAdvertiseAdapter bannerAdvertiseAdapter;
    public MyOnPageChaneListener onPageChangeListener;

    //广告 实体
    public List<TemplateItemEntity> bannerAdvertiseList;

    /**
     * Besides feeding the listener's exposure logging, it lets bindData skip a rebind when the
     * same object is passed again.
     */
    public Object realData;//用于包装数据（头部标题Title和内容Item对象）

    /**
     * The real items without the copy pages; with more than one item, pager position p maps to
     * index p - 1 here.
     */
    public List<TemplateItemEntity> tempList;

    /**
     * Finds the banner views, sizes the banner from the screen width, and wires the listener and
     * an adapter over an empty list, so the pager starts with zero pages.
     */
    public IndexHeaderBannerVH(Activity elementContext, View itemView) {
        super(elementContext, itemView);
        Log.d(TAG, "" + TAG + "】执行构造函数");
        this.activityContext = elementContext;
        bannerLayout = (RelativeLayout) itemView.findViewById(R.id.normal_template_fragment_viewpager_rl);
        bannerViewPager = (NormalAutoPlayViewPager) itemView.findViewById(R.id.normal_template_fragment_viewpager);
        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.banner_point_layout);

        //计算一遍layout_height
        DisplayMetrics outMetrics = elementContext.getResources().getDisplayMetrics();
        // These params replace the ones from the layout, so the size computed below is what the
        // banner uses.
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int innerMargin = elementContext.getResources().getDimensionPixelSize(R.dimen.margin_15dp);
        // For example, a 1080px-wide screen with a 45px margin gives an inner width of 1080 - 90 =
        // 990px.
        int innerWidth = outMetrics.widthPixels - innerMargin * 2;

        // int divided by double gives a double, so 990 / 2.38 ≈ 415.97, and intValue below
        // truncates it to a height of 415px.
        Double innerHeight = innerWidth / 2.38;
        layoutparams.width = innerWidth;
        layoutparams.height = innerHeight.intValue();
        layoutparams.rightMargin = innerMargin;
        layoutparams.leftMargin = innerMargin;
        // Left and right margins plus centering keep the banner inset by the same margin on both
        // sides.
        layoutparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerLayout.setLayoutParams(layoutparams);

        //初始化数据
        {
            // The listener is added once here and kept for the life of the holder, so rebinds
            // reuse it rather than stacking new listeners.
            onPageChangeListener = new MyOnPageChaneListener();
            bannerViewPager.addOnPageChangeListener(onPageChangeListener);
            bannerAdvertiseList = new ArrayList<>();
            bannerAdvertiseAdapter = new BannerAdvertiseAdapter();
            bannerViewPager.setAdapter(bannerAdvertiseAdapter);
        }

    }

    /**
     * Tracks the selected page, logs banner exposure, updates the dots, and moves the pager off
     * the copy pages once scrolling stops.
     */
    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {

        /**
         * Starts at 0; read by switchPosition to detect a copy page and by the dot update to pick
         * the highlighted dot.
         */
        public int currentPosition = 0;
        public float lastPositionOffset;
        /**
         * Set to true while the pager is being dragged or is settling, and false in every other
         * scroll state.
         */
        public boolean isBgTransition = false;

        //position  :当前页面，及你点击滑动的页面  当前页码,范围[0~size]
        //positionOffset  :当前页面偏移的百分比：[0~1]
        //positionOffsetPixels  :当前页面偏移的像素位置
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Only the most recent offset is kept.
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            //页面滚动有关操作
            Log.d(TAG, "banner: >>>>>>>>>>>>>>>>>>>" + position);
            // Stored first so the exposure logging and dot update below both see the new page.
            currentPosition = position;


            //banner广告的埋点
            if (realData != null) {
                TemplateEntity entity = (TemplateEntity) realData;
                Log.d("######当前轮播图滑动的下标", "" + position);

                Log.d("maidian-", "size:" + entity.getItemList().size() + " currentPosition:" + currentPosition);

                // position - 1 turns a pager position into a tempList index: the front copy (0)
                // gives -1 and the end copy gives size, and both are rejected. With three items
                // the pager has five pages, so position 1 maps to index 0 and position 4 is
                // rejected. The entity's typePos must also equal HomePageExposeUtil.typePos, and
                // the item must have show info.
                if (tempList != null &&
                        position - 1 < tempList.size() && position - 1 >= 0 &&
                        tempList.get(position - 1) != null &&
                        entity.getTypePos() == HomePageExposeUtil.typePos && tempList.get(position - 1).getItemShowInfo() != null) {

                    //每次切换都会走这个方法  切换到相应的位置获取相应的埋点的值
                    String actoins = "";
                    // The action string is chosen from the tab name held in
                    // IndexFragment.bannerTabNameString, so that static field must be non-null
                    // here.
                    if (IndexFragment.bannerTabNameString.equals("推荐")) {
                        actoins = "";
                    }
                    if (IndexFragment.bannerTabNameString.equals("思维")) {
                        actoins = "";
                    }
                    if (IndexFragment.bannerTabNameString.equals("国学")) {
                        actoins = "";
                    }
                    if (IndexFragment.bannerTabNameString.equals("外语")) {
                        actoins = "";
                    }
                    if (IndexFragment.bannerTabNameString.equals("科学")) {
                        actoins = "";
                    }
                    if (IndexFragment.bannerTabNameString.equals("艺术")) {
                        actoins = "";
                    }

                    if (IndexFragment.bannerTabNameString.equals("素质")) {
                        actoins = "";
                    }


                    // Exposure is logged only when an action string was picked for the current
                    // tab.
                    if (!TextUtils.isEmpty(actoins) && tempList.get(position - 1) != null) {
                        ItemShowInfo itemShowInfo = tempList.get(position - 1).getItemShowInfo();

                        // IndexFragment.isShow must also be true.
                        if (itemShowInfo != null && IndexFragment.isShow) {

                            //此时可以走页面曝光的接口
                            String labelCode = tempList.get(position - 1).getId();
                            String mContentCode = tempList.get(position - 1).getTitle();
                            String pointCode = tempList.get(position - 1).getPointCode();
                            // Sends the tab name, the item's point code, id and title, and its
                            // sensor params.
                            Tracker.getInstance().logPayloadPlain(IndexFragment.bannerTabNameString + "", pointCode, labelCode, mContentCode, itemShowInfo.getmSensorParams());

                        }
                    }

                }

            }


            // Every dot is reset first and then the dot at currentPosition is set. Dots exist only
            // when there is more than one item, and then their count equals the pager's page
            // count, so the index is in range.
            if(indicatorLayout.getChildCount() > 0) {
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                    ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(2131231142);
                }
                ((ImageView) indicatorLayout.getChildAt(currentPosition)).setImageResource(2131231143);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Cleared on every state change and set again only for dragging and settling.
            isBgTransition = false;

            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // The jump waits for the idle state so it happens after the swipe animation
                    // has finished.
                    switchPosition();
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isBgTransition = true;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isBgTransition = true;
                    break;
                default:
                    break;
            }
        }

        /**
         * With three items the pages are [C, A, B, C, A] and the count is 5: stopping on page 0
         * (the copy of C) jumps to page 3, the real C, and stopping on page 4 (the copy of A)
         * jumps to page 1. setCurrentItem with false moves without animation and fires
         * onPageSelected again, which updates currentPosition and the dots.
         */
        private void switchPosition() {
            int totalCount = bannerViewPager.getAdapter().getCount();
            if (currentPosition == 0) {
                bannerViewPager.setCurrentItem(totalCount - 2, false);
            } else if (currentPosition == totalCount - 1) {
                bannerViewPager.setCurrentItem(1, false);
            }
        }
    }

    /**
     * Rebuilds the page list and dots from a TemplateEntity. Null data, a null item list, or any
     * exception thrown while binding collapse the row through collapseRow; otherwise the row is
     * shown with restoreRow first.
     */
    @Override
    public void bindData(Object elementEntity) {
        try {
            // Compares by reference, so rebinding the same object keeps the current page, while an
            // equal but distinct object is rebuilt.
            if (elementEntity == realData) {
                return;
            }
            realData = elementEntity;
            if (realData != null) {
                TemplateEntity entity = (TemplateEntity) realData;
                tempList = entity.getItemList();

                if (tempList != null) {
                    //1.1 先重置布局逻辑
                    bannerLayout.setVisibility(View.VISIBLE);
                    restoreRow();

                    //1.2.1 数据处理 - 广告图
                    bannerAdvertiseList.clear();
                    // Items A, B, C become [C, A, B, C, A], so swiping past either end lands on a
                    // copy that switchPosition then swaps for the real page.
                    if (tempList.size() > 1) {    //多于一张时，添加首尾伪item
                        //顶部伪item
                        bannerAdvertiseList.add(tempList.get(tempList.size() - 1));
                        bannerAdvertiseList.addAll(tempList);
                        //底部伪item
                        bannerAdvertiseList.add(tempList.get(0));
                        // Notifying before setCurrentItem lets the pager see the new page count
                        // before it is moved to position 1, the first real item.
                        bannerAdvertiseAdapter.notifyDataSetChanged();
                        //默认指向第一个真实item
                        bannerViewPager.setCurrentItem(1);
                    } else if (tempList.size() == 1) {
                        // A single item gets no copies and no dots. An empty but non-null list
                        // leaves the banner visible with no pages.
                        bannerAdvertiseList.addAll(tempList);
                    }

                    //1.2.2 刷新广告图
                    bannerAdvertiseAdapter.notifyDataSetChanged();

                    //1.2.3 点赋值给轮播图的
                    {
                        // Dots from the previous bind are removed before new ones are added.
                        indicatorLayout.removeAllViews();

                        //点只有多于1个的时候
                        if (tempList.size() > 1) {
                            // One dot is made per list entry, copies included, so dot indices
                            // match pager positions. With three items there are five dots, of
                            // which the first and last are invisible. Dot 1 starts selected to
                            // match setCurrentItem(1).
                            for (int j = 0; j < bannerAdvertiseList.size(); j++) {
                                ImageView view = new ImageView(activityContext);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // A 5dp gap converted to pixels; every dot gets it, including the
                                // first one.
                                layoutParams.leftMargin = ClickUtils.dpToPx(activityContext, (float) 5);
                                view.setLayoutParams(layoutParams);

                                if (j == 1) {
                                    view.setImageResource(R.drawable.point_select);
                                } else {
                                    view.setImageResource(R.drawable.point_default);
                                }

                                if (j == 0 || j == bannerAdvertiseList.size() - 1) {
                                    view.setVisibility(View.INVISIBLE);
                                }
                                indicatorLayout.addView(view, j);
                            }
                        }
                    }


                } else {
                    collapseRow();
                }

            } else {
                collapseRow();
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + TAG + "】bindData过程异常：" + e.getMessage());
            collapseRow();
        }
    }


    ////拆分的两个内部类
    public class BannerAdvertiseAdapter extends PagerAdapter {

        /**
         * Read from the shared list, so it changes only after the holder calls
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return bannerAdvertiseList.size();
        }

        //判断是否是由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so each notifyDataSetChanged destroys and rebuilds all
            // pages and new data shows even at unchanged positions.
            return POSITION_NONE;
        }

        //通过该方法，初始化每一个View
        @SuppressLint("CheckResult")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //新建一个Imageview
            Log.i(TAG, "instantiateItem position =" + position);
            // A fresh ImageView is made for each page and stretched to fill it with FIT_XY.
            ImageView img = new ImageView(activityContext);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //拼接上加载的图片
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            if (imageCache.get(bannerAdvertiseList.get(position)) != null) {
                img.setImageDrawable(imageCache.get(bannerAdvertiseList.get(position).getImgSrc()));
            } else {
                // Loads the image as a bitmap with the same default drawable as placeholder and
                // error image; the rounding happens in onResourceReady.
                GlideApp.with(activityContext).asBitmap()
                        .load(bannerAdvertiseList.get(position).getImgSrc())
                        .placeholder(R.drawable.bg_index_table_view_item_default)
                        .error(R.drawable.bg_index_table_view_item_default)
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
                                RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(activityContext.getResources(), resource);
                                // setCornerRadius takes pixels, so the corners are 20px whatever
                                // the screen density.
                                roundedDrawable.setCornerRadius(20);
                                roundedDrawable.setAntiAlias(true);

                                // bindData may have shortened the list before the load finishes,
                                // so the position is checked before it is used to read the URL for
                                // the cache.
                                if (bannerAdvertiseList.size() > position) {
                                    imageCache.put(bannerAdvertiseList.get(position).getImgSrc(), roundedDrawable);
                                    img.setImageDrawable(roundedDrawable);
                                }
                            }
                        });
            }

            // throttleFirst lets the first click in each one-second window through and drops the
            // rest. The subscription result is not kept, hence the CheckResult suppression.
            RxView.clicks(img)//1秒内不能重复点击
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {

                        public String extra;


                        @Override
                        public void accept(Object o) throws Exception {

                            // A user who is not logged in gets one-key login instead of routing
                            // and bannkClick; a SWITCH_LOGIN result opens LoginActivity. The
                            // widget-click analytics further down is outside this if/else and runs
                            // either way.
                            if (!LoginManager.isLogined()) {
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                    @Override
                                    public void onResult(int result) {
                                        if (result == SWITCH_LOGIN) {
                                            Intent intent = new Intent(activityContext, LoginActivity.class);

                                            activityContext.startActivity(intent);

                                        }
                                    }

                                });
                            } else {
                                // Only a non-empty link is handed to RouterUrlManager to navigate.
                                if (!TextUtils.equals(bannerAdvertiseList.get(position).getLinkUrl(), "")) {
                                    String linkUrl = bannerAdvertiseList.get(position).getLinkUrl();
                                    RouterUrlManager routerUrlManager = new RouterUrlManager(activityContext);
                                    routerUrlManager.pushJump(linkUrl);
                                }
                                // A single item has no copy pages, so its index is 0; otherwise
                                // the pager position is shifted by one and the copies are
                                // excluded. With three items, clicking position 2 reports index 1.
                                if (tempList != null && tempList.size() > 0) {
                                    //每次点击事件都会进这个方法  将广告位的点击事件中需要的值获取写入这里
                                    if (tempList.size() == 1) {
                                        bannkClick(0);
                                    } else {
                                        if (position - 1 >= 0 && position - 1 < tempList.size()) {
                                            if (tempList.get(position - 1) != null) {
                                                bannkClick(position - 1);
                                            }
                                        }
                                    }
                                }
                            }
                            // Widget-click analytics needs the item's title, link and id all
                            // non-empty.
                            if (bannerAdvertiseList != null) {
                                if (bannerAdvertiseList.get(position) != null &&
                                        !TextUtils.isEmpty(bannerAdvertiseList.get(position).getTitle()) &&
                                        !TextUtils.isEmpty(bannerAdvertiseList.get(position).getLinkUrl()) &&
                                        !TextUtils.isEmpty(bannerAdvertiseList.get(position).getId())) {
                                    String linkUrl = bannerAdvertiseList.get(position).getLinkUrl();
                                    String id = bannerAdvertiseList.get(position).getId();
                                    Map<String, Object> map = new HashMap<>();

                                    // The pager position is logged as is, so with more than one
                                    // item the first real item logs index 1.
                                    map.put("index", position);
                                    map.put("", id);
                                    map.put("url", linkUrl);

                                    int num = -1;

                                    // Maps IndexFragment.changTabNameString to a tab number; an
                                    // unlisted name leaves -1 and falls to the default case below.
                                    switch (IndexFragment.changTabNameString) {
                                        case "推荐":
                                            num = 0;

                                            break;
                                        case "语文":
                                            num = 1;

                                            break;
                                        case "数学":
                                            num = 2;

                                            break;
                                        case "英语":
                                            num = 3;

                                            break;
                                        case "科学":
                                            num = 4;

                                            break;
                                        case "艺术":
                                            num = 5;

                                            break;
                                        case "素质":
                                            num = 6;

                                            break;
                                        case "旗舰店":
                                            num = 7;

                                            break;
                                        case "动漫":
                                            num = 8;

                                            break;
                                    }

                                    String mCodeTypeString = "";
                                    String mContentTypeString = "";

                                    // Picks the per-tab code strings. Tab 8 drops the id and url
                                    // entries and logs index, course_id and course_name instead.
                                    switch (num) {
                                        case 0:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //推荐
                                            break;
                                        case 1:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //语文
                                            break;
                                        case 2:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //数学
                                            break;
                                        case 3:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //英语
                                            break;
                                        case 4:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //科学
                                            break;
                                        case 5:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //艺术
                                            break;
                                        case 6:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //素质
                                            break;
                                        case 7:
                                            mCodeTypeString = "";
                                            mContentTypeString = "";

                                            //旗舰店
                                            break;
                                        case 8:
                                            map.remove("");
                                            map.remove("url");
                                            map.put("index", position);
                                            map.put("course_id", id);
                                            map.put("course_name", bannerAdvertiseList.get(position).getTitle());
                                            mCodeTypeString = "";
                                            mContentTypeString = "";
                                            //动漫
                                            break;
                                        default:
                                            break;
                                    }

                                    // Converts the map to JSON and logs the click under the tab
                                    // name with the chosen codes.
                                    JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(map);
                                    AnalyticsUtil.logWidgetClick(IndexFragment.changTabNameString + "", mCodeTypeString, mContentTypeString, jsonObject);
                                }

                            }

                        }
                    });


            // The view is added to the container and returned as the page key that
            // isViewFromObject checks.
            container.addView(img);
            return img;
        }

        /**
         * Takes a tempList index, not a pager position; callers check the range first. The click
         * is logged through Tracker only when an action string is picked for the current tab and
         * the item has show info.
         */
        public void bannkClick(int position) {
            String Actions = "";
            if (IndexFragment.bannerTabNameString.equals("推荐")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("思维")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("国学")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("外语")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("科学")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("艺术")) {
                Actions = "";
            }
            if (IndexFragment.bannerTabNameString.equals("素质")) {
                Actions = "";
            }

            if (TextUtils.isEmpty(Actions)) {
                //如果值为空不走此接口
            } else {
                // The item may be null, in which case nothing is logged.
                if (tempList.get(position) != null) {//从接口中获取
                    ItemShowInfo itemShowInfo = tempList.get(position).getItemShowInfo();
                    if (itemShowInfo != null) {
                        String labelCode1 = tempList.get(position).getId();
                        String mContentCode = tempList.get(position).getTitle();
                        String pointCode = tempList.get(position).getPointCode();
                        Tracker.getInstance().logWithPayload(IndexFragment.bannerTabNameString, pointCode, labelCode1, mContentCode, itemShowInfo.getmSensorParams());//第四个字段值从接口中获取
                    }
                }
            }
        }


        //销毁不必须要显示的View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view instantiateItem added. With POSITION_NONE this runs for every page
            // on each notifyDataSetChanged.
            Log.i(TAG, "destroyItem position =" + position);
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

}
