/*
 * Shows a looping pager of pending sign-in notices, each page a line of text that opens an
 * activity URL when tapped. bindData copies the entity's data list into bannerAdvertiseList with a
 * copy of the last item prepended and the first appended, and BannerAdvertiseAdapter builds one
 * page per entry of that padded list. MyOnPageChaneListener records the selected page and, once
 * scrolling stops on either padding page, jumps without animation to the real page it copies, so
 * swiping never reaches an end. A successful bind calls restoreRow; any exception is logged and
 * collapseRow is called instead.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateWaitSignIn;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.NormalAutoPlayViewPager;

import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class HomeWaitSignInVH extends RVItemViewHolder {
    public final String TAG = "楼层-" + HomeWaitSignInVH.class.getSimpleName();
    public Object realData;
    public RelativeLayout bannerLayout;
    public NormalAutoPlayViewPager bannerViewPager;
    public List<TemplateWaitSignIn.DataList> bannerAdvertiseList;
    public BannerAdvertiseAdapter bannerAdvertiseAdapter;
    public MyOnPageChaneListener onPageChangeListener;
    public Map<String, RoundedBitmapDrawable> imageCache = new HashMap<>();
    public RxPermissions rxPermissions;
    public HomeWaitSignInVH(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        this.activityContext=activity;
        // The host activity must be a FragmentActivity or construction throws; this RxPermissions
        // instance is used later to ask for the camera permission on tap.
        rxPermissions=new RxPermissions((FragmentActivity) activity);
        bannerLayout = itemView.findViewById(R.id.rl_home_gongao);
        bannerViewPager = itemView.findViewById(R.id.vp_home_gonggao);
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
            // Reference comparison: only the identical instance is skipped, and a new entity
            // always rebuilds the pages.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;
            TemplateEntity templateEntity = (TemplateEntity) data;
            // showTime is given in seconds: "3" becomes 3000 for setSleepTime. A non-numeric value
            // throws NumberFormatException, which reaches the catch and collapses the row; an
            // empty value leaves the previous sleep time in place.
            if (!TextUtils.isEmpty(templateEntity.getWait().getShowTime())) {
                int showTime = Integer.parseInt(templateEntity.getWait().getShowTime())*1000;
                bannerViewPager.setSleepTime(showTime);
            }

            List<TemplateWaitSignIn.DataList> shixiaodongtaiEntityList = templateEntity.getWait().getDataList();
            bannerAdvertiseList.clear();
            // With three items A, B, C the list becomes C, A, B, C, A, and page 1 (the real A) is
            // selected so the user can swipe left onto the C copy straight away.
            if (shixiaodongtaiEntityList.size() > 1) {
                bannerAdvertiseList.add(shixiaodongtaiEntityList.get(shixiaodongtaiEntityList.size() - 1));
                bannerAdvertiseList.addAll(shixiaodongtaiEntityList);
                bannerAdvertiseList.add(shixiaodongtaiEntityList.get(0));
                bannerAdvertiseAdapter.notifyDataSetChanged();
                bannerViewPager.setCurrentItem(1);

            } else if (shixiaodongtaiEntityList.size() == 1) {
                bannerAdvertiseList.addAll(shixiaodongtaiEntityList);
                bannerAdvertiseAdapter.notifyDataSetChanged();
                bannerViewPager.setCurrentItem(1);

            }
            // Also runs when the data list is empty, so the pager drops its old pages and shows
            // none.
            bannerAdvertiseAdapter.notifyDataSetChanged();
            restoreRow();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, ">>>>>>>>>>【" + TAG + "】bindData过程异常：" + e.getMessage());

            // realData was already set above, so binding this same object again returns early and
            // does not retry.
            collapseRow();
        }
    }


    public class MyOnPageChaneListener implements ViewPager.OnPageChangeListener {
        /**
         * 当前滑动到position位置
         */
        public int currentPosition = 0;
        /**
         * 上一次滑动百分比
         */
        public float lastPositionOffset;
        /**
         * ViewPager是否正在滚动或者正常
         */
        public boolean isBgTransition = false;

        @Override
        public void onPageSelected(int position) {
            // Only the latest selected index is kept; the jump below acts on it once scrolling
            // settles.
            currentPosition = position;
        }

        /**
         * 若positionOffset不为0,可能向右，向左滑动未释放手指包括已经松开了手指，如果为0一定时显示了index=position的页面
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            lastPositionOffset = positionOffset;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            isBgTransition = false;

            // Dragging or settling marks a transition in progress; the padding check waits for the
            // idle state so the jump never interrupts a swipe.
            if (state != ViewPager.SCROLL_STATE_IDLE) {
                isBgTransition = true;
                return;
            }

            // 首尾为循环用的副本页，停止时跳回对应的真实页
            if (currentPosition == 0) {
                // For the padded list C, A, B, C, A the count is 5: stopping on page 0 (the C
                // copy) jumps to page 3, the real C, and stopping on page 4 (the A copy) jumps to
                // page 1, the real A; passing false makes the swap happen without a visible
                // scroll.
                bannerViewPager.setCurrentItem(bannerViewPager.getAdapter().getCount() - 2, false);
            } else if (currentPosition == bannerViewPager.getAdapter().getCount() - 1) {
                bannerViewPager.setCurrentItem(1, false);
            }
        }
    }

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
            // POSITION_NONE makes the pager discard and re-create every page on
            // notifyDataSetChanged, so a rebind with new entries also redraws pages that already
            // exist.
            return POSITION_NONE;
        }

        @SuppressLint("CheckResult")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            Log.i(TAG, "instantiateItem position =" + position);
            // Inflated with no parent and then added to the container below; the view itself is
            // returned as the page key, which isViewFromObject matches by identity.
            final View inflateView = LayoutInflater.from(activityContext).inflate(R.layout.item_wait_signin, null);
            TextView textView = inflateView.findViewById(R.id.tv_wait_time);
            final String type = bannerAdvertiseList.get(position).getType();
            // Types 1 and 3 show the name followed by a "starting soon" suffix and type 2 an
            // "expiring soon" suffix; any other type leaves the text as inflated.
            if (type.equals("1")) {
                textView.setText(bannerAdvertiseList.get(position).getName() + "即将开始");
            } else if (type.equals("2")) {
                textView.setText(bannerAdvertiseList.get(position).getName() + "即将过期");
            } else if (type.equals("3")) {
                textView.setText(bannerAdvertiseList.get(position).getName() + "即将开始");
            }
            // throttleFirst passes only the first tap in each one-second window, so a quick double
            // tap opens the page once.
            RxView.clicks(inflateView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (type.equals("1")) {
                                // Type 1 opens the URL only after the camera permission is
                                // granted; a refusal shows a centered toast asking the user to
                                // enable the camera.
                                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) throws Exception {
                                        if (aBoolean){
                                            // The entry is looked up by the captured position when
                                            // the tap happens, not when the page was built.
                                            WebIntentManager.routeURL(activityContext, bannerAdvertiseList.get(position).getActivityUrl());
                                        }else{
                                            CustomToastManager.showCenterOnlyTextToast(activityContext,"请先开启摄像头权限");
                                        }
                                    }
                                });
                            } else if (type.equals("2")) {
                                // Types 2 and 3 route at once with no permission request.
                                WebIntentManager.routeURL(activityContext, bannerAdvertiseList.get(position).getActivityUrl());
                            } else if (type.equals("3")) {
                                WebIntentManager.routeURL(activityContext, bannerAdvertiseList.get(position).getActivityUrl());

                            }

                        }
                    });

            container.addView(inflateView);
            return inflateView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Log.i(TAG, "destroyItem position =" + position);
            // Removes the page view that instantiateItem added and returned as the key.
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }
}
