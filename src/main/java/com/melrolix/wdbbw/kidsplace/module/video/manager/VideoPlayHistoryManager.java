/*
 * Sends play-history changes for one track of a course to the server and reports the outcome
 * through RxJava. Both methods build parameters from the first list entry's album id and the
 * track's data id and post them on the io scheduler. The reply is parsed on the computation
 * scheduler and the caller's Observer receives the result on the main thread. Each subscription is
 * disposed once the given activity reaches ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VideoEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 播放历史管理者
 */
public class VideoPlayHistoryManager {

    public static final String TAG = "VideoPlayHistoryManager";

    /**
     * Creates or updates the history record with a resume position. On success the observer
     * receives the server's breakSecond as a string; on a failed response it receives onError.
     */
    public static void updateVideoHistory(final AppCompatActivity captain, final String id, final long breakSecond, final List<VideoEntity> list,
                                          final Track track, Observer<String> resultObserver) {
        try {
            Map<String, Object> params = new HashMap<>();
            // The album id comes from the first entry only. An empty list throws here, the catch
            // below logs the error, and the observer is never subscribed.
            params.put("albumId", list.get(0).getAlbumId());
            params.put("trackId", String.valueOf(track.getDataId()));
            // The id argument is sent under the key isQuery exactly as given.
            params.put("isQuery", id);
            params.put("breakSecond", breakSecond);

            URLEntity urlEntity = URLManager.getURL("playhistory1001", params);

            LogUtils.logDebugTag(TAG, "新增或更新播放历史：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The observer runs on the main thread, so it may touch views.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String result) throws Exception {
                            LogUtils.logDebugTag(TAG, "新增或更新播放历史：" + result);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(result);
                            // Throwing here turns a server-side failure into onError on the
                            // observer instead of a value.
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }
                            LogUtils.logDebugTag(TAG, "更新成功");
                            JSONObject jo = responseEntity.getDataJO();
                            // optString yields an empty string when breakSecond is absent, but a
                            // missing playHistory object makes getJSONObject throw, which also
                            // ends in onError.
                            return jo.getJSONObject("playHistory").optString("breakSecond");
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(captain, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(resultObserver);
        } catch (Exception e) {
            // Only errors raised while building the request and subscribing land here; errors
            // inside the stream go to the observer.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "新增或更新播放历史：" + e.getMessage());
        }
    }


    /**
     * 删除播放历史
     */
    public static void deleteVideoHistory(final AppCompatActivity captain, List<VideoEntity> list, final Track track, Observer<List<String>> resultObserver) {

        try {
            Map<String, Object> params = new HashMap<>();
            // Same first-entry rule and empty-list behavior as updateVideoHistory; neither a
            // resume position nor isQuery is sent.
            params.put("albumId", list.get(0).getAlbumId());
            params.put("trackId", String.valueOf(track.getDataId()));

            URLEntity urlEntity = URLManager.getURL("playhistory1002", params);

            LogUtils.logDebugTag(TAG, "删除播放历史：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<String>>() {
                        @Override
                        public List<String> apply(String result) throws Exception {
                            LogUtils.logDebugTag(TAG, "删除播放历史：" + result);
                            // This list is never filled, so on success the observer's onNext
                            // receives an empty list that only signals success.
                            List<String> list = new ArrayList<String>();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(result);
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }
                            LogUtils.logDebugTag(TAG, "删除成功");
                            return list;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(captain, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(resultObserver);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "删除播放历史：" + e.getMessage());
        }
    }
}
