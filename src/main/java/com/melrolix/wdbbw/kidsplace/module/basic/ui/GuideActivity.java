/*
 * Shows a first-run guide: a ViewPager of full-screen pages built in code, one page per drawable
 * in guides, with a row of dots that tracks the current page. onCreate builds each page (a colored
 * LinearLayout holding a ResizableImageView) together with its dot, and the adapter then serves
 * those prebuilt views. The page listener shows the start button only on the last page and moves
 * the checked dot. Both the start button and the skip text call toMainActivity, which picks the
 * next screen from a stored preference and finishes this activity.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.permission.ObtainPermissionActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.view.ResizableImageView;

import app.analytics.util.DeviceHelper;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity {
    public AppCompatActivity activityContext;

    //引导页控件
    public ViewPager viewPager;
    public GuidePagerAdapter pagerAdapter;
    /**
     * Prebuilt page views, one per guides entry, in the same order as the dots in llPoint; the
     * adapter hands out these same instances rather than creating new ones.
     */
    public List<View> guideList = new ArrayList<>();
    public int[] guides = {R.drawable.ic_guide_left, R.drawable.ic_guide_right};
    public TextView tvSkip;

    public LinearLayout llPoint;
    public LinearLayout lllijitiyan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        activityContext = this;
        // System UI is hidden here and again in onWindowFocusChanged.
        DeviceHelper.hideSystemUi(activityContext);
        lllijitiyan=findViewById(R.id.ll_lijitiyan);
        tvSkip = findViewById(R.id.tv_skip);
        llPoint = findViewById(R.id.ll_point);

        for (int i = 0; i < guides.length; i++) {
            //引导页背景
            LinearLayout llParent = new LinearLayout(this);
            llParent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Each page starts with the base color and index 1 or 2 replaces it, so any page past
            // index 2 keeps the base color.
            llParent.setBackgroundColor(Color.parseColor("#fe7d3b"));
            if (i == 1) {
                llParent.setBackgroundColor(Color.parseColor("#ff714d"));
            }
            if (i == 2) {
                llParent.setBackgroundColor(Color.parseColor("#ff743b"));
            }
            //引导页图片
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ResizableImageView imageView = new ResizableImageView(this);
            imageView.setLayoutParams(params);
            imageView.setImageResource(guides[i]);

            //引导页拼接
            llParent.addView(imageView);
            guideList.add(llParent);

            // Dot i is added at index i, so dot positions match page positions; the first dot
            // starts checked because the pager opens on page 0.
            ImageView ivIndicator = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = ClickUtils.dpToPx(this, 6.0F);
            ivIndicator.setLayoutParams(layoutParams);
            if (i == 0) {
                ivIndicator.setImageResource(R.drawable.ic_guide_dot_checked);
            } else {
                ivIndicator.setImageResource(R.drawable.ic_guide_dot_unchecked);
            }

            llPoint.addView(ivIndicator, i);
        }

        // The start button and the skip text take the same exit path through toMainActivity.
        lllijitiyan.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toMainActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                toMainActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (guideList.size() == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }

        viewPager = findViewById(R.id.guide_viewpager);
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The start button shows only on the last page; with two guides it appears at
                // position 1 and hides again when the user swipes back to 0.
                if (guideList.size() > 0) {
                    if (position == guideList.size() - 1) {
                        lllijitiyan.setVisibility(View.VISIBLE);
                    } else {
                        lllijitiyan.setVisibility(View.GONE);
                    }
                }

                // Every dot is reset, then the dot at the selected position is checked, which
                // relies on there being exactly one dot per page in page order.
                if (llPoint.getChildCount() > 0) {
                    for (int i = 0; i < llPoint.getChildCount(); i++) {
                        ImageView imageView = (ImageView) llPoint.getChildAt(i);
                        imageView.setImageResource(R.drawable.ic_guide_dot_unchecked);
                    }
                    ImageView imageView = (ImageView) llPoint.getChildAt(position);
                    imageView.setImageResource(R.drawable.ic_guide_dot_checked);
                }

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied whenever window focus changes, not only in onCreate, so the hidden state is
        // restored when the window regains focus.
        DeviceHelper.hideSystemUi(activityContext);
    }

    private void toMainActivity() {
        // The boolean stored under SP_MainYinSi chooses the next screen: true opens MainActivity
        // and false opens ObtainPermissionActivity; in both cases this activity finishes, so back
        // does not return to the guide.
        boolean isMainPermission = App.getSharePreference().getBoolean("SP_MainYinSi");
        if (isMainPermission) {
            startActivity(new Intent(activityContext, MainActivity.class));
            this.activityContext.finish();
        } else {
            startActivity(new Intent(activityContext, ObtainPermissionActivity.class));
            this.activityContext.finish();
        }
    }


    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE lets notifyDataSetChanged rebuild every page from guideList.
            return POSITION_NONE;
        }


        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The prebuilt view is added as is; it must not already have a parent, which holds
            // because destroyItem removes it from the container before the page is instantiated
            // again.
            container.addView(guideList.get(position));
            return guideList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            if (object != null) {
                container.removeView((View) object);
            }
        }
    }

}
