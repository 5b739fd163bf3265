/*
 * Shows one custom course as a horizontal strip of day sections, fetched from the server, and
 * opens a section's part list when it is tapped. Launch data arrives as JSON extras and is parsed
 * before the views are set up. For course type 2 the unit list is loaded first, and each section
 * request then names the selected unit. The section callback rebuilds the strip, works out which
 * unit the learner is studying and scrolls near the current day. The current unit, study unit and
 * day number are shared fields that drive the request parameters, the page label and the scroll
 * target, and they change with bus events, unit buttons and activity results.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomCourse;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.CustomUnit;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpListCallback;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class CustomSectionListActivity extends AiBaseActivity {

    /**
     * Parsed from the "data" extra; most methods below dereference it, so the activity finishes at
     * once when parsing yields null.
     */
    public CustomCourse course;

    public ImageView musicBtn;
    /**
     * Checked in onResume to decide whether to reload; set in initView and again when a bus event
     * reports progress.
     */
    public boolean needReload;

    public TextView pageNumberView;
    public View sectionUp;
    public View sectionForward;
    public LinearLayout sectionContainer;
    public HorizontalScrollView scroller;

    /**
     * Section passed in the "sub" extra; when its id is positive, its part list is opened straight
     * away on launch.
     */
    public CustomSection targetSection;
    public int testCount = 1;

    /**
     * One-shot request to scroll the strip even when the computed offset is 0; the section
     * callback clears it once it has posted the scroll.
     */
    public boolean moveToHead;
    /**
     * Index into unitList of the unit being shown; it is only used to build requests when the list
     * holds more than one unit.
     */
    public int currentUnit=0;
    /**
     * Index of the unit that holds the learner's current day, or -1 while unknown; -1 makes the
     * section request send currentDay so the server can locate it.
     */
    public int currentStudyUnit=-1;
    /**
     * Day the learner has reached; 0 hides the page label, and sections with this dayNum become
     * the scroll target.
     */
    public int currentDayNumber = 0;

    public List<CustomUnit> unitList= Lists.newArrayList();

    @Override
    public int getLayoutId() {
        return R.layout.activity_section_list;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);

        // The same "data" key is written by runActivity and onSaveInstanceState.
        course = GsonUtil.fromJson(intent.getStringExtra("data"), CustomCourse.class);

        if(course==null)
        {
            finish();
            return;
        }

        AiCourseContext.manCustomEvent("section_list","course",course.courseTitle,0);
        currentDayNumber = course.dayNum;

        String subData = intent.getStringExtra("sub");

        if(!Strings.isNullOrEmpty(subData))
        {
            targetSection = GsonUtil.fromJson(subData,CustomSection.class);
            // A section id of 0 or less is ignored, so the list opens without jumping into a part
            // list.
            if(targetSection!=null&&targetSection.sectionId>0)
            {
                CustomPartListActivity.runActivity(this,targetSection,course.endVideo);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("data", GsonUtil.toJson(course));
    }

    @Override
    public void initView() {
        super.initView();
        // The close button is optional in the layout, so it is null-checked; the other views below
        // must already be bound, because they are used without a check.
        View closeBtn = findViewById(R.id.close_btn);
        if (closeBtn != null)
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    AiCourseContext.getInstance().getSoundPool().playClick(CustomSectionListActivity.this);
                    closeActivityAsk();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        showLoading();

        // Background is picked by season from the current month.
        findViewById(R.id.base_content_layout).setBackgroundResource(getSectionBg());
        needReload = true;

        sectionUp.setOnClickListener(onUnitChangeListener);
        sectionForward.setOnClickListener(onUnitChangeListener);
        changePageNumber();
        musicBtn.setImageResource(AiCourseContext.getInstance().isBgmOn()? R.mipmap.music_bg_on: R.mipmap.music_bg_off);
    }

    public int getSectionBg() {
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example March yields 2 + 1
        // = 3, which maps to spring.
        final int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        int bg;
        switch (month) {
            case 1:
            case 2:
            case 12:
                bg = R.mipmap.section_winter;
                break;
            case 3:
            case 4:
            case 5:
                bg = R.mipmap.section_spring;
                break;
            case 6:
            case 7:
            case 8:
                bg = R.mipmap.section_summer;
                break;
            case 9:
            case 10:
            case 11:
                bg = R.mipmap.section_autumn;
                break;
            default:
                bg = R.mipmap.section_spring;
        }
        return bg;
    }

    @Override
    public void onActivityCreated() {
        Window window = getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Local params must be parsed before initView, since changePageNumber reads
        // course.sectionCount once a day number is set.
        initLocalParams(getIntent());
        initView();
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }


    }

    private void closeActivityAsk(){
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 203 returns a unit index in the "tag" extra; the strip switches to that unit and
        // scrolls to its head.
        if(requestCode==203)
        {
            if (resultCode == RESULT_OK) {
                currentUnit = data.getIntExtra("tag",0);
                changeUnit(true);
            }
        }
        else if (requestCode == 200) {
            // Request 200 reloads the current unit without forcing a scroll to the head.
            if (resultCode == RESULT_OK) {
                changeUnit(false);
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusNotify event) {

        // Event 101 reports progress with the finished day as its index; anything else goes to the
        // base handler.
        if (event.getEvent() == 101) {
            needReload = true;
            //内容更新 记录当前学习天数 下次刷新课程内容
            int day = event.getIndex();
            // Only progress at or beyond the current day counts: finishing day 5 while on day 5
            // moves the label to day 6. The study unit is reset to -1 so the next load finds the
            // unit again from the server's answer.
            if (day >= currentDayNumber) {
                AiCourseContext.getInstance().setNeedRefreshCourseList(true);
                currentDayNumber = day + 1;
                currentStudyUnit = -1;
                changePageNumber();
            }
        } else {
            super.onMessageEvent(event);
        }
    }

    public void onMusicClick() {
        // The toggled value is stored in the shared context first, and the icon and sound then
        // follow whatever the context reports.
        boolean bgmOn = !AiCourseContext.getInstance().isBgmOn();
        AiCourseContext.manCustomEvent("bgm","me",bgmOn?"true":"false",0);
        AiCourseContext.getInstance().setBgmOn(bgmOn);
        if (AiCourseContext.getInstance().isBgmOn()) {
            musicBtn.setImageResource(R.mipmap.music_bg_on);
            AiCourseContext.getInstance().getSoundPool().playBackground(this);
        } else {
            musicBtn.setImageResource(R.mipmap.music_bg_off);
            AiCourseContext.getInstance().getSoundPool().stopBackground();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On API 27 and later the requested orientation is set back to portrait when the activity
        // is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Background music stops while the list is hidden; onResume starts it again if it is still
        // on.
        AiCourseContext.getInstance().getSoundPool().stopBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on first show, after progress events, or when another screen has flagged the
        // section list as changed. Once units are known, only the sections are fetched again.
        if (needReload || AiCourseContext.getInstance().isSectionListChanged()) {
            changePageNumber();
            if(unitList!=null&&!unitList.isEmpty()) getDataFromServer();
            else getUnitFromServer();
        }
        if (AiCourseContext.getInstance().isBgmOn())
            AiCourseContext.getInstance().getSoundPool().playBackground(this);

    }

    private void getUnitFromServer() {
            // Only type 2 courses have units; every other type fetches sections directly and hides
            // the unit navigation for good.
            if (course.courseType != 2) {
                getDataFromServer();
                sectionUp.setVisibility(View.GONE);
                findViewById(R.id.section_unit).setVisibility(View.GONE);
                sectionForward.setVisibility(View.GONE);
            } else {
                // The unit list is fetched first; its callback then requests the sections, so
                // currentUnit is valid before it is used.
                ParamsBuilder builder = ParamsBuilder.build().add("version", 3).add("courseId", course.courseId).add("ggId", AiCourseContext.getInstance().getUserId());
                if(AiCourseContext.getInstance().isUnlockWorld()) builder.add("check",1);
                Type type = new TypeToken<ResponseModel<List<CustomUnit>>>() {
                }.getType();
                AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_UNIT_LIST, true, type, builder, unitHttpCallback);
            }
    }


    /**
     * Stores whether the next section load should scroll to the start, then reloads; the section
     * callback reads the flag and clears it.
     */
    private void changeUnit(boolean gotoHead) {
        moveToHead = gotoHead;
        getDataFromServer();
    }

    private void getDataFromServer() {
        ParamsBuilder builder = ParamsBuilder.build().add("version", 3).add("courseId", course.courseId).add("ggId",AiCourseContext.getInstance().getUserId());
        // The unit id is sent only when there are at least two units, so a single-unit or
        // unit-less course omits it.
        if(unitList.size()>1) builder.add("unitId",unitList.get(currentUnit).id);
        // currentDay is sent only while the study unit is unknown; once it is located, requests
        // for other units leave it out.
        if(currentStudyUnit<0)
        builder.add("currentDay", currentDayNumber);
        if(AiCourseContext.getInstance().isUnlockWorld()) builder.add("check",1);
        Type type = new TypeToken<ResponseModel<List<CustomSection>>>() {
        }.getType();

        AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_SECTION_LIST, true, type, builder, httpCallback);

    }

    public IHttpListCallback<CustomUnit> unitHttpCallback = new IHttpListCallback<CustomUnit>() {
        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void setInitCache(boolean initCache) {

        }

        @Override
        public boolean onHttpResult(boolean success, String msg, List<CustomUnit> models, boolean isRefresh) {
            // On failure the course list is flagged for refresh and the activity closes. On
            // success the unit list is replaced before sections are requested, because
            // getDataFromServer reads unitList.get(currentUnit).
            dismissLoading();
            if (!success) {
                showToast("获取课程失败");
                AiCourseContext.getInstance().setNeedRefreshCourseList(true);
                finish();
            } else {
                unitList.clear();
                unitList.addAll(models);
                getDataFromServer();
                // With zero or one unit there is nothing to page through, so the up, forward and
                // unit views are hidden.
                if (unitList.size() < 2) {
                    sectionUp.setVisibility(View.GONE);
                    sectionForward.setVisibility(View.GONE);
                    findViewById(R.id.section_unit).setVisibility(View.GONE);
                }
            }
            return false;
        }

        @Override
        public void onHttpRequestFinished(boolean isRefresh) {

        }
    };

    public IHttpListCallback<CustomSection> httpCallback = new IHttpListCallback<CustomSection>() {
        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void setInitCache(boolean initCache) {

        }

        @Override
        public boolean onHttpResult(boolean success, String msg, List<CustomSection> models, boolean isRefresh) {
            dismissLoading();
            if (!success) {
                showToast("获取课程失败");
                AiCourseContext.getInstance().setNeedRefreshCourseList(true);
                finish();
            } else {
                // A successful load clears the shared changed flag, so onResume does not fetch
                // again unless something sets it anew.
                AiCourseContext.getInstance().setSectionListChanged(false);
                int sectionCount = sectionContainer.getChildCount();
                // Keeps the first and last children of the container and removes everything
                // between them, which are the previous section views. New items are later inserted
                // before the last child.
                if (sectionCount > 2) {
                    for (int i = 0; i < sectionCount; i++) {
                        sectionContainer.removeViewsInLayout(1, sectionContainer.getChildCount() - 2);
                    }
                }
                // An empty result leaves the strip cleared, skipping unit detection and scrolling.
                if (models == null || models.isEmpty())
                    return false;

                // The unit whose id matches the first returned section's unitId becomes both the
                // study unit and the shown unit; if none matches, both stay unchanged.
                if(currentStudyUnit<0&&unitList.size()>1) {
                    //当前学习单元未知，按返回的第一节定位
                    for(int i=0;i<unitList.size();i++)
                    {
                        if(models.get(0).unitId==unitList.get(i).id)
                        {
                            currentStudyUnit = i;
                            currentUnit = i;
                            changePageNumber();
                            break;
                        }
                    }
                }

                if (unitList.size() > 1) {
                    // The up arrow is hidden on the first unit and the forward arrow on the last;
                    // with three units and currentUnit 2, only up is visible.
                    sectionUp.setVisibility(currentUnit == 0 ? View.GONE : View.VISIBLE);
                    sectionForward.setVisibility(currentUnit == unitList.size() - 1 ? View.GONE : View.VISIBLE);
                }

                int index = 0;
                int moveToIndex = 0;
                testCount = 1;
                for (CustomSection section : models) {

                    View sectionView = buildNewSectionItemView(section);
                    sectionView.setOnClickListener(new SectionOnClickListener(section));
                    sectionContainer.addView(sectionView, sectionContainer.getChildCount() - 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    sectionView.setTag("SECTION_VIEW");

                    // If several sections share the current day, the last one in the list wins.
                    if (section.dayNum == currentDayNumber) {
                        moveToIndex = index;
                    }
                    index++;
                }
                // Index 0 means no scroll from the day match. Otherwise the strip scrolls to the
                // item before the current day, with a start margin of 150 dp when the up arrow
                // shows and 50 dp when it does not. For example, index 3 with up visible gives (3
                // - 1) * 249 + 150 = 648 dp, which is then converted to pixels.
                if (moveToIndex == 0) {
                    moveToIndex = 0;
                } else {
                    //已学习的天数需要跳到第N-1天
                    moveToIndex = ScreenUtil.dip2px(CustomSectionListActivity.this, (moveToIndex - 1) * 249 + (sectionUp.getVisibility() == View.VISIBLE ? 150 : 50));
                }

                if (moveToIndex > 0 || moveToHead) {
                    moveToHead = false;
                    final int scrollPosition = moveToIndex;
                    // The scroll is posted to the main looper so it runs after the newly added
                    // views have been laid out.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scroller.scrollTo(scrollPosition, 0);
                        }
                    });
                }

            }
            return false;
        }

        @Override
        public void onHttpRequestFinished(boolean isRefresh) {

        }
    };

    /**
     * Inflates one section card. It sets the theme image with a default placeholder, the day
     * number or a special icon, and the lock and status state.
     */
    public View buildNewSectionItemView(CustomSection section) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_new_section, null);
        PicassoUtil.loadImage(this, (ImageView) v.findViewById(R.id.list_item_image), section.themeUrl, R.mipmap.section_default_theme);
        // These two section types show a single 22 dp icon in place of the day digits and hide the
        // status image.
        if (section.sectionType == 99 || section.sectionType == 2001) {
            View imgDayNum = v.findViewById(R.id.section_daynum);
            imgDayNum.findViewById(R.id.day_num_1).setVisibility(View.GONE);
            ImageView imgDayNum2 = (ImageView) imgDayNum.findViewById(R.id.day_num_2);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 22.0F), ScreenUtil.dip2px(this, 22.0F));
            imgDayNum2.setImageResource(R.mipmap.section_test);
            imgDayNum2.setLayoutParams(layoutParams);
            imgDayNum.findViewById(R.id.day_num_3).setVisibility(View.GONE);

            View status = v.findViewById(R.id.section_status);
            status.setVisibility(View.GONE);
        } else {
            calcDayNumImage(v, section.dayNum);
        }

        // isUnlock values 2, 3 and 4 hide the lock and choose a status image. Any other value
        // shows the lock and hides the status image; for the two special types above, the status
        // image is already hidden anyway.
        switch (section.isUnlock) {
            case 3:
                v.findViewById(R.id.section_lock).setVisibility(View.GONE);
                ImageView statusImg = (ImageView) v.findViewById(R.id.section_status);
                statusImg.setImageResource(R.mipmap.section_goon);
                break;
            case 4:
                v.findViewById(R.id.section_lock).setVisibility(View.GONE);
                ImageView statusImgBegin = (ImageView) v.findViewById(R.id.section_status);
                statusImgBegin.setImageResource(R.mipmap.section_begin);
                break;
            case 2:
                v.findViewById(R.id.section_lock).setVisibility(View.GONE);
                ImageView statusImgEnd = (ImageView) v.findViewById(R.id.section_status);
                statusImgEnd.setImageResource(R.mipmap.section_finish);
                break;
            default:
                v.findViewById(R.id.section_lock).setVisibility(View.VISIBLE);
                ImageView statusDefault = (ImageView) v.findViewById(R.id.section_status);
                statusDefault.setVisibility(View.GONE);
                break;
        }
        return v;
    }

    /**
     * Splits dayNum into three digit images, hiding leading zeros. For example 47 gives 0, 4 and
     * 7, so the first digit is hidden; 5 hides the first two; 105 keeps the middle 0 because the
     * hundreds digit is not zero.
     */
    private void calcDayNumImage(View v, int dayNum) {
        View imgDayNum = v.findViewById(R.id.section_daynum);
        ImageView num1 = (ImageView) imgDayNum.findViewById(R.id.day_num_1);
        ImageView num2 = (ImageView) imgDayNum.findViewById(R.id.day_num_2);
        ImageView num3 = (ImageView) imgDayNum.findViewById(R.id.day_num_3);
        int hundredsNum = dayNum / 100;
        int tensNum = dayNum % 100 / 10;
        int singleNum = dayNum % 10;
        if (hundredsNum == 0) {
            num1.setVisibility(View.GONE);
            if (tensNum == 0) {
                num2.setVisibility(View.GONE);
            }
        }
        num1.setImageResource(getViewImageResByNum(hundredsNum));
        num2.setImageResource(getViewImageResByNum(tensNum));
        num3.setImageResource(getViewImageResByNum(singleNum));
    }

    /**
     * Maps 0 to 9 to digit images; any value outside that range falls back to the zero image.
     */
    private int getViewImageResByNum(int num) {
        int r = R.mipmap.num_0;
        switch (num) {
            case 0:
                r = R.mipmap.num_0;
                break;
            case 1:
                r = R.mipmap.num_1;
                break;
            case 2:
                r = R.mipmap.num_2;
                break;
            case 3:
                r = R.mipmap.num_3;
                break;
            case 4:
                r = R.mipmap.num_4;
                break;
            case 5:
                r = R.mipmap.num_5;
                break;
            case 6:
                r = R.mipmap.num_6;
                break;
            case 7:
                r = R.mipmap.num_7;
                break;
            case 8:
                r = R.mipmap.num_8;
                break;
            case 9:
                r = R.mipmap.num_9;
                break;
        }
        return r;
    }

    /**
     * The shown day is capped at the course's section count: with currentDayNumber 12 and
     * sectionCount 10 the label reads "10/10". The unit prefix appears only when there are several
     * units and the study unit is known.
     */
    public void changePageNumber() {
        if (currentDayNumber == 0)
            pageNumberView.setVisibility(View.GONE);
        else {
            pageNumberView.setVisibility(View.VISIBLE);
            if(unitList!=null&&unitList.size()>1&&currentStudyUnit>=0)
            {
                pageNumberView.setText(String.format("Unit %d %s | %d/%d",unitList.get(currentStudyUnit).seq,unitList.get(currentStudyUnit).eName, currentDayNumber > course.sectionCount ? course.sectionCount : currentDayNumber, course.sectionCount));
            }
            else
                pageNumberView.setText(String.format("%d/%d",currentDayNumber>course.sectionCount?course.sectionCount:currentDayNumber,course.sectionCount));
        }

    }

    /**
     * Each card owns one of these, holding the section it was built from.
     */
    public class SectionOnClickListener implements View.OnClickListener {
        public CustomSection section;

        public SectionOnClickListener(CustomSection section) {
            this.section = section;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The clicked day becomes the current day, so the next reload scrolls to this card.
            currentDayNumber = section.dayNum;
            AiCourseContext.getInstance().getSoundPool().playClick(CustomSectionListActivity.this);
            // With the unlock-world flag set, any section opens whatever its lock state, and the
            // course manager is not reset.
            if(AiCourseContext.getInstance().isUnlockWorld())
            {
                //世界
                section.level = course.level;
                CustomPartListActivity.runActivity(CustomSectionListActivity.this, section,course.endVideo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Only states 2, 3 and 4 may open; others show the server's message, or a default text
            // when the message is empty.
            if (section.isUnlock == 2 ||
                    section.isUnlock == 3 ||
                    section.isUnlock == 4) {
                AiCourseContext.getInstance().courseManager().reset();
                section.level = course.level;
                CustomPartListActivity.runActivity(CustomSectionListActivity.this, section,course.endVideo);
            } else
                showToastDialog(Strings.isNullOrEmpty(section.msg) ? "尚未解锁" : section.msg);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Shared by the up and forward buttons: up steps currentUnit down, anything else steps it up.
     * At either end it only records the click and returns.
     */
    public View.OnClickListener onUnitChangeListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AiCourseContext.getInstance().getSoundPool().playClick(CustomSectionListActivity.this);
            if(v.getId()==R.id.section_up)
            {
                moveToHead = true;
                if(currentUnit==0) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentUnit--;
            }
            else
            {
                moveToHead = true;
                if(currentUnit==unitList.size()-1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                currentUnit++;
            }
            changeUnit(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);


        }
    };

    /**
     * Logs an event and opens the course's unit list screen.
     */
    public void gotoUnitList() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        AiCourseContext.manCustomEvent("portfolio","course",course.courseTitle,0);
        CustomUnitListActivity.runActivity(this,course);
    }

    public void pageNumberClick()
    {
        // Does nothing until the study unit is known or while it is already the one shown. Setting
        // the day to 0 leaves no card matching for scroll, so the moveToHead flag scrolls the
        // strip to 0 instead.
        if(currentStudyUnit<0||currentUnit==currentStudyUnit) return;
        currentDayNumber = 0;
        currentUnit = currentStudyUnit;
        changeUnit(true);
    }

    public static void runActivity(Activity context, CustomCourse course, CustomSection section) {

        Intent intent;
        // Course types 20 to 29 open a separate word section screen, and every other type opens
        // this one. Both get the same extras.
        if(course.courseType>=20&&course.courseType<30)
        {//单词类型
            intent = new Intent(context,WordSectionActivity.class);
        }
        else
        intent = new Intent(context, CustomSectionListActivity.class);
        intent.putExtra("data", GsonUtil.toJson(course));
        if (section != null) {
            // Read back in initLocalParams to open that section's part list on top of the list.
            intent.putExtra("sub", GsonUtil.toJson(section));
        }
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_move);
    }

    /**
     * Opens the course without a target section.
     */
    public static void runActivity(Activity context, CustomCourse course) {
        runActivity(context, course, null);
    }
}
