/*
 * A list-based video player view for the comic detail screen that gets each episode's stream
 * through an SDK player (mFunshionIVideoPlayer) and plays it in the inherited GSY player.
 * onStartPlayer validates the episode, lazily creates the SDK player and sends it a request. The
 * SDK answers through mFSCallback.onReceiveUrl, which calls setUp and startPlayLogic. The
 * underlying player's onPrepared and onError are then forwarded back to the SDK. The view also
 * carries a speed-selection drawer, lifecycle forwarding from the host activity, and play-record
 * and analytics reporting that read static state from ComicPlayerActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.view;

import android.content.Context;
import android.content.res.Configuration;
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

import com.fun.xm.Definition;
import com.fun.xm.FSCallback;
import com.fun.xm.FSIVideoPlayer;
import com.fun.xm.FSPlayer;
import com.fun.xm.FSVideoReqData;
import com.funshion.playsdk.constant.FSError;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.SpeedChooseAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.entity.SpeedEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.VideoOrAudioLoadingView;
import com.melrolix.wdbbw.kidsplace.module.video.view.SpeedDrawLayout;
import com.wanda.ijkplayer.video.ListGSYVideoPlayer;
import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 动漫详情播放器控制
 */

public class BbwIjkPlayerDMControl extends ListGSYVideoPlayer {
    /**
     * Set true in onPrepared and false on error, completion or a new start; onResume only resumes
     * the video while it is true.
     */
    public boolean isPlayerPrepared;
    /**
     * The episode list last passed to onStartPlayer; the callback, title, completion and destroy
     * code all index it with the inherited mPlayPosition.
     */
    public List<BabyVideoEntity> animeVideoModelList;
    public RelativeLayout titleLayout;
    public TextView tvFreeLabel;//左上角免费标签
    public TextView tvSpeed;//右上角倍速按钮
    public ImageView ivScreen;//右上角竖屏按钮
    public LinearLayout llTitle;//标题根布局
    public RecyclerView rvChooseSpeed;
    public SpeedChooseAdapter speedAdapter;
    public List<SpeedEntity> listSpeed;
    public SpeedDrawLayout speedDrawLayout;
    public VideoOrAudioLoadingView loadingView;//加载动画
    public TextView video_title;//浮层标题
    /**
     * Receives taps on the screen button, both in this view and in the fullscreen copy that
     * startWindowFullscreen wires up.
     */
    public OnBbwControlClickListener onSpeedClickListener;
    public OnOutAutoNextListener onOutAutoNextListener;
    /**
     * Created at most once by createPlayer and reused for every later episode; lifecycle and
     * prepare or error events are forwarded to it whenever it is non-null.
     */
    public FSIVideoPlayer mFunshionIVideoPlayer;
    /**
     * Holds the last stream URL delivered by onReceiveUrl.
     */
    public String urls = null;
    /**
     * Lets the very first onStartPlayer call through even when its position equals the current
     * mPlayPosition.
     */
    public boolean first = true;

