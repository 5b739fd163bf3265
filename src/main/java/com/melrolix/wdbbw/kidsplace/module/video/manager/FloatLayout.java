/*
 * Shows a floating mini audio player that mirrors one shared playback service, with its title,
 * cover image, circular progress, spin animation and play/pause icon. The player and the presenter
 * are static, so every instance drives the same player. init must run before any view or click
 * code, because the constructors do not inflate anything. Status callbacks from the player come
 * through onPlayStatusChanged, which starts or stops a self-reposting progress Runnable on a
 * static Handler. The current play list and its position are stored as Gson JSON in shared
 * preferences under one key, and on the first bind inside the main activity that list is loaded
 * back into the player.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.IPlayback;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.MusicPlayerContract;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.MusicPlayerPresenter;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.utils.view.CircleProgressBarAndImageView;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;
import analytics.tracker.Tracker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

public class FloatLayout extends FrameLayout implements MusicPlayerContract.View , IPlayback.Callback{
    public static final String TAG = "FloatLayout";
    public CircleProgressBarAndImageView layout_progress;
    public ImageView iv_close,iv_play;
    public LinearLayout layout_content;
    public TextView tv_title;
    public View inflate;

    /**
     * Static, so every instance posts to the same queue. The no-argument constructor binds it to
     * the looper of the thread that first loads this class.
     */
    public static Handler mHandler = new Handler();
    /**
     * Set to true when the content area is tapped to open the full audio screen.
     */
    public static  boolean isMain=false;

    public Activity mContext;
    /**
     * Compared with the host detail activity's big type to choose the "isHomeCom" extra.
     */
    public final String BIG_COURSE_PACK = "8";


    /**
     * Assigned in onPlaybackServiceBound, by setmPlayback, and set to null by a non-final hide.
     * Every handler checks it for null before use.
     */
    public static  IPlayback mPlayback;
    /**
     * Must be set through setPresenter before the play, close or content area is tapped, since
     * those handlers call it without a null check.
     */
    public static MusicPlayerContract.Presenter mPresenter;
    public LinearLayout mLLMiniPlayer;
    /**
     * Inflates layout_float into this frame, then looks up the views and attaches the three click
     * listeners. Until this runs, every view field is null.
     */
    public void init(Activity activity) {
        this.mContext=activity;
        inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_float, this);
        mLLMiniPlayer=inflate.findViewById(R.id.ll_mini_player);
        layout_progress = inflate.findViewById(R.id.layout_progress);
       iv_play = inflate.findViewById(R.id.iv_play);
        iv_close = inflate.findViewById(R.id.iv_close);
        layout_content=inflate.findViewById(R.id.layout_content);
        tv_title=inflate.findViewById(R.id.tv_title);

        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.logErrorTag(TAG,"play");
                // A tap before the service is bound does nothing.
                if (mPlayback == null){
                    return;
                }
                // The pause branch saves the list and reports the position with upWeek. The play
                // branch only flips the icon and animation before play(); progress updates then
                // resume through the status callback.
                if(mPlayback.isPlaying()){
                    AnalyticsUtil.logWidgetClick("迷你播放器详情页pause","p_mini_player","e_mini_player_pause",(JSONObject) null);
                    mPlayback.pause();
                    pauseAnimation();
                    iv_play.setImageResource(R.mipmap.play_mini);
                    // Saving runs before upWeek, so the cached position matches the reported one.
                    FloatLayout.saveAudioList(mPlayback);
                    mPresenter.upWeek(mPlayback.getPlayingSong(),mPlayback.getPlayList().getCourseId(),mPlayback.getPlayList().getSourceType(), mPlayback.getProgress(), false);

                }else{
                    AnalyticsUtil.logWidgetClick("迷你播放器详情页play","p_mini_player","e_mini_player_play",(JSONObject) null);
                    iv_play.setImageResource(R.mipmap.pause_mini);
                    startAnimation();
                    mPlayback.play();
                }
            }
        });

        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mPlayback == null){
                    return;
                }

                // A tracking event is logged only when a current song exists; the player is
                // released either way.
                if(mPlayback.getPlayList() != null && mPlayback.getPlayList().getCurrentSong() != null) {
                    PlayList playList = mPlayback.getPlayList();
                    Tracker.getInstance().logSixFields(playList.getCourseName(), "course",
                            playList.getCourseId(), String.valueOf(playList.getPlayingIndex()),
                            playList.getCurrentSong().getResourseName(),playList.getCurrentSong().getTotalTime());
                }

                // hide(true) only hides the view and stops the progress loop, so the cache clear,
                // unsubscribe and release are done here. Removing the callback first keeps the
                // Runnable from querying a released player.
                hide(true);
                setNullAudioList();
                mPresenter.unsubscribe(true);
                mPlayback.releasePlayer();

            }
        });

        // Unlike close, this path unsubscribes with false and keeps the player alive. It saves the
        // list before opening the full audio screen.
        layout_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayback == null){
                    return;
                }
                AnalyticsUtil.logWidgetClick("迷你播放器onClick进入详情页","p_mini_player","e_mini_player_enter",(JSONObject) null);
                hide(true);
                mPresenter.unsubscribe(false);
                isMain=true;
                FloatLayout.saveAudioList(mPlayback);
                PlayList playList = mPlayback.getPlayList();
                // Falls back to the cached list. That can still be null, in which case the
                // "resource" extra is null.
                if (playList == null){
                    playList = getSpPlayList();
                }
                Intent intent = new Intent(mContext,AudioActivity.class);
                intent.putExtra("resource", playList);
                // "isHomeCom" is "no" only when the host is a DetailsMainActivity whose big type
                // is not "8". For example, big type "8" gives "yes", "3" gives "no", and any other
                // host gives "yes".
                if (mContext instanceof DetailsMainActivity){

                    String bigtype = ((DetailsMainActivity) mContext).getBIgType();
                    if (BIG_COURSE_PACK.equals(bigtype)){

                        intent.putExtra("isHomeCom","yes");
                    }else{

                        intent.putExtra("isHomeCom","no");
                    }

                }else {
                    intent.putExtra("isHomeCom","yes");
                }

                // NEW_TASK is set before starting from the stored activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /*
    * 取得存在本地的播放列表
    * */
    public static PlayList getSpPlayList() {
        String spAudioListString = getSpAudioListString();
        PlayList playList = null;
        if (!ToolUtil.isEmpty(spAudioListString)) {
            // Gson throws on malformed JSON, and nothing here catches it, so the exception reaches
            // the caller.
            playList = new Gson().fromJson(spAudioListString,PlayList.class);
            // An empty string or a list whose playing index is NO_POSITION both yield null, so callers get
            // either a usable list or null.
            if(playList != null && playList.getPlayingIndex() != PlayList.NO_POSITION) {
                Log.d(TAG, "迷你播放器233:getSpPlayList获取缓存数据的对象不为空");
                return playList;
            }
        }else {
            Log.d(TAG, "迷你播放器233:getSpPlayList获取缓存数据的对象为空");
        }
        return null;
    }

    /*
   * 取得存在本地的播放列表json
   * */
    public static String getSpAudioListString() {
        // All save, read and clear methods in this class share the key "sp_mini_audio_list".
        return App.getSharePreference().getString("sp_mini_audio_list");
    }

    /*
   * 判断当前播放列表是否可以存储
   * */
    public static boolean saveAudio(IPlayback mPlayback) {

        try{
            if (mPlayback != null){
                PlayList playList = mPlayback.getPlayList();
                if(playList == null || playList.getPlayingIndex() == PlayList.NO_POSITION) {
                    return false;
                }

                List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs = playList.getSongs();
                // Only a duration whose string form is exactly "0" counts as nothing to save.
                if ("0".equals(String.valueOf(mPlayback.getDuration()))){

                    return false;
                }else{
                    return true;
                }

            }
        }catch (Exception e){

            Log.d(TAG, "迷你播放器存储异常~"+e.getMessage());

        }

        return false;


    }

    /*
    * 设置存在本地的播放列表
    * */
    public static void saveAudioList(IPlayback mPlayback) {
        try{

            if (mPlayback == null){
                if (FloatLayout.mPlayback != null){
                    mPlayback = FloatLayout.mPlayback;
                }else{

                    return;
                }

            }

            PlayList playList = mPlayback.getPlayList();

            // A playing index of NO_POSITION is treated as "no list". The same rule is applied when reading
            // back in getSpPlayList.
            if(playList == null || playList.getPlayingIndex() == PlayList.NO_POSITION) {
                return ;
            }

            int playingIndex = playList.getPlayingIndex();
            List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs = playList.getSongs();
            if ("0".equals(String.valueOf(mPlayback.getDuration()))){

                return;
            }else{
                // An index past the end writes onto the last song. For example, with 3 songs and
                // index 5 the data goes to songs.get(2). An empty song list throws on get(-1), the
                // catch logs it, and the stored value stays as it was.
                if (playingIndex >= songs.size()){
                    // Position and duration are stored as strings; Start and refreshState parse
                    // them back with Float.parseFloat.
                    songs.get(songs.size()-1).setCurrentPlay(String.valueOf(mPlayback.getProgress()));
                    songs.get(songs.size()-1).setTotalTime(String.valueOf(mPlayback.getDuration()));
                }else{

                    songs.get(playingIndex).setCurrentPlay(String.valueOf(mPlayback.getProgress()));
                    songs.get(playingIndex).setTotalTime(String.valueOf(mPlayback.getDuration()));
                }


                Log.d(TAG, "当前存储的进度为getProgress:" + mPlayback.getProgress());
                Log.d(TAG, "当前存储的进度为getDuration：" + mPlayback.getDuration());


            }

            playList.setSongs(songs);
            // The whole list is serialized, so fields saved earlier on other songs are kept.
            String toJson = new Gson().toJson(playList);
            App.getSharePreference().putString("sp_mini_audio_list",toJson);

        }catch (Exception e){
            Log.d(TAG, "迷你播放器存储异常~"+e.getMessage());


        }


    }

    /*
   * 设置存在本地的播放列表
   * */
    public static void saveAudioListPlayList(PlayList playList) {
        if(playList == null || playList.getPlayingIndex() == PlayList.NO_POSITION) {
            return ;
        }
        List<DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean> songs = playList.getSongs();
        playList.setSongs(songs);
        String toJson = new Gson().toJson(playList);
        App.getSharePreference().putString("sp_mini_audio_list",toJson);
    }
    /*
    *
    * 将缓存数据置为空
    * */
    public static void setNullAudioList() {
        // Called by the close button and by hide(false), so the stored list is dropped whenever
        // the player is closed for good.
        Log.e(TAG, "将迷你播放器缓存数据置为空");
        App.getSharePreference().putString("sp_mini_audio_list",null);

    }

    public void bindMiniAudioPlayer() {
        // The presenter is built with this view and subscribed, but not kept here. mPresenter
        // changes only through setPresenter.
        new MusicPlayerPresenter(this).subscribe();
    }

    public IPlayback getmPlayback() {
        return mPlayback;
    }

    /**
     * Static, so it replaces the player for every instance.
     */
    public static void setmPlayback(IPlayback mPlayback) {
        FloatLayout.mPlayback = mPlayback;
    }

    /**
     * Neither constructor inflates the layout; init must follow.
     */
    public FloatLayout(Activity activity) {
        super(activity);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    //加载图片
    public void loadImageNet(String url){
        layout_progress.loadImage(url);
    }


    //隐藏播放器本身 同时结束计时
    public void hide(boolean isFinal) {
        AnalyticsUtil.logPageLeave("迷你播放器退出hide","p_mini_player");
        hideNotClose();
        LogUtils.logDebugTag("FloatLayout","隐藏自己");
        // Removes only this instance's Runnable from the shared Handler.
        mHandler.removeCallbacks(mProgressCallback);
        if (isFinal){
            return;
        }
        mPresenter.unsubscribe(true);
        mPlayback=null;
       FloatLayout.setNullAudioList();

    }
    /**
     * Used for status 4. The animation is paused rather than reset, and the icon is switched back
     * to play.
     */
    private void pause() {
        mHandler.removeCallbacks(mProgressCallback);
        pauseAnimation();
        notifyPlayState(false);
    }

    /**
     * 展示播放进度
     */
    public Runnable mProgressCallback = new Runnable() {
        @Override
        public void run() {
            if (mPlayback != null && mPlayback.isPlaying()) {
                // With a zero duration, a zero position gives NaN, which casts to 0 and keeps the
                // loop going. Any other position gives infinity, which casts far past 100 and ends
                // the loop.
                float progress = mPlayback.getProgress() / (float) mPlayback.getDuration();
                int percent = (int) (progress * 100);
                if (percent >= 0 && percent <= 100) {
                    setProgress(percent);
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };

    //显示播放器本身
    public void showNotClose() {
        // A page-enter event is logged on every call, even if the strip is already visible.
        AnalyticsUtil.logPageEnter("展示迷你播放器","p_mini_player");
        if(mLLMiniPlayer != null) {
            mLLMiniPlayer.setVisibility(View.VISIBLE);
        }

    }

    //隐藏播放器本身
    public void hideNotClose() {
        // Only changes visibility; unlike hide, it leaves the progress loop running.
        if(mLLMiniPlayer != null) {
            mLLMiniPlayer.setVisibility(View.GONE);
        }
    }

    //设置进度条
    public void setProgress(int progress){
        layout_progress.setProgress(progress);
    }


public void setmContext(Activity mContext) {
    // Replaces the host used for dialogs, toasts and intents.
    this.mContext = mContext;
}

/**
 * Kept per instance, so the cached list is restored at most once for each FloatLayout.
 */
public boolean isFirst=true;
@Override
public void onPlaybackServiceBound(IPlayback mPlayback) {
    this.mPlayback = mPlayback;
    this.mPlayback.registerCallback(this);
    if (this.mPlayback.getPlayingSong()!=null){
        onPlayStatusChanged(2);
    } else{
        if (mContext instanceof MainActivity){
            if(isFirst){
                isFirst = false;
                PlayList spPlayList = getSpPlayList();

                if(spPlayList != null) {
                    Log.d(TAG, "迷你播放器233第一次进入迷你播放器准备绑定缓存数据---成功");
                    mPlayback.setPlayList(spPlayList);
                }else {
                    Log.d(TAG, "迷你播放器233第一次进入迷你播放器准备绑定缓存数据---失败,因为没有缓存数据");
                }
            }
        }
    }
}

    @Override
    public void onWeekSuccess(boolean isSuccess) {

    }

    @Override
    public void onPlayStatusChanged(int status) {
        if (mPlayback == null){
            return;
        }
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song = mPlayback.getPlayingSong();
        switch (status) {
            // Cases 1 and 6 have the same effect: reset the animation, show the play icon and stop
            // the progress loop.
            case 1: {
                stopAnimation();
                notifyPlayState(false);
                mHandler.removeCallbacks(mProgressCallback);
                break;
            }
            case 3: {
                AnalyticsUtil.logCoursePlayStart("迷你播放器Start");
                Start();

                break;
            }
            case 2: {
                refreshState();

                break;
            }
            case 4: {
                AnalyticsUtil.logCoursePlayPause("迷你播放器暂停");
                pause();
                break;
            }
            // post, not postDelayed, so the first progress update after resuming happens at once.
            case 5: {
                AnalyticsUtil.logCoursePlayResume("迷你播放器ReStart");
                mHandler.post(mProgressCallback);
                resumeAniamtion();
                notifyPlayState(true);
                break;
            }
            case 6: {
                mHandler.removeCallbacks(mProgressCallback);
                stopAnimation();
                notifyPlayState(false);

                break;
            }
            // Logs the course, saves the list, and reports a position of 0 for the song read at
            // the start of this call.
            case 7: {
                if(mPlayback != null) {
                    PlayList playList = mPlayback.getPlayList();
                    if(playList != null) {
                        if(playList.getCurrentSong() != null) {
                            Tracker.getInstance().logSixFields(playList.getCourseName(), "course",
                                    playList.getCourseId(), String.valueOf(playList.getPlayingIndex()),
                                    playList.getCurrentSong().getResourseName(),playList.getCurrentSong().getTotalTime());
                         }
                        FloatLayout.saveAudioList(mPlayback);
                        mPresenter.upWeek(song, playList.getCourseId(), playList.getSourceType(), 0L, false);
                    }
                }
                break;
            }

            // Both buttons hide the view and unsubscribe with true. Only the confirm button goes
            // on to purchase, and only when the player still has a list.
            case 9: {
                CustomDialogManager.show(mContext, CustomDialogManager.QUEREN, "",
                        "该资源未购买，请购买后观看", "", "再想想", "去购买", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                // Reads the static player when the button is tapped, not when the
                                // dialog was shown.
                                PlayList playList = mPlayback.getPlayList();
                                if(playList != null) {
                                    hide(true);
                                    mPresenter.unsubscribe(true);
                                    toBuyCourse(playList);
                                }
                            }

                            @Override
                            public void cancel() {
                                hide(true);
                                mPresenter.unsubscribe(true);
                            }
                        });
                break;
            }
            // hide(false) drops the player and the cache before the toast, so any later status
            // callbacks return early.
            case 8: {
                hide(false);
                Toast.makeText(mContext, "当前播放为视频文件，请切换至视频界面播放!", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    /**
     * Resumes at a position. With no cached position, the seek target is duration times progress
     * over duration, which is the live position. For example, 200000 times 0.25 gives 50000. With
     * a cached position it uses the stored strings: totalTime "180000" and currentPlay "45000"
     * seek to 45000 and show 25. Nothing catches a missing or non-numeric cached value, so the
     * error leaves this method.
     */
    private void  Start(){
        // The playing song is used without a null check.
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean resourceInfoVoListBean = mPlayback.getPlayingSong();

        setTitle(resourceInfoVoListBean.getResourseName());
        if(mContext.isFinishing() || mContext != null) {
            loadImageNet(resourceInfoVoListBean.getImgUrl());
        }
        mHandler.post(mProgressCallback);
        startAnimation();
        notifyPlayState(true);
        if(TextUtils.isEmpty(resourceInfoVoListBean.getCurrentPlay())){
            int timeAll = (int) mPlayback.getDuration();//获取播放器返回时间
            int timePlayed = (int) (timeAll * ((float)mPlayback.getProgress() / mPlayback.getDuration()));
            setProgress((int) ((float)mPlayback.getProgress() / mPlayback.getDuration()*100));
            Log.e(TAG, ""+timePlayed);
            mPlayback.seekTo(timePlayed);
        }else {
            Log.e(TAG,"迷你播放器233取取取取-：curAudio当前取值进度为getProgress:"+resourceInfoVoListBean.getCurrentPlay());
            Log.e(TAG,"迷你播放器233取取取取-：curAudio当前取值进度为getDuration："+resourceInfoVoListBean.getTotalTime());
            float timeAll = Float.parseFloat(resourceInfoVoListBean.getTotalTime());//获取缓存的总时长
            int timePlayed = (int) (timeAll * (Float.parseFloat(resourceInfoVoListBean.getCurrentPlay()) / Float.parseFloat(resourceInfoVoListBean.getTotalTime())));
            setProgress((int) (Float.parseFloat(resourceInfoVoListBean.getCurrentPlay()) / Float.parseFloat(resourceInfoVoListBean.getTotalTime())*100));
            Log.d(TAG, ""+timePlayed);
            mPlayback.seekTo(timePlayed);

        }
    }

    public void setTitle(String text) {

        tv_title.setText(text);

    }

    /**
     * Ignored when no player is bound or the list is null.
     */
    public void setPlayList(final PlayList playList) {
        if (mPlayback == null || playList == null){
            return;
        }
        mPlayback.setPlayList(playList);
    }

    /**
     * 更新播放/暂停状态
     */
    public void refreshState() {
        // Returns early when the player has no registered callbacks, so nothing is refreshed
        // before this view has been registered.
        if (mPlayback == null || mPlayback.getCallbacks().size() <= 0){
            return;
        }
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean playingSong =   mPlayback.getPlayingSong();
        if(playingSong != null) {
            if (mPlayback.isPlaying()) {
                startAnimation();
                notifyPlayState(true);
            } else {
                stopAnimation();
                notifyPlayState(false);
            }
            setTitle(playingSong.getResourseName());
            // Restarts the loop; if the player is paused, the single run does nothing.
            mHandler.post(mProgressCallback);
            // A cached position, when present, sets the percent in place of the live player
            // position. Unlike Start, no seek happens here.
            if(TextUtils.isEmpty(playingSong.getCurrentPlay())){
                setProgress((int) ((float)mPlayback.getProgress() / mPlayback.getDuration()*100));
                Log.d(TAG,"迷你播放器233取取取取-：mPlayback当前取值进度为getProgress:"+mPlayback.getProgress());
                Log.d(TAG,"迷你播放器233取取取取-：mPlayback当前取值进度为getDuration："+mPlayback.getDuration());
            }else {
                setProgress((int) (Float.parseFloat(playingSong.getCurrentPlay()) / Float.parseFloat(playingSong.getTotalTime())*100));
                Log.d(TAG,"迷你播放器233取取取取-：curAudio当前取值进度为getProgress:"+playingSong.getCurrentPlay());
                Log.d(TAG,"迷你播放器233取取取取-：curAudio当前取值进度为getDuration："+playingSong.getTotalTime());
            }

            loadImageNet(playingSong.getImgUrl());
        }
    }

    /**
     * 更新播放状态
     */
    public void notifyPlayState(boolean play) {
        // Shows the pause image while playing and the play image otherwise.
        iv_play.setImageResource(play?R.mipmap.pause_mini: R.mipmap.play_mini);
    }

    /**
     * 开始旋转动画
     */
    public void startAnimation() {


        layout_progress.startAnimation();
    }

    public void stopAnimation() {


        // Resets the animation rather than pausing it, which is the difference from
        // pauseAnimation.
        layout_progress.resetAnimation();

    }

    /**
     * 暂停旋转动画
     */
    public void pauseAnimation() {

        layout_progress.pauseAnimation();


    }

    public void resumeAniamtion() {
        layout_progress.resumeAnimation();

    }

    @Override
    public void setPresenter(MusicPlayerContract.Presenter presenter) {
        // Stored statically, so the most recently set presenter serves every instance.
        this.mPresenter = presenter;
    }

    @Override
    public void onError(String errorMsg, Exception e) {
        // Only the message is shown; the exception is not used.
        Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();

    }
    /**
     * Both values are formatted to two decimals before comparing, so "0", "0.0" and "0.00" all
     * match "0.00". Non-numeric text makes BigDecimal throw NumberFormatException.
     */
    private boolean equalsPrice(String goodprice, String zeroprice){
        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return decimalFormat.format(new BigDecimal(goodprice)).equals(decimalFormat.format(new BigDecimal(zeroprice)));
    }

    public boolean firstPlay = true;
    public boolean isStart = false;
    public boolean isIsStart() {
        return isStart;
    }
    public void setIsStart(boolean start) {
        isStart = start;
    }

    /**
     * Does nothing when the sell type is "1" or the price equals zero. Otherwise an unpaid order
     * marked "Y" leads to a dialog that opens the order list. Any other value opens the payment
     * confirmation with the list's price, course and payment fields and the page tag
     * "p_play_xq_audio".
     */
    public void toBuyCourse(PlayList playList) {
        if (TextUtils.equals(playList.getSellType(), "1") == false && equalsPrice(playList.getPrice(), "0.00") == false) {
            if (TextUtils.equals(playList.getIsSubmitOrder(), "Y")) {
                CustomDialogManager.show(mContext, CustomDialogManager.TIPS, "",
                        "你有存在未付款的订单，请尽快去付款!", "", "取消", "确定", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                goToCourseOrder();//跳转到未支付的课程订单列表中
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            } else {
                ConfirmPaymentActivity.startConfirmPaymentActivity(mContext, playList.getPayType(),
                        playList.getPrice(), playList.getCode(), playList.getSummary(), playList.getIsTeachingAids(),
                        playList.getCourseId(), playList.getCourseName(),playList.getCourseImg(),
                        false, "p_play_xq_audio", "", "", false);
                }
            }
        }

    private void goToCourseOrder() {
        // Started straight from the host activity, without the NEW_TASK flag used when opening the
        // audio screen.
        Intent intent = new Intent(mContext, CourseOrderListActivity.class);
        mContext.startActivity(intent);
    }
}
