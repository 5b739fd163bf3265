/*
 * Shows a looping image carousel as one row of a RecyclerView template list. bindData copies the
 * template's items into bannerAdvertiseList and, when there are two or more, pads it with a copy
 * of the last item in front and a copy of the first at the end. It then builds one indicator dot
 * per padded page. BannerAdvertiseAdapter turns each entry into a clickable ImageView, filled from
 * imageCache or from a Glide load. MyOnPageChaneListener moves the red dot on every page change
 * and, once scrolling stops on a padding copy, jumps without animation to the matching real page.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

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
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城头部滚动图位轮播
 * 类别：RecyclerView-ViewHolder
 */
public class ShopHomeHeaderBannerVH extends RVItemViewHolder {
    public final String TAG=""+ShopHomeHeaderBannerVH.class.getSimpleName();
    public RelativeLayout bannerLayout;
    public NormalAutoPlayViewPager bannerViewPager;
    public BannerAdvertiseAdapter bannerAdvertiseAdapter;
    public List<TemplateItemEntity> bannerAdvertiseList;
    public LinearLayout indicatorLayout;
    public MyOnPageChaneListener onPageChangeListener;
    /**
     * Last object given to bindData, compared by reference, so rebinding the same instance does
     * nothing while a new but equal object triggers a full rebuild.
     */
    public Object realData;
    /**
     * Keyed by image URL and filled only in onResourceReady; entries stay for as long as this
     * holder lives.
     */
    public Map<String, RoundedBitmapDrawable> imageCache=new HashMap<>();//圆角位图缓存


    public ShopHomeHeaderBannerVH(Activity activity, View parentView){
        super(activity,parentView);
        Log.d(TAG,""+TAG+"】执行构造函数");
        //首先初始化所有基组件
        bannerLayout=parentView.findViewById(R.id.bannerLayout);
        bannerViewPager=parentView.findViewById(R.id.mall_home_header_banner_viewpager);
        indicatorLayout=parentView.findViewById(R.id.indicatorLayout);
        onPageChangeListener= new MyOnPageChaneListener();
        bannerViewPager.addOnPageChangeListener(onPageChangeListener);
        //初始化轮播数据集合和适配器
        bannerAdvertiseList=new ArrayList<>();
        // The adapter reads bannerAdvertiseList through the field, so bindData clears and refills
        // this same list instead of replacing it.
        bannerAdvertiseAdapter= new BannerAdvertiseAdapter();
        bannerViewPager.setAdapter(bannerAdvertiseAdapter);
    }