    public BbwIjkPlayerDMControl(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    @Override
    public void clearFullscreenLayout() {
        super.clearFullscreenLayout();
    }

    public BbwIjkPlayerDMControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbwIjkPlayerDMControl(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_layout_bbw_dm;
    }

    /**
     * 初始化界面
     * @param context
     */
    @Override
    public void init(Context context) {
        super.init(context);
        Log.d("初始化BbwIjkPlayerControl:", "init");
        ivScreen = this.findViewById(R.id.iv_bbw_control_screen);
        titleLayout = this.findViewById(R.id.rl_pop_top);
        tvFreeLabel = findViewById(R.id.tv_free_label);
        tvSpeed = findViewById(R.id.tv_play_speed);
        llTitle = findViewById(R.id.ll_free_label);
        rvChooseSpeed = findViewById(R.id.rv_choose_speed);
        speedDrawLayout = findViewById(R.id.dl_video_speed);
        loadingView = findViewById(R.id.video_loading);
        video_title = findViewById(com.fun.sdk.R.id.title);
        // Locking the drawer closed disables swipe gestures, so it opens only through the tvSpeed
        // click below.
        speedDrawLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


        tvSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                speedDrawLayout.openDrawer(5);
            }
        });
        ivScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onSpeedClickListener!=null){
                    onSpeedClickListener.onLeboClick();
                }
            }
        });
        // Auto-next requests from the base player are passed on to onOutAutoNextListener, so the
        // host decides what plays next.
        setOnPlayNextAesListener(new OnPlayNextAesListener() {
            @Override
            public void onPlayNextAesUrl() {
                Log.e("AutoNext", "竖屏onPlayNextAesUrl");
                if (onOutAutoNextListener!=null){
                    onOutAutoNextListener.onOutAutoPlay();
                }
            }
        });
        // Only the 1X entry is built with the true flag. Position indexes this list directly, so
        // tapping position 3 passes 1.25f to setSpeedPlaying.
        listSpeed = new ArrayList<>();
        listSpeed.add(new SpeedEntity("0.5X", 0.5f, false));
        listSpeed.add(new SpeedEntity("0.75X", 0.75f, false));
        listSpeed.add(new SpeedEntity("1X", 1f,  true));
        listSpeed.add(new SpeedEntity("1.25X", 1.25f, false));
        listSpeed.add(new SpeedEntity("1.5X", 1.5f, false));
        listSpeed.add(new SpeedEntity("2X", 2f,  false));
        speedAdapter = new SpeedChooseAdapter(listSpeed);
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(context);
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChooseSpeed.setLayoutManager(mRecyclerViewLayoutManager);
        rvChooseSpeed.setAdapter(speedAdapter);
        speedAdapter.setOnItemClickListener(new SpeedChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The analytics event is sent only when a playing entity with a series title
                // exists. Its name is built as title + "第" + number + "集", so title "A" with
                // number 3 gives "A第3集".
                if (ComicPlayerActivity.playingEntity!=null && !TextUtils.isEmpty(ComicPlayerActivity.playingEntity.getJuJiTitle()) &&
                        !TextUtils.isEmpty(ComicPlayerActivity.playingEntity.getVNumber()+"")){
                    Map<String, Object> map=new HashMap<>();
                    map.put("id", ComicPlayerActivity.playingEntity.getVId());
                    map.put("name",ComicPlayerActivity.playingEntity.getJuJiTitle()+"第"+ComicPlayerActivity.playingEntity.getVNumber()+"集");
                    map.put("speed",listSpeed.get(position).getSpeed());
                    AnalyticsUtil.logWidgetClick("倍速点击","p_play_xq_video","e_play_xq_video_double_speed", AnalyticsUtil.mapToJsonObject(map));
                }
                // The speed change is applied even when the analytics guard above fails, and the
                // drawer is then closed.
                setSpeedPlaying(listSpeed.get(position).getSpeed(), true);
                speedDrawLayout.closeDrawers();
            }
        });
    }
    public ImageView getIvScreen(){
        return ivScreen;
    }
    public LinearLayout getLlTitle(){
        return llTitle;
    }
    public TextView getTvFreeLabel(){
        return tvFreeLabel;
    }
    public TextView getTvSpeed(){
        return tvSpeed;
    }


    /**
     * 播放开始了
     */
    @Override
    public void onPrepared() {
        // Forwarding the prepared event lets the SDK player track the playback it requested; the
        // flag is set last, after both notifications.
        super.onPrepared();
        if(mFunshionIVideoPlayer!=null){
            mFunshionIVideoPlayer.onMediaPlayerPrepared();
        }
        isPlayerPrepared = true;
    }
    /**
     * Clearing isPlayerPrepared here stops onResume and startWindowFullscreen from treating a
     * failed stream as playable.
     */
    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        if(mFunshionIVideoPlayer!=null){
            mFunshionIVideoPlayer.onMediaPlayerError(what,extra);
        }
        isPlayerPrepared = false;
    }
    /**
     * Reports the current episode with ComicPlayerActivity.totalPlayTime, then tells the SDK
     * player about the destroy before releasing it. Call it from the host activity's destroy.
     */
    public void onDestroy(){
        if (animeVideoModelList != null && animeVideoModelList.size()>0 && mPlayPosition<=animeVideoModelList.size()+1) {
            BabyVideoEntity babyVideoEntity=animeVideoModelList.get(mPlayPosition);
            String name ="";
            name=babyVideoEntity.getJuJiTitle()+" 第"+babyVideoEntity.getVNumber()+"集";
            Tracker.getInstance().reportPlayRecord(babyVideoEntity.getVTitle(),"course",babyVideoEntity.getVId(),String.valueOf(babyVideoEntity.getListIndex()),name,ComicPlayerActivity.totalPlayTime+"");
        }
        if(mFunshionIVideoPlayer!=null){
            mFunshionIVideoPlayer.onActivityDestroy();
            mFunshionIVideoPlayer.release();
        }
    }
    /**
     * Pauses only an actively playing video, but always forwards the pause to the SDK player when
     * it exists.
     */
    public void onPause(){
        if(isInPlayingState()){
            AnalyticsUtil.logCoursePlayPause("动漫1.0埋点 onPause");
            onVideoPause();
        }
        if(mFunshionIVideoPlayer!=null){
            mFunshionIVideoPlayer.onActivityPause();
        }
    }
    /**
     * Resumes only after a successful prepare, so an episode still loading or one that failed is
     * not resumed.
     */
    public void onResume(){
        if(isPlayerPrepared){
            AnalyticsUtil.logCoursePlayResume("动漫1.0埋点 onResume");
            onVideoResume();
        }
        if(mFunshionIVideoPlayer!=null){
            mFunshionIVideoPlayer.onActivityResume();
        }
    }
    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
    }

    /**
     * 播放结束了
     */
    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Clears the prepared flag first, so a later onResume does not restart the finished video.
        isPlayerPrepared = false;
        if (animeVideoModelList!=null&& mPlayPosition<animeVideoModelList.size() && mPlayPosition>=0&&animeVideoModelList.get(mPlayPosition)!=null){
            if(animeVideoModelList != null&&animeVideoModelList.size()>0) {
                BabyVideoEntity babyVideoEntity=animeVideoModelList.get(mPlayPosition);
                String name ="";
                name=babyVideoEntity.getJuJiTitle()+" 第"+babyVideoEntity.getVNumber()+"集";
                Tracker.getInstance().reportPlayRecord(babyVideoEntity.getVTitle(),"course",babyVideoEntity.getVId(),String.valueOf(babyVideoEntity.getListIndex()),name,ComicPlayerActivity.totalPlayTime+"");
                // Resetting the seek to 0 means a later onStartPlayer for this episode passes 0 to
                // setSeekOnStart and starts from the beginning.
                animeVideoModelList.get(mPlayPosition).setSeek(0);
            }
        }
    }
    /**
     * Synchronized so overlapping requests run one at a time. Every exception, including the
     * bounds one thrown below, is caught and printed, so a bad call simply returns.
     */
    public synchronized void onStartPlayer(List<BabyVideoEntity> variousModelList, int positon){
        try{
            if(positon>=variousModelList.size()){
                throw new IndexOutOfBoundsException("positon="+positon+", must be"+positon+"<"+variousModelList.size());
            }
            // After the first call, requesting the episode already at mPlayPosition returns
            // without restarting it.
            if(first){
                first=false;
            }else{
                if(mPlayPosition==positon)
                    return;
            }
            BabyVideoEntity babyVideoEntity=variousModelList.get(positon);
            // Both codes are needed to build the SDK request; if either is empty, a toast is shown
            // and the current state is left unchanged.
            if (TextUtils.isEmpty(babyVideoEntity.getVFdnCode()) || TextUtils.isEmpty(babyVideoEntity.getCmCode())) {
                CustomToastManager.showCenterOnlyTextToast(getContext(), "获取视频信息失败！");
                return;
            }
            // The flag is cleared before anything else changes, so onResume cannot resume the
            // previous episode while the new one loads.
            isPlayerPrepared = false;
            createPlayer();
            // The list and position must be stored before the request, because onReceiveUrl reads
            // them to build the title passed to setUp.
            animeVideoModelList = variousModelList;
            mPlayPosition = positon;
            if (isInPlayingState()) {
                onVideoReset();
            }
            if(!TextUtils.isEmpty(babyVideoEntity.getJuJiTitle())){
                setTitle(babyVideoEntity.getJuJiTitle()+" 第"+babyVideoEntity.getVNumber()+"集");
            }
            // The stored seek is applied before the request, so the URL delivered later starts
            // from that position.
            setSeekOnStart(babyVideoEntity.getSeek());
            FSVideoReqData requestData = new FSVideoReqData(babyVideoEntity.getVFdnCode(), babyVideoEntity.getmDefintion());
            requestData.setUid(babyVideoEntity.getUid());
            requestData.setPlayFlag(2);
            requestData.setCmCode(babyVideoEntity.getCmCode());
            // The result arrives asynchronously through mFSCallback. If createPlayer could not
            // build the player, the field is still null and this call throws into the catch below.
            mFunshionIVideoPlayer.requestAndPrepare(requestData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns true whenever the position is inside the list, even if onStartPlayer then returns
     * early for the same episode or invalid codes.
     */
    public boolean playPosition(int position) {
        if (animeVideoModelList != null&&animeVideoModelList.size()>0 && position < animeVideoModelList.size()) {
            mSaveChangeViewTIme = System.currentTimeMillis();
            onStartPlayer(animeVideoModelList, position);
            return true;
        }
        return false;
    }
    /**
     * 记录拖动进度
     */
    @Override
    public void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        super.showDragProgressTextOnSeekBar(fromUser, progress);
        // Keeps the latest drag position in progressNum.
        progressNum = progress;
    }
    /**
     * 判断屏幕方向
     */
    public boolean isScreenOriatationPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
    /**
     * 全屏操作，
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Log.i("Fullscreen","startWindowFullscreen");
        if (ComicPlayerActivity.playingEntity!=null){
            Map<String, Object> map=new HashMap<>();
            map.put("id", ComicPlayerActivity.playingEntity.getVId());
            map.put("name",ComicPlayerActivity.playingEntity.getJuJiTitle()+"第"+ComicPlayerActivity.playingEntity.getVNumber()+"集");
            // The screen type records the orientation before the switch: 1 for portrait, 2 for
            // anything else.
            if (isScreenOriatationPortrait(getContext())){//当前为竖屏
                map.put("screen_type","1");//1、竖屏 2、横屏
            }else {
                map.put("screen_type","2");//1、竖屏 2、横屏
            }
            AnalyticsUtil.logWidgetClick("竖屏/横屏切换","p_dm_play_detail","e_dm_play_detail_switch_screen",AnalyticsUtil.mapToJsonObject(map));
        }
        // The returned player is a separate fullscreen instance. Its title, controls and listeners
        // are set up below only when this player is already prepared.
        GSYBaseVideoPlayer baseVideoPlayer=super.startWindowFullscreen(context, actionBar, statusBar);
        if (baseVideoPlayer!=null && isPlayerPrepared){
            // The cast requires the base class to create the fullscreen player as this same class.
            BbwIjkPlayerDMControl dmControl = (BbwIjkPlayerDMControl) baseVideoPlayer;
            if(animeVideoModelList != null&&animeVideoModelList.size()>0) {
                BabyVideoEntity babyVideoEntity =animeVideoModelList.get(mPlayPosition);
                if (!TextUtils.isEmpty(babyVideoEntity.getJuJiTitle())&& mTitleTextView!=null){
                    dmControl.mTitleTextView.setText(babyVideoEntity.getJuJiTitle()+"第"+babyVideoEntity.getVNumber()+"集");
                    dmControl.tvSpeed.setVisibility(VISIBLE);
                    dmControl.getStartButton().setVisibility(GONE);
                    dmControl.tvFreeLabel.setVisibility(GONE);
                    dmControl.llTitle.setGravity(Gravity.LEFT);
                }
            }
            // The fullscreen instance forwards screen-button taps to this instance's listener, so
            // one host listener serves both views.
            dmControl.ivScreen.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(onSpeedClickListener!=null){
                        onSpeedClickListener.onLeboClick();
                    }
                }
            });
            // Auto-next from the fullscreen instance also reaches this instance's
            // onOutAutoNextListener.
            dmControl.setOnPlayNextAesListener(new OnPlayNextAesListener() {
                @Override
                public void onPlayNextAesUrl() {
                    Log.e("AutoNext", "onPlayNextAesUrl");
                    if (onOutAutoNextListener!=null){
                        onOutAutoNextListener.onOutAutoPlay();
                    }
                }
            });
        }
        return baseVideoPlayer;
    }
    public void setTitle(String title) {
        if(TextUtils.isEmpty(title)){
            // An empty title falls back to the current entry's series title plus " 第N集". If that
            // entry is missing or has no series title, the text is left unchanged.
            if(animeVideoModelList != null && animeVideoModelList.size()>0 && mPlayPosition >-1 &&
                    mPlayPosition<animeVideoModelList.size() && animeVideoModelList.get(mPlayPosition)!=null&&
                    !TextUtils.isEmpty(animeVideoModelList.get(mPlayPosition).getJuJiTitle()) && !TextUtils.isEmpty(animeVideoModelList.get(mPlayPosition).getVNumber()+"")){
                String juJiTitle=animeVideoModelList.get(mPlayPosition).getJuJiTitle();
                juJiTitle+=" 第"+animeVideoModelList.get(mPlayPosition).getVNumber()+"集";
                video_title.setText(juJiTitle);
            }
        }else{
            video_title.setText(title);
        }
    }
    @Override
    public void startDismissControlViewTimer() {
        // The auto-hide timer is skipped while no URL has been set, so the controls stay visible
        // until onReceiveUrl calls setUp.
        if(TextUtils.isEmpty(mUrl)){
            return;
        }
        super.startDismissControlViewTimer();
    }
    public void setTvFreeLabel(TextView tvFreeLabel) {
        this.tvFreeLabel = tvFreeLabel;
    }
    public void setTvSpeed(TextView tvSpeed) {
        this.tvSpeed = tvSpeed;
    }

    public void setLlTitle(LinearLayout llTitle) {
        this.llTitle = llTitle;
    }

    public void setIvScreen(ImageView ivScreen) {
        this.ivScreen = ivScreen;
    }
    public void setBbwControlClickListener(OnBbwControlClickListener listener){
        this.onSpeedClickListener = listener;
    }
    /**
     * Only onLeboClick is called in this view; the speed button opens the drawer directly.
     */
    public interface OnBbwControlClickListener {
        void onSpeedClick();
        void onLeboClick();
    }


    public interface OnOutAutoNextListener {
        void onOutAutoPlay();
    }

    public void setOnOutAutoNextListener(OnOutAutoNextListener onOutAutoNextListener) {
        this.onOutAutoNextListener = onOutAutoNextListener;
    }
    /**
     * Updated only by showDragProgressTextOnSeekBar.
     */
    public int progressNum = 0;
    /**
     * Returns early once the player exists, so one SDK instance serves every episode until
     * onDestroy releases it. A creation failure is swallowed and leaves the field null.
     */
    private void createPlayer(){
        if(null!=mFunshionIVideoPlayer){
            return;
        }
        try {
            mFunshionIVideoPlayer=FSPlayer.create(getContext().getApplicationContext(),mFSCallback);
        } catch (Exception e){
        }
    }

    /**
     * The SDK player reports results here in response to requestAndPrepare.
     */
    public FSCallback mFSCallback=new FSCallback() {

        @Override
        public void onReceiveUrl(String M3U8Url) {
            LogUtils.logDebugTag("【风行sdk】", M3U8Url);
            // When the position is outside the list, name stays empty and setUp gets an empty
            // title.
            urls = M3U8Url;
            String name = "";
            if (animeVideoModelList != null && animeVideoModelList.size()>0  && mPlayPosition <= (animeVideoModelList.size()+1)) {
                BabyVideoEntity babyVideoEntity = animeVideoModelList.get(mPlayPosition);
                name = babyVideoEntity.getJuJiTitle() + " 第" + babyVideoEntity.getVNumber() + "集";
            }
            // Setting up and starting playback here triggers the inherited prepare path, which
            // ends in onPrepared notifying the SDK player.
            setUp(M3U8Url, true,name);
            startPlayLogic();
        }
        @Override
        public void onFailed(FSError err) {
            // Failures are only logged; no toast is shown, and isPlayerPrepared stays false from
            // onStartPlayer.
            LogUtils.logDebugTag("【风行sdk】" , "错误日志：" + err.errorMessage);
        }
        @Override
        public void onDefinition(List<Definition> definitions, Definition currentDefinition) {
            LogUtils.logDebugTag("【风行sdk】" , "清晰度：" + definitions.size());
        }
    };
}
