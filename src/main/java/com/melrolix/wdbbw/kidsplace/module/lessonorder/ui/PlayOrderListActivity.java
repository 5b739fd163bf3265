/*
 * Shows play orders in three tabs, each a ChatFragment built with index 0 to 2, in a ViewPager
 * that the TabLayout follows. The "statusName" extra picks the starting tab through radioChange,
 * and tab events restyle the custom tab views through changeSelectTab. The "isPayResult" extra
 * changes how the screen is left: when it equals "Y", both the title back arrow and the back key
 * start MainActivity before finishing.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.TabLayoutAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view.ChatFragment;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游乐订单
 * <p>
 * 初始化状态列表信息
 */

public class PlayOrderListActivity extends AppCompatActivity {

    public TabLayout mTabLayout;
    public ViewPager mViewPager;
    public TabLayoutAdapter adapter;

    public List<Fragment> fragments;
    public String statusName;
    public RelativeLayout layout;
    /**
     * Read once in onCreate. Only the exact value "Y" changes what happens on leaving.
     */
    public String isPayResult;

    public final AppCompatActivity activityContext = this;
    public final String TAG = "CourseOrderListActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_play);

        statusName = getIntent().getStringExtra("statusName");
        isPayResult = getIntent().getStringExtra("isPayResult");
        Log.d("游乐订单isPayResult", "isPayResult:" + isPayResult);
        // A missing or empty extra falls back to "all", which radioChange maps to tab 0.
        if (TextUtils.isEmpty(statusName)) {
            statusName = "all";
        }
        // initTitle assigns layout, which is padded next, so it has to run before setPadding.
        initTitle();
        ClickUtils.setStatusBar(this, true, false);
        layout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        // Titles are in fragment order, so radioChange must return an index from 0 to 2 to match
        // them.
        String[] titleStr = new String[]{"全部", "待成团", "已完成"};

        mTabLayout = findViewById(R.id.tableLayout);
        mViewPager = findViewById(R.id.ordered_vp);
        fragments = new ArrayList<>();
        fragments.add(ChatFragment.newInstance(0));
        fragments.add(ChatFragment.newInstance(1));
        fragments.add(ChatFragment.newInstance(2));


        adapter = new TabLayoutAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);

        //设置ViewPager最大缓存的页面个数
        mViewPager.setOffscreenPageLimit(3);
        // The tabs exist only once this call has built them from the adapter, so the custom-view
        // loop below has to follow it.
        mTabLayout.setupWithViewPager(mViewPager);


        // Example: "towait" gives 1, so the second tab starts selected and the other two are gray.
        int radioChange = radioChange(statusName);


        for (int i = 0; i < adapter.getCount(); i++) {

            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.tab_item_play);
            TextView titleText = (TextView) tabAt.getCustomView().findViewById(R.id.titleTv);

            changeSelectTab(tabAt, i == radioChange);

            titleText.setText(titleStr[i]);
        }

        // The start page is set before the listeners are added, so this first selection does not
        // go through changeSelectTab.
        mViewPager.setCurrentItem(radioChange);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab that loses the selection is set back to gray by onTabUnselected.
                changeSelectTab(tab, true);

                switch (tab.getPosition()) {
                    case 0:
                        Log.d(TAG, "all");
                        break;
                    case 1:
                        Log.d(TAG, "unpay");
                        break;
                    case 2:
                        Log.d(TAG, "pay");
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
                // Reselecting the current tab leaves its style as it is and only asks that tab's
                // fragment to scroll.
                Log.d(TAG, "onTabReselected");
                ((ChatFragment) adapter.getItem(tab.getPosition())).scrollToPosition();
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page changes here are only logged and do not refresh any list.
                Log.e("HuoDongActivity", "position---:" + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    @Override
    public void onRestart() {
        // Unlike the course order list, returning to this screen does not refresh any fragment.
        super.onRestart();
    }

    /**
     * Expects the tab_item_play custom view with titleTv and titleIv. INVISIBLE hides the
     * indicator while keeping its space, so tab widths stay the same.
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
        backView.setOnClickListener(v -> {

            // With any value other than "Y", including none, the back arrow only finishes this
            // activity.
            if (!ToolUtil.isEmpty(isPayResult)) {
                if ("Y".equals(isPayResult)) {
                    Intent i = new Intent(activityContext, MainActivity.class);
                    activityContext.startActivity(i);
                }
            }
            PlayOrderListActivity.this.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleView.setText("游乐订单");
    }

    private int radioChange(String str) {

        // Empty or unmatched strings, such as "unpay", leave index at 0; "towait" gives 1 and
        // "pay" gives 2.
        int index = 0;
        if (!TextUtils.isEmpty(str)) {
            switch (str) {

                case "all":
                    index = 0;
                    break;
                case "towait":
                    index = 1;
                    break;
                case "pay":
                    index = 2;
                    break;
            }
        }

        return index;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the title back arrow: MainActivity is started when
        // isPayResult is "Y", then the activity finishes either way. All other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!ToolUtil.isEmpty(isPayResult)) {
                if ("Y".equals(isPayResult)) {
                    Intent i = new Intent(activityContext, MainActivity.class);
                    activityContext.startActivity(i);
                }
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
