/*
 * Plays a course's audio track list and keeps the screen in step with the player. initView reads
 * the course id, start index and order flag from the intent, sets up the shared XmPlayerManager
 * and wires the buttons, and loadVideoData then fetches the entries, possibly reversing them with
 * the isClicks selection flags. changeTitleAndImg hands the tracks to the player at the chosen
 * index and fills the title and cover. Player callbacks drive the play icon, seek bar and time
 * labels; for logged-in users they also query, save or delete the per-track saved progress.
 * mVideoDataList, isClicks and the player's current index must stay in the same order, because
 * each is indexed by the other two.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.video.VideoConstants;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VideoEntity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.VideoPlayHistoryManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.VideoResourceManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.module.video.utils.UIUtils;
import com.melrolix.wdbbw.kidsplace.module.video.utils.VideoOrAudioLoadingView;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.PushXMLYPlayer;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.NetworkType;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.transition.Transition;
import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

/**
 * The listener fields mAdsListener and mPlayerStatusListener are created with the instance, so
 * they already exist when initView registers them with the player.
 */
public class VideoActivity extends AppCompatActivity {

    public ImageView mControlListButton, mPlay, mPlayNext, mPlayPre, mPlayFreeImage;
    public TextView mControlSpeed, mVideoCurrentTime, mVideoAllTime, mVideoTitle, mIntroduceTitle,mVideoContent;
    public ImageView mTitleImage,mIntroduceImage;
    public ImageButton mBack;
    public SeekBar mSeekBar;
    public RelativeLayout mVideoLayout,mRLTitleLayout;
    public VideoPlayListDialog playListDialog;
    /**
     * Stays null until the first non-empty load. After that it holds the entries in display order,
     * which is reversed when isInversion is set. It is the same order as the track list given to
     * the player, so getCurrentIndex() indexes it directly.
     */
    public List<VideoEntity> mVideoDataList = null;
    public XmPlayerManager mPlayerManager;
    /**
     * Cleared while the user drags the seek bar, so onPlayProgress does not move the thumb away
     * from the finger; set again when the drag ends.
     */
    public boolean mUpdateProgress = true;
    //倍速列表
    public Bundle speedBundle = new Bundle();
    /**
     * videoSpeed and videoSpeedShow are parallel arrays indexed by speedTag. Index 1 (1.0) matches
     * the tempo of 1f set once the player connects.
     */
    public float[] videoSpeed = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
    public String[] videoSpeedShow = {"0.75X", "1.0X", "1.25X", "1.5X", "2.0X"};
    /**
     * Starts at 1 so the first tap on the speed control moves from 1.0X to 1.25X; the range is 0
     * to 4.
     */
    public int speedTag = 1;
    /**
     * Index of the entry to open, copied from currentPlayerIndex in initView. It is applied to the
     * list after any reversing, so it counts in display order.
     */
    public int position = 0;
    /**
     * Status codes for updatePlayListHistory. VIDEO_QUERY reads the saved progress and then starts
     * playback through initVideoPrograss; VIDEO_UPDATE only stores the current position.
     */
    public static final String VIDEO_QUERY = "1";//查询
    public static final String VIDEO_UPDATE = "2";//更新

    public static final String TAG = "VideoActivity";
    public String skuId,tobuyh5url,courseName,playStartTime = "",isHomeCome;
    public Context mContext;
    /**
     * Overwritten by getSaleType with the flags of the entry it last examined.
     */
    public boolean free, paid,isaud;
    public DetailsBean mDetailsBean;
    public int mPageId = 1;

    /**
     * Replaced in initView by the inverse of the intent's reverse flag, which is also written back
     * to VideoConstants.isInversion.
     */
    public Boolean isInversion = VideoConstants.isInversion;//是否是反序
    /**
     * One flag per list entry. The flag for the entry being played is true, and the list is shared
     * with the play-list dialog and with VideoConstants.isClicks.
     */
    public List<Boolean> isClicks;//记录点击事件的状态
    public VideoOrAudioLoadingView loadingView;

