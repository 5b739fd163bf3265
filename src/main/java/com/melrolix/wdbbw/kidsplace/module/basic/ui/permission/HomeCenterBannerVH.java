/*
 * Recycler item holder that shows a template's items as a rounded image carousel and handles taps
 * on it. The constructor sizes the container to the screen and installs the outline and click
 * listener once. bindData then fills two lists in the same order: the image URLs and the item
 * entities. A tap's position therefore selects the entity whose link is opened. Users who are not
 * logged in get the one-key login flow instead, falling back to LoginActivity on a SWITCH_LOGIN
 * result.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.permission;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeCenterBannerVH extends RVItemViewHolder {
    public Banner mBanner;
    public static final String TAG = "CommonBannerVH";
    //封装banner图片链接
    public List<String> bannerImgUrls;
    public RelativeLayout bannerLayout;
    public Activity mActivity;
    /**
     * Last object passed to bindData. It is compared by identity so that rebinding the same object
     * skips rebuilding the carousel.
     */
    public Object realData;
    //banner图片对应的数据
    public List<TemplateItemEntity> bannerAdvertiseList;
    public HomeCenterBannerVH(Activity activity, View itemView) {
        super(activity, itemView);
        mActivity = activity;
        mBanner = itemView.findViewById(R.id.banner);
        bannerLayout = itemView.findViewById(R.id.bannerLayout);
        bannerImgUrls = new ArrayList<>();
        bannerAdvertiseList = new ArrayList<>();
        setBanner();
    }

    private void setBanner() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginRig = mActivity.getResources().getDimensionPixelSize(R.dimen.home_banner_margin_right);
        // Width is the screen width minus a margin on each side, and height keeps a 4.35:1 ratio.
        // For example, 1080 px with 30 px margins gives 1020, and 1020 / 4.35 = 234.48, truncated
        // to 234 by intValue.
        int width = dm.widthPixels - (marginRig * 2);
        Double height = width / 4.35;
        params.width = width;
        params.height = height.intValue();
        params.rightMargin = marginRig;
        params.leftMargin = marginRig;
        params.gravity = Gravity.CENTER;
        bannerLayout.setLayoutParams(params);
        // Outline is a rectangle with 30 px rounded corners built from the view's current bounds.
        // setClipToOutline below is what makes it cut the drawn images.
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
                outline.setRoundRect(rect, 30);
            }
        });
        mBanner.setClipToOutline(true);
        //设置banner的点击回调
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(final int position) {
                AnalyticsUtil.logResourceClick("", "", 0, "", "");
                if (!LoginManager.isLogined()) {
                    // Not logged in: the tap starts one-key login instead of navigating. Only a
                    // SWITCH_LOGIN result opens the regular login screen, and the tapped item is
                    // not opened afterwards.
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // position indexes bannerAdvertiseList, which bindData fills in the same order
                    // as the image list given to the banner. Items with an empty link do nothing
                    // on tap.
                    if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0) {
                        if (!TextUtils.isEmpty(bannerAdvertiseList.get(position).getLinkUrl())) {
                            RouterUrlManager routerUrlManager = new RouterUrlManager(activityContext);
                            routerUrlManager.pushJump(bannerAdvertiseList.get(position).getLinkUrl());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void bindData(Object data) {
        Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】执行bindData");
        try {
            // Identity, not equals: a new object with the same contents is still rebound.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast and checks, so a null or non-template object is remembered as
            // well. A ClassCastException lands in the catch below.
            realData = data;
            TemplateEntity templateEntity = (TemplateEntity) data;
            if (templateEntity != null) {
                List<TemplateItemEntity> templateItemEntityList = templateEntity.getItemList();
                // With a null or empty item list the previous images and entities stay in place.
                if (templateItemEntityList != null && templateItemEntityList.size() > 0) {
                    // Both lists are cleared and refilled together so that their indexes stay
                    // paired for click handling.
                    bannerImgUrls.clear();
                    bannerAdvertiseList.clear();
                    bannerAdvertiseList.addAll(templateItemEntityList);
                    for (int i = 0; i < templateItemEntityList.size(); i++) {
                        bannerImgUrls.add(templateItemEntityList.get(i).getImgSrc());
                    }
                    mBanner.setImages(bannerImgUrls).setBannerStyle(1).setImageLoader(new GlideImageLoader()).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
