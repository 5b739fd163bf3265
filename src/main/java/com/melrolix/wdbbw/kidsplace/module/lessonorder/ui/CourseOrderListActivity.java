/*
 * Shows course orders in five tabs, each backed by an OrderFragment built with index 0 to 4, in a
 * ViewPager that the TabLayout follows. The incoming "statusName" extra is mapped to a starting
 * tab by radioChange, and that index is kept in position so that later page changes and restarts
 * know which page was last shown. Tab events restyle the custom tab views through changeSelectTab,
 * while page selection and a return to the activity ask the matching fragment to refresh through
 * changeStatusList. changeIsCancel lets callers set the isCancel flag across the fragments by
 * fixed index.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.OrderTabLayoutAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view.OrderFragment;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * <p>
 * 初始化状态列表信息
 */

public class CourseOrderListActivity extends AppCompatActivity {

    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public OrderTabLayoutAdapter adapter;

    public List<Fragment> fragments;
    public String statusName;
    public RelativeLayout layout;
    /**
     * Index of the page last selected: onPageSelected compares a fragment's positionNum with it
     * before overwriting it, and onRestart refreshes the fragment at this index.
     */
    public int position;

    public final AppCompatActivity activityContext = this;
    public final String TAG = "CourseOrderListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order);

        statusName = getIntent().getStringExtra("statusName");
        // A missing or empty extra falls back to "all", which radioChange maps to tab 0.
        if (TextUtils.isEmpty(statusName)) {
            statusName = "all";
        }
        Log.d("当前订单选择什么状态查看?:", "statusName:" + statusName);
        // initTitle has to run first because it assigns layout, which the next lines pad by the
        // status bar height.
        initTitle();
        ClickUtils.setStatusBar(this, true, false);
        layout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        // Titles are indexed by tab position, so they must stay in step with the five fragments
        // added below and with the indices returned by radioChange.
        String[] titleStr = new String[]{"全部", "待付款", "待成团", "已完成", "转赠"};

        mTabLayout = findViewById(R.id.tableLayout);
        mViewPager = findViewById(R.id.ordered_vp);
        fragments = new ArrayList<>();
        // Each fragment receives its own tab index, so the order of these adds fixes which list
        // appears under which title.
        fragments.add(OrderFragment.newInstance(0));
        fragments.add(OrderFragment.newInstance(1));
        fragments.add(OrderFragment.newInstance(2));
        fragments.add(OrderFragment.newInstance(3));
        fragments.add(OrderFragment.newInstance(4));


        adapter = new OrderTabLayoutAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        //设置ViewPager最大缓存的页面个数
        mViewPager.setOffscreenPageLimit(5);
        // setupWithViewPager builds the tabs from the adapter, so the loop below, which gives each
        // tab a custom view, can only run after this call.
        mTabLayout.setupWithViewPager(mViewPager);

        // Example: statusName "pay" gives 3, so tab 3 starts with black text and a visible
        // indicator while the other four are gray.
        int radioChange = radioChange(statusName);
        position = radioChange;

        for (int i = 0; i < adapter.getCount(); i++) {

            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item_play);
            TextView titleText = (TextView) tabAt.getCustomView().findViewById(R.id.titleTv);

            changeSelectTab(tabAt, i == radioChange);

            titleText.setText(titleStr[i]);
        }

        // The start page is set before the listeners below are added, so this first selection does
        // not call changeSelectTab or changeStatusList.
        mViewPager.setCurrentItem(radioChange);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // The previous tab goes back to the gray style through the matching
                // onTabUnselected call.
                changeSelectTab(tab, true);
                switch (tab.getPosition()) {
                    case 0:
                        Log.d(TAG, "all");
                        break;
                    case 1:
                        Log.d(TAG, "unpay");
                        break;
                    case 2:
                        Log.d(TAG, "towait");
                        break;
                    case 3:
                        Log.d(TAG, "pay");
                        break;
                    case 4:
                        Log.d(TAG, "ref");
                        break;
                }

                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                changeSelectTab(tab, false);
                Log.d(TAG, "onTabUnselected");
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab does not restyle it and only asks that tab's
                // fragment to scroll.
                Log.d(TAG, "onTabReselected");
                ((OrderFragment) adapter.getItem(tab.getPosition())).scrollToPosition();
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // Moving to page 2 never calls changeStatusList, though position is still updated
                // below. For any other page, the refresh runs only when that fragment's
                // positionNum differs from the previous index; e.g. going from page 0 to page 3
                // calls changeStatusList(false) on fragment 3 when its positionNum is not 0.
                if (i != 2) {

                    if (((OrderFragment) adapter.getItem(i)).positionNum != position) {
                        ((OrderFragment) adapter.getItem(i)).changeStatusList(false);
                    }

                }
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // When the activity returns to the foreground, the fragment of the last selected page is
        // refreshed with true, unlike the false passed on page changes.
        Log.d(TAG, "AconRestart:" + position);
        ((OrderFragment) adapter.getItem(position)).changeStatusList(true);
    }

    /**
     * Fragment 2 is always set to false. Fragments 0, 1 and 4 take isCancel, and fragment 3 takes
     * it only when ispay2 is true; otherwise it keeps its old value.
     */
    public void changeIsCancel(boolean isCancel, boolean ispay2) {
        ((OrderFragment) adapter.getItem(2)).isCancel = false;
        ((OrderFragment) adapter.getItem(0)).isCancel = isCancel;
        ((OrderFragment) adapter.getItem(1)).isCancel = isCancel;
        ((OrderFragment) adapter.getItem(4)).isCancel = isCancel;
        if (ispay2) {
            ((OrderFragment) adapter.getItem(3)).isCancel = isCancel;
        }
    }


    /**
     * Expects the tab_item_play custom view set in onCreate, with titleTv and titleIv. INVISIBLE
     * hides the indicator but keeps its space, so tab sizes do not change when the selection
     * moves.
     */
    private void changeSelectTab(TabLayout.Tab tab, boolean isSelect) {
        View view = tab.getCustomView();
        TextView titleText = (TextView) view.findViewById(R.id.titleTv);
        ImageView titleIv = (ImageView) view.findViewById(R.id.titleIv);

        if (isSelect) {
            titleText.setTextColor(getResources().getColor(R.color.black));
            titleIv.setVisibility(View.VISIBLE);
        } else {
            titleText.setTextColor(getResources().getColor(R.color.gray3));
            titleIv.setVisibility(View.INVISIBLE);
        }
    }

    private void initTitle() {
        ImageView backView = (ImageView) findViewById(R.id.title_include_image_back);
        TextView titleView = (TextView) findViewById(R.id.title_include_top_title);
        layout = (RelativeLayout) findViewById(R.id.titleParent);
        // The back arrow closes the activity and reports the click to the analytics helper.
        backView.setOnClickListener(v -> {
            CourseOrderListActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleView.setText("课程订单");
    }

    /**
     * Empty or unmatched strings leave index at 0, the "all" tab; e.g. "unpay" gives 1 and
     * "present" gives 4.
     */
    private int radioChange(String str) {

        int index = 0;
        if (!TextUtils.isEmpty(str)) {
            switch (str) {

                case "all":
                    index = 0;
                    break;
                case "unpay":
                    index = 1;
                    break;
                case "towait":
                    index = 2;
                    break;
                case "pay":
                    index = 3;
                    break;
                case "present":
                    index = 4;
                    break;
            }
        }

        return index;
    }
}
