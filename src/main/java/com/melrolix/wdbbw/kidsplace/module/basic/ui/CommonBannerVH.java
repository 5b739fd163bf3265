/*
 * View holder for a banner carousel inside a template list. The constructor calls setBanner once
 * to size, round and wire the Banner, and bindData fills it from a TemplateEntity's item list.
 * bannerAdvertiseList and bannerImgUrls are filled together in the same order, so a page index
 * from the Banner's click or page listener picks the matching item for tracking and routing. The
 * first non-empty bind starts the Banner, later binds only update its images, and binding the same
 * object again is skipped.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.view.GlideImageLoader;
import com.youth.banner.Banner;

import analytics.tracker.Tracker;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner 模板
 */

public class CommonBannerVH extends RVItemViewHolder {
    public static final String TAG = "CommonBannerVH";
    public Activity mActivity;
    //banner 数据列表
    public List<TemplateItemEntity> bannerAdvertiseList;
    public List<String> bannerImgUrls;
    public Banner mBanner;
    public RelativeLayout bannerLayout;
    /**
     * False until the first non-empty bind has called start on the Banner; later binds use update.
     */
    public boolean isFirst;
    /**
     * The last object passed to bindData, compared by reference so a repeat bind can be skipped.
     */
    public Object realData;

    /**
     * Index of the last page reported by onPageSelected. It is 0 after construction because
     * setBanner overwrites the initial value of -1.
     */
    public int getNum() {
        return num;
    }

    public int num = -1;
    public CommonBannerVH(Activity activity, View itemView) {
        super(activity,itemView);
        mActivity = activity;
        mBanner = itemView.findViewById(R.id.banner);
        bannerLayout = itemView.findViewById(R.id.banner_layout);
        bannerImgUrls = new ArrayList<>();
        bannerAdvertiseList = new ArrayList<>();
        setBanner();
    }
    private void setBanner() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = mActivity.getResources().getDimensionPixelSize(R.dimen.margin_right_left);
        // The banner box is the screen width minus equal side margins, and its height is
        // width/2.38 truncated. For example, a 1080 px screen with a 45 px margin gives 990 x 415.
        int width = dm.widthPixels - margin * 2;
        Double height = width / 2.38;
        contentParams.width = width;
        contentParams.height = height.intValue();
        contentParams.rightMargin = margin;
        contentParams.leftMargin = margin;
        contentParams.gravity = Gravity.CENTER;
        bannerLayout.setLayoutParams(contentParams);

        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The 30 px corner radius is computed from the view's current size, so it follows
                // layout changes. clipToOutline below makes the images respect it.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30.0f);
            }
        });
        mBanner.setClipToOutline(true);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int bindingAdapterPosition) {
                // Tracking runs on every click, logged in or not. The index comes straight from
                // the Banner and is used on bannerAdvertiseList, which relies on the two lists
                // having been filled in the same order.
                if (bannerAdvertiseList != null&& bannerAdvertiseList.size()>0) {
                    String id = bannerAdvertiseList.get(bindingAdapterPosition).getId();
                    String title = bannerAdvertiseList.get(bindingAdapterPosition).getTitle();
                    String pointCode = bannerAdvertiseList.get(bindingAdapterPosition).getPointCode();
                    ItemShowInfo itemShowInfo = bannerAdvertiseList.get(bindingAdapterPosition).getItemShowInfo();
                    if (itemShowInfo!=null) {
                        analytics.tracker.Tracker.getInstance().trackEvent("首页-banner", pointCode, id, title, itemShowInfo.getmSensorParams());
                    }
                }
                // A logged-out user is sent to one-key login and the banner's link is not
                // followed, so the user must click again after logging in.
                if (!LoginManager.isLogined()){
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int ret) {
                            // Only SWITCH_LOGIN falls back to the regular login screen. Other
                            // results are left alone.
                            if (ret == SWITCH_LOGIN) {
                                Intent intent=new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }//登录结果处理
                        }
                    });
                }else if (bannerAdvertiseList != null&& bannerAdvertiseList.size()>0&&!TextUtils.isEmpty(bannerAdvertiseList.get(bindingAdapterPosition).getLinkUrl())){
                    // Only clicks from logged-in users on items with a non-empty link URL are
                    // routed.
                    new RouterUrlManager(activityContext).pushJump(bannerAdvertiseList.get(bindingAdapterPosition).getLinkUrl());
                }
            }
        });
        num=0;
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int i, float v, int i2) {

                                            }

                                            @Override
                                            public void onPageSelected(int postion) {

                                                // Recorded before the list check, so getNum reflects
                                                // the page even when there is no item data.
                                                num = postion;
                                                if (bannerAdvertiseList != null&& bannerAdvertiseList.size()>0) {
                                                    String id = bannerAdvertiseList.get(postion).getId();
                                                    String title = bannerAdvertiseList.get(postion).getTitle();
                                                    String pointCode = bannerAdvertiseList.get(postion).getPointCode();
                                                    ItemShowInfo itemShowInfo = bannerAdvertiseList.get(postion).getItemShowInfo();
                                                    if (itemShowInfo!=null) {
                                                        // Each page selection logs a banner show event, but
                                                        // only for items that carry an ItemShowInfo.
                                                        analytics.tracker.Tracker.getInstance().logBannerShow("首页-banner", pointCode, id, title, itemShowInfo.getmSensorParams());
                                                    }
                                                }

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int i) {

                                            }
                                        }
        );
    }
    @Override
    public void bindData(Object data) {
        Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】执行bindData");
        try {
            //相同数据不重复刷新
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast, so a repeat of a wrongly typed object is skipped as well.
            // Because realData starts as null, a first bind with null returns early and the layout
            // is not hidden.
            realData = data;

            // An argument that is not a TemplateEntity throws ClassCastException, which the catch
            // below only prints.
            TemplateEntity mWrapData = (TemplateEntity) data;
            if (mWrapData != null) {
                List<TemplateItemEntity> bannerList = mWrapData.getItemList();
                //加载完模板后在加载banner
                if (bannerList != null && bannerList.size() > 0) {

                    // A null or empty item list leaves the visibility and both lists as the
                    // previous bind set them.
                    bannerLayout.setVisibility(View.VISIBLE);
                    bannerImgUrls.clear();
                    bannerAdvertiseList.clear();
                    bannerAdvertiseList.addAll(bannerList);
                    for (int i = 0; i < bannerList.size(); i++) {
                        bannerImgUrls.add(bannerList.get(i).getImgSrc());
                    }
                    if (!isFirst) {
                        // start is called only once per holder; after that the Banner receives new
                        // URLs through update.
                        mBanner.setImages(bannerImgUrls).setBannerStyle(1).setImageLoader(new GlideImageLoader()).start();
                        isFirst = true;
                    } else {
                        mBanner.update(bannerImgUrls);
                    }
                }
            } else {
                // Reached only when the bound object is null after an earlier non-null one.
                bannerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
