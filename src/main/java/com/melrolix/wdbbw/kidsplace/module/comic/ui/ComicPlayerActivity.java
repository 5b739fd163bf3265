/*
 * Runs an episode player screen. On create it reads the launch extras, sets up the player and a
 * two-column episode grid, then loads the episode list and picks the episode to start: a stored
 * resume record for the series first, then the episode named in the extras, otherwise the first
 * one. Local playback runs in detailPlayer, whose progress listener keeps currentPlayTime and
 * totalPlayTime current, and these are written to the ObjectBox resume and history boxes when an
 * episode is switched and when the activity stops. Picking a TV device in SearchScreenActivity
 * swaps the video panel for a remote-control panel that drives LelinkSourceSDK; the SDK's position
 * callbacks reach the seek bar through UIHandler on the main thread.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity_;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity_;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.manager.VideoResourceManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.EpisodeListAdapter;
import com.melrolix.wdbbw.kidsplace.module.comic.view.BbwIjkPlayerDMControl;
import com.melrolix.wdbbw.kidsplace.module.video.ui.SearchScreenActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.wanda.ijkplayer.GSYBaseActivityDetail;
import com.wanda.ijkplayer.utils.CommonUtil;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import com.wanda.ijkplayer.builder.GSYVideoOptionBuilder;
import com.wanda.ijkplayer.listener.GSYVideoProgressListener;

import io.objectbox.query.QueryBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.objectbox.Box;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 播放器和详情页
 */
public class ComicPlayerActivity extends GSYBaseActivityDetail<BbwIjkPlayerDMControl> implements View.OnClickListener {
    public static final String TAG = "ComicPlayerActivity";
    public BbwIjkPlayerDMControl detailPlayer;
    public String topicItemIdArg; //节目ID
    public String vid;  //单集ID 或 专题ID
    public String fdncode; //fdncode
    public String resourceType;
    public boolean isFullScreen;  //详情页面是否全屏
    public FrameLayout video_layout;
    public RecyclerView recycler;
    /**
     * Height in pixels of the video area, measured after the first layout pass by setVideoAreaSize
     * and then pinned as the area's fixed height.
     */
    public int cachedHeight;
    public EpisodeListAdapter mAdapter;
    /**
     * Set only when the target episode lies below the last visible grid item. The scroll listener
     * then runs a second scroll once the first one settles, because only then is the target laid
     * out.
     */
    public boolean mShouldScroll;
    public long autoPlayTime;  //要自动播放的 跳转到 时间
    public static boolean isPush;
    /**
     * saveAutoPlayRecord deletes any existing record for a series before it inserts a new one, so
     * this box holds at most one resume record per series.
     */
    public Box<BabyAutoPlayRecordEntity> autoPlayBox;
    public Box<BabyHistoryEntity> historyBox;
    /**
     * Static, so every instance of this screen and its listeners share it. onDestroy resets it to
     * null so the next launch chooses its episode from scratch in loadVideoList.
     */
    public static BabyVideoEntity playingEntity;
    /**
     * Static total duration reported by the player's progress listener, in the same units as
     * currentPlayTime. saveHistory stores it as the total time.
     */
    public static int totalPlayTime;
    /**
     * Updated on every progress callback. startPlayMedia divides it by 1000 before passing it to
     * the cast SDK as the start position, and both stored records keep it as the last play time.
     */
    public int currentPlayTime;  //当前播放进度
    public String juId;
    public String title;
    /**
     * Position in the adapter's list of the episode marked as playing. onNext compares it with the
     * list size to detect the last episode.
     */
    public int playingIndex;  //当前播放的集数的索引
    public String page_id;

