/*
 * Shows shipment tracking as swipeable pages, one LogisticsFragment per page, with a row of dot
 * images that marks the current page. onCreate takes one of two inputs from the launching intent:
 * an order list under "list", which builds one page per order at once, or three id extras, which
 * send a network request whose returned count sets how many pages to build. The two static invoke
 * methods create these two kinds of intent. Both paths append to fragmentList, which the pager
 * adapter shares, then call notifyDataSetChanged, and the page-change listener keeps the dots in
 * step with the visible page.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsFunction;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderInfoListEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view.LogisticsFragment;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.FmPagerAdapter;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LogisticsActivity extends AppCompatActivity {

    public static final String TAG = "LogisticsActivity";

    public LogisticsActivity activityContext;

    public ImageButton ivButton;
    public String hdOrderId;
    public String orderNo;
    /**
     * Set only on the id path in onCreate. They stay null when the activity was started with a
     * list.
     */
    public String courseId;
    public ViewPager vpLogistics;
    public LinearLayout llPoint;

    public FmPagerAdapter fmPagerAdapter;
    /**
     * fragmentList is handed to the adapter in initView, so pages appear by adding fragments to it
     * and then calling notifyDataSetChanged.
     */
    public List<Fragment> fragmentList;
    public RelativeLayout titleLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        activityContext = this;
        ClickUtils.setStatusBar(activityContext, true, true);
        titleLayout = (RelativeLayout) findViewById(R.id.tab_title_layout);
        // The title bar is pushed down by the status bar height so its content sits below the
        // status bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);
        // initView must come before either getLogistics overload, because both write to llPoint,
        // fragmentList and fmPagerAdapter, which are created there.
        initView();
        setListener();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        PlayOrderInfoListEntity list = null;
        // getExtras returns null when the intent carries no extras at all, so it is checked before
        // reading "list".
        if (bundle == null) {
            list = null;
        } else {
            list = (PlayOrderInfoListEntity) bundle.get("list");
        }

        if (list != null) {
            getLogistics(activityContext, list.getList());
        } else {
            // Without a list, the ids come from the three-string invoke. If any of them is empty,
            // getLogistics does nothing and the pager stays empty.
            hdOrderId = intent.getStringExtra("hdOrderId");
            orderNo = intent.getStringExtra("orderNo");
            courseId = intent.getStringExtra("courseId");
            getLogistics(activityContext, hdOrderId, orderNo, courseId);
        }
    }

    /**
     * Sends request zhongtai3008 with the three ids, page number 1 and a fixed shopId, then builds
     * one page per count returned. The whole call is skipped if any id is null or empty.
     */
    private void getLogistics(Context context, String hdOrderId, String orderNo, String courseId) {
        if (!TextUtils.isEmpty(hdOrderId) && !TextUtils.isEmpty(orderNo) && !TextUtils.isEmpty(courseId)) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("hdOrderId", hdOrderId);
                map.put("orderNo", orderNo);
                map.put("courseId", courseId);
                map.put("pageNum", "1");
                map.put("shopId", "9999999");
                // URLManager turns the request name and the parameter map into a URL and a JSON
                // body, which rxPost then sends.
                URLEntity urlEntity = URLManager.getURL("zhongtai3008", map);
                // The response is fetched on the io scheduler, turned into a LogisticsEntity by
                // LogisticsFunction on the computation scheduler, and delivered to onNext on the
                // main thread, where views may be changed.
                Log.d(TAG, "zhongtai3008 URL:" + urlEntity.url);
                // The ON_DESTROY argument ties the subscription to the activity's lifecycle.
                // context is cast to LifecycleOwner, so callers pass this activity. A failed cast is
                // thrown here and caught by the catch below.
                App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new LogisticsFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) context, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new Observer<LogisticsEntity>() {
                            @Override
                            public void onError(Throwable e) {
                                // Errors are only logged, so no pages or dots are built.
                                Log.d(TAG, "zhongtai3008 onError:" + e.getMessage());
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onNext(LogisticsEntity o) {
                                // The count arrives as a string and is parsed here. A count of 0
                                // or less builds nothing; for example, "3" adds fragments for
                                // pages 1, 2 and 3 and three dots, with the first one checked.
                                int pageSize = Integer.parseInt(o.getCount());
                                // The dot row is cleared before it is rebuilt to match the pages
                                // added below.
                                llPoint.removeAllViews();
                                Log.d(TAG, "zhongtai3008 :" + pageSize);
                                for (int i = 0; i < pageSize; i++) {
                                    //添加到List里
                                    fragmentList.add(LogisticsFragment.newInstance(hdOrderId, orderNo, courseId, i + 1));

                                    //添加到Point里
                                    ImageView imageView = new ImageView(LogisticsActivity.this);
                                    //设置大小
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    //设置间距
                                    layoutParams.leftMargin = ClickUtils.dpToPx(LogisticsActivity.this, 6.0F);
                                    imageView.setLayoutParams(layoutParams);
                                    //设置背景
                                    if (i == 0) {
                                        imageView.setImageResource(R.drawable.dot_checked);
                                    } else {
                                        imageView.setImageResource(R.drawable.dot_normal);
                                    }
                                    // Dot i is added at index i together with fragment i, which is
                                    // the pairing onPageSelected relies on.
                                    llPoint.addView(imageView, i);
                                }
                                // The adapter only shows the appended fragments after this call.
                                fmPagerAdapter.notifyDataSetChanged();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "zhongtai3008 获取错误：" + e.getMessage());
            }
        }
    }

    private void initView() {
        ivButton = (ImageButton) findViewById(R.id.activity_logistics_back_ib);
        vpLogistics = (ViewPager) findViewById(R.id.activity_logistics_vp_frag);
        llPoint = (LinearLayout) findViewById(R.id.activity_logistics_ll_point);
        fragmentList = new ArrayList<>();
        fmPagerAdapter = new FmPagerAdapter(fragmentList, getSupportFragmentManager());
        // The adapter starts with an empty list, and the two getLogistics overloads fill it later.
        vpLogistics.setAdapter(fmPagerAdapter);
    }

    /**
     * Builds the intent for the id path, where the page count is fetched from the server.
     */
    public static void invoke(Activity activity, String hdOrderId, String orderNo, String courseId) {
        Intent intent = new Intent(activity, LogisticsActivity.class);
        intent.putExtra("hdOrderId", hdOrderId);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("courseId", courseId);
        activity.startActivity(intent);
    }

    private void setListener() {
        ivButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                LogisticsActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vpLogistics.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With no dots yet, nothing changes. Otherwise every dot is reset to normal and
                // the dot at the new page index is checked, which relies on there being one dot
                // per page in the same order.
                if (llPoint.getChildCount() > 0) {
                    for (int i = 0; i < llPoint.getChildCount(); i++) {
                        ((ImageView) llPoint.getChildAt(i)).setImageResource(R.drawable.dot_normal);
                    }
                    ((ImageView) llPoint.getChildAt(position)).setImageResource(R.drawable.dot_checked);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Wraps the order list in a PlayOrderInfoListEntity so it travels as the single "list" extra
     * that onCreate reads back.
     */
    public static void invoke(Activity activity, List<PlayOrderInfoEntity> list) {
        Intent intent = new Intent(activity, LogisticsActivity.class);
        PlayOrderInfoListEntity bean = new PlayOrderInfoListEntity();
        bean.setList(list);
        intent.putExtra("list", bean);
        activity.startActivity(intent);
    }

    /*
     * @Description 查询物流调用
     * @param context
     * @param list 查询物流的实体类
     * @return void
     */
    private void getLogistics(Context context, List<PlayOrderInfoEntity> list) {
        // Builds pages locally with no request: one LogisticsFragment per order, each at page
        // number 1 and carrying that order's shopId, plus one dot for each. A null or empty list
        // leaves the pager blank.
        if (list != null && list.size() > 0) {
            llPoint.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                //添加到List里
                fragmentList.add(LogisticsFragment.newInstance(list.get(i).getHdOrderId(), list.get(i).getOrderNo(),
                        list.get(i).getCourseId(), 1, list.get(i).getShopId()));

                //添加到Point里
                ImageView imageView = new ImageView(this);
                //设置大小
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //设置间距
                layoutParams.leftMargin = ClickUtils.dpToPx(this, 6.0F);
                imageView.setLayoutParams(layoutParams);
                //设置背景
                if (i == 0) {
                    imageView.setImageResource(R.drawable.dot_checked);
                } else {
                    imageView.setImageResource(R.drawable.dot_normal);
                }
                llPoint.addView(imageView, i);
            }
            // The new fragments only appear once the adapter is notified here.
            fmPagerAdapter.notifyDataSetChanged();
        }
    }
}
