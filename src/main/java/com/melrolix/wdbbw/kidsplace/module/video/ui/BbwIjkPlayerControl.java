/*
 * Video player view built on ListGSYVideoPlayer that adds a right-side speed drawer, a free label,
 * an ivScreen button and a loading view from the custom_bbw layout. init looks up those views,
 * fills the six-entry speed list and wires the clicks: the speed text logs an event and opens the
 * drawer, a row tap applies that speed, and ivScreen and the base class's next-AES callback are
 * passed on to listeners set from outside. startWindowFullscreen repeats the title and wiring on
 * the full-screen copy. Analytics take the course from the static
 * CourseVideoPlayActivity.playList.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.SpeedChooseAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.entity.SpeedEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.VideoOrAudioLoadingView;
import com.melrolix.wdbbw.kidsplace.module.video.view.SpeedDrawLayout;
import com.wanda.ijkplayer.video.ListGSYVideoPlayer;
import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

import app.analytics.util.AnalyticsUtil;
import com.wanda.ijkplayer.model.GSYVideoModel;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义视频按钮
 */
public class BbwIjkPlayerControl extends ListGSYVideoPlayer {
    public ImageView ivScreen;
    public RelativeLayout titleLayout;
    public TextView tvFreeLabel;
    public TextView tvSpeed;

    public LinearLayout llTitle;
    public RecyclerView rvChooseSpeed;
    public SpeedDrawLayout speedDrawLayout;
    public VideoOrAudioLoadingView loadingView;

    public List<SpeedEntity> listSpeed;
    public SpeedChooseAdapter speedAdapter;

    /**
     * Set through setBbwControlClickListener; this class calls only its onLeboClick, from both the
     * normal and the full-screen ivScreen button.
     */
    public OnBbwControlClickListener onSpeedClickListener;

    public BbwIjkPlayerControl(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Last progress value passed to showDragProgressTextOnSeekBar while dragging; starts at 0 and
     * is public for outside readers.
     */
    public int progressNum = 0;

    public BbwIjkPlayerControl(Context context) {
        super(context);
    }

    public BbwIjkPlayerControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
    }

    /**
     * Layout inflated by the base player; every R.id looked up in init must exist in it.
     */
    @Override
    public int getLayoutId() {
        return R.layout.custom_bbw;
    }

    public ImageView getIvScreen() {
        return ivScreen;
    }

    public LinearLayout getLlTitle() {
        return llTitle;
    }

    public TextView getTvFreeLabel() {
        return tvFreeLabel;
    }

    public TextView getTvSpeed() {
        return tvSpeed;
    }

    @Override
    public void init(Context context) {
        // super.init comes first so the layout's views are attached before the findViewById calls
        // below.
        super.init(context);
        Log.d("初始化BbwIjkPlayerControl:", "init");
        ivScreen = (ImageView) findViewById(R.id.iv_screen);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        tvFreeLabel = (TextView) findViewById(R.id.tv_free_label);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);

        llTitle = (LinearLayout) findViewById(R.id.ll_title);

        rvChooseSpeed = (RecyclerView) findViewById(R.id.rv_choose_speed);
        speedDrawLayout = (SpeedDrawLayout) findViewById(R.id.dl_home);
        loadingView = (VideoOrAudioLoadingView) findViewById(R.id.progress);