    /**
     * Must run before initView, because loadVideoList reads topicItemIdArg and resourceType and
     * queries autoPlayBox. A missing extra yields null, and a missing lastPlayTime yields 0.
     */
    private void initData() {
        topicItemIdArg = getIntent().getStringExtra("topicItemIdArg");
        vid = getIntent().getStringExtra("vid");
        fdncode = getIntent().getStringExtra("fdncode");
        title = getIntent().getStringExtra("title");
        resourceType = getIntent().getStringExtra("resourceType");
        // Only the onLauncher overload that takes lastPlayTime sets this extra. loadVideoList may
        // overwrite the value with the time from a stored resume record, or reset it to 0 on
        // fallback.
        autoPlayTime = getIntent().getLongExtra("lastPlayTime", 0);
        juId = getIntent().getStringExtra("juId");
        page_id = getIntent().getStringExtra("page_id");
        autoPlayBox = ObjectBox.getBoxStore().boxFor(BabyAutoPlayRecordEntity.class);
        historyBox = ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class);
    }

    /**
     * Configures the local player first, then wires the cast-control panel and its SDK listener.
     */
    private void initUI() {
        initIjkPlayer();
        initLeboUI();
    }

    private void initIjkPlayer() {
        initVideo();

        //是否可以滑动调整
        detailPlayer.setIsTouchWiget(true);
        //不使用自动竖屏全屏功能
        detailPlayer.setRotateViewAuto(false);
        //不锁屏全屏功能
        detailPlayer.setLockLand(false);
        //不使用全屏动画特效
        detailPlayer.setShowFullAnimation(false);
        //不自动全屏
        detailPlayer.setAutoFullWithSize(false);

        // Routes the player's lifecycle callbacks (onStartPrepared, onPrepared, onClickResume,
        // onClickStop, onComplete, clickForFullScreen) to the overrides in this activity.
        detailPlayer.setVideoAllCallBack(this);

    }

    private void initLeboUI() {

        // Created before the SDK listener is registered, because onPositionUpdate posts into it.
        // It is built on the thread that runs onCreate, so it is bound to the main looper and its
        // seek bar updates run on the UI thread.
        mUiHandler = new UIHandler(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

        llVideo = findViewById(R.id.ll_control_video);

        llControl = findViewById(R.id.ll_control);
        llLebo = findViewById(R.id.ll_lebo);
        tvLeboCurrentTime = findViewById(R.id.tv_lebo_current_time);
        tvLeboCountTime = findViewById(R.id.tv_lebo_count_time);
        llVolumeAdd = findViewById(R.id.ll_volume_add);
        llVolumeSub = findViewById(R.id.ll_volume_sub);
        llForward = findViewById(R.id.ll_control_forward);
        llBack = findViewById(R.id.ll_control_back);
        llPlay = findViewById(R.id.ll_control_play);
        tvLeboName = findViewById(R.id.tv_lebo_name);
        btnQuitLebo = findViewById(R.id.btn_control_quit);
        leboSeekbar = findViewById(R.id.lebo_seekbar);
        ivLeboPlay = findViewById(R.id.iv_ctl_play);

        DisplayMetrics display = this.getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The panel is made square and inset by 40 dp of total side margin. For example, on a 1080
        // px wide screen where dp2px scales by 3, both sides become 1080 - 120 = 960 px and the
        // top margin becomes 150 px.
        layoutParams.width = display.widthPixels - ClickUtils.dp2px(this, 40);
        layoutParams.height = display.widthPixels - ClickUtils.dp2px(this, 40);
        layoutParams.topMargin = ClickUtils.dp2px(this, 50);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        llControl.setLayoutParams(layoutParams);

        llVolumeAdd.setOnClickListener(this);
        llVolumeSub.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llForward.setOnClickListener(this);
        llPlay.setOnClickListener(this);
        btnQuitLebo.setOnClickListener(this);

        // Only the end of a drag acts. Moving the thumb just logs, so the device receives one seek
        // per drag instead of one per progress step.
        leboSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(" mmm:", "onProgressChanged");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(" mmm:", "onStartTrackingTouch");
            }

            @SensorsDataInstrumented
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The seek bar's max and progress come from the device's duration and position
                // through UIHandler, so its progress is already in the units the SDK seeks by.
                int progress = seekBar.getProgress();
                LelinkSourceSDK.getInstance().seekTo(progress);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // onPause and onStart keep isLeboPause in step with the device's state. The play button in
        // onClick reads that flag to choose between resume and pause.
        ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
            @Override
            public void onCompletion() {
                Log.d(" mmm111111:", "onCompletion");
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(int i, int i1) {
                Log.d(" mmm:", "onSeekComplete i" + " " + " i1");
            }

            @Override
            public void onInfo(int i, String s) {
                Log.d(" mmm:", "onSeekComplete i" + " " + " s");
            }

            @Override
            public void onLoading() {
                Log.d(" mmm:", "onLoading");
            }

            @Override
            public void onPause() {
                isLeboPause = true;
                Log.d(" mmm:", "onPause");
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                Log.d(" mmm:", "onPositionUpdate l l1");
                if (mUiHandler != null) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_PROGRESS;
                    // Duration and position are narrowed to int so they fit in the message's two
                    // integer arguments, which UIHandler reads back as seek bar max and progress.
                    msg.arg1 = (int) duration;
                    msg.arg2 = (int) position;
                    mUiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onSeekComplete(int i) {
                Log.d(" mmm:", "onSeekComplete i ");
            }

            @Override
            public void onStart() {
                isLeboPause = false;
                ivLeboPlay.setImageResource(R.mipmap.bbw_control_pause);
            }

            @Override
            public void onStop() {
                Log.d(" mmm:", "onStop");
            }

            @Override
            public void onVolumeChanged(float v) {
                Log.d(" mmm:", "onVolumeChanged v");
            }
        };
        // The listener is set on the SDK's shared instance. It covers every cast started from this
        // screen, including the one from startPlayMedia.
        LelinkSourceSDK.getInstance().setPlayListener(mLelinkPlayerListener);
    }

    /**
     * Order matters here. detailPlayer must be found before initUI configures it, and the adapter
     * must exist before loadVideoList fills it.
     */
    private void initView() {
        ClickUtils.setStatusBarStyle(this, true, true);
        detailPlayer = (BbwIjkPlayerDMControl) findViewById(R.id.detail_player);

        // Closes the main screen's mini player before this screen's player starts, so the two
        // don't play at once.
        MainActivity.closeMiniPlayer();

        initUI();

        video_layout = findViewById(R.id.video_layout);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new EpisodeListAdapter();
        recycler.setAdapter(mAdapter);
        setVideoAreaSize();
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The second half of the two-step scroll in smoothMoveToPosition. Once the grid
                // stops and the target is laid out, a repeat call places it at the top, and the
                // flag is cleared first so it only runs once.
                if (mShouldScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mShouldScroll = false;
                    smoothMoveToPosition(recycler, playingIndex);
                }
            }
        });
        mAdapter.setOnItemClickListener(new EpisodeListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BabyVideoEntity entity) {
                //每一集的点击事件
                if (entity != null && !TextUtils.isEmpty(entity.getJuJiTitle())) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", entity.getVId());
                    params.put("name", entity.getJuJiTitle() + "第" + entity.getVNumber() + "集");
                    params.put("index", position);
                    AnalyticsUtil.logWidgetClick("点击切换按钮进行播放", "p_dm_play_detail", "e_dm_play_detail_select", AnalyticsUtil.mapToJsonObject(params));
                }

                // Tapping the episode that is already playing does nothing, so the current
                // playback is not reset.
                if (position != playingIndex) {
                    switchVideo(entity, detailPlayer);
                }
            }
        });
        loadVideoList();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492944);
        MainActivity.closeMiniPlayer();
        // Pads this view's top by the status bar height so that content starts below the status
        // bar.
        findViewById(2131297028).setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        // initData feeds initView, which starts loading the list, and setListener needs the
        // detailPlayer that initView looks up.
        initData();
        initView();
        setListener();
    }

    /**
     * Launches without lastPlayTime, so autoPlayTime starts at 0 unless a stored resume record for
     * the series supplies one.
     */
    public static void onLauncher(Context context, String topicItemIdArg, String vid, String fdncode,
                                  String resourceType, String title, String juId, String page_id) {
        Intent intent = new Intent(context, ComicPlayerActivity.class);
        intent.putExtra("topicItemIdArg", topicItemIdArg);
        intent.putExtra("vid", vid);
        intent.putExtra("fdncode", fdncode);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("title", title);
        intent.putExtra("juId", juId);
        intent.putExtra("page_id", page_id);
        context.startActivity(intent);
    }

    /**
     * The only overload that passes a start time, read into autoPlayTime by initData.
     */
    public static void onLauncher(Context context, String topicItemIdArg, String vid, String fdncode,
                                  String resourceType, long lastPlayTime, String title, String juId, String page_id) {
        Intent intent = new Intent(context, ComicPlayerActivity.class);
        intent.putExtra("topicItemIdArg", topicItemIdArg);
        intent.putExtra("vid", vid);
        intent.putExtra("fdncode", fdncode);
        intent.putExtra("resourceType", resourceType);
        intent.putExtra("lastPlayTime", lastPlayTime);
        intent.putExtra("title", title);
        intent.putExtra("juId", juId);
        intent.putExtra("page_id", page_id);
        context.startActivity(intent);
    }

    /**
     * Omits resourceType and title, so both read as null in initData and are passed on that way to
     * the list query, the analytics parameters and the history record.
     */
    public static void onLauncher(Context context, String topicItemIdArg, String vid, String fdncode,
                                  String juId, String page_id) {
        Intent intent = new Intent(context, ComicPlayerActivity.class);
        intent.putExtra("topicItemIdArg", topicItemIdArg);
        intent.putExtra("vid", vid);
        intent.putExtra("fdncode", fdncode);
        intent.putExtra("juId", juId);
        intent.putExtra("page_id", page_id);
        context.startActivity(intent);
    }


    /**
     * Bound to the main looper because it is created with the activity. It is used only to delay
     * grid scrolls until the grid has laid out its new items.
     */
    public Handler mHander = new Handler();


    private void loadVideoList() {
        VideoResourceManager.loadVideoList(this, topicItemIdArg, resourceType, new Observer<List<BabyVideoEntity>>() {
            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError-查询视频列表错误：" + e.getMessage());
            }

            @Override
            public void onComplete() {
                Log.d(TAG, "onComplete-查询视频列表结束");
            }

            @Override
            public void onSubscribe(Disposable d) {

            }


            @Override
            public void onNext(List<BabyVideoEntity> videoList) {
                // A null or empty list leaves playingEntity and the player untouched, so nothing
                // starts.
                if (videoList != null && videoList.size() > 0) {
                    mAdapter.replaceAll(videoList);

                    //如果有续播记录，则查找并播放记录中的那一集
                    playingIndex = 0;
                    // The series id of the first episode is the lookup key, so a record saved
                    // under any other series id is not found here.
                    BabyAutoPlayRecordEntity autoPlayRecord = loadAutoPlayRecord(videoList.get(0).getJuJiId());

                    if (autoPlayRecord != null) {
                        for (int i = 0; i < videoList.size(); i++) {
                            BabyVideoEntity babyVideoEntity = videoList.get(i);
                            // A record matches only when both the episode id and its fdn code
                            // agree. The matching entity also gets the stored time as its seek
                            // position.
                            if (babyVideoEntity.getVId().equals(autoPlayRecord.getVId()) &&
                                    babyVideoEntity.getVFdnCode().equals(autoPlayRecord.getVFdnCode())) {
                                babyVideoEntity.setSeek(autoPlayRecord.getLastPlayTime());
                                playingEntity = babyVideoEntity;
                                playingIndex = i;
                                try {
                                    autoPlayTime = autoPlayRecord.getLastPlayTime();
                                    Log.d(TAG, "自动续播：根据剧集ID读取到了续播记录-2 " + playingEntity.getVTitle() + "  " + autoPlayTime);
                                } catch (Exception ex) {
                                    Log.e(TAG, "转换续播时间错误：" + ex.getMessage());
                                }
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(fdncode)) {
                        //跳转过来的要播放指定的剧集
                        for (int i = 0; i < videoList.size(); i++) {
                            BabyVideoEntity babyVideoEntity = videoList.get(i);
                            // Here the fdncode extra is compared with the entity's cm code,
                            // whereas the resume branch compares fdn codes.
                            if (babyVideoEntity.getVId().equals(vid) &&
                                    babyVideoEntity.getCmCode().equals(fdncode)) {
                                playingEntity = babyVideoEntity;
                                playingIndex = i;
                                break;
                            }
                        }
                        // An episode named in the extras but absent from the list falls back to
                        // the first episode, with no start time.
                        if (playingEntity == null) {
                            playingEntity = videoList.get(0);
                            playingIndex = 0;
                            autoPlayTime = 0;
                        }
                    }

                    //没有找到要播放的剧集时从第一集开始
                    if (playingEntity == null) {
                        playingEntity = videoList.get(0);
                        playingIndex = 0;
                        autoPlayTime = 0;
                    }

                    // The player gets the whole list and the chosen index, so it can build its own
                    // queue from the same order the grid shows.
                    detailPlayer.onStartPlayer(videoList, playingIndex);
                    playingEntity.setPrepareToPlay(true);
                    // Index 0 is already at the top of the grid. For any other index, the 300 ms
                    // delay gives the freshly replaced items time to lay out, since
                    // smoothMoveToPosition reads the attached children.
                    if (playingIndex > 0) {
                        mHander.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothMoveToPosition(recycler, playingIndex);
                            }
                        }, 300);
                    }
                }
            }
        });
    }

    public LelinkServiceInfo lelinkServiceInfo;

    public LinearLayout llControl, llLebo, llVideo;
    public Button btnQuitLebo;
    public AppCompatSeekBar leboSeekbar;
    public TextView tvLeboName, tvLeboCountTime, tvLeboCurrentTime;
    public ImageView ivLeboPlay;
    public LinearLayout llVolumeAdd;  //音量增加按钮
    public LinearLayout llVolumeSub;  //音量减少按钮
    public LinearLayout llForward; //快进按钮
    public LinearLayout llBack; //快退按钮
    public LinearLayout llPlay; //播放、暂停按钮

    /**
     * True while the cast device is paused. The SDK listener and the quit button update it, and
     * the play button and startPlayMedia read it.
     */
    public boolean isLeboPause;
    public Vibrator vibrator;  //震动服务

    public UIHandler mUiHandler;
    /**
     * The only message type UIHandler acts on. Other messages pass straight to the base Handler.
     */
    public final static int MSG_UPDATE_PROGRESS = 0x067;
    /**
     * True only after a device was returned with extras from the search screen. Quitting the cast
     * clears it.
     */
    public boolean isLeboSelect;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Read up front because both seek buttons step relative to the bar's current position.
        int progress = leboSeekbar.getProgress();
        switch (view.getId()) {

            case R.id.ll_volume_add:
                Log.d(" mmm111111:", "ll_volume_add");
                LelinkSourceSDK.getInstance().addVolume();
                // Android vibration pattern with no initial delay followed by 100 ms of vibration.
                // The -1 means it does not repeat.
                vibrator.vibrate(new long[]{0, 100}, -1);
                break;
            case R.id.ll_volume_sub:
                Log.d(" mmm111111:", "ll_volume_sub");
                LelinkSourceSDK.getInstance().subVolume();
                vibrator.vibrate(new long[]{0, 100}, -1);
                break;
            case R.id.ll_control_back:
                Log.d(" mmm111111:", "ll_control_back");
                vibrator.vibrate(new long[]{0, 100}, -1);
                // Steps back 5 seek bar units from the current progress. For example, progress 125
                // seeks the device to 120. Forward does the same with +5.
                LelinkSourceSDK.getInstance().seekTo(progress - 5);
                break;
            case R.id.ll_control_forward:
                Log.d(" mmm111111:", "ll_control_forward");
                vibrator.vibrate(new long[]{0, 100}, -1);
                LelinkSourceSDK.getInstance().seekTo(progress + 5);
                break;
            case R.id.ll_control_play:
                if (playingEntity != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("id", playingEntity.getVId());
                    params.put("name", playingEntity.getJuJiTitle() + "第" + playingEntity.getVNumber() + "集");
                    AnalyticsUtil.logWidgetClick("GSY开始播放", "p_play_xq_video", "e_play_xq_video_play_pause", AnalyticsUtil.mapToJsonObject(params));
                }

                // Chooses resume or pause from the last state the device reported, and swaps the
                // button icon to match.
                if (isLeboPause) {
                    LelinkSourceSDK.getInstance().resume();
                    ivLeboPlay.setImageResource(R.mipmap.bbw_control_pause);
                } else {
                    LelinkSourceSDK.getInstance().pause();
                    ivLeboPlay.setImageResource(R.mipmap.bbw_control_playing);
                }
                break;
            // Leaving cast mode stops the device and restores the local video panel, resetting
            // both flags so the next cast starts from a clean state.
            case R.id.btn_control_quit:
                Log.d(" mmm111111:", "btn_control_quit");
                isLeboSelect = false;
                isLeboPause = false;
                LelinkSourceSDK.getInstance().stopPlay();
                llLebo.setVisibility(View.GONE);
                llVideo.setVisibility(View.VISIBLE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Must run after initView, because every listener here is attached to detailPlayer.
     */
    private void setListener() {
        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                ComicPlayerActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        detailPlayer.setOnOutAutoNextListener(new BbwIjkPlayerDMControl.OnOutAutoNextListener() {
            @Override
            public void onOutAutoPlay() {
                Log.e("lzh", "外部onPlayNextAesUrl");
                // When the player finishes an episode on its own, the next one is chosen by the
                // same onNext that wraps past the last episode.
                onNext(detailPlayer);

            }

        });

        detailPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {

            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {

                Log.i("lln", "播放进度==" + progress + "--当前播放时间==" + currentPosition + "--资源总时长==" + duration);
                Log.i("播放器-播放时间:", "" + currentPosition);
                // Kept current so that switching episodes, stopping the activity and starting a
                // cast all use the latest position.
                currentPlayTime = currentPosition;
                totalPlayTime = duration;
            }
        });

        detailPlayer.setBbwControlClickListener(new BbwIjkPlayerDMControl.OnBbwControlClickListener() {

            @Override
            public void onSpeedClick() {
                Log.d(" mmm111111:", "onSpeedClick");
            }

            @Override
            public void onLeboClick() {

                // The event is logged only when title, number and id are all present. The device
                // search opens in every case.
                if (playingEntity != null && !TextUtils.isEmpty(playingEntity.getJuJiTitle()) && !TextUtils.isEmpty(playingEntity.getVNumber() + "") && !TextUtils.isEmpty(playingEntity.getVId())) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("name", playingEntity.getJuJiTitle() + "第" + playingEntity.getVNumber() + "集");
                    params.put("id", playingEntity.getVId());
                    AnalyticsUtil.logWidgetClick("动漫点击电视投屏按钮", "p_dm_play_detail", "e_dm_play_detail_tv", AnalyticsUtil.mapToJsonObject(params));
                }

                Intent intent = new Intent(ComicPlayerActivity.this, SearchScreenActivity.class);
                // Request code 200 is the one onActivityResult checks to enter cast mode.
                startActivityForResult(intent, 200);
            }
        });
    }

    /**
     * 设置视频显示区域尺寸
     */
    private void setVideoAreaSize() {
        // Posted so that it runs after the first layout pass, when getHeight returns the measured
        // size instead of 0.
        video_layout.post(new Runnable() {
            @Override
            public void run() {
                video_layout.getWidth();
                cachedHeight = video_layout.getHeight();
                ViewGroup.LayoutParams lp = video_layout.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Pins the height to its measured pixel value, so it stays fixed when the content
                // around it changes.
                lp.height = cachedHeight;

                video_layout.setLayoutParams(lp);
            }
        });
    }

    /**
     * 滑动到指定位置且让指定位置成为第一个可见item
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));

        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // The method picks one of three moves. Example with items 4 to 11 visible: target 2
        // scrolls up to it; target 8 scrolls by the top of child 8 - 4 = 4, bringing it to the
        // top; target 20 scrolls until it appears and sets mShouldScroll for a second pass.
        if (position < firstItem) {
            //第一种可能：跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //第二种可能：跳转位置在第一个可见位置之后
            int distance = position - firstItem;
            // The distance is an index among attached children, so it must be below getChildCount
            // before getChildAt can return a view.
            if (distance >= 0 && distance < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(distance).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            //第三种可能：跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition only brings the item into view at the bottom. The idle
            // callback in initView repeats the move, which then takes the second branch and lifts
            // the item to the top.
            mShouldScroll = true;
        }

    }

    /**
     * Request code 200 comes back from the device search. Any other code is passed on to the
     * fragments attached to this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("lzh", "onActivityResult");
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // Leaves fullscreen before the panels are swapped, so the cast controls are not
                // hidden behind the fullscreen player.
                if (isFullScreen) {
                    detailPlayer.clearFullscreenLayout();
                }
                // The panels swap on any OK result. Casting starts only when extras carry a device
                // under "lebo_data".
                llVideo.setVisibility(View.GONE);
                llLebo.setVisibility(View.VISIBLE);

                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        isLeboSelect = true;
                        lelinkServiceInfo = extras.getParcelable("lebo_data");
                        startPlayMedia();
                    } else {
                        isLeboSelect = false;
                    }
                } else {
                    isLeboSelect = false;
                }
            } else {
                isLeboSelect = false;
            }
        } else {

            // Forwards the result to every attached fragment, so fragments that start activities
            // from this screen still receive their results.
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }

        }
    }

    private void startPlayMedia() {
        Log.d(" mmm:", "startPlayMedia");
        // Without a chosen device, a toast is shown and nothing is sent.
        if (lelinkServiceInfo == null) {
            Toast.makeText(getApplicationContext(), "请选择接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // A paused cast is resumed rather than restarted, which keeps the device's position. No
        // new media info is sent on this path.
        if (isLeboPause) {
            isLeboPause = false;
            LelinkSourceSDK.getInstance().resume();
            return;
        }

        String url = null;

        // Casts whatever URL detailPlayer currently holds. If urls is null, url stays null and is
        // sent that way.
        if (detailPlayer.urls != null)
            url = detailPlayer.urls;

        Log.i(TAG, "start play url:" + url + " type:NetVideo");

        LelinkPlayerInfo info = new LelinkPlayerInfo();
        info.setUrl(url);
        info.setType(102);
        // Turns the local position into the cast start position. For example, 125000 from the
        // progress listener gives 125, so the device picks up where the phone left off.
        info.setStartPosition(currentPlayTime / 1000);
        String name = "";
        if (playingEntity != null) {
            name = playingEntity.getJuJiTitle() + " 第" + playingEntity.getVNumber() + "集";
        }
        tvLeboName.setText(name);

        info.setLelinkServiceInfo(lelinkServiceInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(info);
    }

    /**
     * Holds the activity weakly so that queued progress messages don't keep a finished screen
     * alive. A message that arrives after the activity is gone is dropped.
     */
    public static class UIHandler extends Handler {
        public WeakReference<ComicPlayerActivity> mReference;

        public UIHandler(ComicPlayerActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ComicPlayerActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            if (msg.what == MSG_UPDATE_PROGRESS) {
                Log.i("lln", "最大值==" + msg.arg1 + "----进度==" + msg.arg2);
                Log.i(" mmm111111", "最大值==" + msg.arg1 + "----进度==" + msg.arg2);
                activity.leboSeekbar.setMax(msg.arg1);
                activity.leboSeekbar.setProgress(msg.arg2);
                // The times are multiplied by 1000 before formatting. For example, arg1 300 and
                // arg2 125 set max 300 and progress 125, and format 300000 and 125000 as the total
                // and current time labels.
                String currentTimeStr = CommonUtil.stringForTime(msg.arg2 * 1000);
                String totalTimeStr = CommonUtil.stringForTime(msg.arg1 * 1000);
                activity.tvLeboCurrentTime.setText(currentTimeStr);
                activity.tvLeboCountTime.setText(totalTimeStr);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Gives the base detail activity the same player that this screen configures and controls.
     */
    @Override
    public BbwIjkPlayerDMControl getGSYVideoPlayer() {
        return detailPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {



        return null;

    }

    /**
     * Auto-rotation is off for this screen, matching setRotateViewAuto(false) in initIjkPlayer.
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        Log.d(" mmm:", "onStartPrepared");
        // The loading view appears when preparation starts and stays until onPrepared hides it.
        getGSYVideoPlayer().loadingView.showLoading();
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);

        AnalyticsUtil.logCoursePlayStart("动漫   coursePlayStartTraceLog");
        getGSYVideoPlayer().loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClickResume(String url, Object... objects) {
        super.onClickResume(url, objects);
        AnalyticsUtil.logCoursePlayResume("动漫   coursePlayResumeTraceLog");

    }

    @Override
    public void onClickStop(String url, Object... objects) {
        super.onClickStop(url, objects);

        AnalyticsUtil.logCoursePlayPause("动漫   coursePlayPauseTraceLog");
    }


    @Override
    public void onComplete(String url, Object... objects) {
        super.onComplete(url, objects);
        Log.d("#########mmm:", "############动漫onComplete");
    }

    /**
     * Records fullscreen so that onActivityResult knows to clear the fullscreen layout before it
     * shows the cast panel.
     */
    @Override
    public void clickForFullScreen() {
        isFullScreen = true;
    }

    /**
     * Logs the page leave and then releases the player. The id falls back from the vid extra, to
     * juId, to the playing entity. For example, a launch with only juId reports juId as the id and
     * topicItemIdArg as juji_index.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //结束播放时 传的参
        Map<String, String> endParams = new HashMap<>();
        endParams.put("from", page_id);
        if (!ToolUtil.isEmpty(vid)) {
            endParams.put("id", vid);
            endParams.put("name", title);
            endParams.put("juji_index", juId);
        } else if (!ToolUtil.isEmpty(juId)) {
            endParams.put("id", juId);
            endParams.put("name", title);
            endParams.put("juji_index", topicItemIdArg);
        } else if (playingEntity != null) {
            endParams.put("id", playingEntity.getVId());
            endParams.put("name", playingEntity.getVTitle());
            endParams.put("juji_index", playingEntity.getJuJiId());
        }

        AnalyticsUtil.logPageLeaveWithParams("动漫-播放页", "p_dm_play_detail", AnalyticsUtil.mapToJsonObject(endParams));
        if (detailPlayer != null) {
            detailPlayer.release();
            detailPlayer.onDestroy();
        }
        // Cleared because the field is static. Otherwise the next launch would find an entity from
        // this screen already set when loadVideoList runs its null checks.
        playingEntity = null;
    }

    public boolean isPlaying;
    public boolean isFlag;

    /**
     * Builds the same parameter set as onDestroy for the page-enter event, then resumes the
     * player.
     */
    @Override
    public void onResume() {
        super.onResume();
        //开始播放时 传的参
        Map<String, String> endParams = new HashMap<>();
        endParams.put("from", page_id);
        if (!ToolUtil.isEmpty(vid)) {
            endParams.put("id", vid);
            endParams.put("name", title);
            endParams.put("juji_index", juId);
        } else if (!ToolUtil.isEmpty(juId)) {
            endParams.put("id", juId);
            endParams.put("name", title);
            endParams.put("juji_index", topicItemIdArg);
        } else if (playingEntity != null) {
            endParams.put("id", playingEntity.getVId());
            endParams.put("name", playingEntity.getVTitle());
            endParams.put("juji_index", playingEntity.getJuJiId());
        }
        AnalyticsUtil.logPageEnterWithParams("动漫-播放页", "p_dm_play_detail", AnalyticsUtil.mapToJsonObject(endParams));

        if (detailPlayer != null) {
            detailPlayer.onResume();
        }
        // The member info reload runs only while isFlag is true. Nothing in this class sets it.
        if (isFlag) {
            onLoadUserInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (detailPlayer != null) {
            detailPlayer.onPause();
        }

    }

    /**
     * Saves both the resume record and the history entry whenever the screen leaves view. With no
     * playing entity, both methods return at once.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (detailPlayer != null) {
            saveAutoPlayRecord(playingEntity);
            saveHistory(playingEntity);
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();

        AnalyticsUtil.logCoursePlayResume("############动漫onRestart");

    }


    /**
     * 保存自动续播记录
     */
    private void saveAutoPlayRecord(BabyVideoEntity babyVideoEntity) {
        // The series id is the key. All records for it are deleted before the new one is inserted,
        // so loadAutoPlayRecord finds at most this single entry.
        if (babyVideoEntity == null) return;

        try {
            //先查询数据库，如果存在此剧集的续播记录，则先删除
            QueryBuilder<BabyAutoPlayRecordEntity> queryBuilder = autoPlayBox.query();
            queryBuilder.equal(BabyAutoPlayRecordEntity_.juJiId, babyVideoEntity.getJuJiId());
            List<BabyAutoPlayRecordEntity> recordEntityList = queryBuilder.build().find();

            autoPlayBox.remove(recordEntityList);

            //在将视频信息保存到 自动续播记录
            BabyAutoPlayRecordEntity autoPlayRecordEntity = new BabyAutoPlayRecordEntity();
            autoPlayRecordEntity.cloneFromBabyVideoEntity(babyVideoEntity);
            //设置续播时间
            autoPlayRecordEntity.setLastPlayTime(currentPlayTime);
            Log.d("播放器-记录播放时间:", currentPlayTime + "");
            autoPlayBox.put(autoPlayRecordEntity);
            Log.d(TAG, "保存自动续播记录 " + autoPlayRecordEntity.getJuJiId() + " " +
                    autoPlayRecordEntity.getJuJiTitle() + " " + autoPlayRecordEntity.getVNumber());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "保存自动续播错误：" + e.getMessage());
        }
    }

    /**
     * 根据剧集ID查询续播记录
     */
    private BabyAutoPlayRecordEntity loadAutoPlayRecord(String juJiId) {
        // Returns null when no record exists or the query throws. loadVideoList then falls through
        // to the extras or to the first episode.
        BabyAutoPlayRecordEntity entity = null;
        try {
            QueryBuilder<BabyAutoPlayRecordEntity> queryBuilder = autoPlayBox.query();
            queryBuilder.equal(BabyAutoPlayRecordEntity_.juJiId, juJiId);
            List<BabyAutoPlayRecordEntity> recordEntityList = queryBuilder.build().find();

            Log.d(TAG, "查找自动续播记录 jujiId=" + juJiId + "  " + recordEntityList.size());

            // Returns the first match, which saveAutoPlayRecord keeps as the only one for a
            // series.
            if (recordEntityList.size() > 0) {
                entity = recordEntityList.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "查找自动续播记录错误：" + e.getMessage());
        }
        return entity;
    }

    /**
     * Advances to the next episode and wraps around at the end. For example, with 10 episodes and
     * playingIndex 9, it shows the last-episode toast and restarts from index 0.
     */
    private void onNext(BbwIjkPlayerDMControl gsyvideoplayer) {
        List<BabyVideoEntity> allItem = mAdapter.getAllItem();
        if (allItem != null && allItem.size() > 0) {
            if (allItem.size() == playingIndex + 1) {
                Toast.makeText(ComicPlayerActivity.this, "已经是最后一集", Toast.LENGTH_LONG).show();
                playingEntity = allItem.get(0);
                playingIndex = 0;

                switchVideo(allItem.get(playingIndex), gsyvideoplayer);
                gsyvideoplayer.setTitle(playingEntity.getJuJiTitle() + " 第" + playingEntity.getVNumber() + "集");
            } else {
                // The next episode is taken from the playing entity's own list index + 1, and
                // switchVideo then sets playingIndex from that entity.
                BabyVideoEntity babyVideoEntity = allItem.get(playingEntity.getListIndex() + 1);
                switchVideo(babyVideoEntity, gsyvideoplayer);
                gsyvideoplayer.setTitle(playingEntity.getJuJiTitle() + " 第" + playingEntity.getVNumber() + "集");
            }
        } else {
            Toast.makeText(ComicPlayerActivity.this, "已经是最后一集", Toast.LENGTH_LONG).show();

            if (playingEntity == null) {
                if (!TextUtils.isEmpty(vid) && !TextUtils.isEmpty(fdncode)) {
                    switchVideo(allItem.get(playingIndex), gsyvideoplayer);
                }
            } else {
                if (mAdapter.getAllItem() != null && mAdapter.getAllItem().size() > 0) {
                    for (int i = 0; i < mAdapter.getAllItem().size(); i++) {
                        BabyVideoEntity babyVideoEntity = mAdapter.getAllItem().get(i);
                        if (babyVideoEntity.getVId().equals(vid)) {
                            playingEntity = babyVideoEntity;
                            playingIndex = i;
                            break;
                        }
                    }
                }

                if (playingEntity == null) {
                    playingEntity = mAdapter.getAllItem().get(0);
                    playingIndex = 0;
                    autoPlayTime = 0;

                }
                switchVideo(allItem.get(playingIndex), gsyvideoplayer);
            }
        }
    }


    /**
     * 保存历史纪录
     */
    private void saveHistory(BabyVideoEntity babyVideoEntity) {
        // Keyed by member, baby, episode id and fdn code. Any matching entries are deleted before
        // the insert, so each episode keeps one history entry per member and baby.
        if (babyVideoEntity == null) return;
        Log.i(TAG, "保存历史纪录==" + babyVideoEntity.toString());

        try {
            // Falls back to baby id "1" when no baby is selected on the home fragment. The same
            // default is written to the new record below.
            String currentBabyId = "1";
            if (ComicHomeFragment.currentBaby != null) {
                currentBabyId = ComicHomeFragment.currentBaby.getBabyId();
            }
            //先查询数据库，如果存在要保存的记录，则先删除
            QueryBuilder<BabyHistoryEntity> queryBuilder = historyBox.query();
            queryBuilder.equal(BabyHistoryEntity_.memberId, LoginManager.getMemberId());
            queryBuilder.equal(BabyHistoryEntity_.babyId, currentBabyId);
            queryBuilder.equal(BabyHistoryEntity_.vId, babyVideoEntity.getVId());
            queryBuilder.equal(BabyHistoryEntity_.vFdnCode, babyVideoEntity.getVFdnCode());
            List<BabyHistoryEntity> historyEntityList = queryBuilder.build().find();
            historyBox.remove(historyEntityList);

            //在将视频信息保存到 历史记录
            BabyHistoryEntity historyEntity = new BabyHistoryEntity();
            // Play and total time are recorded only while the player exists. Otherwise the entry
            // is saved without them.
            if (detailPlayer != null) {
                historyEntity.setLastPlayTime(currentPlayTime);
                historyEntity.setTotalTime(totalPlayTime);
            }
            // The wall-clock time in milliseconds marks when the entry was written.
            historyEntity.setRecordTime(System.currentTimeMillis());
            historyEntity.setItemType("1");
            historyEntity.setResourceType(resourceType);
            historyEntity.setTopicItemId(topicItemIdArg);
            historyEntity.setMemberId(LoginManager.getMemberId());
            if (ComicHomeFragment.currentBaby != null) {
                historyEntity.setBabyId(ComicHomeFragment.currentBaby.getBabyId());
            } else {
                historyEntity.setBabyId("1");
            }

            historyEntity.cloneFromBabyVideoEntity(babyVideoEntity);
            historyBox.put(historyEntity);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "记录历史记录错误：" + e.getMessage());
        }
    }

    /**
     * Switches playback to the given episode. The outgoing episode's history is saved first, while
     * currentPlayTime still holds its position.
     */
    private void switchVideo(BabyVideoEntity entity, BbwIjkPlayerDMControl gsyvideoplayer) {
        try {
            if (playingEntity != null) {
                saveHistory(playingEntity);
            }
            if (mAdapter.getAllItem() != null && mAdapter.getAllItem().size() > 0) {
                // Clears the flag on every item so that only the new episode shows as preparing to
                // play after the adapter refresh.
                for (BabyVideoEntity videoEntity : mAdapter.getAllItem()) {
                    videoEntity.setPrepareToPlay(false);
                }

                playingEntity = entity;
                // The index comes from the entity's own list index, so it assumes that index
                // matches its place in the adapter's list.
                playingIndex = entity.getListIndex();
                playingEntity.setPrepareToPlay(true);
                mAdapter.notifyDataSetChanged();

                // Delayed so that the refresh above has laid out the grid before
                // smoothMoveToPosition reads the visible children.
                mHander.postDelayed(() -> smoothMoveToPosition(recycler, entity.getListIndex()), 300);

                if (gsyvideoplayer != null) {

                    // The player is reset before it is handed the list again, so the new episode
                    // starts from a clean state.
                    gsyvideoplayer.onVideoReset();
                    gsyvideoplayer.onStartPlayer(mAdapter.getAllItem(), playingIndex);
                    gsyvideoplayer.setTitle(entity.getJuJiTitle() + " 第" + entity.getVNumber() + "集");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载用户会员信息
     */
    public void onLoadUserInfo() {

        // Does nothing when no user is logged in. Otherwise the returned member info is only
        // logged here.
        if (!LoginManager.isLogined()) return;

        UserManager.loadUserMemberInfo(this, new Observer<UserEntity>() {
            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "查询会员信息错误：" + e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(UserEntity userEntity) {
                Log.d(TAG, "UserManager onNext-更新会员UI信息");
            }
        });
    }

    /**
     * A plain holder for a play URL and a speed value. It is a non-static inner class, so an
     * instance can only be created through an instance of this activity.
     */
    public class AesData {
        public String playUrl;
        public int playSpeed;

        public String getPlayUrl() {

            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public int getPlaySpeed() {
            return playSpeed;
        }

        public void setPlaySpeed(int playSpeed) {
            this.playSpeed = playSpeed;
        }
    }

}