    /**
     * 列表项UI刷新
     * @param realData
     */
    @Override
    public void bindData(Object realData){
        Log.d(TAG,""+TAG+"");
        try {
            //首先判断传递进来的数据和上次的是否一样，如果一样就中断；不一样的话，更新记录的数据
            if(realData==this.realData){
                Log.d(TAG,""+TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            this.realData=realData;
            // restoreRow runs only when the data really changed and before any list or view is
            // rebuilt; collapseRow is its counterpart in the catch below.
            restoreRow();
            //然后获取最新的滚动视图集合
            TemplateEntity rootEntity = (TemplateEntity) realData;
            List<TemplateItemEntity> imgList = rootEntity.getItemList();
            bannerAdvertiseList.clear();
            //广告位只有1个时不用循环播放；多于1个时在首尾各补上最后一项和第一项组成新的集合，首尾两项不显示
            if (imgList.size() > 1) {
                // With items [A, B, C] the list becomes [C, A, B, C, A] and page 1 shows A; the
                // listener later maps idle page 0 to page 3 and idle page 4 to page 1, so swiping
                // past either end lands on a real item. An empty item list leaves the pager with
                // zero pages.
                bannerAdvertiseList.add(imgList.get(imgList.size() - 1));
                bannerAdvertiseList.addAll(imgList);
                bannerAdvertiseList.add(imgList.get(0));
                bannerAdvertiseAdapter.notifyDataSetChanged();
                // Called after notifyDataSetChanged so the pager already knows the padded count;
                // ViewPager clamps the index to the adapter count.
                bannerViewPager.setCurrentItem(1);  //默认选中索引1
            } else if (imgList.size() == 1) {
                bannerAdvertiseList.addAll(imgList);
            }
            //将最新的数据放入适配器中刷新数据显示
            bannerAdvertiseAdapter.notifyDataSetChanged();
            //添加底部的指示点
            if (imgList.size() > 1) {
                // Dots are rebuilt only for two or more items, one per padded page, so dot i
                // belongs to page i and onPageSelected can use getChildAt(position). The two
                // padding dots are made INVISIBLE.
                indicatorLayout.removeAllViews();
                //添加项
                for (int i = 0; i < bannerAdvertiseList.size(); i++) {
                    ImageView item = new ImageView(activityContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = ClickUtils.dp2px(activityContext, 5.0f);
                    item.setLayoutParams(layoutParams);
                    if (i == 1) {//默认选中第一个实际的图位
                        item.setImageResource(R.drawable.indicator_dot_red);
                    } else {
                        item.setImageResource(R.drawable.indicator_dot_white);
                    }
                    if (i == 0 || i == bannerAdvertiseList.size() - 1) {
                        item.setVisibility(View.INVISIBLE);
                    }
                    indicatorLayout.addView(item, i);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,""+TAG+"】bindData过程异常："+e.getMessage());
            collapseRow();
        }
    }



    /**
     * banner适配器
     */
    public class BannerAdvertiseAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts the padded list, so three items give five pages.
            return bannerAdvertiseList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as stale on notifyDataSetChanged and
            // re-create it; otherwise pages built from the previous data would stay on screen
            // after a rebind.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Log.i(TAG, "instantiateItem position =" + position);
            //1.动态生成滚动的图片对象
            ImageView iv = new ImageView(activityContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);//使图片的长宽填充父组件
            //2.获取缓存中的内容
            RoundedBitmapDrawable bitmapDrawable = imageCache.get(bannerAdvertiseList.get(position).getImgSrc());
            if(bitmapDrawable!=null){
                iv.setImageDrawable(bitmapDrawable);
            }else {
                final String imgSrc = bannerAdvertiseList.get(position).getImgSrc();
                // The bitmap goes to the anonymous target rather than straight into iv so it can
                // be wrapped and cached first. The placeholder and error drawables reach
                // onLoadStarted and onLoadFailed, which only call the base target and never set
                // anything on iv.
                GlideApp.with(activityContext)
                        .asBitmap()
                        .load(imgSrc)
                        .placeholder(R.drawable.default_loading_bk)
                        .error(R.drawable.default_loading_bk)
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
                                // Glide calls this on the main thread; the drawable is cached
                                // before it is shown, so later pages with the same URL skip the
                                // load.
                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(activityContext.getResources(), resource);
                                circularBitmapDrawable.setAntiAlias(true);//是否抗锯齿
                                imageCache.put(imgSrc,circularBitmapDrawable);
                                iv.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            //3.添加点击事件
            iv.setOnClickListener(new View.OnClickListener() {
                // position is captured per page; on a padding page it routes to the link of the
                // copied item, the same link as its real twin.
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //路由
                    WebIntentManager.routeURL(activityContext,bannerAdvertiseList.get(position).getLinkUrl());
                    //数据统计埋点
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(final ViewGroup container, int position, final Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            if (object != null) {
                // The object is the ImageView added in instantiateItem, so removing it undoes
                // exactly that page.
                container.removeView((View) object);
            }
        }
    }


    /**
     * banner页面滚动监听器类
     */
    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {
        /**
         * Selected page index; onPageScrollStateChanged reads it only once scrolling has settled.
         */
        public int currentPosition = 0;
        public float lastPositionOffset;
        public boolean isBgTransition = false;

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is the idle state; any other value means dragging or settling.
            isBgTransition = false;
            if (state != 0) {//开始滚动
                isBgTransition = true;
            } else {//滚动停止
                // With five pages, idle on 0 jumps to 3 and idle on 4 jumps to 1. The jump is not
                // animated and the copy shows the same image, so it is not seen; it also fires
                // onPageSelected, which moves the red dot to the real index.
                int count = bannerViewPager.getAdapter().getCount();
                if (currentPosition == 0)
                    bannerViewPager.setCurrentItem(count - 2, false);
                else if (currentPosition == count - 1)
                    bannerViewPager.setCurrentItem(1, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float arg1/*positionOffset*/, int arg2/*positionOffsetPixels*/) {
            // Records the fraction scrolled past position on every scroll frame.
            lastPositionOffset = arg1;
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Relies on dot i matching page i, as built in bindData; with no dots nothing is
            // changed.
            if (indicatorLayout.getChildCount() > 0) {//根据position重设指示点的选中情况
                for (int i = 0; i < indicatorLayout.getChildCount(); i++) {//先清除所有指示点的选中
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
                    imageView.setImageResource(R.drawable.banner_indicator_dot_white);
                }
                //再选中currentPosition对应的指示点
                ImageView selectedDot = (ImageView) indicatorLayout.getChildAt(currentPosition);
                selectedDot.setImageResource(R.drawable.banner_indicator_dot_red);
            }
        }
    }






}
