/*
 * Plays the lessons of a course, passed in the intent as a PlayList, in an embedded video player.
 * Before each lesson plays it fetches that lesson's play URL from the server, and it shows a
 * purchase dialog instead when a charged lesson is not bought. onCreate runs baseParams to choose
 * the lesson and access flags, isAutoPlayVideo to gate and call requestVideoUrl, which runs
 * loadAesUrl, and initUI to set up the player, comments and price bar. The player's auto-next
 * callback runs the same gate on the next lesson. Every exit goes through upPlayProgress,
 * upProgress and pageClose, which upload progress, post a VPMiniEvent and finish. The static
 * fields isHomeCom, isPush, playList and totalPlayTime are shared by all instances and written by
 * invokePlayActivity or by the running page.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkPlayerInfo;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.ContantUtils;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VPMiniEvent;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;
import com.melrolix.wdbbw.kidsplace.module.video.model.BuryingPointModel;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.wanda.ijkplayer.GSYBaseActivityDetail;
import com.wanda.ijkplayer.builder.GSYVideoOptionBuilder;
import com.wanda.ijkplayer.listener.GSYVideoProgressListener;
import com.wanda.ijkplayer.model.GSYVideoModel;
import com.wanda.ijkplayer.utils.CommonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Receives the player's lifecycle and click callbacks through the overridden base-class methods
 * below, and serves as the click listener for the external-device control panel buttons handled in
 * onClick.
 */
public class CourseVideoPlayActivity extends GSYBaseActivityDetail<BbwIjkPlayerControl> implements View.OnClickListener {


    public static final String TAG = "CourseVideoPlayActivity";

    /**
     * Embedded player found in onCreate; getGSYVideoPlayer returns it, so the base class and
     * onPrepared/onStartPrepared reach the same instance.
     */
    public BbwIjkPlayerControl detailPlayer;
    public LinearLayout llVideoBuy, llVideoFree, llCourse;
    public ImageView ivPic;
    public TextView tvCourseName, tvCourseNum, tvPrice;
    /**
     * Static, so each new instance's onCreate overwrites it from the "video_data" extra; it stays
     * null when that extra is missing, and most handlers then skip their work.
     */
    public static PlayList playList;
    /**
     * Lesson count, set only when the song list is non-null; left at 0 it makes the auto-next test
     * playPos < maxSongs - 1 false, so playback just ends.
     */
    public int maxSongs;
    /**
     * Both are computed once in baseParams and drive the buy and preview bars in initUI; isFree is
     * also passed to every GSYVideoModel that is created.
     */
    public boolean isBuyYet, isFree; //是否购买、是否可试看
    /**
     * Index into playList.getSongs() of the lesson on screen; the URL request, comment fragment,
     * progress upload and pageClose all read the lesson at this index.
     */
    public int playPos = 0;
    public String aesVideoUrl;
    public CommentFragment commentFragment;
    /**
     * Static flag cleared by requestVideoUrl before each URL fetch and set again in onPrepared
     * once the player has prepared the new source.
     */
    public static boolean isFirstCompletion;

    /**
     * Receives the first fetched URL and is handed to detailPlayer.setUp; upPlayProgress takes a
     * non-empty list to mean a play URL arrived, and startPlayMedia reads its last entry.
     */
    public List<GSYVideoModel> urls;

    /**
     * -1 means nothing pending, 1 a purchase dialog and 2 the audio-lesson notice; auto-next sets
     * it while fullscreen, and onQuitFullscreen shows the dialog after fullscreen is left.
     */
    public int quitNextPlay = -1; //全屏退出后需要弹出的提示类型
    /**
     * Chooses between the two branches of loadAesUrl's success handler: setUp and start on the
     * first URL, then append and playNext for each later lesson.
     */
    public boolean firstRequest = true;//是否第一次请求加密地址
    /**
     * Static, written only by the invokePlayActivity overloads; pageClose opens the details page
     * when it equals "yes".
     */
    public static String isHomeCom; //是否从首页进入此界面


    // 乐播
    public TextView tvLeboName, tvLeboCurrentTime, tvLeboCountTime;
    public LinearLayout llControl, llLebo, llVideo;
    public LinearLayout llVolumeAdd, llVolumeSub, llForward, llBack, llPlay;
    public AppCompatSeekBar leboSeekbar;
    public ImageView ivLeboPlay;
    public Button btnQuitLebo;
    public Activity activity;

    /**
     * Set by clickForFullScreen and cleared by onQuitFullscreen; auto-next and onActivityResult
     * check it before showing dialogs or switching panels.
     */
    public boolean isFullScreen; //是否处于全屏

    public boolean isPlaying;// 是否（点击）播放状态
    /**
     * True only after SearchScreenActivity returned a device bundle; while it stays true onResume
     * pauses the local player, and the quit button clears it.
     */
    public boolean isLeboSelect;// 是否选择接设备

    /**
     * Device returned in the "lebo_data" extra; startPlayMedia refuses to send anything while it
     * is null.
     */
    public LelinkServiceInfo lelinkServiceInfo;

    /**
     * Progress values in milliseconds, copied from the player's progress listener; upPlayProgress
     * divides them by 1000 before upload, and pageClose stores them unconverted.
     */
    public int currentPlayTime;
    /**
     * Static, so the value from the last progress callback of any instance stays readable after
     * this page closes.
     */
    public static int totalPlayTime;
    /**
     * The only message code UIHandler acts on; it carries duration in arg1 and position in arg2.
     */
    public static final int MSG_UPDATE_PROGRESS = 103;

    /**
     * Created in initLeboUI, before the SDK listener that posts to it is registered.
     */
    public UIHandler mUiHandler;
    /**
     * Set by the SDK's onPause and cleared by onStart and startPlayMedia; the play button uses it
     * to choose between resume and pause.
     */
    public boolean isLeboPause;
    public Vibrator vibrator;

