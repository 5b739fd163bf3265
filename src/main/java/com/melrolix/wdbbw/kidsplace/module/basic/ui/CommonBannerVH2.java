/*
 * Shows a rounded, auto-sized image carousel for one list row and reports taps and page views to
 * analytics. The constructor finds the views, creates two empty lists and then wires up the click
 * and page listeners. bindData later takes a TemplateEntity, copies its items into
 * bannerAdvertiseList, collects their image URLs in the same order and restarts the carousel. Both
 * listeners read bannerAdvertiseList by the page position, so index i is always item i. The page
 * listener also reads realData, num and isFirst, which hold state between calls.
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
import com.melrolix.wdbbw.kidsplace.module.shangke.CourseFragment;
import com.melrolix.wdbbw.kidsplace.module.shangke.view.GlideImageLoader;
import com.youth.banner.Banner;

import analytics.tracker.Tracker;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class CommonBannerVH2 extends RVItemViewHolder {
    public static final String TAG = "CommonBannerVH";

    /**
     * Kept only for resource lookups in setBannerParams, which needs display metrics and
     * dimensions.
     */
    public Activity mActivity;

    public CommonBannerVH2(Activity acl, View view) {
        super(acl, view);
        this.mActivity = acl;
        mBanner = (Banner) view.findViewById(R.id.layout_common_banner);
        bannerLayout = (RelativeLayout) view.findViewById(R.id.banner_layout);

        // Both lists are created here, before setBanner registers listeners, so the listeners and
        // bindData never see null lists; bindData only clears and refills them.
        bannerImgUrls = new ArrayList<>();
        bannerAdvertiseList = new ArrayList<>();
        setBanner();

    }



    public RelativeLayout bannerLayout;

    /**
     * Called once from the constructor; it only registers behaviour, and the listeners act later
     * on whatever bindData has put into bannerAdvertiseList and realData.
     */
    private void setBanner() {
        mBanner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is rebuilt from the current view size, so the rounded corners
                // (radius 30 px) follow any resize; the outline clips only because
                // setClipToOutline(true) is set just below.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 30);
            }
        });
        mBanner.setClipToOutline(true);

        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // When not logged in, the tap only starts one-key login. LoginActivity opens only
                // on SWITCH_LOGIN; the link is not followed and no click is logged.
                if (!LoginManager.isLogined()) {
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
                    // The position is used as an index into bannerAdvertiseList. Routing happens
                    // only for a non-empty link, but the click is still logged when the item has
                    // no link, because the next check tests only that the list is non-empty.
                    if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0 && !TextUtils.isEmpty(bannerAdvertiseList.get(position).getLinkUrl())) {
                        RouterUrlManager routerUrlManager = new RouterUrlManager(activityContext);
                        routerUrlManager.pushJump(bannerAdvertiseList.get(position).getLinkUrl());
                    }
                    if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0) {
                        bannkClick(position);
                    }
                }
            }
        });
        // This runs after the field initializer, so the -1 set on the field is replaced here;
        // getNum returns 0 until a page is first selected.
        num = 0;
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int num, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int num) {
                // The parameter hides the field of the same name, so the outer instance must be
                // named to store the selected page.
                CommonBannerVH2.this.num = num;
                TemplateEntity templateEntity = null;
                if (realData != null) {
                    templateEntity = (TemplateEntity) realData;
                    // Guards the index and the item's show info before any lookup, so a page event
                    // that arrives before bindData, or for an item without show info, logs
                    // nothing.
                    if (bannerAdvertiseList != null && num < bannerAdvertiseList.size() && num >= 0  && bannerAdvertiseList.get(num)!=null && bannerAdvertiseList.get(num).getItemShowInfo()!=null) {
                        //sendSensorEvents_banner_visit
                        String key = "11";
                        switch (CourseFragment.bannerTabNameString) {
                            case "推荐":
                                key = "HomeTuijian";
                                break;
                            case "思维":
                                key = "HomeSiwei";
                                break;
                            case "国学":
                                key = "HomeGuoxue";
                                break;
                            case "外语":
                                key = "HomeWaiyu";
                                break;
                            case "科学":
                                key = "HomeKexue";
                                break;
                            case "艺术":
                                key = "HomeYishu";
                                break;
                            case "素质":
                                key = "HomeSuzhi";
                                break;

                            default:
                                break;
                        }
                        // Exposure is reported alternately on page 0 and page 1
                        if (isFirst) {
                            // An exposure is logged only when the currently selected tab name
                            // matches this template's title, so holders bound to other tabs stay
                            // silent even while their carousel turns.
                            if (CourseFragment.bannerTabNameString.equals(templateEntity.getMaiIdiantitle()) && num == 0) {
                                isFirst = false;
                                if (!TextUtils.isEmpty(key) && bannerAdvertiseList.get(num) != null) {
                                    ItemShowInfo itemShowInfo = bannerAdvertiseList.get(num).getItemShowInfo();
                                    if (itemShowInfo != null) {
                                        String id = bannerAdvertiseList.get(num).getId();
                                        String title = bannerAdvertiseList.get(num).getTitle();
                                        String prostion = bannerAdvertiseList.get(num).getPointCode();
                                        // The page name sent with the exposure is the tab name
                                        // with a fixed prefix; the click event in bannkClick sends
                                        // the bare tab name instead.
                                        Tracker.getInstance().logBannerShow("课程-" + CourseFragment.bannerTabNameString, prostion, id, title, itemShowInfo.getmSensorParams());
                                    }
                                }
                            }
                        } else {
                            if (CourseFragment.bannerTabNameString.equals(templateEntity.getMaiIdiantitle()) && num == 1) {
                                isFirst = true;
                                if (!TextUtils.isEmpty(key) && bannerAdvertiseList.get(num) != null) {
                                    ItemShowInfo itemShowInfo = bannerAdvertiseList.get(num).getItemShowInfo();
                                    if (itemShowInfo != null) {
                                        String id = bannerAdvertiseList.get(num).getId();
                                        String title = bannerAdvertiseList.get(num).getTitle();
                                        String prostion = bannerAdvertiseList.get(num).getPointCode();
                                        Tracker.getInstance().logBannerShow("课程-" + CourseFragment.bannerTabNameString, prostion, id, title, itemShowInfo.getmSensorParams());
                                    }
                                }
                            }
                        }
                    }
                }
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sizes the container to the screen width minus 16dp on each side, with a 2.38 width-to-height
     * ratio. Example: 1080 px wide at 3x density gives a 48 px margin, a width of 1080 - 96 = 984
     * and a height of 984 / 2.38 ≈ 413.4, truncated to 413.
     */
    private void setBannerParams() {
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(   //根据轮播图父view设置
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_16);
        int bannerWidth = dm.widthPixels - margin * 2;
        Double bannerHeight = bannerWidth / 2.38;

        imgLP.width = bannerWidth;
        imgLP.height = bannerHeight.intValue();
        imgLP.rightMargin = margin;
        imgLP.leftMargin = margin;
        imgLP.gravity = Gravity.CENTER;
        bannerLayout.setLayoutParams(imgLP);
    }

    /**
     * Returns the last selected page index, or 0 if no page has been selected since construction.
     */
    public int getNum() {
        return num;
    }

    public Banner mBanner;
    public List<String> bannerImgUrls;
    public List<TemplateItemEntity> bannerAdvertiseList;
    public int num = -1;
    /**
     * Switches between true and false each time an exposure is logged, and the value picks which
     * page index (0 or 1) may log the next one.
     */
    public boolean isFirst = true;

    /**
     * Logs a click for the item at num; num must be a valid index into bannerAdvertiseList, and
     * nothing is logged when the item or its show info is null.
     */
    public void bannkClick(int num) {
        String key = "11";
        switch (CourseFragment.bannerTabNameString) {
            case "推荐":
                key = "HomeTuijian";
                break;
            case "思维":
                key = "HomeSiwei";
                break;
            case "国学":
                key = "HomeGuoxue";
                break;
            case "外语":
                key = "HomeWaiyu";
                break;
            case "科学":
                key = "HomeKexue";
                break;
            case "艺术":
                key = "HomeYishu";
                break;
            case "素质":
                key = "HomeSuzhi";
                break;

            default:
                break;
        }
        if (!TextUtils.isEmpty(key) && bannerAdvertiseList.get(num) != null) {
            ItemShowInfo itemShowInfo = bannerAdvertiseList.get(num).getItemShowInfo();
            if (itemShowInfo != null) {
                String id = bannerAdvertiseList.get(num).getId();
                String title = bannerAdvertiseList.get(num).getTitle();
                String prostion = bannerAdvertiseList.get(num).getPointCode();
                Tracker.getInstance().logBannerClick(CourseFragment.bannerTabNameString, prostion, id, title, itemShowInfo.getmSensorParams());
            }
        }
    }

    /**
     * The object last passed to bindData. It is used to skip repeat binds and, after a cast to
     * TemplateEntity, by the page listener to compare tab titles.
     */
    public Object realData;

    @Override
    public void bindData(Object data) {
        Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】执行bindData");
        try {
            // The comparison is by reference, so binding the same object again does nothing, while
            // an equal but distinct entity is rebound in full.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【CommonBannerVH】不需要重复刷新内部U，中断");
                return;
            } else {
                // Stored before the data is validated, so a null or empty entity is also
                // remembered and skipped if it is bound again.
                realData = data;
            }
            TemplateEntity templateEntity = (TemplateEntity) data;
            if (templateEntity != null) {
                List<TemplateItemEntity> itemList = templateEntity.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    // Both lists are cleared and refilled together, which keeps image i and item i
                    // aligned for the click and page listeners.
                    bannerImgUrls.clear();
                    bannerAdvertiseList.clear();
                    bannerAdvertiseList.addAll(itemList);
                    // The size is set before the container is shown, so it first appears at its
                    // final height.
                    setBannerParams();
                    bannerLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < itemList.size(); i++) {
                        bannerImgUrls.add(itemList.get(i).getImgSrc());
                    }
                    // The carousel is given the new URL list and restarted, which makes it show
                    // the freshly bound items.
                    mBanner.setImages(bannerImgUrls).setBannerStyle(1).setImageLoader(new GlideImageLoader()).start();
                } else {
                    // An entity with no items hides the whole container instead of showing an
                    // empty carousel.
                    bannerLayout.setVisibility(View.GONE);
                }

            } else {
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
