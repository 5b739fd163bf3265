/*
 * Shows a finger-exercise step as a horizontally scrolling train. The step arrives as JSON, and
 * each video in its list becomes one carriage with a cover, a label and a play button. The wheels
 * turn as the train scrolls. A play button opens the shared video player over the train and hides
 * the next-step button, and closing the player or letting the video finish restores both. Going
 * on, or confirming a stop, hands a done status to the base class's gotoNextStep.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataHand;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.PicassoUtil;
import cn.jzvd.Jzvd;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 手指操
 */
public class CustomHandActivity extends BaseCustomActivity {

    public HorizontalScrollView trainScroll;
    public LinearLayout handLayout;
    public View videoLayout;
    public View videoContainer;
    public View nextStepBtn;

    /**
     * Parsed from currentStep.data in initLocalParams; initView reads its list, so initLocalParams
     * must have run first.
     */
    public StepDataHand data;
    //第一个轮子放在Layout里，用于smooth滚动时动画,后面的轮子放在item里面
    public List<View> wheelArray = Lists.newArrayList();
    public int scrollTimes = 0;

    /**
     * Colour sets are indexed by carriage position modulo 3, so all five arrays must keep the same
     * length and order: carriage 0 is green, 1 yellow, 2 blue, and 3 green again.
     */
    public static final int TRAIN_BODY[] = new int[]{R.mipmap.train_green_body, R.mipmap.train_yellow_body, R.mipmap.train_blue_body};
    public static final int TRAIN_WHEEL[] = new int[]{R.mipmap.train_green_wheel, R.mipmap.train_yellow_wheel, R.mipmap.train_blue_wheel};
    public static final int TRAIN_CONNECT[] = new int[]{R.mipmap.train_green_connect, R.mipmap.train_yellow_connect, R.mipmap.train_blue_connect};
    public static final int TRAIN_LINE[] = new int[]{R.mipmap.train_green_line, R.mipmap.train_yellow_line, R.mipmap.train_blue_line};
    public static final int TRAIN_LABEL[] = new int[]{R.mipmap.train_green_label, R.mipmap.train_yellow_label, R.mipmap.train_blue_label};

    /**
     * Sends the whole step as JSON under "data", the key initLocalParams reads back, and starts
     * this screen with request code 201 so the caller gets a result.
     */
    public static void runActivity(AiBaseActivity sourceActivity, CustomStep currentStep) {
        Intent intent = new Intent(sourceActivity, CustomHandActivity.class);
        intent.putExtra("data", GsonUtil.toJson(currentStep));
        sourceActivity.startActivityForResult(intent, 201);
        sourceActivity.overridePendingTransition(0, 0); //禁用Activity切换动画
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_hand;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        // The step's data field holds a second JSON document, decoded here into the hand-exercise
        // model.
        data = GsonUtil.fromJson(currentStep.data, StepDataHand.class);
    }

    @Override
    public void initView() {
        super.initView();
        nextStepBtn.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextStepBtn.setVisibility(View.VISIBLE);
            }
        }, 1000);

        jzvdStd = (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        initVideoView(false);

        // View.setOnScrollChangeListener exists only from API 23, so on older devices the wheels
        // stay still while the train scrolls.
        if (Build.VERSION.SDK_INT >= 23) {
            trainScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //按滚动距离和轮子周长计算旋转角度
                    for (View wheel : wheelArray) {
                        // The angle is the scrolled distance over the circumference of a wheel
                        // with a 28 dp radius. Where 28 dp is 56 px, the circumference is about
                        // 351.9 px, so scrollX 176 gives 360 - 180 = 180 degrees. Every wheel gets
                        // the same angle.
                        float rotateVal = 360f - (float) (scrollX * 360 / (ScreenUtil.dip2px(CustomHandActivity.this, 28) * 2 * Math.PI));
                        wheel.setRotation(rotateVal);
                    }
                }
            });
        }

        //第一节车厢前的两个轮子在Layout里面
        wheelArray.add(findViewById(R.id.train_wheel_1));
        wheelArray.add(findViewById(R.id.train_wheel_2));

        // Builds one carriage per video; with four videos, wheelArray ends up holding 2 + 4 × 2 =
        // 10 wheels.
        for (int i = 0; i < data.list.size(); i++) {
            final StepDataVideo item = data.list.get(i);
            View bodyView = LayoutInflater.from(this).inflate(R.layout.item_train_body, null);
            ImageView body = (ImageView) bodyView.findViewById(R.id.item_train_body);
            ImageView connect = (ImageView) bodyView.findViewById(R.id.item_train_connect);
            TextView label = (TextView) bodyView.findViewById(R.id.item_train_label);
            ImageView line = (ImageView) bodyView.findViewById(R.id.item_train_line);
            ImageView wheel = (ImageView) bodyView.findViewById(R.id.item_train_wheel_1);
            wheelArray.add(wheel);

            ImageView wheel2 = (ImageView) bodyView.findViewById(R.id.item_train_wheel_2);
            wheelArray.add(wheel2);

            body.setImageResource(TRAIN_BODY[i % 3]);
            connect.setImageResource(TRAIN_CONNECT[i % 3]);
            label.setBackgroundResource(TRAIN_LABEL[i % 3]);
            line.setImageResource(TRAIN_LINE[i % 3]);
            wheel.setImageResource(TRAIN_WHEEL[i % 3]);
            wheel2.setImageResource(TRAIN_WHEEL[i % 3]);

            if (!Strings.isNullOrEmpty(item.coverUrl)) {
                PicassoUtil.loadImage(this, (ImageView) bodyView.findViewById(R.id.video_cover), item.coverUrl, R.mipmap.video_default_bg);
            }
            label.setText(item.getDisplayName());

            // The video item rides on the button's tag, which is how the shared
            // onVideoPlayListener knows which video to play.
            View playBtn = bodyView.findViewById(R.id.video_play);
            playBtn.setTag(item);
            playBtn.setOnClickListener(onVideoPlayListener);

            // Each carriage is a fixed 270 dp wide and as tall as the train row, so the scroll
            // width grows with the number of videos.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(this, 270), ViewGroup.LayoutParams.MATCH_PARENT);
            handLayout.addView(bodyView, layoutParams);
        }

        videoContainer.setVisibility(View.GONE);
        nextStepBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAutoComplete() {
        // When playback ends by itself, the player is closed the same way as with the close
        // button.
        super.onAutoComplete();
        closeVideo();
    }

    @Override
    public void onAskCallback(boolean isConfirm) {
        // Confirming ends the study with a done status and the stop action; declining resumes it.
        if (isConfirm) {
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_STOP, buildStudyStatusData(false));
        } else {
            continueStudy();
        }
    }

    /**
     * Shared by every carriage's play button. It reads the video from the button's tag, loads it
     * into jzvdStd, and swaps the next-step button for the video container until closeVideo
     * reverses that.
     */
    public View.OnClickListener onVideoPlayListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            StepDataVideo data = (StepDataVideo) v.getTag();
            initVideo(data, true);
            playVideo(data, jzvdStd);

            nextStepBtn.setVisibility(View.GONE);
            videoContainer.setVisibility(View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    //关闭视频
    public void closeVideo() {
        // Errors from pausing or releasing the player are swallowed, so the two views below are
        // still restored.
        try {
            Jzvd.goOnPlayOnPause();
            Jzvd.releaseAllVideos();
        } catch (Exception e) {
        }

        nextStepBtn.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
    }

    /**
     * Bound to the next-step button; unlike a confirmed stop, it continues the study and passes
     * true to buildStudyStatusData.
     */
    public void clickNextStep() {
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
    }

}