    /**
     * The order of calls below matters: views must be bound before setListener, and baseParams
     * must set playPos and the access flags before anything reads them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_video_play);
        activity = this;
        detailPlayer = (BbwIjkPlayerControl) findViewById(R.id.detail_player);
        llVideoBuy = (LinearLayout) findViewById(R.id.ll_video_buy);
        llVideoFree = (LinearLayout) findViewById(R.id.ll_video_free);
        llCourse = (LinearLayout) findViewById(R.id.ll_course);
        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvCourseNum = (TextView) findViewById(R.id.tv_course_num);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        // A missing extra leaves playList null; then only setListener runs, and its handlers
        // either check for null or touch only views.
        playList = (PlayList) getIntent().getSerializableExtra("video_data");
        urls = new ArrayList<>();

        // 进入视频播放时关闭悬浮窗口
        Player.getInstance().closeFloatView(false);
        // baseParams runs first because isAutoPlayVideo reads playPos and initUI reads isBuyYet
        // and isFree. isAutoPlayVideo only starts a request, whose result is posted to the main
        // thread after onCreate returns, so initUI has configured detailPlayer and created
        // commentFragment by then.
        if (playList != null) {
            //支付逻辑
            baseParams();
            if (playList.getSongs() != null) {
                maxSongs = playList.getSongs().size();
            }
            //播放
            isAutoPlayVideo();
            //UI绑定
            initUI();
        }
        // Runs even without a PlayList; toBuyCourse and upPlayProgress handle a null playList
        // themselves.
        setListener();
    }

    /**
     * UI绑定
     */
    private void initUI() {
        //初始化视频
        initIjkPlayer();

        // 初始化乐播UI
        initLeboUI();

        // 评论区
        commentFragment = CommentFragment.newInstance(playList.getSongs().get(playPos).getId(), "2", freeToComment());
        // The fragment is created for the lesson at playPos; loadAesUrl later refreshes it and
        // updates its comment permission when the lesson changes.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, commentFragment).commit();


        tvCourseName.setText(playList.getCourseName());

        tvLeboName.setText(playList.getCourseName());

        // Lesson count is taken from the song list directly, so an empty or null list here fails
        // even though maxSongs tolerates a null list.
        tvCourseNum.setText("共" + playList.getSongs().size() + "个课节");
        GlideApp.with(this).load(playList.getCourseImg())
                .placeholder(R.drawable.player_placeholder_img)
                .into(ivPic);
        // A line price of the literal text "null" or of empty text only centres the price text;
        // the text itself is the same fixed label in every case.
        if (TextUtils.equals(playList.getLinePrice(), "null") || TextUtils.equals(playList.getLinePrice(), "")) {
            tvPrice.setGravity(Gravity.CENTER);
        }
        tvPrice.setText("立即购买");
        // Bought: hide both bars. Not bought: show the buy bar, and show the preview bar and the
        // player's free label only when isFree is set, so "not bought, no preview" shows the buy
        // bar alone.
        if (isBuyYet) {
            llVideoBuy.setVisibility(View.GONE);
            llVideoFree.setVisibility(View.GONE);
        } else {
            llVideoBuy.setVisibility(View.VISIBLE);
            if (isFree) {
                detailPlayer.getTvFreeLabel().setVisibility(View.VISIBLE);
                llVideoFree.setVisibility(View.VISIBLE);
            } else {
                detailPlayer.getTvFreeLabel().setVisibility(View.GONE);
                llVideoFree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化视频
     */
    private void initIjkPlayer() {
        // initVideo comes from the base class; the thumbnail and options below are set on
        // detailPlayer after it.
        initVideo();
        // The thumbnail is a fresh ImageView loaded with the course image, with the placeholder
        // shown until Glide finishes.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideApp.with(this).load(playList.getCourseImg())
                .placeholder(R.drawable.player_placeholder_img)
                .into(imageView);

        detailPlayer.setThumbImageView(imageView);

        // 设置滑动
        detailPlayer.setIsTouchWiget(true);
        //关闭自动旋转
        detailPlayer.setRotateViewAuto(false);
        detailPlayer.setLockLand(false);
        detailPlayer.setShowFullAnimation(false);
        //设置竖屏全屏是否使用旋转
        detailPlayer.setAutoFullWithSize(false);
        // Routes the player's callbacks to this activity, which is how onPrepared,
        // onQuitFullscreen and the click overrides below get called.
        detailPlayer.setVideoAllCallBack(this);



    }


    /**
     * 判断是否可以评论
     *
     * @return
     */
    private Boolean freeToComment() {
        //属于VIP发放类型
        if (TextUtils.equals(playList.getSellType(), "1")) {
            // sellType "1" always allows comments. The branches below mirror isAutoPlayVideo, so a
            // user can comment exactly when the lesson would play; equalsPrice throws when the
            // price is null or not a number.
            return true;
        } else {
            //属于免费题类型
            if (equalsPrice(playList.getPrice(), "0.00")) {
                //属于VIP发放范围内
                if (TextUtils.equals(playList.getIsDrow(), "Y")) {
                    // A zero price such as "0" or "0.00" allows comments unless isDrow is "Y", the
                    // case in which isAutoPlayVideo also withholds the URL.
                    return false;
                } else {
                    return true;
                }
            } else {
                //资源收费
                if (TextUtils.equals(playList.getSongs().get(playPos).getState(), "1")) {
                    // Charged course: only a lesson whose state is "1" allows comments, for
                    // example state "1" gives true and state "0" gives false.
                    return true;
                } else {
                    return false;
                }
            }
        }


    }

    /**
     * 判断是否试看或购买
     */
    private void baseParams() {
        // A playing index of NO_POSITION means no lesson was chosen, so playback starts at the first one.
        playPos = (playList.getPlayingIndex() == PlayList.NO_POSITION) ? 0 : playList.getPlayingIndex();
        // The price is matched as the exact text "0.00" here, unlike equalsPrice: a price of "0"
        // leaves isBuyYet false. getSellType and getPrice must be non-null, since equals is called
        // on them.
        if (playList.getSellType().equals("1") || playList.getPrice().equals("0.00")) {//VIP观看或免费观看--》是否可以完整观看
            isBuyYet = true;
        } else {
            isBuyYet = false;
        }
        // Preview is allowed for isAudition "Y" or for "1" on a course whose price text is not
        // "0.00"; any other value, such as "N", turns it off.
        if (playList.getIsAudition().equals("Y") || (playList.getIsAudition().equals("1") && !playList.getPrice().equals("0.00"))) { //是否可试听
            isFree = true;
        } else {
            isFree = false;
        }

    }

    /**
     * 开始自动播放
     */
    private void isAutoPlayVideo() {
        // Same three-way gate as freeToComment and auto-next: sellType "1" always fetches; a zero
        // price fetches unless isDrow is "Y"; a charged course fetches only when the lesson's
        // state is "1" and otherwise asks the user to buy.
        if (TextUtils.equals(playList.getSellType(), "1")) {
            requestVideoUrl();
        } else {
            //属于免费题类型
            if (equalsPrice(playList.getPrice(), "0.00")) {
                //属于VIP发放范围内时不播放
                if (!TextUtils.equals(playList.getIsDrow(), "Y")) {
                    // With isDrow "Y" nothing is requested and no dialog appears, so the player
                    // keeps its thumbnail.
                    requestVideoUrl();
                }
            } else {
                //资源收费
                if (TextUtils.equals(playList.getSongs().get(playPos).getState(), "1")) {
                    requestVideoUrl();
                } else {
                    // Shown only while the activity is not finishing, since a dialog on a
                    // finishing activity has no window to attach to.
                    if (activity != null && !activity.isFinishing()) {
                        CustomDialogManager.show(this, CustomDialogManager.QUEREN
                                , "", "该资源未购买，请购买后观看", "", "再想想", "去购买", new CustomDialogManager.DialogListener() {
                            @Override
                            public void cancel() {
                                // Declining leaves the page, because the lesson at playPos cannot
                                // play.
                                finish();
                            }

                            @Override
                            public void ok() {
                                // toBuyCourse either shows the unpaid-order dialog or opens
                                // payment and finishes this page.
                                toBuyCourse();
                            }
                        });
                    }
                }
            }
        }
    }


    // 初始化乐播UI
    private void initLeboUI() {
        // The handler is bound to the main thread here, since initLeboUI runs from onCreate; the
        // SDK's position callbacks reach the views only through it.
        mUiHandler = new UIHandler(this);
        // Used for a short haptic pulse on the volume and seek buttons.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        llVideo = findViewById(R.id.ll_video);
        llControl = findViewById(R.id.ll_control);
        llLebo = findViewById(R.id.ll_lebo);
        tvLeboName = findViewById(R.id.tv_lebo_name);
        tvLeboCurrentTime = findViewById(R.id.tv_lebo_current_time);
        tvLeboCountTime = findViewById(R.id.tv_lebo_count_time);
        llVolumeAdd = findViewById(R.id.ll_volume_add);
        llVolumeSub = findViewById(R.id.ll_volume_sub);
        llForward = findViewById(R.id.ll_control_forward);
        llBack = findViewById(R.id.ll_control_back);
        llPlay = findViewById(R.id.ll_control_play);
        btnQuitLebo = findViewById(R.id.btn_control_quit);
        leboSeekbar = findViewById(R.id.lebo_seekbar);
        ivLeboPlay = findViewById(R.id.iv_lebo_play);

        // The control panel is square: width and height are both the screen width minus 40dp. If
        // 40dp converts to 120px on a 1080px-wide screen, the panel is 960 by 960 with a 50dp top
        // margin.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.width = dm.widthPixels - ClickUtils.dpToPx(this, 40);
        layoutParams.height = dm.widthPixels - ClickUtils.dpToPx(this, 40);
        layoutParams.topMargin = ClickUtils.dpToPx(this, 50);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        llControl.setLayoutParams(layoutParams);

        llVolumeAdd.setOnClickListener(this);
        llVolumeSub.setOnClickListener(this);
        llBack.setOnClickListener(this);
        llForward.setOnClickListener(this);
        llPlay.setOnClickListener(this);
        btnQuitLebo.setOnClickListener(this);
        // Only the end of a drag acts: it logs the seek and sends the bar's progress to the
        // device. The bar's max and progress come from the SDK's own duration and position, so the
        // value needs no conversion.
        leboSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d( " mmm111111:","onProgressChanged");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d( " mmm111111:","onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playList != null) {
                    Map<String, String> attribute = new HashMap<>();
                    attribute.put("id", playList.getCourseId());
                    attribute.put("name", playList.getCourseName());
                    AnalyticsUtil.logWidgetClick("GSY-seek", "p_play_xq_video", "e_play_xq_video_seek", AnalyticsUtil.mapToJsonObject(attribute));

                }
                int progress = seekBar.getProgress();
                // Position units are the SDK's; the bar and the ±5 buttons in onClick use the same
                // scale.
                LelinkSourceSDK.getInstance().seekTo(progress);
            }
        });

        // Registered once on the SDK singleton; it updates only the pause flag, the play icon and,
        // through mUiHandler, the seek bar and time labels.
        ILelinkPlayerListener lePlayerListener = new ILelinkPlayerListener() {
            @Override
            public void onInfo(int type, int extra) {
                Log.d( " mmm111111:","onSeekComplete i  i1");
            }

            @Override
            public void onVolumeChanged(float percent) {
                Log.d( " mmm111111:","onVolumeChanged v");
            }

            @Override
            public void onCompletion() {
                Log.d( " mmm111111:","onCompletion");
            }

            @Override
            public void onPositionUpdate(long duration, long position) {
                Log.d( " mmm111111:","onPositionUpdate l l1");
                // The callback does not touch the views itself; it posts duration and position to
                // mUiHandler, which updates them on the main thread. Both longs are narrowed to
                // int.
                if (mUiHandler != null) {
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.arg1 = (int) duration;
                    msg.arg2 = (int) position;
                    mUiHandler.sendMessage(msg);
                }
            }

            @Override
            public void onStart() {
                // Playback starting or resuming on the device clears the pause flag and shows the
                // pause icon.
                isLeboPause = false;
                ivLeboPlay.setImageResource(R.drawable.lebo_pause);
            }

            @Override
            public void onStop() {
                Log.d( " mmm111111:","onStop");
            }

            @Override
            public void onPause() {
                // Only the flag changes here; the play icon is swapped by the play button in
                // onClick.
                isLeboPause = true;
                Log.d( " mmm111111:","onPause");
            }

            @Override
            public void onLoading() {
                Log.d( " mmm111111:","onLoading");
            }

            @Override
            public void onSeekComplete(int seek) {
                Log.d( " mmm111111:","onSeekComplete i ");
            }

            @Override
            public void onError(int what, int extra) {
            }

            @Override
            public void onInfo(int what, String extra) {
                Log.d( " mmm111111:","onSeekComplete i  s");
            }
        };

        // setPlayListener replaces whatever listener the SDK singleton held, so the most recently
        // created page receives the callbacks.
        LelinkSourceSDK.getInstance().setPlayListener(lePlayerListener);
    }