        // Locked closed, the drawer can't be swiped open; openDrawer from the speed text still
        // opens it, and closeDrawers shuts it after a choice.
        speedDrawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // The drawer opens only when CourseVideoPlayActivity.playList is set; without it the tap
        // is only tracked. mSpeed is the speed in use before any new choice.
        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //埋点数据
                if (CourseVideoPlayActivity.playList != null){
                    Map<String, Object> map = new HashMap<>();
                    map.put("name",CourseVideoPlayActivity.playList.getCourseName());
                    map.put("id",CourseVideoPlayActivity.playList.getCourseId());
                    map.put("speed",mSpeed);
                    AnalyticsUtil.logWidgetClick("GSY倍速点击:", "p_play_xq_video", "e_play_xq_video_double_speed", AnalyticsUtil.mapToJsonObject(map));

                    speedDrawLayout.openDrawer(Gravity.RIGHT);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ivScreen.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (onSpeedClickListener != null) {
                    onSpeedClickListener.onLeboClick(); //竖屏乐播click
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The listener field is read when the callback fires, so setOnOutAutoNextListener may be
        // called after init.
        setOnPlayNextAesListener(new OnPlayNextAesListener() {
            @Override
            public void onPlayNextAesUrl() {
                Log.e("lzh", "竖屏onPlayNextAesUrl");
                if (onOutAutoNextListener != null) {
                    onOutAutoNextListener.onOutAutoPlay();
                }
            }
        });

        // Rows map position to speed: 0 to 0.5, 1 to 0.75, 2 to 1 (the preselected row), 3 to
        // 1.25, 4 to 1.5, 5 to 2; tapping row 4 calls setSpeedPlaying(1.5f, true).
        listSpeed = new ArrayList<>();
        listSpeed.add(new SpeedEntity("0.5X", 0.5f, false));
        listSpeed.add(new SpeedEntity("0.75X", 0.75f, false));
        listSpeed.add(new SpeedEntity("1X", 1f, true));
        listSpeed.add(new SpeedEntity("1.25X", 1.25f, false));
        listSpeed.add(new SpeedEntity("1.5X", 1.5f, false));
        listSpeed.add(new SpeedEntity("2X", 2f, false));
        speedAdapter = new SpeedChooseAdapter(listSpeed);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChooseSpeed.setLayoutManager(linearLayoutManager);
        rvChooseSpeed.setAdapter(speedAdapter);
        speedAdapter.setOnItemClickListener(new SpeedChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The analytics event needs CourseVideoPlayActivity.playList, but the speed change
                // below applies either way.
                if(CourseVideoPlayActivity.playList != null){
                    Map<String, Object> map = new HashMap<>();
                    map.put("id",CourseVideoPlayActivity.playList.getCourseId());
                    map.put("name",CourseVideoPlayActivity.playList.getCourseName());
                    map.put("speed",listSpeed.get(position).getSpeed());
                    AnalyticsUtil.logWidgetClick("倍速点击", "p_play_xq_video", "e_play_xq_video_double_speed", AnalyticsUtil.mapToJsonObject(map));
                }
                setSpeedPlaying(listSpeed.get(position).getSpeed(), true);
                speedDrawLayout.closeDrawers();
            }
        });
    }

    public void setIvScreen(ImageView ivScreen) {
        this.ivScreen = ivScreen;
    }

    public void setLlTitle(LinearLayout llTitle) {
        this.llTitle = llTitle;
    }

    public void setTvFreeLabel(TextView tvFreeLabel) {
        this.tvFreeLabel = tvFreeLabel;
    }

    public void setTvSpeed(TextView tvSpeed) {
        this.tvSpeed = tvSpeed;
    }

    public interface OnBbwControlClickListener {
        //点击乐播
        void onLeboClick();

        //点击倍速
        void onSpeedClick();
    }

    public void setBbwControlClickListener(OnBbwControlClickListener onBbwControlClickListener) {
        onSpeedClickListener = onBbwControlClickListener;
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
    }

    @Override
    public void onVideoResume(boolean isSeek) {
        super.onVideoResume(isSeek);
    }

    /*重写显示进度条逻辑*/
    @Override
    public void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        // super keeps the default drag text, and only then is the value stored.
        super.showDragProgressTextOnSeekBar(fromUser, progress);
        //获取当前progress
        progressNum = progress;
    }

    /**
     * 全屏显示状态
     *
     * @param context     activity
     * @param actionBar   是否有actionBar，有的话需要隐藏
     * @param statusBar   是否有状态栏，有的话需要隐藏
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Log.i("lln","startWindowFullscreen");
        // super returns the separate full-screen player, or null; it is cast to this class so its
        // own views can be set up.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        if (gsyBaseVideoPlayer != null) {
            BbwIjkPlayerControl videoPlayer = (BbwIjkPlayerControl) gsyBaseVideoPlayer;
            //全屏标题显示点播的videoName
            List<GSYVideoModel> uriSourceList = this.mUriList;
            // The title comes from the model at mPlayPosition in mUriList; the null check is on
            // this player's mTitleTextView. An empty title leaves the full-screen title, speed
            // text, start button and free label as they were.
            if (uriSourceList != null && uriSourceList.size() > 0) {
                GSYVideoModel videoResource = uriSourceList.get(this.mPlayPosition);
                String videoName = videoResource.getTitle();
                if (!TextUtils.isEmpty(videoName) && mTitleTextView != null) {
                    videoPlayer.mTitleTextView.setText(videoName);

                    // Full screen shows the speed text and hides the start button; the free label
                    // follows the model's isFree().
                    videoPlayer.tvSpeed.setVisibility(View.VISIBLE);
                    videoPlayer.getStartButton().setVisibility(View.GONE);
                    if (videoResource.isFree()) {
                        videoPlayer.tvFreeLabel.setVisibility(VISIBLE);
                    } else {
                        videoPlayer.tvFreeLabel.setVisibility(GONE);
                    }
                    videoPlayer.llTitle.setGravity(Gravity.LEFT);
                }
            }
            // The full-screen copy has its own views, so its listeners are set again. Inside them
            // onSpeedClickListener and onOutAutoNextListener are this original player's fields, so
            // the callbacks reach the listeners registered on the small-screen player.
            videoPlayer.ivScreen.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (onSpeedClickListener != null) {
                        onSpeedClickListener.onLeboClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            videoPlayer.setOnPlayNextAesListener(new OnPlayNextAesListener() {
                @Override
                public void onPlayNextAesUrl() {
                    Log.e("lzh", "onPlayNextAesUrl");
                    if (onOutAutoNextListener != null) {
                        onOutAutoNextListener.onOutAutoPlay();
                    }
                }
            });
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
    }

    /**
     * Receives onOutAutoPlay when the base player fires its next-AES callback in either screen
     * mode; may stay null.
     */
    public OnOutAutoNextListener onOutAutoNextListener;

    public void setOnOutAutoNextListener(OnOutAutoNextListener listener) {
        this.onOutAutoNextListener = listener;
    }

    public interface OnOutAutoNextListener {
        void onOutAutoPlay();
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    @Override
    public void onVideoReset() {
        super.onVideoReset();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Log.d("mmm111111:","当前是否可以走离开埋点"+CourseVideoPlayActivity.isFirstCompletion);

        // Course play is logged only when CourseVideoPlayActivity.isFirstCompletion is true and
        // both its playList and current song exist; the playing index is sent as a string, so 3
        // becomes "3".
        if (CourseVideoPlayActivity.isFirstCompletion) {
            if (CourseVideoPlayActivity.playList != null && CourseVideoPlayActivity.playList.getCurrentSong() != null) {
                Tracker.getInstance().logCoursePlay(CourseVideoPlayActivity.playList.getCourseName(),
                        "course", CourseVideoPlayActivity.playList.getCourseId(),
                        String.valueOf(CourseVideoPlayActivity.playList.getPlayingIndex()),
                        CourseVideoPlayActivity.playList.getCurrentSong().getResourseName(),
                        CourseVideoPlayActivity.playList.getCurrentSong().getTotalTime());
            }
        }
    }

}
