/*
 * Keeps a looping banner's indicator dots and exposure tracking in step with a ViewPager. When
 * scrolling settles on the first or last page, it jumps without animation to an inner page, so the
 * adapter's two end pages act as copies of inner pages. Each selection records currentPosition,
 * which the idle-time jump later reads. Each selection also highlights one indicator dot and logs
 * exposure events for the banner images.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.adapter;

import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.CourseBannerEntity;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import analytics.tracker.Tracker;

import java.util.List;

/**
 * ViewPager监听器
 */
public class CoursePageChaneListener implements ViewPager.OnPageChangeListener {
    public String TAG = "CoursePageChaneListener";
    public int currentPosition = 0; //标记上一次滑动位置
    public float lastPositionOffset;//偏移量
    /**
     * True while the pager is being dragged or settling, and false once it is idle.
     */
    public boolean isBgTransition = false;//是否发息滚动过程
    public LinearLayout indicatorLayout;
    public NormalAutoPlayViewPager bannerViewPager;
    public List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> bannerAdvertiseList;
    public int pointType;

    public CoursePageChaneListener(LinearLayout indicatorLayout,
                                   NormalAutoPlayViewPager bannerViewPager,
                                   List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean> bannerAdvertiseList, int pointType) {
        super();
        this.indicatorLayout = indicatorLayout;
        this.bannerViewPager = bannerViewPager;
        this.bannerAdvertiseList = bannerAdvertiseList;
        this.pointType = pointType;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Reset first, so any state other than dragging or settling leaves the flag false.
        isBgTransition = false;
        switch (arg0) {
            case ViewPager.SCROLL_STATE_DRAGGING:    //1 正在滑动
                isBgTransition = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:    //2
                isBgTransition = true;
                break;
            case ViewPager.SCROLL_STATE_IDLE:        //0 空闲状态
                // With 5 pages (0 to 4), settling on page 0 jumps to page 3 and settling on page 4
                // jumps to page 1. The false argument skips the animation, so the swap is not
                // seen.
                if (currentPosition == 0) {
                    bannerViewPager.setCurrentItem(bannerViewPager.getAdapter().getCount() - 2, false);
                } else if (currentPosition == bannerViewPager.getAdapter().getCount() - 1) {
                    bannerViewPager.setCurrentItem(1, false);
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // Only the offset fraction is kept; the page index and pixel offset are dropped.
        lastPositionOffset = arg1;
    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected >>>>>>>>>>>>>>>>>>>" + position);
        currentPosition = position;
        // Every dot is reset to the plain drawable, then the dot at the selected position gets the
        // highlight drawable. The indicator therefore needs a child at every position the pager
        // can select.
        int totalLength = indicatorLayout.getChildCount();
        if (totalLength > 0) {
            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(2131231142);
            }
            ((ImageView) indicatorLayout.getChildAt(currentPosition)).setImageResource(2131231143);
        }
        // Exposure logging reads every image of the first data item in the first banner entry; the
        // selected position only goes into the log line and does not pick an image. pointType
        // labels the event as in the banner adapter's click tracking, and images without show info
        // are skipped.
        if (bannerAdvertiseList != null && bannerAdvertiseList.size() > 0) {
            List<CourseBannerEntity.DataBean.MsgBean.KidsBannerBean.DataListBean.ImagesBean> images;
            images = bannerAdvertiseList.get(0).getDataList()
                    .get(0)
                    .getImages();
            for (int i = 0; i < images.size(); i++) {
                Log.d("position::","banner曝光埋点下标"+position);
                String id = images.get(i).getId();

                String title = images.get(i).getTitle();//模块名称
                String pointCode = images.get(i).getPointCode();
                ItemShowInfo itemShowInfo = images.get(i).getItemShowInfo();
                if (itemShowInfo != null) {
                    String title1 = "";
                    if (pointType == 1) {
                        title1 = "上课页banner";
                    } else if (pointType == 2) {
                        title1 = "我的-推广中心banner";
                    } else if (pointType == 3) {
                        title1 = "我的-海星成长护照banner";
                    }
                    Tracker.getInstance().logPayloadPlain(title1, pointCode, id, title, itemShowInfo.getmSensorParams());
                }
            }
        }

    }

}