    public int currentPlayerIndex;
    public boolean reverse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //是否关闭悬浮窗
        Player.getInstance().closeFloatView(false);
        initView();
        initData();
    }
    /**
     * Maps the entry at position to an analytics type: "free" if it is free, "ty" if isaud,
     * otherwise "sale". When it is neither paid nor free nor isaud, it also shows a tips dialog
     * whose OK finishes the activity, and still returns "sale". A null or empty list returns
     * "sale" without touching the flag fields. For example, free=false, isaud=false and paid=false
     * shows the dialog and returns "sale".
     */
    private String getSaleType(int position) {
        if (mVideoDataList != null && mVideoDataList.size() > 0) {
            paid = mVideoDataList.get(position).isPaid();
            free = mVideoDataList.get(position).isFree();
            isaud = mVideoDataList.get(position).isIsaud();
            if (free) {
                return "free";
            }else if(isaud){
                return "ty";
            }  else {
                if (paid) {
                    return "sale";
                } else {
                    CustomDialogManager.show(this, CustomDialogManager.TIPS, "", "当前是付费课程，请付费后在收听", "", "", "确定", new CustomDialogManager.DialogListener() {
                        @Override
                        public void ok() {
                            finish();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                return "sale";
            }
        }
        return "sale";
    }

    @Override
    public void onStop() {
        LogUtils.logErrorTag(TAG, "VideoActivity:onStop");
        //切换的时候更新播放进度
        if (LoginManager.isLogined() && null != mVideoDataList) {
            updatePlayListHistory(VIDEO_UPDATE, mPlayerManager.getPlayCurrPositon() / 1000, mPlayerManager.getCurrentIndex()); //当前播放进度 转换成s
        }
        soundPlayCompleteBurying();//退出立即发送埋点
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.logErrorTag(TAG, "VideoActivity:onDestroy");
        if (null != mPlayerManager) {
            mPlayerManager.pause();// 暂停播放器
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);// 移除状态监听器
        }
        XmPlayerManager.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        //返回的时候更新播放进度
        if (LoginManager.isLogined()) {
            updatePlayListHistory(VIDEO_UPDATE, mPlayerManager.getPlayCurrPositon() / 1000, mPlayerManager.getCurrentIndex()); //当前播放进度 转换成s
        }
        if (mDetailsBean!=null&&"yes".equals(mDetailsBean.getIsHomeCome())){
            DetailsMainActivity.start((Activity) mContext, mDetailsBean.getId(), mDetailsBean.getSourceType(), "", mDetailsBean.getPlanId(), mDetailsBean.getActivityType(),"");
        }
        super.onBackPressed();
    }

    @SuppressLint("ResourceAsColor")
    private void initView() {
        setContentView(R.layout.activity_video_player);
        mContext = this;
        LogUtils.logDebugTag(TAG, "VideoActivity:onCreate");
        mVideoTitle = findViewById(R.id.video_title);
        mIntroduceTitle = findViewById(R.id.video_title_introduce);
        mVideoContent = findViewById(R.id.video_introduce_content);
        mTitleImage = findViewById(R.id.iv_video_title);
        mIntroduceImage = findViewById(R.id.video_title_introduce_iv);
        mVideoLayout = findViewById(R.id.video_player_img_layout);
        mControlListButton = findViewById(R.id.iv_play_list_control);
        mControlSpeed = findViewById(R.id.tv_play_speed_control);
        mPlayPre = findViewById(R.id.iv_play_pre);
        mPlay = findViewById(R.id.iv_play);
        mPlayNext = findViewById(R.id.iv_play_next);
        mSeekBar = findViewById(R.id.player_seek_bar);
        mVideoCurrentTime = findViewById(R.id.video_current_time);
        mVideoAllTime = findViewById(R.id.video_all_time);
        mBack = findViewById(R.id.btn_back);
        mPlayFreeImage = findViewById(R.id.iv_control_free);
        mRLTitleLayout = findViewById(R.id.rl_video_name);
        loadingView=findViewById(R.id.loading);

        Intent intent=getIntent();
        skuId=intent.getStringExtra("skuId");
        Log.d("skuid=", "initView: " + skuId);
        tobuyh5url =intent.getStringExtra("tobuyh5url");
        courseName =intent.getStringExtra("courseName");
        currentPlayerIndex = intent.getIntExtra("currentPlayerIndex", 0);
        // A missing extra defaults to true, which gives isInversion false and keeps the loader's
        // order.
        reverse = intent.getBooleanExtra("reverse", true);
        mDetailsBean=(DetailsBean)intent.getSerializableExtra("mDetailsBean");
        refreshXMLY();//设置喜马拉雅token刷新回调

        isInversion = !reverse;//是否反序播放
        VideoConstants.isInversion=isInversion;
        position = currentPlayerIndex;

        playListDialog = new VideoPlayListDialog();

        mPlayerManager = XmPlayerManager.getInstance(mContext);
        mPlayerManager.init();
        // Breakpoint resume is turned off. The resume point comes from the VIDEO_QUERY history
        // lookup in onSoundPrepared, which seeks through initVideoPrograss.
        mPlayerManager.setBreakpointResume(false);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        mPlayerManager.addAdsStatusListener(mAdsListener);
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        // The listener removes itself on the first connection, so list play mode and 1.0 tempo are
        // applied once.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this);
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);// 顺序播放
                mPlayerManager.setTempo(1f);
                speedBundle.putInt("speed", 0);
                LogUtils.logErrorTag(TAG, "播放器初始化成功");
            }
        });

        //列表控制弹框
        playListDialog.setCallback(new VideoPlayListDialog.ClickCallBack() {
            @Override
            public void onItemClick(int position, List<VideoEntity> list) {
                LogUtils.logDebugTag(TAG, position + "");
                if (list != null) {
                    changeTitleAndImg(position, list);
                }
            }
        });

        // The dialog opens only when entries exist. updateButtonStatus refreshes the previous and
        // next buttons each time it opens.
        mControlListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoDataList != null && mVideoDataList.size() > 0) {
                    playListDialog.show(getSupportFragmentManager(), "playListDialog");
                    updateButtonStatus();
                }
            }
        });

        // Both buttons stay disabled until loadVideoData receives a non-empty list and enables
        // them.
        mControlListButton.setEnabled(false);
        mPlay.setEnabled(false);

        //播放速度控制
        mControlSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (speedTag == 4) {
                    speedTag = 0;
                } else {
                    speedTag++;
                }
                LogUtils.logErrorTag(TAG, videoSpeed[speedTag] + "----------" + videoSpeedShow[speedTag]);
                mPlayerManager.setTempo(videoSpeed[speedTag]);
                mControlSpeed.setText(videoSpeedShow[speedTag]);
            }
        });

        // While the thumb is held, progress updates pause. On release the player seeks by
        // fraction, e.g. progress 40 of max 100 gives 0.4, and a seek event is sent with the
        // current track's id and title.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mUpdateProgress = true;
                LogUtils.logDebugTag(TAG, seekBar.getProgress() + "----" + seekBar.getMax());
                mPlayerManager.seekToByPercent((float) seekBar.getProgress() / seekBar.getMax());
                if (null != mVideoDataList && mVideoDataList.size() > 0&&mVideoDataList.get(mPlayerManager.getCurrentIndex()) != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDataId());
                    map.put("name", mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getTrackTitle());
                    AnalyticsUtil.logWidgetClick("进度条拖动埋点:", "p_play_xq_audio","e_play_xq_audio_seek", AnalyticsUtil.mapToJsonObject(map));
                }
            }
        });
        //上一首对应在index-1
        mPlayPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logErrorTag(TAG, "onClick:pre");
                if (mPlayerManager.hasPreSound()) {
                    if (mVideoDataList.get(mPlayerManager.getCurrentIndex()-1).isFree()) {
                        mPlayerManager.playPre();
                        isClicks.set(mPlayerManager.getCurrentIndex()+1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    }else if(mVideoDataList.get(mPlayerManager.getCurrentIndex()-1).isPaid()){
                        mPlayerManager.playPre();
                        isClicks.set(mPlayerManager.getCurrentIndex()+1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    } else if(mVideoDataList.get(mPlayerManager.getCurrentIndex()-1).isIsaud()){
                        mPlayerManager.playPre();
                        isClicks.set(mPlayerManager.getCurrentIndex()+1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    }
                }

            }
        });

        // Returning false lets the click listener still run after this touch handling. ACTION_UP
        // sends the previous/next event with type "1", and both branches leave the same image.
        mPlayPre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPlayPre.setImageResource(R.mipmap.video_pre_normal);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mPlayerManager.getCurrentIndex()-1 == 0 || mPlayerManager == null) {
                            //播放列表首位
                        } else {
                            mPlayPre.setImageResource(R.mipmap.video_pre_normal);
                        }
                        nextPlayBuring("1");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Toggles by the player's state and sends a play or pause event first ("1" play, "2"
        // pause). The icon itself changes only in the status callbacks onPlayStart and
        // onPlayPause.
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerManager.isPlaying()) {
                    AnalyticsUtil.logCoursePlayPause("暂停");
                    pauseBurying("2");
                    //暂停的时候更新播放进度
                    mPlayerManager.pause();
                } else {
                    AnalyticsUtil.logCoursePlayResume("stop播放");
                    pauseBurying("1");
                    mPlayerManager.play();
                }
            }
        });

        // Same touch handling as the previous button; returning false keeps the click listener
        // below working.
        mPlayNext.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPlayNext.setImageResource(R.mipmap.video_next_normal);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mPlayerManager.getCurrentIndex()+ 1 == mPlayerManager.getPlayList().size() || mPlayerManager == null) {
                        } else {
                            mPlayNext.setImageResource(R.mipmap.video_next_normal);
                        }
                        nextPlayBuring("1");
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Mirror of the previous-button logic. After playNext, index-1 is the old flag to clear
        // and index is the new one to set. A next entry that is not free, paid or isaud blocks the
        // move.
        mPlayNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayerManager.hasNextSound()) {
                    if (mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isFree()) {
                        mPlayerManager.playNext();
                        isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    } else if (mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isPaid()) {
                        mPlayerManager.playNext();
                        isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    } else if(mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isIsaud()){
                        mPlayerManager.playNext();
                        isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                        isClicks.set(mPlayerManager.getCurrentIndex(),true);
                        changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    }
                }
            }
        });

        // Saves progress when logged in, then finishes. When opened from home it also starts
        // DetailsMainActivity.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回的时候更新播放进度
                if (LoginManager.isLogined()) {
                    updatePlayListHistory(VIDEO_UPDATE, mPlayerManager.getPlayCurrPositon() / 1000, mPlayerManager.getCurrentIndex()); //当前播放进度 转换成s
                }
                if (mDetailsBean!=null&&"yes".equals(mDetailsBean.getIsHomeCome())){
                    finish();
                    DetailsMainActivity.start((Activity) mContext, mDetailsBean.getId(), mDetailsBean.getSourceType(), "", mDetailsBean.getPlanId(), mDetailsBean.getActivityType(),"");
                }else {
                    finish();
                }
            }
        });
    }

    private void initData() {
        loadVideoData(skuId);
    }

    /**
     * Only the first onNext value is acted on in a meaningful way; a null or empty list leaves the
     * screen unchanged with the list and play buttons still disabled.
     */
    private void loadVideoData(String skuId) {
        //先请求课程列表
        VideoResourceManager.loadVideoList(this, skuId, new Observer<List<VideoEntity>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }

            @Override
            public void onNext(List<VideoEntity> value) {
                LogUtils.logErrorTag(TAG, "onSuccess " + (value != null));
                if (value == null || value.size() == 0) {
                }else{
                    // The previous list is dropped so that every non-empty result replaces it, and
                    // the selection flags are rebuilt from scratch.
                    mVideoDataList=null;
                    isClicks = new ArrayList<>();
                    if (mVideoDataList==null){
                        mVideoDataList = value;
                    }

                    // This runs before any reversing, so in reversed mode currentPlayerIndex is
                    // mapped back to the order the loader returned. getSaleType may also open the pay
                    // dialog here, and its OK button closes the screen.
                    int enterIndex = isInversion ? mVideoDataList.size() - currentPlayerIndex - 1 : currentPlayerIndex;
                    // With 10 entries and currentPlayerIndex 2 in reversed mode, enterIndex is 10
                    // - 2 - 1 = 7.
                    if (mVideoDataList.get(enterIndex) != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("course_id",skuId);
                        map.put("course_name",courseName);
                        map.put("type", getSaleType(enterIndex));
                        map.put("course_source","xmly");
                        map.put("course_class_index",currentPlayerIndex);
                        map.put("course_class_name",mVideoDataList.get(enterIndex).getTrack().getTrackTitle());
                        AnalyticsUtil.logPageEnterWithParams("进入喜马拉雅埋点:", "p_play_xq_audio", AnalyticsUtil.mapToJsonObject(map));
                    }

                    // One false flag per entry, so isClicks always has the same size as
                    // mVideoDataList.
                    for(int i=0;i<mVideoDataList.size();i++){
                        isClicks.add(false);
                    }
                    // The flag is set at size-position-1 while isClicks is still in loader order,
                    // and reversing it then moves the flag to position. With 10 entries and
                    // position 2, index 7 is set and after the reverse index 2 is true. Both
                    // branches end with the true flag at position in display order.
                    if (isInversion) {
                        Collections.reverse(mVideoDataList);
                        // 播放的时候选中
                        isClicks.set(mVideoDataList.size() - position - 1,true);//将当前点击的课设置选中状态
                        Collections.reverse(isClicks);//反转集合 因为这个集合没反转
                        playListDialog.setData(mVideoDataList,isClicks);
                        mControlListButton.setEnabled(true);
                        mPlay.setEnabled(true);
                        changeTitleAndImg(position, mVideoDataList);
                    } else {
                        // 播放的时候选中
                        isClicks.set(position,true);
                        playListDialog.setData(mVideoDataList,isClicks);
                        mControlListButton.setEnabled(true);
                        mPlay.setEnabled(true);
                        changeTitleAndImg(position, mVideoDataList);
                    }
                    // Publishes the flags so other screens see the same selection state.
                    VideoConstants.isClicks=isClicks;
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logErrorTag(TAG, "onError " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Skips a null list or a negative index. For VIDEO_QUERY, the returned progress string starts
     * playback at that point, and an error starts it from "0" with hasTime false. VIDEO_UPDATE
     * results are ignored.
     */
    private void updatePlayListHistory(final String status, final long currentSeconds, int position) {
        if (null != mVideoDataList && position >= 0 && mVideoDataList.get(position) != null) {
            VideoPlayHistoryManager.updateVideoHistory(this, status, currentSeconds, mVideoDataList, mVideoDataList.get(position).getTrack(), new Observer<String>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(String progress) {
                    //更新完进度之后，播放该课程
                    if (TextUtils.equals(status, VIDEO_QUERY)) {
                        initVideoPrograss(progress, status, true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (TextUtils.equals(status, VIDEO_QUERY)) {
                        initVideoPrograss("0", status, false);
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Removes the saved progress of the track at index. onSoundPlayComplete calls it so a finished
     * track is not resumed near its end.
     */
    private void deletePlayListHistory(int index) {
        VideoPlayHistoryManager.deleteVideoHistory(this, mVideoDataList, mVideoDataList.get(index).getTrack(), new Observer<List<String>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(List<String> value) {
                LogUtils.logErrorTag(TAG, "删除播放进度成功");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Registers token callbacks on the CommonRequest singleton. The async refresh logs in again
     * with this screen's intent values and returns true only when a refresh token exists. The sync
     * refresh always returns false. A lost token also triggers the login.
     */
    private void refreshXMLY() {
        CommonRequest.getInstanse().setITokenStateChange(new CommonRequest.ITokenStateChange() {
            @Override
            public boolean getTokenByRefreshAsync() {
                if (!TextUtils.isEmpty(AccessTokenManager.getInstanse().getRefreshToken())) {
                    PushXMLYPlayer.loginXMLYSDK(VideoActivity.this, null, skuId, courseName, tobuyh5url, currentPlayerIndex, reverse,0);
                    return true;
                }
                return false;
            }

            @Override
            public boolean getTokenByRefreshSync() {
                if (!TextUtils.isEmpty(AccessTokenManager.getInstanse().getRefreshToken())) {
                }
                return false;
            }

            @Override
            public void tokenLosted() {
                PushXMLYPlayer.loginXMLYSDK(VideoActivity.this, null, skuId, courseName, tobuyh5url, currentPlayerIndex, reverse,0);
            }
        });
    }

    /**
     * Acts only for VIDEO_QUERY. It starts playback, then seeks by the saved seconds over the
     * duration. For example, "30" with a 120000 ms duration gives 30000 / 120000 = 0.25. A
     * non-numeric progress string makes Integer.parseInt throw NumberFormatException.
     */
    private void initVideoPrograss(String progress, String status, boolean hasTime) {
        if (TextUtils.equals(status, VIDEO_QUERY)) {
            mPlayerManager.play();
            //播放开始埋点
            AnalyticsUtil.logCoursePlayStart("播放");
            int duration = mPlayerManager.getDuration();
            int durationTime = Integer.parseInt(progress) * 1000;
            float seek = durationTime / (float) (duration);
            mPlayerManager.seekToByPercent(seek);
        }
    }

    /**
     * 喜马拉雅音频播放暂停埋点
     * @param type  1播放、2暂停
     */
    private void pauseBurying(String type){
        // The -1 check covers the player having no current sound, which would otherwise index the
        // list out of range.
        if(null!=mPlayerManager&&mPlayerManager.getCurrentIndex()!=-1&&null != mVideoDataList&&mVideoDataList.size() > 0&&mVideoDataList.get(mPlayerManager.getCurrentIndex()) != null){
            Map<String, Object> map = new HashMap<>();
            map.put("id",mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDataId());
            map.put("name",mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getTrackTitle());
            map.put("type",type);
            AnalyticsUtil.logWidgetClick("首页列表点击课程进入详情页", "p_play_xq_audio","e_play_xq_audio_play_pause",  AnalyticsUtil.mapToJsonObject(map));
        }
    }

    /**
     * 喜马拉雅音频前后点拔埋点
     * @param type  埋点类型
     */
    private void nextPlayBuring(String type){
        // Sends the previous/next event for the current track with the given type.
        if(null != mVideoDataList&&mVideoDataList.size() > 0&&mVideoDataList.get(mPlayerManager.getCurrentIndex()) != null){
            Map<String, Object> map = new HashMap<>();
            map.put("id",mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDataId());
            map.put("name",mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getTrackTitle());
            map.put("type",type);
            AnalyticsUtil.logWidgetClick("上一首下一首埋点:", "p_play_xq_audio","e_play_xq_audio_next", AnalyticsUtil.mapToJsonObject(map));
        }
    }

    /**
     * 喜马拉雅音频播放完成立即发送埋点
     */
    private void soundPlayCompleteBurying(){
        // Sends the track's total duration and course fields. getSaleType is called here too, so a
        // locked entry can show the pay dialog from onStop or on completion.
        if (null != mVideoDataList&&mVideoDataList.size() > 0&&null!=mPlayerManager&&mPlayerManager.getCurrentIndex()>-1&& mVideoDataList.get(mPlayerManager.getCurrentIndex()) != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("total_duration",String.valueOf(mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDuration()));
            map.put("course_id",skuId);
            map.put("course_name",courseName);
            map.put("type", getSaleType(mPlayerManager.getCurrentIndex()));
            map.put("course_source","xmly");
            map.put("course_class_index",mPlayerManager.getCurrentIndex());
            map.put("course_class_name",mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getTrackTitle());
            AnalyticsUtil.logPageEnterWithParams("播放完成喜马拉雅埋点:", "p_play_xq_audio", AnalyticsUtil.mapToJsonObject(map));
        }
    }

    /**
     * Rebuilds the player's whole track list from the entries and starts it at position, so any
     * list switch restarts playback from that index. The free badge follows the isaud flag of
     * mVideoDataList at that index. The cover is loaded as a 150×150 bitmap with 15 px rounded
     * corners; it is used as is for the title image and rounded again with radius 4 for the
     * introduction image.
     */
    private void changeTitleAndImg(int position, List<VideoEntity> list) {
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            /**
             * 将list数据集成为xm-sdk接收的数据类型
             */
            tracks.add(list.get(i).getTrack());
        }
        mPlayerManager.setPlayList(tracks, position);
        if(mVideoDataList.get(position).isIsaud()){
            mPlayFreeImage.setVisibility(View.VISIBLE);
        }else{
            mPlayFreeImage.setVisibility(View.GONE);
        }
        mVideoContent.setText(list.get(position).getContent());
        mVideoTitle.setText(list.get(position).getTrack().getTrackTitle());
        mIntroduceTitle.setText(list.get(position).getTrack().getTrackTitle());
        final com.bumptech.glide.request.RequestOptions requestOptions = com.bumptech.glide.request.RequestOptions
                .bitmapTransform(new RoundedCorners(15))
                .override(150, 150);
        GlideApp.with(mContext).asBitmap().load(list.get(position).getTrack().getCoverUrlMiddle()).apply(requestOptions).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @SuppressLint("NewApi")
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable drawable = new BitmapDrawable(resource);
                mTitleImage.setBackground(drawable);
                BitmapDrawable introductionDrawable = new BitmapDrawable(UIUtils.getRoundedCornerBitmap(resource,4));
                mIntroduceImage.setBackground(introductionDrawable);
            }
        });
    }

    /**
     * Enables the previous and next buttons by what the player reports; switching images marks the
     * disabled state. It is called on each sound switch and when the list dialog opens.
     */
    private void updateButtonStatus() {
        if (mPlayerManager.hasPreSound()) {
            mPlayPre.setImageResource(R.mipmap.video_pre_normal);
            mPlayPre.setEnabled(true);
        } else {
            mPlayPre.setImageResource(R.mipmap.video_pre_nomal);
            mPlayPre.setEnabled(false);
        }
        if (mPlayerManager.hasNextSound()) {
            mPlayNext.setImageResource(R.mipmap.video_next_normal);
            mPlayNext.setEnabled(true);
        } else {
            mPlayNext.setImageResource(R.mipmap.video_next_nomal);
            mPlayNext.setEnabled(false);
        }
    }

    /**
     * Disables play and seek while ad info is fetched and enables them again when the ad finishes,
     * so the user cannot seek inside an ad.
     */
    public IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
        @Override
        public void onStartGetAdsInfo() {
            LogUtils.logDebugTag(TAG,"onStartGetAdsInfo");
            mPlay.setEnabled(false);
            mSeekBar.setEnabled(false);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onAdsStartBuffering() {
            LogUtils.logDebugTag(TAG,"onAdsStartBuffering");
        }

        @Override
        public void onAdsStopBuffering() {
            LogUtils.logDebugTag(TAG,"onAdsStopBuffering");
        }

        @Override
        public void onStartPlayAds(Advertis advertis, int i) {
            LogUtils.logDebugTag(TAG,"onStartPlayAds, Ad:" + advertis.getName() + ", pos:" + i);
            loadingView.showLoading();
            mPlay.setEnabled(true);
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_pause));
        }

        @Override
        public void onCompletePlayAds() {
            LogUtils.logDebugTag(TAG,"onCompletePlayAds");
            mPlay.setEnabled(true);
            mSeekBar.setEnabled(true);
        }

        @Override
        public void onError(int what, int extra) {
            LogUtils.logDebugTag(TAG,"onError what:" + what + ", extra:" + extra);
        }
    };

    /**
     * 播放器状态监听器
     */
    public IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            mPlay.setEnabled(true);
            loadingView.dissMiss();
            LogUtils.logDebugTag(TAG,"onPlayStart");
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_pause));
        }

        @Override
        public void onPlayPause() {
            LogUtils.logDebugTag(TAG,"onPlayPause");
            LogUtils.logErrorTag(TAG,mPlayerManager.getPlayCurrPositon() / 1000+"");
            //暂停的时候更新播放进度
            if (LoginManager.isLogined()) {
                updatePlayListHistory(VIDEO_UPDATE, mPlayerManager.getPlayCurrPositon() / 1000, mPlayerManager.getCurrentIndex()); //当前播放进度 转换成s
            }
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_play));
        }

        @Override
        public void onPlayStop() {
            LogUtils.logDebugTag(TAG,"onPlayStop");
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_play));
        }

        @Override
        public void onSoundPlayComplete() {
            LogUtils.logDebugTag(TAG,"onSoundPlayComplete");
            soundPlayCompleteBurying();
            deletePlayListHistory(mPlayerManager.getCurrentIndex());
            // 当播放结束，自动播放下一首。
            if (mPlayerManager.hasNextSound()) {
                if (mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isFree()) {
                    mPlayerManager.playNext();
                    isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                    isClicks.set(mPlayerManager.getCurrentIndex(),true);
                    changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    return;
                } else if (mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isPaid()) {
                    mPlayerManager.playNext();
                    isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                    isClicks.set(mPlayerManager.getCurrentIndex(),true);
                    changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                    return;
                } else if (mVideoDataList.get(mPlayerManager.getCurrentIndex()+1).isIsaud()) {
                    mPlayerManager.playNext();
                    isClicks.set(mPlayerManager.getCurrentIndex()-1,false);
                    isClicks.set(mPlayerManager.getCurrentIndex(),true);
                    changeTitleAndImg(mPlayerManager.getCurrentIndex(), mVideoDataList);
                } else {
                    return;
                }
            }
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_play));
        }

        @Override
        public void onSoundPrepared() {
            LogUtils.logDebugTag(TAG,"onSoundPrepared");
            mSeekBar.setEnabled(true);
            loadingView.showLoading();
            if (LoginManager.isLogined()) {
                if(mPlayerManager.getCurrentIndex()>=0)
                updatePlayListHistory(VIDEO_QUERY, 0, mPlayerManager.getCurrentIndex());
            } else {
                AnalyticsUtil.logCoursePlayStart("播放");
                mPlayerManager.play();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            LogUtils.logDebugTag(TAG,"onSoundSwitch index:" + newModel);
            PlayableModel curModel = mPlayerManager.getCurrSound();

            if(null != curModel){
                if(curModel instanceof Track){
                    Track curTrack = (Track) curModel;
                    curTrack.getTrackTitle();
                    curTrack.getCoverUrlLarge();

                }else if(curModel instanceof Schedule){
                    Schedule schedule = (Schedule) curModel;
                    schedule.getRelatedProgram().getProgramName();
                    schedule.getRelatedProgram().getBackPicUrl();
                }else if(curModel instanceof Radio){
                    Radio radio = (Radio) curModel;
                    radio.getRadioName();
                    radio.getCoverUrlLarge();
                }
            }
            updateButtonStatus();
        }

        @Override
        public void onBufferingStart() {
            mSeekBar.setEnabled(false);
            mPlayerManager.getPlayerStatus();
        }

        @Override
        public void onBufferingStop() {
            mSeekBar.setEnabled(true);
        }

        @Override
        public void onBufferProgress(int percent) {
            LogUtils.logDebugTag(TAG,"MainFragmentActivity.onBufferProgress   " + percent);
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            //播放过程进度控制
            if (null != mVideoDataList) {
                PlayableModel model = mPlayerManager.getCurrSound();
                if (null != model) {
                    if (model instanceof Track) {
                        ((Track) model).getTrackTitle();
                    } else if (model instanceof Schedule) {
                        ((Schedule) model).getRelatedProgram().getProgramName();
                    } else if (model instanceof Radio) {
                        ((Radio) model).getRadioName();
                    }
                }
                int currentSeconds = currPos;
                mVideoCurrentTime.setText(ToolUtil.formatTime(currentSeconds));
                mVideoAllTime.setText(ToolUtil.formatTime(mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDuration() * 1000));
                if (mUpdateProgress && mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDuration() != 0) {
                    mSeekBar.setProgress((int) ((float) (currPos * 100) / (mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDuration() * 1000)));
                }
                if(model instanceof Track){
                    System.out.println("MainFragmentActivity.onPlayProgress  " + currPos + "   " + mVideoDataList.get(mPlayerManager.getCurrentIndex()).getTrack().getDuration() + "   " + ((Track)model).getDuration() );
                }

            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            LogUtils.logDebugTag(TAG,"XmPlayerException = onError " + exception.getMessage() + "   " + XmPlayerManager.getInstance(mContext).isPlaying());
            mPlay.setBackground(getResources().getDrawable(R.mipmap.video_play));
            if(!NetworkType.isConnectTONetWork(mContext)){
                Toast.makeText(mContext,"没有网络导致停止播放",Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    };

}
