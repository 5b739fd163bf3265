/*
 * Loads one course's entries from the server and turns each element of courseColumnList into a
 * VideoEntity that wraps an SDK Track. The request is posted on the io scheduler and the reply is
 * parsed on the computation scheduler. The finished list reaches the caller's Observer on the main
 * thread, and the subscription is disposed at the activity's ON_DESTROY. Parsing also overwrites
 * three static flags that every caller shares.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoResourceManager {

    public static final String TAG = "VideoResourceManager";
    /**
     * Written on the computation thread during each parse and kept until the next load; these
     * starting values hold only before any course has loaded.
     */
    public static boolean isFree = true;
    public static boolean isPaid = false;
    public static boolean isAud = false;

    /**
     * 获取音频列表
     **/
    public static void loadVideoList(final AppCompatActivity captain, String course, Observer<List<VideoEntity>> resultObserver) {

        try {
            Map<String, Object> params = new HashMap<String, Object>();
            // The course argument is sent as skuId. A failure while building the URL or posting is
            // caught below and logged, and the observer is never called.
            params.put("skuId", course);


            URLEntity urlEntity = URLManager.getURL("course1001", params);

            LogUtils.logDebugTag(TAG, "喜马拉雅音频列表：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<VideoEntity>>() {
                        @Override
                        public List<VideoEntity> apply(String result) throws Exception {
                            LogUtils.logDebugTag(TAG, "搜索成功列表请求报文：" + result);

                            List<VideoEntity> list = new ArrayList<>();

                            ResponseEntity responseEntity = ResponseManager.parseResponse(result);
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }

                            JSONObject jo = responseEntity.getDataJO();
                            // The opt methods return null for a missing key, so an absent
                            // findByCourseId or courseColumnList makes a later call throw, and the
                            // observer gets onError.
                            JSONObject jsonObject = jo.optJSONObject("findByCourseId");
                            // Any sellType except exactly "0", including a missing one read as "",
                            // sets isFree to true; likewise, isPaid is false only when isPay is
                            // "N".
                            isFree = !TextUtils.equals("0", jsonObject.optString("sellType"));
                            isPaid = !TextUtils.equals("N", jsonObject.optString("isPay"));
                            String albumID = jsonObject.optString("id");
                            String teacherName = jsonObject.optString("teacherName");
                            JSONArray jArray = jsonObject.optJSONArray("courseColumnList");
                            // Every entry copies the course-wide album id, teacher name, isFree
                            // and isPaid.
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jSon = jArray.getJSONObject(i);
                                Track track = new Track();
                                VideoEntity videoEntity = new VideoEntity();
                                // Missing numbers read as 0, so an entry without trackId gets data
                                // id 0, and the history calls would then send "0".
                                long id = jSon.optLong("trackId");
                                String title = jSon.optString("name");
                                String cover = jSon.optString("imgUrl");
                                int duration = jSon.optInt("duration");
                                int create = jSon.optInt("createTime");
                                // Overwritten for each element, so after the loop it holds the
                                // last element's value; an empty array leaves it unchanged.
                                isAud = !TextUtils.equals("N", jSon.optString("isAudition"));
                                String temDeatil = jSon.optString("content");
                                videoEntity.setTeacherName(teacherName);
                                videoEntity.setAlbumId(albumID);
                                videoEntity.setContent(temDeatil);
                                videoEntity.setIsaud(isAud);
                                videoEntity.setFree(isFree);
                                videoEntity.setPaid(isPaid);

                                track.setCreatedAt(create);
                                track.setDuration(duration);
                                track.setCoverUrlMiddle(cover);
                                track.setDataId(id);
                                track.setTrackTitle(title);
                                videoEntity.setTrack(track);

                                list.add(videoEntity);
                            }
                            // Keeps the server's order; the list is empty when courseColumnList is
                            // an empty array.
                            return list;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                   .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(captain, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(resultObserver);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "喜马拉雅音频列表：" + e.getMessage());
        }
    }
}
