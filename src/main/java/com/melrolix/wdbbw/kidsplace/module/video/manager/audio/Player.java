/*
 * Plays the audio items of a course playlist through one shared IjkMediaPlayer. For each item it
 * decides whether to hand off to video, ask for payment, fetch a signed URL from the server, or
 * load the stored URL directly. The list-taking play overloads clear the pause flag, install the
 * list and then call play(), and playNext, playLast, seekTo and the completion listener also
 * return to play(). Status codes go out to every registered Callback, and onPrepared starts
 * playback once asynchronous preparation ends. The singleton lives until releasePlayer clears it;
 * getInstance then builds a fresh player with the same options.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VPMiniEvent;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds the state every method reads: the current PlayList, the pause and prepared flags, and the
 * speed that is reapplied after each start.
 */
public class Player  implements IPlayback, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener{
    public static final String TAG = "Player";
    public PlayList mPlayList;
    /**
     * Callbacks are notified in the order they were added, and add does no duplicate check, so a
     * callback registered twice hears every event twice.
     */
    public List<Callback> mCallbacks = new ArrayList<>(2);
    //是否暂停
    public boolean isPaused;
    //播放器状态
    public static final int Prepare = 1;
    /**
     * Codes passed to onPlayStatusChanged. An unbought paid item sends Prepare then needPaid, and
     * PlayOver follows SingPlayOver only when the list has no next item.
     */
    public static final int RePaused = 2;
    public static final int Start = 3;
    public static final int Paused = 4;
    public static final int ReStart = 5;
    public static final int PlayOver = 6;
    public static final int SingPlayOver = 7;
    public static final int SwitchVideo = 8;
    public static final int needPaid = 9;
    /**
     * Speed ratio kept across starts; the resume branch of play() and onPrepared both reapply it,
     * so a speed set while loading still takes effect once audio begins.
     */
    public float mSpeek = 1.0f;
    //是否准备
    public boolean isPrepare;

    /**
     * Created in the constructor and nulled by releasePlayer; play, pause and onCompletion call it
     * directly, so they need an instance that has not been released.
     */
    public IjkMediaPlayer mPlayer;


    //悬浮窗控制
    public FloatLayout floatWindowControl;

    /**
     * The context is cast, so it must be an Activity; the float layout is built once and reused on
     * later calls.
     */
    public void createFloatView(Context context) {
        if (floatWindowControl == null) {
            floatWindowControl = new FloatLayout((Activity) context);
        }
    }

    /**
     * Does nothing until createFloatView has run; the flag goes straight to FloatLayout.hide.
     */
    public void closeFloatView(boolean b) {
        if (floatWindowControl == null) return;
        floatWindowControl.hide(b);

    }

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * Player.
     */
    public static volatile Player  sInstance;

