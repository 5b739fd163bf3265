/*
 * Shows a course section's parts as a horizontal row of icons and walks the learner through the
 * steps of each part. On start it reads the section from the intent, fetches the section's steps
 * from the server, sorts them by seq and groups runs of the same partType into parts, then adds a
 * report entry and builds one item view per entry. Tapping an item opens that part's current step,
 * or the report for the last item. Step pages return through onActivityResult, which records the
 * result locally or on the server and calls syncStatusDone, which refreshes the lock state and
 * lets autoGotoNextStep move on. The part list, the current part and step indexes and the continue
 * type all live in the shared course manager, and every method here reads and changes them.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.context.CourseInfoManager;
import cn.obvevo.aicourse.model.CustomPart;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataDraw;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.IHttpCallback;
import cn.obvevo.aicourse.net.IHttpListCallback;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.ui.dialog.StepCloseDialog;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PartImageUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 分课程列表页面
 */
public class CustomPartListActivity extends BaseCustomActivity {

    /**
     * Shared manager taken from AiCourseContext in initLocalParams. It holds the part list, the
     * current part and step indexes and the continue type that the click, result and auto-advance
     * paths all rely on.
     */
    public CourseInfoManager courseManager;
    /**
     * One inflated item per entry of courseManager.partList(), including the report entry, at the
     * same indexes. It is rebuilt in initPartListView, and changeLockStatus looks items up by part
     * index.
     */
    public ArrayList<View> partItemViews = Lists.newArrayList();
    public View loadingLayout;
    public GifImageView loadingGif;
    public LinearLayout partContainer;
    public LinearLayout bgContainer;
    /**
     * Sorts steps by ascending seq: seq 3 against seq 7 gives -4, so seq 3 comes first.
     */
    public Ordering<CustomStep> orderingBig = new Ordering<CustomStep>() {
        @Override
        public int compare(CustomStep left, CustomStep right) {
            return left.seq - right.seq;
        }
    };
    public View.OnClickListener partOnClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AiCourseContext.getInstance().getSoundPool().playClick(CustomPartListActivity.this);
            // The tag is the part index set on the cover image in initPartListView.
            int partIndex = (int) v.getTag();
            // A part after the first is blocked until the part before it is done, unless the world
            // is unlocked. For example, tapping index 2 while part 1 is not done shows the toast.
            // The click is still reported to the tracker before returning.
            if (partIndex > 0 && !courseManager.partList().get(partIndex - 1).isDone() && !AiCourseContext.getInstance().isUnlockWorld()) {
                showToastDialog("宝贝学完前面的课程再继续哦！^_^");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Switching to a different part clears the continue type and starts it at step 0.
            // Tapping the part already current keeps its step index, so it resumes where it
            // stopped.
            if (getCurrentPartIndex() != partIndex) {
                courseManager.setContinueType(0);
                courseManager.setCurrentStepIndex(0);
            }
            courseManager.setCurrentPartIndex(partIndex);
            // The index partCount() - 1 is handled as the report item rather than as a part with
            // steps.
            if (partIndex == courseManager.partCount() - 1) {
                gotoReport();
            } else {
                final CustomPart part = courseManager.partList().get(partIndex);
                currentStep = courseManager.getCurrentStep();
                // In continue mode ACTION_STOP with a known step, the dialog asks whether to
                // restart the part from step 0 or resume and skip.
                if (courseManager.getContinueType() == ACTION_STOP && currentStep != null) {
                    // The overlay stays up while the dialog is open. The callback shows it again
                    // through showLoadingLayout, which hides it after 2 seconds.
                    loadingLayout.setVisibility(View.VISIBLE);
                    StepCloseDialog dialog = new StepCloseDialog(CustomPartListActivity.this);
                    dialog.changeToContinueMode();
                    dialog.setCallback(new StepCloseDialog.IStepCloseDialogCallback() {
                        @Override
                        public void onAskCallback(boolean isRestart) {
                            // Restart resets the step index to 0 and starts normally. Resume keeps
                            // the stored index and starts with isSkip true.
                            if (isRestart) {
                                courseManager.setCurrentStepIndex(0);
                                onPartStart(part, false);
                            } else
                                onPartStart(part, true);
                            showLoadingLayout();
                        }
                    });
                    dialog.show();
                } else
                    onPartStart(part, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    /**
     * Receives the section's step list requested by loadDataFromServer and turns it into the part
     * list.
     */
    public IHttpListCallback<CustomStep> httpCallback = new IHttpListCallback<CustomStep>() {
        @Override
        public void onHttpRequestFinished(boolean isRefresh) {

        }

        @Override
        public boolean onHttpResult(boolean success, String msg, List<CustomStep> st, boolean isRefresh) {
            // The overlay is hidden whatever the outcome.
            loadingLayout.setVisibility(View.GONE);
            ArrayList<CustomPart> parts = Lists.newArrayList();

            // A failed or empty response closes the page; finish still reports RESULT_OK.
            if (success && st.size() > 0) {
                List<CustomStep> sortSteps = orderingBig.sortedCopy(st);
                // After sorting, the last step has the highest seq. Its id is what
                // syncStatusToServer compares against when it sends stepLast.
                courseManager.setLastStepId(sortSteps.get(sortSteps.size() - 1).stepId);
                int partType = 0;
                CustomStep lastStep = null;
                CustomPart part = null;
                for (CustomStep step : sortSteps) {
                    // serverStatus gets a new object holding only the status value, so later edits
                    // to step.status do not show up in serverStatus.
                    if (step.status != null) {
                        step.serverStatus = new CustomStudyStatus();
                        step.serverStatus.status = step.status.status;
                    }
                    // A new part starts whenever partType changes from the previous step. For
                    // example, types 1,1,2,1 give three parts: [1,1], [2] and [1]. Because 0 is
                    // the starting value, any step whose partType is 0 also starts its own part.
                    if (partType == 0 || step.partType != partType) {
                        partType = step.partType;
                        part = new CustomPart();
                        part.partType = step.partType;
                        part.partName = step.partName;
                        part.steps = Lists.newArrayList();
                        parts.add(part);
                        step.isHead = true;
                        // The step before a part change is marked as the tail of the part just
                        // closed.
                        if (lastStep != null)
                            lastStep.isTail = true;
                    }
                    // A draw step right after a video-draw step gets the video data merged in. Its
                    // draw JSON is parsed, the previous step's data is parsed as the video, and
                    // the result is written back as JSON. The video-draw step stays in the part as
                    // its own step.
                    if (step.stepType == CustomStep.STEP_TYPE_DRAW && lastStep != null && lastStep.stepType == CustomStep.STEP_TYPE_VIDEO_DRAW) {
                        //视频观点讨论需要合并到画一画的data数据
                        StepDataDraw draw = GsonUtil.fromJson(step.data, StepDataDraw.class);
                        draw.video = GsonUtil.fromJson(lastStep.data, StepDataVideo.class);
                        step.data = GsonUtil.toJson(draw);
                    }
                    part.steps.add(step);
                    // Each step records its own position. For example, the third step of the
                    // second part gets part index 1 and step index 2.
                    step.currnetPartIndex = parts.size() - 1;
                    step.currentStepIndex = part.steps.size() - 1;
                    lastStep = step;
                }
                // The list set here is the same list that initPartListView then adds the report
                // entry to.
                courseManager.setPartList(parts);
                initPartListView();

                // A positive continue type means the load was started while advancing, from
                // syncStatusDone when no current step was found, so the advance goes on at once.
                if (courseManager.getContinueType() > 0) {
                    autoGotoNextStep();
                }
            } else {
                finish();
            }
            return false;
        }

        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void setInitCache(boolean isInit) {

        }
    };

    /**
     * Sections with courseHasStack == 1 open StackListActivity instead. The section goes in "data"
     * as JSON and the optional video in "sub". The activity starts with request code 200 and no
     * transition animation.
     */
    public static void runActivity(Activity activity, CustomSection course, StepDataVideo optional) {
        Intent startIntent = new Intent();
        if (course.courseHasStack == 1) {
            startIntent.setClass(activity, StackListActivity.class);
        } else
            startIntent.setClass(activity, CustomPartListActivity.class);
        startIntent.putExtra("data", GsonUtil.toJson(course));
        if (optional != null)
            startIntent.putExtra("sub", GsonUtil.toJson(optional));
        activity.startActivityForResult(startIntent, 200);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Every close reports RESULT_OK to the caller's request 200, even after a failed load.
     */
    @Override public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    public int getCurrentPartIndex() {
        return courseManager.getCurrentPartIndex();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_part_list;
    }

    public void gotoParentCourse() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        // Logs the event with the section title before opening the guide.
        AiCourseContext.manCustomEvent("parent_guide", "course", courseManager.getSection().title, 0);
        CustomSection section = courseManager.getSection();
        String url = AiRequestType.getAppPageUrl("/guide.html", null);
        // sectionId and courseId are added to the page URL after "&".
        url += "&sectionId=" + section.sectionId + "&courseId=" + section.courseId;
        AiWebActivity.runActivity(this, "家长指南", url);
    }

    public void gotoPortfolio() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        AiCourseContext.manCustomEvent("portfolio", "course", courseManager.getSection().title, 0);
        CustomPFListActivity.runActivity(this, courseManager.getSection());
    }

    @Override public void initLocalParams(Intent startIntent) {
        super.initLocalParams(startIntent);
        courseManager = AiCourseContext.getInstance().courseManager();
        CustomSection section = GsonUtil.fromJson(startIntent.getStringExtra("data"), CustomSection.class);
        // Stars are shown unless showStar is exactly 2.
        showStar = section.showStar != 2;
        String sub = startIntent.getStringExtra("sub");
        // "sub" is optional. When it is absent or empty the manager gets a null video.
        StepDataVideo courseVideo = Strings.isNullOrEmpty(sub) ? null : GsonUtil.fromJson(sub, StepDataVideo.class);
        courseManager.openPartPage(section, courseVideo);
        AiCourseContext.manCustomEvent("part_list", "course", section.title, 0);
    }

    /**
     * Starts the step request first, then applies the visibility rules for the two buttons.
     * Section types 7 and 10 hide the portfolio, and type 99 hides both. A positive showParent or
     * showPortfolio overrides these rules: 1 shows the button and any other positive value hides
     * it. For example, showPortfolio 1 on section type 7 shows the portfolio again.
     */
    @Override public void initView() {
        super.initView();
        createLoadingView();
        loadDataFromServer();
        View portfolioView = findViewById(R.id.part_portfolio);
        View courseView = findViewById(R.id.part_parent_course);
        CustomSection section = courseManager.getSection();
        if (section.sectionType == 7 || section.sectionType == 10) {
            portfolioView.setVisibility(View.GONE);
        }
        if (section.sectionType == 99) {
            portfolioView.setVisibility(View.GONE);
            courseView.setVisibility(View.GONE);
        }
        if (section.showParent > 0)
            courseView.setVisibility(section.showParent == 1 ? View.VISIBLE : View.GONE);
        if (section.showPortfolio > 0)
            portfolioView.setVisibility(section.showPortfolio == 1 ? View.VISIBLE : View.GONE);
        if (section.level == 3) {
            portfolioView.setBackgroundResource(R.mipmap.student_book);
        }
        // The overlay hides itself after 2 seconds even if the response has not arrived yet.
        showLoadingLayout();
    }

    /**
     * Does something only when the current part is done and is not the last entry. It then draws
     * the current item's right line solid and makes it normal size. The next item gets its
     * full-color icon and cover and a solid left line, and it is enlarged only if it is not done
     * yet.
     */
    private void changeLockStatus() {
        //当前part完成后解锁下一part，并设置焦点
        try {
            if (!courseManager.getCurrentPart().isDone())
                return;
            if (courseManager.getCurrentPartIndex() >= courseManager.partList().size() - 1)
                return;
            View partView = partItemViews.get(courseManager.getCurrentPartIndex());
            ImageView lineRight = (ImageView) partView.findViewById(R.id.step_line_right);
            lineRight.setImageResource(R.mipmap.step_line1);
            changeToFocusItem(partView, false);

            if (courseManager.getCurrentPartIndex() < courseManager.partCount() - 1) {
                //下一关
                CustomPart part = courseManager.partList().get(courseManager.getCurrentPartIndex() + 1);
                partView = partItemViews.get(courseManager.getCurrentPartIndex() + 1);
                ImageView icon = partView.findViewById(R.id.step_icon);
                ImageView cover = partView.findViewById(R.id.step_icon_cover);
                PicassoUtil.loadRoundImage(this, icon, null, PartImageUtil.getIconRes(part.partName));
                PicassoUtil.loadImage(this, cover, null, PartImageUtil.getCoverRes(part.partName));
                ImageView lineLeft = (ImageView) partView.findViewById(R.id.step_line_left);
                lineLeft.setImageResource(R.mipmap.step_line1);
                changeToFocusItem(partView, !part.isDone() ? true : false);
            }

        } catch (Exception ignored) {
            // Any exception while updating the items falls back to reloading the steps, which
            // rebuilds all item views.
            loadDataFromServer();
        }
    }

    /**
     * Resizes one item between its focused and normal look: icon 124dp against 100dp, cover
     * 150x146dp against 126x126dp, and frame 150dp against 126dp. The name turns white when
     * focused and black otherwise.
     */
    private void changeToFocusItem(View partView, boolean isFocus) {
        ViewGroup.LayoutParams params;
        View imageView = partView.findViewById(R.id.step_icon);
        params = imageView.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 124 : 100);
        params.height = ScreenUtil.dip2px(this, isFocus ? 124 : 100);
        imageView.setLayoutParams(params);

        imageView = partView.findViewById(R.id.step_icon_cover);
        params = imageView.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        params.height = ScreenUtil.dip2px(this, isFocus ? 146 : 126);
        imageView.setLayoutParams(params);

        imageView = partView.findViewById(R.id.step_icon_layout);
        params = imageView.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        params.height = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        imageView.setLayoutParams(params);

        ((TextView) partView.findViewById(R.id.step_type)).setTextColor(isFocus ? Color.WHITE : Color.BLACK);
    }

    private void createLoadingView() {
        try {
            // If the GIF resource cannot be decoded, the overlay is hidden instead of showing a
            // blank loader.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.raw.game_loading);
            gifDrawable.start();
            loadingGif.setImageDrawable(gifDrawable);
        } catch (Exception ignored) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void loadDataFromServer() {
        CustomSection section = courseManager.getSection();
        ParamsBuilder params = ParamsBuilder.build()
                .add("courseId", section.courseId)
                .add("sectionId", section.sectionId);
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the list
        // of steps inside the response.
        Type rspType = new TypeToken<ResponseModel<List<CustomStep>>>() {
        }.getType();
        AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_STEP_LIST, true, rspType, params, httpCallback);
    }

    private void gotoReport() {
        CustomSection section = courseManager.getSection();
        // showCard 2 opens the report as a web page from its QR URL. Any other value opens
        // ShareCardActivity.
        if (section.showCard == 2)
            AiWebActivity.runActivity(this, null, ShareCardActivity.getReportUrlForQr(section));
        else
            ShareCardActivity.runActivity(this, section);
    }

    /**
     * Called only after setPartList has stored a fresh list, so the report entry is added exactly
     * once per load.
     */
    private void initPartListView() {
        CustomPart report = new CustomPart();
        report.partName = "课程报告";
        partContainer.removeAllViews();
        partItemViews = Lists.newArrayList();
        courseManager.partList().add(report);
        // isDone means the item being built is unlocked: the first item always is, and each later
        // item is unlocked when the part before it is done. isLastDone says whether the previous
        // item was unlocked.
        boolean isDone = false;
        boolean isLastDone = false;
        int partIndex = 0;
        for (CustomPart part : courseManager.partList()) {
            // Each item is inflated without a parent and gets its layout params when it is added
            // below.
            View convertView = LayoutInflater.from(this).inflate(R.layout.item_custom_step, null);
            ImageView ivConnect = (ImageView) convertView.findViewById(R.id.step_icon);
            ImageView ivCover = (ImageView) convertView.findViewById(R.id.step_icon_cover);
            TextView tvName = (TextView) convertView.findViewById(R.id.step_type);
            ImageView lineLeft = (ImageView) convertView.findViewById(R.id.step_line_left);
            ImageView lineRight = (ImageView) convertView.findViewById(R.id.step_line_right);
            tvName.setText(part.partName);
            // The index tag is what partOnClickListener reads back.
            ivCover.setTag(partIndex);
            ivCover.setOnClickListener(partOnClickListener);
            // The first item has no left connector and the last entry has no right connector.
            if (partIndex == 0) {
                lineLeft.setVisibility(View.INVISIBLE);
                isDone = true;
            } else if (partIndex == courseManager.partList().size() - 1)
                lineRight.setVisibility(View.INVISIBLE);
            // The right connector uses step_line1 when this part is done and step_line2 otherwise.
            lineRight.setImageResource(part.isDone() ? R.mipmap.step_line1 : R.mipmap.step_line2);
            if (isDone) {
                lineLeft.setImageResource(R.mipmap.step_line1);
                PicassoUtil.loadRoundImage(this, ivConnect, PartImageUtil.getIconRes(part.partName));
                PicassoUtil.loadImage(this, ivCover, PartImageUtil.getCoverRes(part.partName));
            } else {
                lineLeft.setImageResource(R.mipmap.step_line2);
                PicassoUtil.loadRoundImage(this, ivConnect, PartImageUtil.getGrayIconRes(part.partName));
                PicassoUtil.loadImage(this, ivCover, PartImageUtil.getGrayCoverRes(part.partName));
                // The first locked item that follows an unlocked one enlarges that unlocked item
                // as the current frontier. Trace for done flags [true, false, false] plus the
                // report: items 0 and 1 are unlocked, item 2 is locked and enlarges item 1, and
                // the report stays plain.
                if (isLastDone) {
                    changeToFocusItem(partItemViews.get(partIndex - 1), true);
                }
            }
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 176),
                    LinearLayout.LayoutParams.MATCH_PARENT);
            partContainer.addView(convertView, linear);
            partItemViews.add(convertView);
            isLastDone = isDone;
            // The flags move forward: this item's unlocked state becomes isLastDone, and this
            // part's done state unlocks the next item.
            isDone = part.isDone();
            partIndex++;
        }
        //铺满后台背景图
        int height = ScreenUtil.getScreenHeight(this);
        // Each background tile is as tall as the screen, and its width is the height scaled by
        // 2724/621. For example, a height of 621px gives a width of 2724px.
        int width = height * 2724 / 621;
        // The strip width is 176dp for each entry plus one more, plus 100dp, and never less than
        // the screen width.
        int allWidth = ScreenUtil.dip2px(this, 176) * (courseManager.partList().size() + 1) + ScreenUtil.dip2px(this, 100);
        if (allWidth < ScreenUtil.getScreenWidth(this))
            allWidth = ScreenUtil.getScreenWidth(this);
        // Integer division plus one makes the tiles cover the strip. For example, 5000px wide with
        // 2724px tiles gives 2 tiles, 5448px in all.
        int count = allWidth / width + 1;
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(this);
            iv.setImageDrawable(getResources().getDrawable(R.mipmap.part_bg));
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(width, height);
            bgContainer.addView(iv, linear);
        }
        // The container is sized to the strip, so the tiles line up under the part items.
        bgContainer.getLayoutParams().width = allWidth;
    }

    /**
     * Starts whichever step the manager's current indexes point to. It passes isSkip, the star
     * setting and the section's showResult to onStepClick.
     */
    private void onPartStart(CustomPart part, boolean isSkip) {
        showLoadingLayout();
        currentStep = courseManager.getCurrentStep();
        onStepClick(currentStep, isSkip, showStar, courseManager.getSection().showResult);
    }

    /**
     * Request 201 returns from a step with these extras: flag (status), tag (continue mode,
     * default ACTION_STOP), sub (sent as startTime), data (study data) and STEP (the step as JSON).
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 201) {
                int flag = data.getIntExtra("flag", 0);
                String sub = data.getStringExtra("sub");
                String studyData = data.getStringExtra("data");
                CustomStep step = GsonUtil.fromJson(data.getStringExtra("STEP"), CustomStep.class);

                // The continue type comes from "tag" and defaults to ACTION_STOP.
                courseManager.setContinueType(data.getIntExtra("tag", ACTION_STOP));
                // Mode ACTION_REPORT finishes without needing a step.
                if (courseManager.getContinueType() == ACTION_REPORT) {
                    syncStatusDone(flag);
                    // This return and the null-step return below both end before
                    // super.onActivityResult is called.
                    return;
                }
                currentStep = step;
                if (currentStep == null) return;
                // Mode ACTION_NEXT skips the server sync entirely.
                if (courseManager.getContinueType() == ACTION_NEXT) {
                    syncStatusDone(flag);
                } else if (AiCourseContext.getInstance().getUserId() == 0) {
                    //离线跳过步骤处理
                    if (currentStep.status == null)
                        currentStep.status = new CustomStudyStatus();
                    if (!Strings.isNullOrEmpty(studyData))
                        currentStep.status.data = studyData;
                    currentStep.status.status = CustomStudyStatus.STATUS_DONE;
                    syncStatusDone(flag);
                } else {
                    // The server sync is sent in the background. The local status is set to the
                    // returned flag at once, both on the returned step and on the manager's
                    // current step.
                    syncStatusToServer(step, sub, flag, studyData);
                    CustomStudyStatus status = new CustomStudyStatus();
                    status.status = flag;
                    if (!Strings.isNullOrEmpty(studyData))
                        status.data = studyData;
                    step.status = status;
                    if (courseManager.getCurrentStep() != null)
                        courseManager.getCurrentStep().status = status;
                    // In mode ACTION_CONTINUE, draw and picture-book steps show their share page
                    // first. Other steps continue straight away.
                    if (courseManager.getContinueType() == ACTION_CONTINUE) {
                        if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW)
                            CustomDrawShareActivity.runActivity(this, currentStep, studyData);
                        else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK)
                            PicBookShareActivity.runActivity(this, currentStep, studyData);
                        else
                            syncStatusDone(flag);
                    } else
                        syncStatusDone(flag);
                }
            } else if (requestCode == 204) {
                // Restores the step, continue type and flag from the extras and goes straight to
                // syncStatusDone.
                currentStep = GsonUtil.fromJson(data.getStringExtra("STEP"), CustomStep.class);
                courseManager.setContinueType(data.getIntExtra("tag", ACTION_STOP));
                syncStatusDone(data.getIntExtra("flag", 0));
            } else {
                Log.e("[PART]", String.format("REQUEST CODE not found:%d", requestCode));
                // Unknown request codes and cancelled results just hide the overlay.
                loadingLayout.setVisibility(View.GONE);
            }
        } else
            loadingLayout.setVisibility(View.GONE);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void showCloseActivityAskDialog() {
        // Closing this page asks nothing; it plays the click sound and finishes.
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        finish();
    }

    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check keeps the delayed hide from touching a layout that is no longer set.
                if (loadingLayout != null)
                    loadingLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Mode ACTION_STOP only hides the loading overlay. Otherwise, only flag STATUS_DONE moves on. Any
     * other flag just refreshes the lock state.
     */
    public void syncStatusDone(int flag) {
        // The lock state is refreshed before the mode is checked, so ACTION_STOP still unlocks the
        // next part.
        changeLockStatus();
        if (courseManager.getContinueType() == ACTION_STOP) {
            loadingLayout.setVisibility(View.GONE);
        } else if (flag == CustomStudyStatus.STATUS_DONE) {
            if (currentStep == null)
                currentStep = courseManager.getCurrentStep();
            //重新打开绘画或绘本步骤
            if (currentStep != null && courseManager.getContinueType() == ACTION_REPLAY_FROM_SHARE) {
                if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW)
                    CustomDrawActivity.runActivity(this, currentStep);
                else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK)
                    PicBookActivity.runActivity(this, currentStep, showStar);
                return;
            }
            // When the manager's indexes no longer match a step, the steps are reloaded, and the
            // load callback continues the advance while the continue type is still positive.
            if (courseManager.getCurrentStep() == null) {
                loadDataFromServer();
            } else {
                // The current step's serverStatus now points at the status just recorded, before
                // the lock refresh and the advance.
                courseManager.getCurrentStep().serverStatus = courseManager.getCurrentStep().status;
                changeLockStatus();
                autoGotoNextStep();
            }
        }
    }

    /**
     * Sends a step result to the server: user id as ggId, start time, study data ("" when null),
     * status flag and the section's seq as dayNum. stepLast is 1 only for the step with the
     * highest seq from the last load. The reply is not used.
     */
    public void syncStatusToServer(CustomStep step, String sub, int flag, String studyData) {
        ParamsBuilder params = ParamsBuilder.build();
        params.add("stepId", step.stepId)
                .add("ggId", AiCourseContext.getInstance().getUserId())
                .add("startTime", sub)
                .add("courseId", step.courseId)
                .add("sectionId", step.sectionId)
                .add("data", studyData == null ? "" : studyData)
                .add("status", flag)
                .add("dayNum", courseManager.getSection().seq)
                .add("stepLast", courseManager.getLastStepId() == step.stepId ? 1 : 0);
        AiHttpHelper.asyncPost(AiRequestType.CUSTOM_STATUS_SYNC, null, params,
                new IHttpCallback<Object>() {
                    @Override
                    public void onHttpResult(String path, boolean isSuccess, String errMsg, Object res) {

                    }
                });
    }

    /**
     * Continue modes: 0 and ACTION_STOP stop here. ACTION_REPORT opens the report. ACTION_CONTINUE
     * and ACTION_NEXT advance one step, and ACTION_CONTINUE first opens the share page for draw (5)
     * or picture-book (15) steps. ACTION_REPLAY restarts the part at step 0. Any other mode starts
     * the current step as it is.
     */
    private void autoGotoNextStep() {
        try {
            //自动切换到下一个step
            CustomPart part = courseManager.getCurrentPart();
            // Returns here leave the continue type as it is.
            if (courseManager.getContinueType() == 0
                    || courseManager.getContinueType() == ACTION_STOP)
                return;
            if (courseManager.getContinueType() == ACTION_REPORT) {
                gotoReport();
                AiCourseContext.getInstance().setSectionListChanged(true);
                CustomSection section = courseManager.getSection();
                EventBus.getDefault().post(BusNotify.create(101)
                        .setIndex(section.dayNum));
                courseManager.setContinueType(0);
                return;
            } else if (courseManager.getContinueType() == ACTION_CONTINUE ||
                    courseManager.getContinueType() == ACTION_NEXT) {
                if (courseManager.getContinueType() == ACTION_CONTINUE) {
                    if (currentStep == null)
                        currentStep = courseManager.getCurrentStep();
                    if (currentStep != null) {
                        if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW) {
                            // The share pages get the study data stored on the step's status.
                            CustomDrawShareActivity.runActivity(this, currentStep, currentStep.status.data);
                            return;
                        } else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK) {
                            PicBookShareActivity.runActivity(this, currentStep, currentStep.status.data);
                            return;
                        }
                    } else
                        Log.e("[PART]", "currentStep is null , index");
                }
                // Moving past the last step of a part goes to step 0 of the next part. For
                // example, with 4 steps, index 3 moves to the next part, while index 1 moves to
                // step 2.
                if (courseManager.getCurrentStepIndex() == part.steps.size() - 1) {
                    courseManager.setCurrentPartIndex(courseManager.getCurrentPartIndex() + 1);
                    courseManager.setCurrentStepIndex(0);
                    part = courseManager.getCurrentPart();
                } else
                    courseManager.setCurrentStepIndex(courseManager.getCurrentStepIndex() + 1);
            } else if (courseManager.getContinueType() == ACTION_REPLAY) {
                courseManager.setCurrentStepIndex(0);
            }
            // An index before the report entry starts the part. Otherwise the end video plays if
            // there is one, or the report opens and event 101 with the section's dayNum is posted.
            if (courseManager.getCurrentPartIndex() < courseManager.partCount() - 1) {
                onPartStart(part, false);
            } else {
                if (courseManager.hasEndVideo()) {
                    courseManager.gotoEndVideo(this);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    gotoReport();
                    AiCourseContext.getInstance().setSectionListChanged(true);
                    CustomSection section = courseManager.getSection();
                    EventBus.getDefault().post(BusNotify.create(101)
                            .setIndex(section.dayNum));
                }
            }
            // Resetting to 0 means a later result will not repeat this advance.
            courseManager.setContinueType(0);

        } catch (Exception e) {
            // Errors are only logged, and the overlay is left to its 2-second timer.
            Log.e(CustomPartListActivity.class.getSimpleName(), "autoGotoNextStep", e);
        }
    }
}
