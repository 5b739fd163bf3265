/*
 * Shows two pages of MoreListFragment lists for one store in a ViewPager, with two tab headers
 * kept in step with the page on screen. onCreate reads the launch extras, builds the views and
 * fragments, applies the starting tab and then wires the listeners. The tab highlight is set both
 * by tab clicks and by page swipes. Choosing another store through ChooseActivity rebuilds both
 * fragments for the new store id. Results for request 519 go to the fragment on screen.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexViewpagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MoreListActivity extends AppCompatActivity {

    /**
     * Tab ids used only by setTabUi, not page indexes: TAB_PINTUNA pairs with page 1 and
     * TAB_MIAOSHA with page 0.
     */
    public final int TAB_PINTUNA = 1, TAB_MIAOSHA = 2;

    /**
     * A value of 0 opens the TAB_PINTUNA side and 1 the TAB_MIAOSHA side; any other value leaves
     * page 0 selected without calling setTabUi.
     */
    public int activityType;
    public String storeId, storeName;

    public ImageButton iBtn;

    public TextView tvTitle, tvStoreName;
    public LinearLayout llStroeInfo;

    public LinearLayout llPintuan, llMiaosha;
    public ImageView ivPintuan, ivMiaosha, ivPintuanLine, ivMiaoshaLine;
    public ViewPager vpMore;
    /**
     * Index 0 holds MoreListFragment(1, ...) and index 1 holds MoreListFragment(0, ...);
     * onActivityResult relies on this order matching the ViewPager pages.
     */
    public List<Fragment> fragmentList;
    public IndexViewpagerAdapter moreAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_list);

        // The extras are read before initView because the fragments built there take storeId.
        activityType = getIntent().getIntExtra("activityType", 0);
        storeId = getIntent().getStringExtra("storeId");
        storeName = getIntent().getStringExtra("storeName");

        // initView must run first, since initData and setListener both use the views it finds.
        initView();
        initData();
        setListener();
    }

    private void initView() {
        iBtn = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);
        llStroeInfo = findViewById(R.id.ll_stroe_info);
        tvStoreName = findViewById(R.id.tv_store_name);

        llPintuan = findViewById(R.id.ll_pintuan_tab);
        llMiaosha = findViewById(R.id.ll_miaosha_tab);
        ivPintuan = findViewById(R.id.iv_pintuan_tab);
        ivMiaosha = findViewById(R.id.iv_miaosha_tab);
        ivPintuanLine = findViewById(R.id.iv_pintuan_line);
        ivMiaoshaLine = findViewById(R.id.iv_miaosha_line);

        vpMore = findViewById(R.id.vp_more);
        // ViewPager raises limits below 1 to 1, so with two pages both fragments stay created.
        vpMore.setOffscreenPageLimit(0);

        fragmentList = new ArrayList<>();
        fragmentList.add(new MoreListFragment(1, storeId));
        fragmentList.add(new MoreListFragment(0, storeId));

        moreAdapter = new IndexViewpagerAdapter(getSupportFragmentManager(), fragmentList);
        vpMore.setAdapter(moreAdapter);
    }

    private void initData() {

        // The title is shown only when storeId equals the literal "9999999"; otherwise the store
        // name is set and the title is hidden, while the store info row is hidden in both
        // branches.
        if (!"9999999".equals(storeId)) {
            tvStoreName.setText(storeName);
            tvTitle.setVisibility(View.GONE);
            llStroeInfo.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            llStroeInfo.setVisibility(View.GONE);
        }

        // Example: activityType 0 highlights TAB_PINTUNA and selects page 1, the fragment built
        // with 1; activityType 1 highlights TAB_MIAOSHA and selects page 0.
        if (0 == activityType) {
            setTabUi(TAB_PINTUNA);
            vpMore.setCurrentItem(1);
        } else if (1 == activityType) {
            setTabUi(TAB_MIAOSHA);
            vpMore.setCurrentItem(0);
        }
    }

    /**
     * The three extras use the same keys that onCreate reads back.
     */
    public static void invoke(Activity context, int activityType, String storeId, String storeName) {
        Intent intent = new Intent(context, MoreListActivity.class);
        intent.putExtra("activityType", activityType);
        intent.putExtra("storeId", storeId);
        intent.putExtra("storeName", storeName);
        context.startActivity(intent);
    }

    private void setListener() {
        iBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MoreListActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llPintuan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Setting the page also fires onPageSelected, which applies the same highlight a
                // second time.
                setTabUi(TAB_PINTUNA);
                vpMore.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llMiaosha.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                setTabUi(TAB_MIAOSHA);
                vpMore.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        llStroeInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // Request code 2000 is what onActivityResult matches to swap the store.
                Intent intent = new Intent(MoreListActivity.this, ChooseActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("store_id", storeId);
                startActivityForResult(intent, 2000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vpMore.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Keeps the highlight in step with swipes: page 1 maps to TAB_PINTUNA and page 0
                // to TAB_MIAOSHA.
                if (1 == i){
                    setTabUi(TAB_PINTUNA);
                }else if (0 == i){
                    setTabUi(TAB_MIAOSHA);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * One tab gets its selected icon and visible underline. The other gets its normal icon and an
     * INVISIBLE underline, which keeps its layout space. Any other value changes nothing.
     */
    private void setTabUi(int which) {
        switch (which) {
            case TAB_PINTUNA:
                GlideApp.with(this).load(R.drawable.icon_tab_pintuan_select).into(ivPintuan);
                ivPintuanLine.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(R.drawable.icon_tab_miaosha_normal).into(ivMiaosha);
                ivMiaoshaLine.setVisibility(View.INVISIBLE);
                break;
            case TAB_MIAOSHA:
                GlideApp.with(this).load(R.drawable.icon_tab_miaosha_select).into(ivMiaosha);
                ivMiaoshaLine.setVisibility(View.VISIBLE);
                GlideApp.with(this).load(R.drawable.icon_tab_pintuan_normal).into(ivPintuan);
                ivPintuanLine.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both fragments are replaced in the same order for the new store id, and the adapter is
        // notified. The storeId field keeps its launch value, and that value is what the next
        // ChooseActivity launch receives.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            String newStoreId = data.getStringExtra("store_id");
            String newName = data.getStringExtra("store_name");
            tvStoreName.setText(newName);

            fragmentList.clear();
            fragmentList.add(new MoreListFragment(1, newStoreId));
            fragmentList.add(new MoreListFragment(0, newStoreId));
            moreAdapter.notifyDataSetChanged();
        } else if (requestCode == 519 && resultCode == RESULT_OK){
            // getCurrentItem indexes fragmentList directly because pages and list share one order.
            fragmentList.get(vpMore.getCurrentItem()).onActivityResult(requestCode, resultCode,data);
        }
    }
}