    public Player() {
        mPlayer = new IjkMediaPlayer();
        // With start-on-prepared off, audio begins only when onPrepared calls start, which is also
        // where the saved speed is applied.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
        //设置是否开启环路过滤: 0开启，画面质量高，解码开销大，48关闭，画面质量差点，解码开销小
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
        // analyzemaxduration and probesize limit how much input FFmpeg inspects before playing,
        // trading stream probing for a faster start.
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10240L);
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
        // 取消缓冲
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        //处理不过来时允许丢帧
        mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
        mPlayList = new PlayList();
        // Routes end-of-stream and preparation events back into onCompletion and onPrepared on
        // this object.
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnPreparedListener(this);
    }

    //releasePlayer 时会将 sInstance 置空，之后再获取时重新创建
    public static Player getInstance() {
        // The outer check skips locking once a player exists; the inner check stops two threads
        // that both saw null from each building one.
        if (sInstance == null) {
            synchronized (Player.class) {
                if (sInstance == null) {
                    sInstance = new Player();
                }
            }
        }
        return sInstance;
    }

    private void notifyError(String error, Exception e) {
        for (Callback callback : mCallbacks) {
            callback.onError(error, e);
        }
    }

    private void notifyPlayStatusChanged(int code) {
        for (Callback callback : mCallbacks) {
            callback.onPlayStatusChanged(code);
        }
    }

    /**
     * 释放播放器单例，清理Callback。
     */
    @Override
    public void releasePlayer() {
        // Callbacks are cleared before the player is reset, so listeners hear nothing more from
        // this instance; nulling sInstance makes the next getInstance build a new player.
        mPlayList = null;
        removeCallbacks();
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
        }
        mPlayer = null;
        sInstance = null;
    }


    @Override
    public boolean play(PlayList playlist) {
        if (playlist == null) {
            return false;
        }
        // Clearing isPaused makes play() load the item from the new list instead of resuming the
        // old source.
        isPaused = false;
        setPlayList(playlist);
        return play();
    }

    @Override
    public boolean play(PlayList playlist, int startIndex) {
        // startIndex must lie in 0..getNumOfSongs()-1: a 3-item list accepts 0, 1 or 2 and rejects
        // 3 without changing any state.
        if (playlist == null || (startIndex < 0 || startIndex >= playlist.getNumOfSongs())) {
            return false;
        }
        isPaused = false;
        playlist.setPlayingIndex(startIndex);
        setPlayList(playlist);
        return play();
    }

    @Override
    public boolean play(DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song) {

        if (song == null) {
            return false;
        }
        isPaused = false;
        // Needs mPlayList to be non-null, which the constructor and setPlayList ensure until
        // releasePlayer runs.
        mPlayList.getSongs().clear();
        mPlayList.getSongs().add(song);
        return play();
    }

    @Override
    public boolean play() {
        // When paused, play() resumes from the current position instead of reloading; seekTo
        // relies on this by setting isPaused before calling play.
        if (isPaused) {
            //恢复
            mPlayer.start();
            setPlayerSpeed(mSpeek);
            notifyPlayStatusChanged(ReStart);
            return true;
        }
        // If the list cannot prepare, nothing is loaded and false is returned.
        if (mPlayList.prepare()) {
            // Cleared first so that seekTo and onCompletion ignore the old source while the new
            // one loads.
            isPrepare = false;
            final DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean currentSong = mPlayList.getCurrentSong();

            // Items of resource type "2" are not played here: callbacks get SwitchVideo and the
            // method returns false.
            if ("2".equals(currentSong.getResourcesType())) {
                notifyPlayStatusChanged(SwitchVideo);
                return false;
            } else {
                // With sell type "0", an item is blocked when the list price does not equal 0.00
                // and its state is not "1". For example, price "5" with state "0" sends Prepare
                // then needPaid and sets no source, while price "0.000" formats to "0.00" and
                // plays.
                if (("0".equals(mPlayList.getSellType()))) {
                    if (!equalsPrice(mPlayList.getPrice(), "0.00") && !"1".equals(currentSong.getState())) {//未购买
                        notifyPlayStatusChanged(Prepare);
                        notifyPlayStatusChanged(needPaid);
                    } else {//已购或免费
                        notifyPlayStatusChanged(Prepare);
                        // A missing URL or an unsigned item goes through onPlayAudio to fetch a
                        // signed URL; otherwise the stored URL is loaded directly.
                        if (TextUtils.isEmpty(currentSong.getResourcesUrl()) || !currentSong.isSign()) {
                            onPlayAudio(mPlayList.getCourseId(), currentSong);
                        } else {
                            try {
                                Log.d("音频url", "play: "+currentSong.getResourcesUrl());
                                // Reset first because the player accepts a new data source only
                                // from the idle state.
                                mPlayer.reset();
                                mPlayer.setDataSource(currentSong.getResourcesUrl());
                                mPlayer.prepareAsync();
                                isPrepare = true;
                            } catch (IOException e) {
                                // A failed setDataSource is only logged; isPrepare stays false and
                                // no callback is told.
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    notifyPlayStatusChanged(Prepare);
                    if (TextUtils.isEmpty(currentSong.getResourcesUrl()) || !currentSong.isSign()) {
                        onPlayAudio(mPlayList.getCourseId(), currentSong);
                    } else {

                        try {
                            Log.d("音频url", "play: "+currentSong.getResourcesUrl());
                            mPlayer.reset();
                            mPlayer.setDataSource(currentSong.getResourcesUrl());
                            mPlayer.prepareAsync();
                            isPrepare = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // True here means a load was started or payment was requested, not that audio is
                // already playing.
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean playLast() {
        isPaused = false;
        // The current source is stopped before the index moves, so play() loads the previous item
        // fresh; at the first item a toast is shown instead.
        if (mPlayList.hasPre()) {
           mPlayer.stop();
            mPlayList.last();
            play();
            return true;
        } else {
            Toast.makeText(App.getApplicaiton(), "已经是第一节了", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public boolean playNext() {
        isPaused = false;
        if (mPlayList.hasNext()) {
            mPlayer.stop();
            mPlayList.next();
            play();
            return true;
        } else {
            Toast.makeText(App.getApplicaiton(), "播放到最后一节了", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    //设置播放位置
    @Override
    public boolean seekTo(int position) {
        // position is in seconds, like getDuration. With a 300 s item, seeking to 120 calls
        // mPlayer.seekTo(120000) and resumes, while seeking to 300 or more moves to the next item.
        if (mPlayList.getSongs().isEmpty())
            return false;
        if (!isPrepare)
            return false;
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean currentSong = mPlayList.getCurrentSong();
        if (currentSong != null) {
            if (getDuration() <= position) {//超出时长时切到下一节
                playNext();
            } else {
                // Setting isPaused sends play() down the resume branch, so the new position is
                // kept rather than the source being reloaded.
                isPaused = true;
                mPlayer.seekTo(position * 1000);
                play();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setPlayerSpeed(float speedRatio) {
        // The ratio is stored even when no player exists, in which case false is returned.
        this.mSpeek = speedRatio;
        if (mPlayer != null) {
            mPlayer.setSpeed(speedRatio);
            return true;
        }
        return false;
    }




    @Override
    public long getDuration() {
        if (mPlayer == null) {
            return 0;
        }
        //将毫秒转化成秒
        return mPlayer.getDuration() / 1000;
    }

    @Override
    public long getProgress() {
        if (mPlayer == null) {
            return 0;
        }
        //将毫秒转化成秒
        return mPlayer.getCurrentPosition() / 1000;
    }

    @Override
    public float getSpeed() {return mSpeek;}

    @Override
    public boolean isPrepare() {
        return isPrepare;
    }

    @Override
    public void setPlayList(PlayList playlist) {
        // A null list is replaced by an empty PlayList, so later calls on mPlayList do not hit
        // null.
        mPlayList = playlist == null ? new PlayList() : playlist;
    }

    @Override
    public PlayList getPlayList() {
        return mPlayList;
    }

    @Override
    public boolean isPlaying() {
        if (mPlayer == null) {
            return false;

        }
        return mPlayer.isPlaying();
    }

    @Nullable
    @Override
    public DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean getPlayingSong() {
        return mPlayList.getCurrentSong();
    }

    @Override
    public boolean pause() {

        // Only a playing player is paused; otherwise isPaused is left unchanged, so a later play()
        // reloads instead of resuming.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            isPaused = true;
            notifyPlayStatusChanged(Paused);
            return true;
        }
        return false;
    }



    @Override
    public void registerCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    @Override
    public void removeCallbacks() {
        this.mCallbacks.clear();
    }


    @Override
    public List<Callback> getCallbacks() {
        return mCallbacks;
    }

    @Override
    public void unregisterCallback(Callback callback) {
        mCallbacks.remove(callback);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        // A completion event while not prepared only resets the player and notifies no one.
        if (!isPrepare) {
            mPlayer.stop();
            mPlayer.reset();
            return;
        }
        notifyPlayStatusChanged(SingPlayOver);
        // On the last item the player is reset and both flags are cleared, so the next play()
        // starts a fresh load.
        if (!mPlayList.hasNext()) {//如果是最后一首播放完毕了，就停止播放，很重要刷新播放UI
            mPlayer.stop();
            mPlayer.reset();
            isPrepare = false;
            isPaused = false;
            notifyPlayStatusChanged(PlayOver);
        } else {//切换播放前取消暂停状态
            // Cleared so that play() loads the next item instead of resuming the finished one.
            isPaused = false;
            mPlayList.next();
            play();
        }
    }

    /**
     * Compares two decimal strings after formatting each to two places, so "1", "1.0" and "1.00"
     * are equal; a non-numeric string makes BigDecimal throw NumberFormatException.
     */
    private boolean equalsPrice(String price1, String price2) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(new BigDecimal(price1)).equals(df.format(new BigDecimal(price2)));
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // Preparation has finished for the current source; callbacks get Start once it is playing
        // at the saved speed.
        isPrepare = true;
        mp.start();
        setPlayerSpeed(mSpeek);
        notifyPlayStatusChanged(Start);
    }

    public void closePostVpMini() {
        // Posts event code -1 on the default EventBus to whatever listens for VPMiniEvent.
        VPMiniEvent vpMiniEvent = new VPMiniEvent();
        vpMiniEvent.setEventCode(-1);
        EventBus.getDefault().post(vpMiniEvent);
    }


    public void onPlayAudio(final String courseId, final DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song) {
        try {
            // The state sent is "1" when the item's state is "1" or the list's sell type is "1";
            // otherwise it is the item's own state, so state "0" in a sell type "0" list sends
            // "0".
            String type = "1";
            if ("1".equals(song.getState())) {
                type = song.getState();
            } else {
                if ("1".equals(mPlayList.getSellType())) {
                    type = "1";//免费
                } else {
                    type = song.getState();
                }
            }
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("tencentId", song.getTencentId());
            params.put("state", type);
            params.put("resourceId",song.getId());
            // The key "zhongtai4001" picks the request URL and JSON body from URLManager.
            URLEntity url = URLManager.getURL("zhongtai4001", params);
            // The request runs on the io scheduler, parsing runs on the computation scheduler, and
            // the result is handled on the main thread, where the player is touched.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String s) throws Exception {
                            Log.d("dev资源鉴权返回数据", s);
                            return ResponseManager.parseResponse(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseEntity>() {
                        @Override
                        public void accept(ResponseEntity responseEntity) throws Exception {
                            if (responseEntity.isSuccess()) {
                                String cloudUrl = responseEntity.getDataJO().optString("cloudUrl");
                                // The signed URL is stored on the item even if the user has moved
                                // on, so a later play() of that item skips this request.
                                song.setResourcesUrl(cloudUrl);
                                song.setSign(true);
                                // If the list was released, or another item became current while
                                // the request ran, the response must not replace what is now
                                // loading.
                                if (mPlayList == null || song != mPlayList.getCurrentSong()) {
                                    return;
                                }
                                // Unlike play(), this path leaves isPrepare false until onPrepared
                                // sets it.
                                mPlayer.reset();
                                mPlayer.setDataSource(song.getResourcesUrl());
                                mPlayer.prepareAsync();
                            } else {
                                notifyError(responseEntity.getMessage(), null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Any network or parsing failure reaches callbacks as one fixed
                            // message with no exception attached.
                            notifyError("网络飞到外星球，请稍后再试吧！", null);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building the request are only logged; callbacks are not
            // told.
            e.printStackTrace();
        }


    }
}
