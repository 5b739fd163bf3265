/*
 * Connects a player view to the Player instance and uploads listening progress to the server.
 * Construction hands the presenter to the view at once, and subscribe then gives the view the
 * player. unsubscribe either drops the view or, when a song is selected, sends a final progress
 * upload. upWeek builds the request and posts it off the main thread; for a final upload it
 * releases the player and clears the view whether or not the request succeeds.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager.audio;

import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MusicPlayerPresenter implements MusicPlayerContract.Presenter {

    public Player mPlayer;
    public MusicPlayerContract.View mView;

    public MusicPlayerPresenter(MusicPlayerContract.View view) {
        mView = view;
        // Runs before any other call, so a view that builds its UI in setPresenter, as
        // FloatWindowControl does, has done so before subscribe is called.
        mView.setPresenter(this);
    }

    @Override
    public void bindPlaybackService() {
        // No service is bound here: the player comes from Player.getInstance and is passed
        // straight to the view.
        mPlayer = Player.getInstance();
        mView.onPlaybackServiceBound(mPlayer);
    }

    @Override
    public void subscribe() {
        bindPlaybackService();
    }

    @Override
    public void unbindPlaybackService() {
        if ((mPlayer != null) && (mPlayer.getPlayList() != null) && (mPlayer.getPlayList().getPlayingIndex() != PlayList.NO_POSITION)) {
            // Sent with the finish flag, so the upload also releases the player when it ends.
            upWeek(mPlayer.getPlayingSong(), mPlayer.getPlayList().getCourseId(), mPlayer.getPlayList().getSourceType(), mPlayer.getProgress(), true);
        }
    }

    @Override
    public void unsubscribe(boolean needUnbind) {
        if (needUnbind) {
            unbindPlaybackService();
        } else {
            // Without unbinding, only the view reference is dropped and the player keeps playing.
            mView = null;
        }
    }

    @Override
    public void upWeek(final DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean currentSong, String mCourseId, String mSourceType, long nowProgress, final boolean isFinish) {
        // Any exception while the request is built, such as a null mPlayer or currentSong, is
        // swallowed, so nothing is sent and neither handler runs.
        try {
            Map map = new HashMap();
            map.put("courseId", mCourseId);
            map.put("resourceId", currentSong.getId());
            map.put("resourceType", "1");
            map.put("sourceType", mSourceType);

            // A progress at or past the duration is sent as 0; for example 120000 of 120000 ms
            // reports playTime 0.
            if (nowProgress >= mPlayer.getDuration()) {
                map.put("playTime", Long.valueOf(0L));
            } else {
                map.put("playTime", Long.valueOf(nowProgress));
            }
            map.put("totalTime", Long.valueOf(mPlayer.getDuration()));
            URLEntity urlEntity = URLManager.getURL("zhongtai3007", map);

            Log.d("qrt上传进度返回数据", urlEntity.jsonParams.toString());

            // The post runs on the io scheduler, the response is logged and parsed on the
            // computation scheduler, and both handlers run on the main thread.
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String s) throws Exception {
                            Log.d("qrt上传进度返回数据", s);
                            return ResponseManager.parseResponse(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseEntity>() {
                        @Override
                        public void accept(ResponseEntity data) throws Exception {
                            // The response to a non-final upload is ignored. For a final one the
                            // view is told first, then the player is released and the view
                            // reference is dropped.
                            if (isFinish) {
                                mView.onWeekSuccess(isFinish);
                                mPlayer.releasePlayer();
                                mView = null;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // A failed finishing upload still releases the player and clears the
                        // view.
                        @Override
                        public void accept(Throwable localThrowable) throws Exception {
                            if (isFinish) {
                                mPlayer.releasePlayer();
                                mView = null;
                            }
                        }
                    });
        } catch (Exception localException) {
        }
    }
}