    /**
     * 开始播放
     */
    private void startPlayMedia() {
        Log.d( " mmm111111:","startPlayMedia");
        // Without a device from SearchScreenActivity nothing is sent, and the user is asked by
        // Toast to choose one.
        if (lelinkServiceInfo == null) {
            Toast.makeText(getApplicationContext(), "请选择接设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // A paused session is resumed instead of sending the URL again, which would restart it
        // from the beginning.
        if (isLeboPause) {
            isLeboPause = false;
            LelinkSourceSDK.getInstance().resume();
            return;
        }
        // Nothing is cast until at least one URL has been fetched. The most recently fetched URL,
        // which belongs to the current lesson, is sent.
        if (urls == null || urls.size() < 1) {
            return;
        }
        // The URL is read from the urls list only; a list with no entry ends the method above
        // without sending anything.
        String url = urls.get(urls.size() - 1).getUrl();

        Log.i("CourseVideoPlayActivity", "start play url:" + url + " type:NetVideo");

        // The player info carries the URL, a fixed media type and the chosen device; the SDK
        // listener reports the outcome.
        LelinkPlayerInfo lelinkPlayerInfo = new LelinkPlayerInfo();
        lelinkPlayerInfo.setUrl(url);
        lelinkPlayerInfo.setType(102);
        lelinkPlayerInfo.setLelinkServiceInfo(lelinkServiceInfo);
        LelinkSourceSDK.getInstance().startPlayMedia(lelinkPlayerInfo);
    }

    @Override
    public void onResume() {
        // Every return to the page logs a page-enter event, with the same attribute set that
        // onDestroy logs on leave.
        super.onResume();
        Log.e("lzh", "onResume");
        if (playList != null) {
            Log.d( " mmm111111:","onResume");
            Map attribute = new HashMap<>();
            attribute.put("course_id", playList.getCourseId());
            attribute.put("course_name", playList.getCourseName());
            attribute.put("type", BuryingPointModel.isCourseSaleType(playList.getPrice(), playList.getIsDrow()));
            attribute.put("course_source", playList.getSourceType());
            attribute.put("course_class_index", playList.getPlayingIndex());
            attribute.put("course_class_name", playList.getCourseName());
            AnalyticsUtil.logPageEnterWithParams("播放详情页Course", "p_play_xq_video", AnalyticsUtil.mapToJsonObject(attribute));
        }
        // A resume event is logged only if the local player is already in a playing state.
        if (detailPlayer.isInPlayingState()) {
            AnalyticsUtil.logCoursePlayResume("onVideoResume");
        }
        // While a device is selected the local player is paused on every resume, so local and
        // device playback do not both run.
        if (isLeboSelect) {
            detailPlayer.getCurrentPlayer().onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        // Logs the page-leave counterpart of onResume's event; progress upload happens earlier, on
        // the back paths.
        super.onDestroy();
        if(playList != null){
            Log.d( " mmm111111:","onDestroy");
            Map attribute = new HashMap<>();
            attribute.put("course_id",playList.getCourseId());
            attribute.put("course_name",playList.getCourseName());
            attribute.put("type",BuryingPointModel.isCourseSaleType(playList.getPrice(),playList.getIsDrow()));
            attribute.put("course_source",playList.getSourceType());
            attribute.put("course_class_index",playList.getPlayingIndex());
            attribute.put("course_class_name",playList.getCourseName());
            AnalyticsUtil.logPageLeaveWithParams("播放详情页Course", "p_play_xq_video", AnalyticsUtil.mapToJsonObject(attribute));
        }
    }

    private void setListener() {
        // The course bar and the back button both reuse onKeyDown's back handling, which uploads
        // progress and finishes; they differ only in the flag written to
        // ContantUtils.isClickPlayView.
        llCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d( " mmm111111:","setListener  onClick");
                ContantUtils.isClickPlayView = true;
                // onKeyDown ignores its event argument, so passing null is enough to trigger the
                // upload-and-close path.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });

        detailPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContantUtils.isClickPlayView = false;
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });

        // Called by the player when a lesson ends and the next one should start; it applies the
        // purchase gate to the next lesson before any URL is requested.
        detailPlayer.setOnOutAutoNextListener(new BbwIjkPlayerControl.OnOutAutoNextListener() {
            @Override
            public void onOutAutoPlay() {
                // 自动下一条
                Log.e("lzh", "外部onPlayNextAesUrl");
                // Example: with 5 lessons and playPos 3, playback moves to 4; at playPos 4 no
                // lesson follows and the player just ends.
                if (playPos < maxSongs - 1) {
                    playPos++;
                    // Only type "2" is played here and type "1" is turned away; for any other type
                    // playPos stays advanced and nothing is requested.
                    if (playList.getSongs().get(playPos).getResourcesType().equals("2")) {
                        //播放视频
                        if (TextUtils.equals(playList.getSellType(), "1")) {
                            requestVideoUrl();
                        } else {
                            //属于免费题类型
                            if (equalsPrice(playList.getPrice(), "0.00")) {
                                //属于VIP发放范围内时不播放
                                if (!TextUtils.equals(playList.getIsDrow(), "Y")) {
                                    requestVideoUrl();
                                }
                            } else {
                                //资源收费
                                if (TextUtils.equals(playList.getSongs().get(playPos).getState(), "1")) {
                                    requestVideoUrl();
                                } else {
                                    ((BbwIjkPlayerControl) (detailPlayer.getCurrentPlayer())).autoEnd();
                                    // The index is moved back, so the upload and pageClose report
                                    // the last lesson that played, not the blocked one.
                                    playPos--;
                                    //全屏时先退出全屏，退出后再弹窗
                                    if (isFullScreen) {
                                        //记录下全屏状态下退出后需要弹出的提示
                                        quitNextPlay = 1;
                                        // No dialog is shown while fullscreen; quitNextPlay
                                        // remembers it, and onQuitFullscreen shows it after the
                                        // layout has left fullscreen.
                                        detailPlayer.clearFullscreenLayout();
                                    } else {
                                        if (activity != null && !activity.isFinishing()) {
                                            CustomDialogManager.show(CourseVideoPlayActivity.this, CustomDialogManager.QUEREN
                                                    , "", "该资源未购买，请购买后观看", "", "再想想", "去购买", new CustomDialogManager.DialogListener() {
                                                        @Override
                                                        public void cancel() {
                                                            finish();
                                                        }

                                                        @Override
                                                        public void ok() {
                                                            toBuyCourse();
                                                        }
                                                    });
                                        }
                                    }
                                }
                            }
                        }

                    } else if (playList.getSongs().get(playPos).getResourcesType().equals("1")) {
                        //播放音频
                        ((BbwIjkPlayerControl) (detailPlayer.getCurrentPlayer())).autoEnd();
                        // An audio lesson cannot play in this player: playback ends, the index is
                        // moved back, and the notice whose confirm button closes the page is shown
                        // now or after fullscreen.
                        playPos--;
                        //全屏时先退出全屏，退出后再弹窗
                        if (isFullScreen) {
                            //记录下全屏状态下退出后需要弹出的提示
                            quitNextPlay = 2;
                            // quitNextPlay 2 makes onQuitFullscreen show the audio notice instead
                            // of the purchase dialog.
                            detailPlayer.clearFullscreenLayout();
                        } else {
                            if (activity != null && !activity.isFinishing()) {
                                CustomDialogManager.show(CourseVideoPlayActivity.this, CustomDialogManager.TIPS
                                        , "提示", "当前播放为音频文件，请切换至音频界面播放!", "", "", "确定", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void cancel() {
                                            }

                                            @Override
                                            public void ok() {
                                                finish();
                                            }
                                        });
                            }
                        }
                    }

                } else {
                    ((BbwIjkPlayerControl) (detailPlayer.getCurrentPlayer())).autoEnd();
                }
            }
        });
        detailPlayer.setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int position, int secondaryProgress, int currTime, int totalTime) {
                // Both values arrive in milliseconds and are kept only for upPlayProgress and
                // pageClose.
                currentPlayTime = currTime;
                totalPlayTime = totalTime;
            }
        });

        // The device button opens the device search page; its result returns to onActivityResult
        // under request code 200.
        detailPlayer.setBbwControlClickListener(new BbwIjkPlayerControl.OnBbwControlClickListener() {
            @Override
            public void onLeboClick() {
                if (playList != null) {
                    Map<String, String> attribute = new HashMap<>();
                    attribute.put("id", playList.getCourseId());
                    attribute.put("name", playList.getCourseName());
                    AnalyticsUtil.logWidgetClick("GSY乐播投屏", "p_play_xq_video", "e_play_xq_video_tv",  AnalyticsUtil.mapToJsonObject(attribute));

                }
                Intent intent = new Intent(CourseVideoPlayActivity.this, SearchScreenActivity.class);
                // Request code 200 must stay equal to the code onActivityResult checks, or the
                // device result is forwarded to the fragments instead.
                startActivityForResult(intent, 200);
            }

            @Override
            public void onSpeedClick() {
                Log.d( " mmm111111:","onSpeedClick");
            }
        });

        // The buy bar goes straight to toBuyCourse, which does nothing for courses that need no
        // purchase.
        llVideoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d( " mmm111111:","llVideoBuy");
                toBuyCourse();
            }
        });
    }

    /**
     * 判断两个小数值是否相等
     *
     * @param oldValue
     * @param newValue
     * @return
     */
    private boolean equalsPrice(String oldValue, String newValue) {
        // Both prices are formatted to two decimals and the texts compared. Example: "0" and
        // "0.00" both become "0.00" and match; "0.004" also rounds to "0.00" and matches.
        DecimalFormat df = new DecimalFormat("0.00");
        // A null price makes the BigDecimal constructor throw NullPointerException, and a
        // non-numeric one throws NumberFormatException, which reaches the caller.
        BigDecimal b1 = new BigDecimal(oldValue);
        BigDecimal b2 = new BigDecimal(newValue);
        String d1 = df.format(b1);
        String d2 = df.format(b2);
        if (d1.equals(d2)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 前往下单界面
     */
    private void goToCourseOrder() {
        startActivity(new Intent(this, CourseOrderListActivity.class));
    }

    /**
     * 前往购买课程
     */
    private void toBuyCourse() {
        // Without a PlayList there is nothing to buy; setListener's buy bar can call this even
        // when onCreate received no data.
        if(playList == null){
            return;
        }
        //属于VIP发放类型或免费题类型，无需购买
        if (TextUtils.equals(playList.getSellType(), "1") || equalsPrice(playList.getPrice(), "0.00")) {
            // Courses with sellType "1" or a zero price need no purchase, so nothing happens for
            // them.
            return;
        }
        // isSubmitOrder "Y" leads the user to the existing order list, not to a new payment.
        if (TextUtils.equals(playList.getIsSubmitOrder(), "Y")) {
            //提交下单弹窗
            if (activity != null && !activity.isFinishing()) {
                CustomDialogManager.show(this, CustomDialogManager.TIPS
                        , "", "你有存在未付款的订单，请尽快去付款!", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                                //进行跳转页面的操作
                                goToCourseOrder();
                                // The page is closed only after the order list has been started,
                                // so back from the order list does not return here.
                                finish();
                            }
                        });
            }
        } else {
            // Only activityType "1" is passed on as "3"; any other value, including null, sends
            // empty text.
            String activityType ="";
            if ("1".equals(playList.getActivityType())) {
                activityType = "3";
            }
            // The course's pay type, price, code, summary, teaching-aid flag, id, name and image
            // go to the payment page, with this page's analytics id as the source.
            ConfirmPaymentActivity.startConfirmPaymentActivity(CourseVideoPlayActivity.this, playList.getPayType(), playList.getPrice(),
                    playList.getCode(), playList.getSummary(),  playList.getIsTeachingAids() , playList.getCourseId()
                    , playList.getCourseName(), playList.getCourseImg(), false,
                    "p_play_xq_video", activityType, "", false);
            // Finishing right after starting payment means a return from payment does not land
            // here.
            finish();
        }
    }


    /**
     * 每次播放来的时候去请求生成加密地址
     */
    private void requestVideoUrl() {
        // Reads the lesson at playPos, so auto-next has to increment playPos before calling it.
        Log.d( " mmm111111:","requestVideoUrl");
        // Cleared here and set again in onPrepared, so between a request and the player preparing
        // the new source it stays false.
        isFirstCompletion = false;
        loadAesUrl(playList.getCourseId(), playList.getSongs().get(playPos).getTencentId(), playList.getSongs().get(playPos).getId(), playList.getSongs().get(playPos).getState());
    }

    @Override
    public void clickForFullScreen() {
        if (playList != null) {
            Map<String, String> attribute = new HashMap<>();
            attribute.put("id", playList.getCourseId());
            attribute.put("name", playList.getCourseName());
            attribute.put("screen_type", "1");
            AnalyticsUtil.logWidgetClick("GSY横竖屏切换-全屏:", "p_play_xq_video", "e_play_xq_video_switch_screen", AnalyticsUtil.mapToJsonObject(attribute));

        }
        isFullScreen = true;
    }


    /**
     * 加载播放的Tencent视频数据
     */
    @SuppressLint("CheckResult")
    public void loadAesUrl(final String courseId, final String tencentId, final String resourceId, final String state) {
        // The request is posted on the io scheduler, parsed on computation and delivered on the
        // main thread, so the player and fragment calls in the success handler run on the UI
        // thread.
        try {

            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("tencentId", tencentId);
            params.put("state", state);
            params.put("resourceId", resourceId);
            // The parameter map holds the course, the lesson's tencentId and resourceId, and its
            // state; URLManager turns the key into the endpoint and its JSON body.
            URLEntity url = URLManager.getURL("zhongtai4001", params);
            Log.i("lln", "视频加密地址：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, AesData>() {
                        @Override
                        public AesData apply(String response) throws Exception {
                            Log.i("lln", "视频加密地址返回报文：" + response);
                            // Only a successful response with a data object yields an AesData;
                            // every other case reaches the null return below.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            if (responseEntity.isSuccess()) {
                                JSONObject data = responseEntity.getDataJO();
                                if (data != null) {
                                    AesData aesData = new AesData();
                                    // optString yields empty text when "cloudUrl" is absent, and
                                    // the literal "null" is turned into empty text as well.
                                    String playUrl = data.optString("cloudUrl");
                                    // playSpeed defaults to 0 when absent; the first-request
                                    // branch below uses it as a resume position in seconds.
                                    int playSpeed = data.optInt("playSpeed");
                                    aesData.setPlayUrl(playUrl.equals("null") ? "" : playUrl);
                                    aesData.setPlaySpeed(playSpeed);
                                    return aesData;
                                }
                            }
                            // RxJava 2 does not allow a map function to return null: the stream
                            // ends with a NullPointerException, which goes to the error consumer
                            // below rather than to the success consumer.
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AesData>() {
                        @Override
                        public void accept(AesData aesData) throws Exception {
                            Log.i("CourseVideoPlayActivity", "PALYURL==" + aesData);
                            if (aesData != null) {
                                //请求成功

                                if (firstRequest) {
                                    Log.e("lzh", "firstRequest");
                                    if (aesData.getPlaySpeed() > 0) {
                                        // A stored position of 95 seconds becomes 95000 ms; 0 or
                                        // less starts the lesson from the beginning.
                                        detailPlayer.setSeekOnStart(aesData.getPlaySpeed() * 1000);
                                    }
                                    // 第一次自动播放视频
                                    urls.add(new GSYVideoModel(aesData.getPlayUrl(), playList.getSongs().get(playPos).getResourseName(), isFree));
                                    // The player is set up with the one-entry urls list at index
                                    // 0, and startPlayLogic begins playback of it.
                                    detailPlayer.setUp(urls, false, 0);
                                    // Cleared before playback starts, so every later response
                                    // takes the append-and-playNext branch.
                                    firstRequest = false;
                                    detailPlayer.startPlayLogic();
                                } else {
                                    //不是第一次播放视频，在得到加密地址后改变评论资格
                                    Log.e("lzh", "!!!firstRequest");
                                    // On a lesson change the comment list is reloaded and comment
                                    // permission recomputed for the new playPos before playback
                                    // moves on.
                                    commentFragment.onRefresh();
                                    commentFragment.setIsComment(freeToComment());
                                    // Each later URL is appended to the player's own list, and
                                    // playNext then moves playback onto it.
                                    detailPlayer.getmUriList().add(new GSYVideoModel(aesData.getPlayUrl(), playList.getSongs().get(playPos).getResourseName(), isFree));
                                    ((BbwIjkPlayerControl) (detailPlayer.getCurrentPlayer())).playNext();
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed fetch is only logged; no retry runs and the player keeps
                            // whatever it was playing.
                            throwable.printStackTrace();
                            LogUtils.logErrorTag(TAG, "视频加密地址错误：" + throwable.getMessage());
                            aesVideoUrl = "";
                        }
                    });

        } catch (Exception e) {
            // Covers failures thrown while the request is built, before any Rx scheduling takes
            // place.
            e.printStackTrace();
            aesVideoUrl = "";
            LogUtils.logErrorTag(TAG, "视频加密地址错误：" + e.getMessage());
        }
    }

    /**
     * Carries the play URL and resume position from the parsing step to the main-thread consumer
     * in loadAesUrl.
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


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return false;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        Log.d( " mmm111111:","onAutoComplete");
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        Log.d( " mmm111111:","onEnterFullscreen");
    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {
        super.onEnterSmallWidget(url, objects);
        Log.d( " mmm111111:","onEnterSmallWidget");
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {
        super.onQuitSmallWidget(url, objects);
        Log.d( " mmm111111:","onQuitSmallWidget");
    }

    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        Log.d( " mmm111111:","onEnterAnimationComplete");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("lzh", "onActivityResult");
        // Only request code 200 is the device search result; all other results are handed to the
        // fragments in the else branch.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Fullscreen is cleared first so that the device control panel shown next is
                // visible.
                if (isFullScreen) {

                    detailPlayer.clearFullscreenLayout();
                }
                // On RESULT_OK the control panel replaces the video area even when no device
                // bundle came back; then isLeboSelect stays false and nothing is sent.
                llVideo.setVisibility(View.GONE);
                llLebo.setVisibility(View.VISIBLE);

                // 连接设备
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        isLeboSelect = true;
                        // The device arrives as a Parcelable under "lebo_data", and startPlayMedia
                        // sends the current URL to it straight away.
                        lelinkServiceInfo = bundle.getParcelable("lebo_data");
                        startPlayMedia();
                    } else {
                        isLeboSelect = false;
                    }
                }else{
                    isLeboSelect = false;
                }
            }else{
                isLeboSelect = false;
            }

        }else{
            // Forwards the result to every attached fragment, which is how the comment fragment
            // receives the results of activities it started.
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (Fragment fragment :getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        if (playList != null) {
            Map<String, String> attribute = new HashMap<>();
            attribute.put("id", playList.getCourseId());
            attribute.put("name", playList.getCourseName());
            attribute.put("screen_type", "2");
            AnalyticsUtil.logWidgetClick("GSY横竖屏切换-全屏", "p_play_xq_video", "e_play_xq_video_switch_screen", AnalyticsUtil.mapToJsonObject(attribute));

        }
        // Leaving fullscreen always resets playback speed to 1 and centres the portrait title,
        // whatever speed was chosen while fullscreen.
        isFullScreen = false;
        if (detailPlayer.getSpeed() != 1) {
            detailPlayer.setSpeed(1f, true);
        }
        //竖屏标题居中显示
        detailPlayer.llTitle.setGravity(Gravity.CENTER);
        // Shows the dialog that auto-next recorded while fullscreen; 1 is the purchase prompt and
        // 2 the audio notice.
        if (quitNextPlay == 1) {
            //弹购买提示弹窗
            if (activity != null && !activity.isFinishing()) {
                CustomDialogManager.show(CourseVideoPlayActivity.this, CustomDialogManager.QUEREN
                        , "", "该资源未购买，请购买后观看", "", "再想想", "去购买", new CustomDialogManager.DialogListener() {
                            @Override
                            public void cancel() {
                                // Each button resets quitNextPlay before acting, so a later
                                // fullscreen exit does not show the same dialog again.
                                quitNextPlay = -1;
                                finish();
                            }

                            @Override
                            public void ok() {
                                quitNextPlay = -1;
                                toBuyCourse();
                            }
                        });
            }
        } else if (quitNextPlay == 2) {
            //弹窗提示音频播放
            if (activity != null && !activity.isFinishing()) {
                CustomDialogManager.show(CourseVideoPlayActivity.this, CustomDialogManager.TIPS
                        , "提示", "当前播放为音频文件，请切换至音频界面播放!", "", "", "确定", new CustomDialogManager.DialogListener() {
                            @Override
                            public void cancel() {

                            }

                            @Override
                            public void ok() {
                                quitNextPlay = -1;
                                finish();
                            }
                        });
            }
        }
    }


    /**
     * 准备完成
     *
     * @param url
     * @param objects
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        // Marks the new source as prepared, logs a play start and hides the loading view that
        // onStartPrepared showed.
        super.onPrepared(url, objects);


        Log.d(" mmm111111","onPrepared");
        AnalyticsUtil.logCoursePlayStart("onPrepared");
        isFirstCompletion = true;
        getGSYVideoPlayer().loadingView.setVisibility(View.GONE);

    }


    /**
     * 开始准备，显示加载
     *
     * @param url
     * @param objects
     */
    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        Log.d( " mmm111111:","onStartPrepared");
        // The loading view stays visible until onPrepared hides it; an error leaves it showing.
        getGSYVideoPlayer().loadingView.showLoading();
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        super.onPlayError(url, objects);
        Log.d( " mmm111111:","onPlayError");

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {
        super.onClickStartThumb(url, objects);
        Log.d( " mmm111111:","onClickStartThumb");

    }

    @Override
    public void onClickBlank(String url, Object... objects) {
        super.onClickBlank(url, objects);
        Log.d( " mmm111111:","onClickBlank");

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {
        super.onClickBlankFullscreen(url, objects);
        Log.d( " mmm111111:","onClickBlankFullscreen");

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {
        super.onClickStartIcon(url, objects);
        Log.d( " mmm111111:","onClickStartIcon");

    }

    @Override
    public void onClickStartError(String url, Object... objects) {
        super.onClickStartError(url, objects);

        Log.d( " mmm111111:","onClickStartError");

    }

    @Override
    public void onClickStop(String url, Object... objects) {
        super.onClickStop(url, objects);
        if(playList != null){
            Map<String,String> attribute = new HashMap<>();
            attribute.put("id",playList.getCourseId());
            attribute.put("name",playList.getCourseName());
            AnalyticsUtil.logWidgetClick("GSY-onVideoPause", "p_play_xq_video", "e_play_xq_video_play_pause", AnalyticsUtil.mapToJsonObject(attribute));

        }
        // A pause event is logged on every stop click, even when no PlayList is loaded.
        AnalyticsUtil.logCoursePlayPause("页面暂停onVideoPause");
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        super.onClickStopFullscreen(url, objects);
        Log.d( " mmm111111:","onClickStopFullscreen");

    }

    /**
     * Logs the resume click under the same widget event id as the pause click, then a resume
     * event.
     */
    @Override
    public void onClickResume(String url, Object... objects) {
        super.onClickResume(url, objects);
        if(playList != null){
            Map<String,String> attribute = new HashMap<>();
            attribute.put("id",playList.getCourseId());
            attribute.put("name",playList.getCourseName());
            AnalyticsUtil.logWidgetClick("GSY-onVideoPause", "p_play_xq_video", "e_play_xq_video_play_pause", AnalyticsUtil.mapToJsonObject(attribute));
        }
        AnalyticsUtil.logCoursePlayResume("页面播放onVideoResume");
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
        super.onClickResumeFullscreen(url, objects);
        Log.d( " mmm111111:","onClickResumeFullscreen");

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        super.onClickSeekbar(url, objects);
        //滑动进度条调用
        if(playList != null){
            Map<String,String> attribute = new HashMap<>();
            attribute.put("id",playList.getCourseId());
            attribute.put("name",playList.getCourseName());
            AnalyticsUtil.logWidgetClick("GSY-seek", "p_play_xq_video", "e_play_xq_video_seek",  AnalyticsUtil.mapToJsonObject(attribute));

        }
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        super.onClickSeekbarFullscreen(url, objects);
        if(playList != null){
            Map<String,String> attribute = new HashMap<>();
            attribute.put("id",playList.getCourseId());
            attribute.put("name",playList.getCourseName());
            AnalyticsUtil.logWidgetClick("GSY-seek", "p_play_xq_video", "e_play_xq_video_seek",  AnalyticsUtil.mapToJsonObject(attribute));

        }
    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {
        super.onTouchScreenSeekVolume(url, objects);
        Log.d( " mmm111111:","onTouchScreenSeekVolume");

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        super.onTouchScreenSeekPosition(url, objects);
        Log.d( " mmm111111:","onTouchScreenSeekPosition");

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {
        super.onTouchScreenSeekLight(url, objects);
        Log.d( " mmm111111:","onTouchScreenSeekLight");

    }

    @Override
    public void onBackPressed() {
        // super runs first and may finish the activity; upload and pageClose still run after it.
        super.onBackPressed();
        ContantUtils.isClickPlayView = false;
        // The flag is cleared first, so the back key records the same value as the player's back
        // button.
        upPlayProgress();

    }

    /**
     * Handles back for both the hardware key and the two buttons in setListener, which pass a null
     * event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            upPlayProgress();

        }
        // Returns false for every key without calling super; for back, the upload path ends in
        // pageClose, which finishes the page.
        return false;
    }


    @Override
    public void onClick(View v) {
        // The bar's progress is read before the switch; forward and back move it by 5 SDK units,
        // for example 120 to 125 or 115, and a progress of 3 sends -2 as is.
        int pos = leboSeekbar.getProgress();
        switch (v.getId()) {
            case R.id.ll_volume_add:
                Log.d( " mmm111111:","ll_volume_add");
                LelinkSourceSDK.getInstance().addVolume();
                // The pattern has no delay and a 100 ms vibration, and the repeat index -1 makes
                // it play once.
                vibrator.vibrate(new long[]{0, 100}, -1);
                break;
            case R.id.ll_volume_sub:
                Log.d( " mmm111111:","ll_volume_sub");
                LelinkSourceSDK.getInstance().subVolume();
                vibrator.vibrate(new long[]{0, 100}, -1);
                break;
            case R.id.ll_control_forward:
                Log.d( " mmm111111:","ll_control_forward");
                vibrator.vibrate(new long[]{0, 100}, -1);
                LelinkSourceSDK.getInstance().seekTo(pos + 5);
                break;
            case R.id.ll_control_back:
                Log.d( " mmm111111:","ll_control_back");
                vibrator.vibrate(new long[]{0, 100}, -1);
                LelinkSourceSDK.getInstance().seekTo(pos - 5);
                break;
            case R.id.ll_control_play:
                if(playList != null){
                    Map<String,String> attribute = new HashMap<>();
                    attribute.put("id",playList.getCourseId());
                    attribute.put("name",playList.getCourseName());
                    AnalyticsUtil.logWidgetClick("GSY开始播放", "p_play_xq_video", "e_play_xq_video_play_pause",  AnalyticsUtil.mapToJsonObject(attribute));

                }
                // The icon is switched here, but isLeboPause changes only when the SDK reports
                // onPause or onStart.
                if (isLeboPause) {
                    LelinkSourceSDK.getInstance().resume();
                    ivLeboPlay.setImageResource(R.drawable.lebo_pause);
                } else {
                    LelinkSourceSDK.getInstance().pause();
                    ivLeboPlay.setImageResource(R.drawable.lebo_play);
                }
                break;
            case R.id.btn_control_quit:
                Log.d( " mmm111111:","btn_control_quit");
                // Leaving device mode clears both flags, stops device playback and shows the video
                // area again; the local player is not resumed here.
                isLeboSelect = false;
                isLeboPause = false;
                LelinkSourceSDK.getInstance().stopPlay();
                llLebo.setVisibility(View.GONE);
                llVideo.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Static, holding the activity only through a WeakReference, so a message still pending after
     * the page is gone does not keep it in memory.
     */
    public static class UIHandler extends Handler {

        public WeakReference<CourseVideoPlayActivity> mReference;

        public UIHandler(CourseVideoPlayActivity reference) {
            mReference = new WeakReference<CourseVideoPlayActivity>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity makes the message a no-op.
            CourseVideoPlayActivity playActivity = mReference.get();
            if (playActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_PROGRESS:
                    Log.i("lln", "最大值==" + msg.arg1 + "----进度==" + msg.arg2);
                    Log.i( " mmm111111", "最大值==" + msg.arg1 + "----进度==" + msg.arg2);
                    // arg1 is the duration and arg2 the position, in the same units the seek bar
                    // sends back with seekTo.
                    playActivity.leboSeekbar.setMax(msg.arg1);
                    playActivity.leboSeekbar.setProgress(msg.arg2);
                    // The SDK values are treated as seconds and scaled to milliseconds for
                    // formatting; for example 125 becomes 125000.
                    playActivity.tvLeboCurrentTime.setText(CommonUtil.stringForTime(msg.arg2 * 1000));
                    playActivity.tvLeboCountTime.setText(CommonUtil.stringForTime(msg.arg1 * 1000));
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Returns null; the player is configured directly in initIjkPlayer.
        return null;
    }

    @Override
    public BbwIjkPlayerControl getGSYVideoPlayer() {
        return detailPlayer;
    }


    /**
     * 上传播放进度
     */
    private void upPlayProgress() {
        // 返回前需请求接口

        if (playList != null && urls != null && urls.size() > 0) {
            // Millisecond times are sent as whole seconds by integer division, so 95999 ms is
            // uploaded as "95"; upProgress closes the page when the call finishes.
            upProgress(playList.getCourseId(), playList.getSongs().get(playPos).getId(), "" + (currentPlayTime / 1000), playList.getSourceType(), "" + (totalPlayTime / 1000));
        } else {
            // When no play URL was ever obtained, nothing is uploaded and the page closes at once.
            pageClose();
        }
    }

    /**
     * 页面关闭
     */
    private void pageClose() {
        if (playList != null) {
            // playPos and the millisecond progress are stored back into the PlayList, so
            // subscribers to the event can resume from them.
            playList.setPlayingIndex(playPos);
            playList.setCurrentProgress(currentPlayTime);
            playList.setMaxProgress(totalPlayTime);
            VPMiniEvent vpMiniEvent = new VPMiniEvent();
            vpMiniEvent.setEventCode(200);
            vpMiniEvent.setPlayList(playList);
            // The event carries event code 200 and the updated PlayList, posted to EventBus's
            // default bus.
            EventBus.getDefault().post(vpMiniEvent);
        }

        // isPush is set only by the boolean invokePlayActivity overload; when it is true the
        // course details page opens before this one finishes.
        if (isPush) {
            //跳转到详情
            DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), false, "");
        }

        // isHomeCom may be null here when the activity was restored without an invokePlayActivity
        // call.
        if ("yes".equals(isHomeCom)) {
            //直接跳转到详情
            DetailsMainActivity.start(this, playList.getCourseId(), playList.getSourceType(), false, "");
        }
        // Every exit path ends here, whether the upload succeeded, failed or never ran.
        finish();
    }

    /**
     * 上传视频播放进度请求
     */
    @SuppressLint("CheckResult")
    private void upProgress(final String courseId, final String resourceId, final String playTime, final String sourceType, final String totalTime) {
        // The server's answer is only logged; success, error and a thrown exception all end in
        // pageClose, so the page always closes.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("resourceId", resourceId);
            params.put("playTime", playTime);
            params.put("resourceType", "2"); //2为视频
            params.put("sourceType", sourceType);
            params.put("totalTime", totalTime);

            // The map names the course, lesson, elapsed and total seconds, and resource type "2";
            // URLManager builds the endpoint and JSON body from the key.
            URLEntity url = URLManager.getURL("zhongtai3007", params);
            LogUtils.logDebugTag(TAG, "视频上传地址：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String response) throws Exception {
                            LogUtils.logDebugTag(TAG, "视频上传地址返回报文：" + response);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            if (responseEntity.isSuccess()) {
                                responseEntity.getDataJO();
                            }
                            // Returns empty text rather than null, so RxJava 2 passes it on to the
                            // success consumer.
                            return "";
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String playId) throws Exception {
                            pageClose();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            LogUtils.logErrorTag(TAG, "视频上传地址错误：" + throwable.getMessage());
                            pageClose();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "视频上传地址错误：" + e.getMessage());
            pageClose();
        }
    }

    /**
     * 启动播放视频界面
     *
     * @param activity
     * @param playList
     */
    public static void invokePlayActivity(Activity activity, PlayList playList) {
        // Starts the page without the push flag.
        invokePlayActivity(activity, playList, false);
    }

    /**
     * Static, so the flag from the latest launch applies to whatever page instance later runs
     * pageClose.
     */
    public static boolean isPush; //是否从推送进入，关闭时跳转到详情

    /**
     * 启动播放视频界面
     *
     * @param activity
     * @param playList
     */
    public static void invokePlayActivity(Activity activity, PlayList playList, boolean bool) {
        // Clears any "yes" left over from a previous launch, so the details page is not opened by
        // mistake.
        isHomeCom = "";
        isPush = bool;
        Intent intent = new Intent(activity, CourseVideoPlayActivity.class);
        // The PlayList travels as a Serializable extra, which onCreate reads back with
        // getSerializableExtra.
        intent.putExtra("video_data", playList);
        activity.startActivity(intent);
    }


    /**
     * 启动播放视频界面
     *
     * @param activity
     * @param playList
     */
    public static void invokePlayActivity(Activity activity, PlayList playList, String homeCom) {
        isHomeCom = "";
        // The caller's value becomes the new isHomeCom; pageClose opens the details page only when
        // it is exactly "yes".
        isHomeCom = homeCom;
        // Cleared so that a push flag set by an earlier launch does not also open the details
        // page.
        isPush = false;
        Intent intent = new Intent(activity, CourseVideoPlayActivity.class);
        intent.putExtra("video_data", playList);
        activity.startActivity(intent);
    }


}
