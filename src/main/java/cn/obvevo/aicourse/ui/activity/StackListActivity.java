/*
 * Shows one course section as a list of parts grouped into two stacks (stack types 1 and 2) plus a
 * report tile (type 3), and drives the learner through the section's steps. initLocalParams parses
 * the section from the Intent and opens it in the shared CourseInfoManager, and initView requests
 * the stack list from the server. The list callback flattens every stack's parts into one indexed
 * list, which is used both by the manager and by the part tiles. Clicking a part launches its
 * current step. The result comes back through onActivityResult, is synced to the server or kept
 * locally, and then syncStatusDone and autoGotoNextStep unlock the next tile and move forward. The
 * manager's continue type is the state that links these calls, and it is reset to 0 after each
 * advance.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.context.CourseInfoManager;
import cn.obvevo.aicourse.model.CustomPart;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.CustomStack;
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

public class StackListActivity extends BaseCustomActivity {

    public GifImageView loadingGif;
    public View loadingLayout;

    public ImageView bgContainer;

    public LinearLayout partContainer1;
    public LinearLayout partContainer2;

    /**
     * stacks, stackBgs and partBgs are indexed by stack type minus one. stacks needs three entries
     * (types 1 to 3, where 3 is the report tile). stackBgs and partBgs need two entries.
     */
    public View[] stacks;
    public View[] stackBgs;
    public View[] partBgs;

    /**
     * Holds one tile per part in flattened order, so a list index equals a part index in the
     * manager. changeLockStatus relies on this when it reads index currentPartIndex + 1.
     */
    public ArrayList<View> partItemViews = Lists.newArrayList();

    public CourseInfoManager courseManager;
    /**
     * Orders steps by ascending seq. For example, seq 3 against seq 5 gives -2, so 3 sorts first.
     */
    public Ordering<CustomStep> orderingBig = new Ordering<CustomStep>() {
        @Override
        public int compare(CustomStep left, CustomStep right) {
            return left.seq - right.seq;
        }
    };

    @Override
    public void initLocalParams(Intent intent) {
        // 从Intent传过来的最重要的数据
        super.initLocalParams(intent);

        courseManager = AiCourseContext.getInstance().courseManager();

        // The "data" extra must hold the section JSON. The section is read straight after parsing,
        // so a missing extra cannot be handled here.
        String data = intent.getStringExtra("data");
        CustomSection section = GsonUtil.fromJson(data, CustomSection.class);

        // Stars are hidden only when showStar equals 2. Any other value, including 0, shows them.
        showStar = (section.showStar != 2);

        String sub = intent.getStringExtra("sub");

        // The optional "sub" extra carries video data. It stays null when the extra is absent or
        // empty.
        StepDataVideo videoData = null;
        if (!Strings.isNullOrEmpty(sub)) {
            videoData = GsonUtil.fromJson(sub, StepDataVideo.class);
        }

        // The manager keeps this section, and later getSection calls in this class read it back
        // from there.
        courseManager.openPartPage(section, videoData);

        AiCourseContext.manCustomEvent("part_list", "course", section.title, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_stack_list;
    }

    /**
     * Closing does not ask for confirmation here. It plays the click sound and finishes, and
     * finish reports RESULT_OK to the caller.
     */
    @Override
    public void showCloseActivityAskDialog() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        this.finish();
    }

    @Override
    public void initView() {
        super.initView();

        // loadDataFromServer is asynchronous. Its callback hides the loading layout and builds the
        // tiles, so the visibility setup below runs before any parts exist.
        createLoadingView();
        loadDataFromServer();

        View portfolioView = findViewById(R.id.part_portfolio);
        View parentCourseView = findViewById(R.id.part_parent_course);

        CustomSection section = courseManager.getSection();

        // Section type hides views first. A positive showParent or showPortfolio then overrides
        // that choice: 1 shows the view and any other positive value hides it. For example,
        // sectionType 99 with showPortfolio 1 ends with the portfolio visible.
        if (section.sectionType == 7 || section.sectionType == 10) {
            portfolioView.setVisibility(View.GONE);
        }

        if (section.sectionType == 99) {
            portfolioView.setVisibility(View.GONE);
            parentCourseView.setVisibility(View.GONE);
        }

        if (section.showParent > 0) {
            parentCourseView.setVisibility(section.showParent == 1 ? View.VISIBLE : View.GONE);
        }

        if (section.showPortfolio > 0) {
            portfolioView.setVisibility(section.showPortfolio == 1 ? View.VISIBLE : View.GONE);
        }

        if (section.level == 3) {
            // 三年级使用 student_book 背景
            portfolioView.setBackgroundResource(R.mipmap.student_book);
        }

        // Shows the loading layout for two seconds, since showLoadingLayout hides it again after
        // 2000 ms.
        showLoadingLayout();
    }

    private void createLoadingView() {
        try {
            // If the GIF resource cannot be loaded, the loading layout is hidden at once instead
            // of showing an empty image.
            GifDrawable gifDrawable = new GifDrawable(getResources(), R.raw.game_loading);
            gifDrawable.start();
            loadingGif.setImageDrawable(gifDrawable);
        } catch (Exception ex) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK only hides the loading layout, so no status is synced
        // and nothing advances. super still runs at the end.
        if (resultCode != RESULT_OK) {
            loadingLayout.setVisibility(View.GONE);
        } else if (requestCode == 201) {
            // Extras returned by a step: "flag" is the study status, "sub" is the start time,
            // "data" is the step's output JSON and "STEP" is the step JSON.
            Integer status = data.getIntExtra("flag", 0);
            String startTimeStr = data.getStringExtra("sub");
            String stepDataStr = data.getStringExtra("data");
            CustomStep step = GsonUtil.fromJson(data.getStringExtra("STEP"), CustomStep.class);

            // A missing tag defaults to continue type ACTION_STOP.
            courseManager.setContinueType(data.getIntExtra("tag", ACTION_STOP));

            // Type ACTION_REPORT is synced before STEP is checked, so it proceeds even when no step
            // came back.
            if (courseManager.getContinueType() == ACTION_REPORT) {
                syncStatusDone(status);
                return;
            }

            currentStep = step;
            if (currentStep == null) {
                return;
            }

            // ACTION_NEXT skips the server sync and goes straight to the status handling.
            if (courseManager.getContinueType() == ACTION_NEXT) {
                syncStatusDone(status);
            } else if (AiCourseContext.getInstance().getUserId() == 0) {
                // 未登录时的本地逻辑
                if (currentStep.status == null) {
                    currentStep.status = new CustomStudyStatus();
                }
                if (!Strings.isNullOrEmpty(stepDataStr)) {
                    currentStep.status.data = stepDataStr;
                }

                currentStep.status.status = CustomStudyStatus.STATUS_DONE;
                syncStatusDone(status);
            } else {
                // When logged in, the status is posted in the background. It is also copied into
                // both the returned step and the manager's current step, so isDone checks see it
                // without reloading the list.
                syncStatusToServer(step, startTimeStr, status, stepDataStr);

                // 更新当前状态
                CustomStudyStatus studyStatus = new CustomStudyStatus();
                studyStatus.status = status;

                if (!Strings.isNullOrEmpty(stepDataStr)) {
                    studyStatus.data = stepDataStr;
                }

                step.status = studyStatus;

                // 更新全局状态
                if (courseManager.getCurrentStep() != null) {
                    courseManager.getCurrentStep().status = studyStatus;
                }

                // 分享需要的数据
                if (courseManager.getContinueType() == ACTION_CONTINUE) {
                    // Draw and picture book steps under ACTION_CONTINUE open their share page
                    // instead. syncStatusDone is not called on that path, so unlocking and
                    // advancing wait for a later result.
                    if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW) {
                        CustomDrawShareActivity.runActivity(this, currentStep, stepDataStr);
                    } else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK) {
                        PicBookShareActivity.runActivity(this, currentStep, stepDataStr);
                    } else {
                        syncStatusDone(status);
                    }
                } else {
                    syncStatusDone(status);
                }
            }
        } else if (requestCode == 204) {
            // Request 204 skips server sync and local status edits. It takes the step, continue
            // type and flag as returned and goes directly to syncStatusDone.
            currentStep = GsonUtil.fromJson(data.getStringExtra("STEP"), CustomStep.class);
            courseManager.setContinueType(data.getIntExtra("tag", ACTION_STOP));
            Integer status = data.getIntExtra("flag", 0);
            syncStatusDone(status);
        } else {
            // Unknown request codes are logged and only hide the loading layout.
            Log.e("[PART]", String.format("REQUEST CODE not found:%d", requestCode));
            loadingLayout.setVisibility(View.GONE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Refreshes the next tile's lock first, then decides whether to stop, replay a share step,
     * reload or advance. On the advance path changeLockStatus runs a second time, after
     * serverStatus has been updated.
     */
    public void syncStatusDone(int status) {
        changeLockStatus();

        // 状态更新完毕后，马上检测是否需要地图前进一格
        if (courseManager.getContinueType() == ACTION_STOP) {
            // 需要关闭挽留窗口的情况
            loadingLayout.setVisibility(View.GONE);
            return;
        }

        // Only a status of STATUS_DONE moves the map forward.
        if (status == CustomStudyStatus.STATUS_DONE) {
            // Falls back to the manager's current step when the result carried no step, as on the
            // ACTION_REPORT path.
            if (currentStep == null) {
                currentStep = courseManager.getCurrentStep();
            }

            // Type ACTION_REPLAY_FROM_SHARE reopens the draw or picture book step instead of
            // advancing.
            if (currentStep != null &&
                    courseManager.getContinueType() == ACTION_REPLAY_FROM_SHARE) {

                if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW) {
                    CustomDrawActivity.runActivity(this, currentStep);
                } else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK) {
                    PicBookActivity.runActivity(this, currentStep, showStar);
                }

                return;
            }

            // 没有当前步骤时重新从服务器加载列表，否则自动前进一步
            if (courseManager.getCurrentStep() == null) {
                // With no current step in the manager, the list is reloaded. The load callback
                // then calls autoGotoNextStep if the continue type is still above 0.
                loadDataFromServer();
            } else {
                // Copies the local status into serverStatus so both agree once the result has been
                // handled.
                courseManager.getCurrentStep().serverStatus = courseManager.getCurrentStep().status;
                // 当前地图播放切换
                changeLockStatus();

                autoGotoNextStep();
            }
        }
    }

    // 前进到下一步
    private void autoGotoNextStep() {
        // Moves the manager's part and step indexes according to the continue type, then starts
        // the new current part or ends the section. For example, with 3 steps in the part, step
        // index 2 moves to the next part at step 0, while step index 1 moves to step 2.
        // ACTION_REPLAY sets step index 0 in the same part. If anything throws, the error is
        // logged and the reset of the continue type at the end is skipped.
        try {
            CustomPart currentPart = courseManager.getCurrentPart();

            // Continue types 0 and ACTION_STOP never advance.
            if (courseManager.getContinueType() == 0 || courseManager.getContinueType() == ACTION_STOP) {
                return;
            }

            // The report path also marks the section list as changed and posts event 101 with the
            // section's dayNum. The continue type is reset before returning.
            if (courseManager.getContinueType() == ACTION_REPORT) {
                gotoReport();
                AiCourseContext.getInstance().setSectionListChanged(true);
                CustomSection section = courseManager.getSection();
                EventBus.getDefault().post(BusNotify.create(101).setIndex(section.dayNum));
                // 不再更新本地状态
                courseManager.setContinueType(0);
                return;
            } else if (courseManager.getContinueType() == ACTION_CONTINUE
                    || courseManager.getContinueType() == ACTION_NEXT) {

                // For type ACTION_CONTINUE with a draw or picture book step this returns to the
                // share page before advancing, and continue type is not reset.
                if (courseManager.getContinueType() == ACTION_CONTINUE) {
                    // The share page is given the step's saved status data, so this path needs
                    // currentStep.status to be set.
                    if (currentStep == null) {
                        currentStep = courseManager.getCurrentStep();
                    }

                    if (currentStep != null) {
                        if (currentStep.stepType == CustomStep.STEP_TYPE_DRAW) {
                            // 回到分享页面
                            CustomDrawShareActivity.runActivity(this, currentStep, currentStep.status.data);
                            return;
                        } else if (currentStep.stepType == CustomStep.STEP_TYPE_PIC_BOOK) {
                            PicBookShareActivity.runActivity(this, currentStep, currentStep.status.data);
                            return;
                        }
                    } else {
                        Log.e("[PART]", "currentStep is null , index");
                    }
                }

                // 前进到下一小关
                if (courseManager.getCurrentStepIndex() == currentPart.steps.size() - 1) {
                    courseManager.setCurrentPartIndex(courseManager.getCurrentPartIndex() + 1);
                    courseManager.setCurrentStepIndex(0);
                    // 进入新的一局
                    currentPart = courseManager.getCurrentPart();
                } else {
                    // 去下一关
                    courseManager.setCurrentStepIndex(courseManager.getCurrentStepIndex() + 1);
                }
            } else if (courseManager.getContinueType() == ACTION_REPLAY) {
                // 重置为0
                courseManager.setCurrentStepIndex(0);
            }

            // After the last step of the last part, the part index equals partCount. The section
            // then ends either with the end video or with the report.
            if (courseManager.getCurrentPartIndex() < courseManager.partCount()) {
                onPartStart(currentPart, false);
            } else {
                // 所有的步骤已经做完, 关注是否需要处理视频问题
                if (courseManager.hasEndVideo()) {
                    // 有视频
                    courseManager.gotoEndVideo(this);
                } else {
                    // 进入结束页面，更新结束页数据
                    loadingLayout.setVisibility(View.GONE);
                    gotoReport();
                    AiCourseContext.getInstance().setSectionListChanged(true);
                    CustomSection section = courseManager.getSection();
                    EventBus.getDefault().post(BusNotify.create(101).setIndex(section.dayNum));
                }
            }

            // 重置ContinueType
            courseManager.setContinueType(0);
        } catch (Exception ex) {
            Log.e(CustomPartListActivity.class.getSimpleName(), "autoGotoNextStep", ex);
        }
    }

    /**
     * Posts one step's result to the server. stepLast is 1 only when the step id equals the last
     * step id recorded by the list load, and a null data string is sent as an empty string. The
     * callback ignores the outcome, so a failed post is neither retried nor reported.
     */
    public void syncStatusToServer(CustomStep step, String startTimeStr, int status, String stepDataStr) {
        ParamsBuilder builder = ParamsBuilder.build();
        builder.add("stepId", step.stepId);
        builder.add("ggId", AiCourseContext.getInstance().getUserId());
        builder.add("startTime", startTimeStr);
        builder.add("courseId", step.courseId);
        builder.add("sectionId", step.sectionId);
        builder.add("data", (stepDataStr == null) ? "" : stepDataStr);
        builder.add("status", status);
        builder.add("dayNum", courseManager.getSection().seq);
        builder.add("stepLast", (courseManager.getLastStepId() == step.stepId) ? 1 : 0);

        AiHttpHelper.asyncPost(AiRequestType.CUSTOM_STATUS_SYNC, null, builder, new IHttpCallback<Object>() {
            @Override
            public void onHttpResult(String path, boolean success, String errMsg, Object obj) {
            }
        });
    }

    /**
     * Requests the section's stacks by courseId and sectionId.
     */
    private void loadDataFromServer() {
        CustomSection section = courseManager.getSection();
        ParamsBuilder builder = ParamsBuilder.build().add("courseId", section.courseId)
                .add("sectionId", section.sectionId);

        // The TypeToken keeps the generic ResponseModel<List<CustomStack>> type so the response
        // can be parsed as a list.
        Type type = new TypeToken<ResponseModel<List<CustomStack>>>() {
        }.getType();

        AiHttpHelper.asyncPostForList(AiRequestType.CUSTOM_STACK_LIST, true, type, builder, httpCallback);
    }

    /**
     * The cache hooks do nothing, and getIsInitCache always reports false. All the work happens in
     * onHttpResult.
     */
    public IHttpListCallback<CustomStack> httpCallback = new IHttpListCallback<CustomStack>() {
        @Override
        public void setInitCache(boolean initCache) {
        }

        @Override
        public boolean getIsInitCache() {
            return false;
        }

        @Override
        public void onHttpRequestFinished(boolean isRefresh) {
        }

        @Override
        public boolean onHttpResult(boolean result, String errMsg, List<CustomStack> list, boolean isRefresh) {
            // Loading is hidden on both success and failure. A failed or empty result shows a
            // toast and closes the activity.
            loadingLayout.setVisibility(View.GONE);

            ArrayList<CustomPart> parts = Lists.newArrayList();

            if (result && list.size() > 0) {
                CustomStep lastStep = null;
                for (CustomStack stack : list) {
                    // Parts are flattened in stack order, then part order. A part's position in
                    // this list is its index everywhere else in this class.
                    parts.addAll(stack.parts);
                    for (CustomPart part : stack.parts) {
                        // Flags the first and last step of every part that has steps.
                        if (!part.steps.isEmpty()) {
                            part.steps.get(0).isHead = true;
                            part.steps.get(part.steps.size() - 1).isTail = true;
                        }

                        for (CustomStep step : part.steps) {
                            // 保存一份服务器状态
                            if (step.status != null) {
                                // Only the status code is copied into serverStatus, not the step
                                // data.
                                step.serverStatus = new CustomStudyStatus();
                                step.serverStatus.status = step.status.status;
                            }

                            // lastStep carries over across parts and stacks. So a draw step that
                            // directly follows a video-draw step has that step's video parsed and
                            // embedded into its own draw data JSON.
                            if (step.stepType == CustomStep.STEP_TYPE_DRAW &&
                                    lastStep != null && lastStep.stepType == CustomStep.STEP_TYPE_VIDEO_DRAW) {
                                // 处理新的逻辑自定义画画 = 自定义视频 + 自定义画画
                                StepDataDraw dataDraw = GsonUtil.fromJson(step.data, StepDataDraw.class);
                                dataDraw.video = GsonUtil.fromJson(lastStep.data, StepDataVideo.class);
                                step.data = GsonUtil.toJson(dataDraw);
                            }

                            // parts already contains this part, so the index is valid. Every step
                            // in a part gets the same currentStepIndex, the part size minus one.
                            // For example, each step of a three-step part gets 2.
                            step.currnetPartIndex = parts.indexOf(part);
                            step.currentStepIndex = part.steps.size() - 1;

                            lastStep = step;
                        }
                    }
                }

                // Stores the final step across all stacks. syncStatusToServer compares against it
                // to set stepLast.
                courseManager.setLastStepId(lastStep.stepId);
                courseManager.setPartList(parts);

                initPartListView(list);

                // A positive continue type left from a step result resumes the advance once the
                // reloaded list is in place.
                if (courseManager.getContinueType() > 0) {
                    autoGotoNextStep();
                }
            } else {
                showToast("获取课程失败");
                finish();
            }
            return false;
        }
    };

    /**
     * Builds one tile per part, tagged with its flattened index. A tile is unlocked when it is the
     * first tile or when the part before it is done. activeStack ends as the stack type of the
     * last done part, or 1 if none is done.
     */
    private void initPartListView(List<CustomStack> stackList) {
        partContainer1.removeAllViews();
        partContainer2.removeAllViews();

        partItemViews = Lists.newArrayList();

        int partIndex = 0;
        int teachCount = 0;

        boolean hasDone = true;
        int activeStack = 1;

        for (CustomStack customStack : stackList) {
            initStack(customStack);

            for (CustomPart part : customStack.parts) {
                View partItem = LayoutInflater.from(this).inflate(R.layout.item_stack, null);
                partItem.setTag(partIndex);

                partItem.setOnClickListener(partOnClickListener);

                ImageView partIcon = (ImageView) partItem.findViewById(R.id.list_item_image);
                ImageView partLock = (ImageView) partItem.findViewById(R.id.list_item_lock);

                // teachCount counts type 1 parts so type 2 images restart at 1. For example, after
                // three type 1 parts, the first type 2 part has partIndex 3 and image index 3 + 1
                // - 3 = 1.
                if (customStack.stackType == 1) {
                    // 大关
                    teachCount++;
                    PicassoUtil.loadImage(this, partIcon, getImageId(customStack.stackType, partIndex + 1));
                } else {
                    // 小关
                    PicassoUtil.loadImage(this, partIcon, getImageId(customStack.stackType, partIndex + 1 - teachCount));
                }

                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 103),
                                ScreenUtil.dip2px(this, 95));
                params.leftMargin = ScreenUtil.dip2px(this, 10);
                params.topMargin = ScreenUtil.dip2px(this, 5);
                params.rightMargin = ScreenUtil.dip2px(this, 5);
                params.bottomMargin = ScreenUtil.dip2px(this, 10);

                // A part whose stack type is neither 1 nor 2 goes in no container, but it is still
                // added to partItemViews so indexes stay aligned.
                if (customStack.stackType == 1) {
                    partContainer1.addView(partItem, params);
                } else if (customStack.stackType == 2) {
                    partContainer2.addView(partItem, params);
                }

                partItemViews.add(partItem);

                if (hasDone) {
                    partLock.setVisibility(View.GONE);
                }

                hasDone = part.isDone();
                if (hasDone) {
                    activeStack = customStack.stackType;
                }

                partIndex++;
            }
        }

        // Wires the report tile (stacks[2]) so clicking it calls onStackClick(3). Then the stack
        // holding the latest done part is selected.
        initStack(new CustomStack(3));
        onStackClick(activeStack);
    }

    /**
     * Maps a stack type and a 1-based index to a preview (type 1) or review (type 2) image. Any
     * other type, or an index outside 1 to 5, returns 0.
     */
    private int getImageId(int stackType, int index) {
        int id = 0;
        if (stackType == 1) {
            if (index == 1) {
                return R.mipmap.words_s2_preview1;
            } else if (index == 2) {
                return R.mipmap.words_s2_preview2;
            } else if (index == 3) {
                return R.mipmap.words_s2_preview3;
            } else if (index == 4) {
                return R.mipmap.words_s2_preview4;
            } else if (index == 5) {
                return R.mipmap.words_s2_preview5;
            }
        } else if (stackType == 2) {
            if (index == 1) {
                return R.mipmap.words_s2_review1;
            } else if (index == 2) {
                return R.mipmap.words_s2_review2;
            } else if (index == 3) {
                return R.mipmap.words_s2_review3;
            } else if (index == 4) {
                return R.mipmap.words_s2_review4;
            } else if (index == 5) {
                return R.mipmap.words_s2_review5;
            }
        }

        return id;
    }

    /**
     * The tile's tag holds its stack type, and the click handler reads the tag back to pick the
     * stack.
     */
    private View initStack(CustomStack customStack) {
        View stackItem = stacks[customStack.stackType - 1];
        stackItem.setTag(customStack.stackType);
        stackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                int stackType = (int) v.getTag();
                onStackClick(stackType);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return stackItem;
    }

    /**
     * Types 1 and 2 show that stack's part background and highlight its tab while clearing the
     * other. Type 3 opens the report only when the last part is done or the world is unlocked. Any
     * other value does nothing.
     */
    private void onStackClick(int stackType) {
        switch (stackType) {
            case 1:
            case 2:
                if (stackType == 1) {
                    partBgs[1].setVisibility(View.GONE);
                    partBgs[0].setVisibility(View.VISIBLE);
                    stackBgs[0].setBackgroundResource(R.mipmap.words_s2_select);
                    stackBgs[1].setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    partBgs[0].setVisibility(View.GONE);
                    partBgs[1].setVisibility(View.VISIBLE);
                    stackBgs[1].setBackgroundResource(R.mipmap.words_s2_select);
                    stackBgs[0].setBackgroundColor(getResources().getColor(R.color.transparent));
                }

                break;
            case 3:
                // 报告
                CourseInfoManager settingManager = courseManager;
                if (!settingManager.getPart(settingManager.partCount() - 1).isDone()
                        && !AiCourseContext.getInstance().isUnlockWorld()) {
                    showToastDialog("宝贝学完前面的课程再继续哦！^_^");
                    return;
                }

                gotoReport();
                break;
        }
    }

    private void gotoReport() {
        CustomSection section = courseManager.getSection();
        // A showCard value of 2 opens the report as a web page. Any other value opens the share
        // card screen.
        if (section.showCard == 2) {
            AiWebActivity.runActivity(this, null, ShareCardActivity.getReportUrlForQr(section));
        } else {
            ShareCardActivity.runActivity(this, section);
        }
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK, including when the activity closes after a failed
        // load.
        setResult(RESULT_OK);
        super.finish();
    }

    public int getCurrentPartIndex() {
        return courseManager.getCurrentPartIndex();
    }

    /**
     * Handles a part tile click. Part 0 is always open, and any later part needs the previous part
     * done unless the world is unlocked. Choosing a different part resets the continue type and
     * step index. Clicking the same part keeps them, so an ACTION_STOP left by an interrupted step
     * brings up the continue dialog.
     */
    public View.OnClickListener partOnClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            AiCourseContext.getInstance().getSoundPool().playClick(StackListActivity.this);

            int index = (int) v.getTag();
            if (index > 0) {
                CustomPart previewPart = courseManager.partList().get(index - 1);
                if (!previewPart.isDone() && !AiCourseContext.getInstance().isUnlockWorld()) {
                    showToastDialog("宝贝学完前面的课程再继续哦！^_^");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }

            if (getCurrentPartIndex() != index) {
                // 切换另外一小关
                courseManager.setContinueType(0);
                courseManager.setCurrentStepIndex(0);
            }

            courseManager.setCurrentPartIndex(index);
            final CustomPart part = courseManager.partList().get(index);

            currentStep = courseManager.getCurrentStep();

            // 需要挽留时先弹出确认框
            if (courseManager.getContinueType() == ACTION_STOP
                    && currentStep != null) {
                loadingLayout.setVisibility(View.VISIBLE);

                StepCloseDialog stepCloseDialog = new StepCloseDialog(StackListActivity.this);
                stepCloseDialog.changeToContinueMode();
                stepCloseDialog.setCallback(new StepCloseDialog.IStepCloseDialogCallback() {
                    @Override
                    public void onAskCallback(boolean result) {
                        // Confirming restarts the part from step 0. Declining resumes the saved
                        // step with continuePlay set.
                        if (result) {
                            // 点击了确认键
                            courseManager.setCurrentStepIndex(0);
                            onPartStart(part, false);
                        } else {
                            onPartStart(part, true);
                        }

                        showLoadingLayout();
                    }
                });
                stepCloseDialog.show();
            } else {
                onPartStart(part, false);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * The runnable checks for null so a hide that fires late does nothing once the view reference
     * is gone.
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    /**
     * Starts from the manager's current step, so the part and step indexes must be set before this
     * call.
     */
    private void onPartStart(CustomPart part, boolean continuePlay) {
        showLoadingLayout();

        currentStep = courseManager.getCurrentStep();
        onStepClick(currentStep, continuePlay, showStar, courseManager.getSection().showResult);
    }

    /**
     * Enlarges a step item when focused: icon 124 dp instead of 100, border 150 by 146 instead of
     * 126, layout 150 instead of 126, and white text instead of black.
     */
    private void changeToFocusItem(View item, boolean isFocus) {
        View iconContainer = item.findViewById(R.id.step_icon);
        ViewGroup.LayoutParams params = iconContainer.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 124 : 100);
        params.height = ScreenUtil.dip2px(this, isFocus ? 124 : 100);
        iconContainer.setLayoutParams(params);

        View iconBorder = item.findViewById(R.id.step_icon_cover);
        params = iconBorder.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        params.height = ScreenUtil.dip2px(this, isFocus ? 146 : 126);
        iconBorder.setLayoutParams(params);

        View iconLayout = item.findViewById(R.id.step_icon_layout);
        params = iconLayout.getLayoutParams();
        params.width = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        params.height = ScreenUtil.dip2px(this, isFocus ? 150 : 126);
        iconLayout.setLayoutParams(params);

        TextView stepTypeView = (TextView) item.findViewById(R.id.step_type);
        stepTypeView.setTextColor(isFocus ? Color.WHITE : Color.BLACK);
    }

    /**
     * Unlocks the next tile when the current part is done and is not the last part. For example,
     * with 4 parts and part 1 done, tile 2's lock is hidden. Any exception, such as indexing
     * partItemViews before the tiles are built, triggers a reload of the list.
     */
    private void changeLockStatus() {
        try {
            if (courseManager.getCurrentPart().isDone()
                    && courseManager.getCurrentPartIndex() < courseManager.partList().size() - 1) {
                View lockImg = partItemViews.get(courseManager.getCurrentPartIndex() + 1).findViewById(R.id.list_item_lock);
                lockImg.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            loadDataFromServer();
        }
    }

    public void gotoPortfolio() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        AiCourseContext.manCustomEvent("portfolio", "course", courseManager.getSection().title, 0);

        // Logs a portfolio event and opens the portfolio list for this section.
        CustomPFListActivity.runActivity(this, courseManager.getSection());
    }

    public void gotoParentCourse() {
        AiCourseContext.getInstance().getSoundPool().playClick(this);
        AiCourseContext.manCustomEvent("parent_guide", "course", courseManager.getSection().title, 0);

        CustomSection section = courseManager.getSection();
        // courseId and sectionId are appended with "&", which assumes the base page URL already
        // carries a query string.
        String uri = AiRequestType.getAppPageUrl("/guide.html", null) + "&sectionId=" + section.sectionId + "&courseId=" + section.courseId;
        AiWebActivity.runActivity(this, "家长指南", uri);
    }

}
