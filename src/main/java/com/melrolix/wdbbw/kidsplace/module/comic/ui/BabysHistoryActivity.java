/*
 * Screen for a member's favorite cartoons (type 0) or play history (any other type), with one
 * BabyListFragment per child. The pages sit in a ViewPager that cannot be swiped and are chosen
 * with a RadioGroup tab bar. The activity holds the delete-mode state (isDelState) and the
 * select-all state (isCheck). It pushes these to the fragments and reads each current page's items
 * to keep the select-all label in step. Radio button ids equal page indexes, so tab and page stay
 * in sync. finish is overridden so that, in delete mode, it leaves delete mode instead of closing.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.roundview.RoundTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.AbFragmentPagerAdapter;
import com.melrolix.wdbbw.kidsplace.utils.view.NoSlideViewPager;

import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class BabysHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout layout_del, layout_content;
    public TextView tv_title;
    public ImageView iv_del;
    public RoundTextView iv_allcheck;
    public RadioGroup radio_group;

    public ArrayList<Fragment> fragments = new ArrayList<>();
    public NoSlideViewPager mViewPager;

    public int type;
    public boolean isCheck = false;
    public boolean isDelState = false;

    /**
     * The type extra is read back in initData, with 0 (favorites) as the default when it is
     * missing.
     */
    public static  void onLauncher(Context context,int type){
        Intent intent = new Intent(context, BabysHistoryActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyfav_history);
        initData();
        initView();
    }
    private void initData(){
        type = getIntent().getIntExtra("type",0);
    }
    private void initView(){
        ClickUtils.setStatusBarMode(this, true, true);
        layout_content = (LinearLayout)findViewById(R.id.layout_content);
        // The top padding equals the status bar height, so the content starts below the status
        // bar.
        layout_content.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        mViewPager = (NoSlideViewPager) findViewById(R.id.viewpager);
        mViewPager.setSlide(false);//禁止左右滑动
        initBabyTab();
        iv_allcheck = (RoundTextView) findViewById(R.id.iv_allcheck);
        iv_allcheck.setOnClickListener(this);
        findViewById(R.id.btn_del).setOnClickListener(this);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        layout_del = (LinearLayout) findViewById(R.id.layout_del);
        iv_del.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        initTitle();
    }

    /**
     * Fragments call this: true means the page is empty and gets a plain white background; false
     * shows the image background.
     */
    public void setBackGround(boolean isOn){
        if(isOn){
            layout_content.setBackgroundResource(R.color.white);
        }else{
            layout_content.setBackgroundResource(R.mipmap.bg_babyplanet_title);
        }
    }


    /**
     * The title depends on both the mode and whether delete mode is on; upDelLayoutUI calls this
     * again when delete mode changes.
     */
    private void initTitle(){
        if(type == 0){
            if(isDelState){
                tv_title.setText("删除喜欢的动画");
            }else{
                tv_title.setText("喜欢的动画");
            }
        }else{
            if(isDelState){
                tv_title.setText("删除播放记录");
            }else{
                tv_title.setText("播放记录");
            }
        }
    }

    private void initBabyTab(){
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        UserEntity userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        // Both early returns (no user, or no children) hide the tabs and show one page with an
        // empty babyId, so that page shows its empty image.
        if(userEntity == null){
            radio_group.setVisibility(View.GONE);
            fragments.add(BabyListFragment.newInstance("",type));
            initViewPager(1);
            CustomToastManager.showCenterOnlyTextToast(BabysHistoryActivity.this,"您还没有宝宝，快去添加吧！");
            return;
        }
        List<BabyEntity> list = userEntity.getBabys();
        if(list == null || list.isEmpty()){ //没有宝宝
            radio_group.setVisibility(View.GONE);
            fragments.add(BabyListFragment.newInstance("",type));
            CustomToastManager.showCenterOnlyTextToast(BabysHistoryActivity.this,"您还没有宝宝，快去添加吧！");
            initViewPager(1);
            return;
        }
        for(int i=0;i<list.size();i++){
            BabyEntity entity = list.get(i);
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.layout_tab_item,null,false);
            // Each button id equals its index, so checkedId in the listener can be used directly
            // as a page index, and onPageSelected can check a tab by position.
            radioButton.setId(i);
            // The first tab is checked before the listener is attached, so no page-switch logic
            // runs for it; the pager starts on page 0 anyway.
            if(i == 0){
                radioButton.setChecked(true);
            }
            radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT));
            radio_group.addView(radioButton);
            ViewGroup.LayoutParams layoutParams = radioButton.getLayoutParams();
            radioButton.setText(entity.getBabyName());
            fragments.add(BabyListFragment.newInstance(entity.getBabyId(),type));
        }
        initViewPager(list.size());
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After switching, the new page refreshes its empty state. In delete mode the
                // select-all label is recomputed for that page.
                mViewPager.setCurrentItem(checkedId, true);
                BabyListFragment fragment = (BabyListFragment) fragments.get(mViewPager.getCurrentItem());
                fragment.setIsNoDate();
                if(isDelState){
                    if(fragment.getData().isEmpty()){
                        isCheck = false;
                    }else{
                        // isCheck ends true only when the page is non-empty and every item is
                        // checked. For example, with three items where the second is unchecked,
                        // the loop sets true, then false, and stops.
                        for (BabyHistoryEntity entity : fragment.getData()){
                            if(!entity.isChecked()){
                                isCheck = false;
                                break;
                            }else{
                               isCheck = true;
                            }
                        }
                    }
                    iv_allcheck.setText(isCheck ? "取消全选" : "全选");
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar matching the page whenever the pager changes page, using the
                // same id-equals-index rule.
                radio_group.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViewPager(int size){
        AbFragmentPagerAdapter viewPagerAdaper = new AbFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(viewPagerAdaper);
        // The offscreen limit equals the page count, so every child's fragment is created and
        // starts loading up front, and none is destroyed while switching tabs.
        mViewPager.setOffscreenPageLimit(size);

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_del: //删除
                // Deletion acts only on the current page. Select-all is reset to off right away,
                // even though deleting favorites finishes later.
                BabyListFragment fragment = (BabyListFragment) fragments.get(mViewPager.getCurrentItem());
                fragment.delete();
                upCheckStatues(false);
                break;
            case R.id.iv_allcheck:  //全选
                // Select-all flips for the current page only; other pages keep their own checks.
                isCheck = !isCheck;
                BabyListFragment fragment1 = (BabyListFragment) fragments.get(mViewPager.getCurrentItem());
                fragment1.allCheck(isCheck);
                iv_allcheck.setText(isCheck ? "取消全选" : "全选");
                break;
            case R.id.iv_del: //删除
                // Entering delete mode swaps the delete icon for the delete bar and turns on
                // checkboxes in every page.
                isDelState = true;
                upDelLayoutUI();
                break;
            case R.id.back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void upCheckStatues(boolean check){
        isCheck = check;
        iv_allcheck.setText(isCheck ? "取消全选" : "全选");
    }

    private void upDelLayoutUI(){
        initTitle();
        iv_allcheck.setText(isCheck ? "取消全选" : "全选");
        if(isDelState){
            layout_del.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.INVISIBLE);
        }else{
            layout_del.setVisibility(View.INVISIBLE);
            iv_del.setVisibility(View.VISIBLE);
        }
        // The raw-type cast holds because every element added to fragments is a BabyListFragment.
        for (BabyListFragment fragment : (ArrayList<BabyListFragment>) (ArrayList) fragments){
            fragment.notifyCheckState(isDelState);
        }
    }

    @Override
    public void finish() {
        // In delete mode, finish only resets the selection and leaves delete mode;
        // notifyCheckState(false) clears every page's checks. A second call then closes the
        // screen.
        if(isDelState){
            isCheck = false;
            isDelState = false;
            upDelLayoutUI();
        }else{
            super.finish();
        }
    }
}
