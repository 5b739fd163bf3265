/*
 * Fetches and clears the red-dot reminder shown on the course page. Both methods post a request
 * built by URLManager and parse the reply on a computation thread into a Boolean that is true when
 * redRemindCount is above zero. They deliver it to the caller's observer on the main thread and
 * dispose at the activity's ON_DESTROY. Each method's own return value is produced before the
 * reply arrives and is always false; the real answer comes only through the observer.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.support.v7.app.AppCompatActivity;

import app.analytics.util.LogUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import org.json.JSONObject;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 课程
 */

public class CoursePointManager {
    public static final String TAG = "CoursePointManager";

    /**
     * The outer isShowPoint is never reassigned, because the mapping function declares its own
     * variable of the same name, so this method returns false whatever the server says.
     */
    public static Boolean loadCoursePoint(AppCompatActivity activityContext, Observer<Boolean> observer) {
        boolean isShowPoint = false;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", "");
            URLEntity url = URLManager.getURL("zhongtai4002", params);

            LogUtils.logDebugTag(TAG, "上课页面的红点请求：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {

                            LogUtils.logDebugTag(TAG, "上课页面的红点请求："+s);

                            boolean isShowPoint = false;
                            ResponseEntity response = ResponseManager.parseResponse(s);

                            if (response.isSuccess()) {
                                JSONObject resultJO = response.getDataJO();
                                // optInt yields 0 when redRemindCount is missing or not numeric.
                                // So a count of 3 shows the dot, while 0, a missing key or text
                                // such as abc leaves it hidden.
                                if (resultJO.optInt("redRemindCount") > 0) {
                                    isShowPoint = true;
                                }
                            } else {
                                // A non-success reply sends a RuntimeException with no message to
                                // the observer's onError; the server's message is not passed on.
                                throw new RuntimeException();
                            }

                            return isShowPoint;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            // Only exceptions raised while building the request or subscribing land here; network
            // and parsing errors go to the observer.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "上课页面的红点请求："+e.getMessage());
        }

        return isShowPoint;
    }

    // 上课页面的列表取消红点
    public static Boolean cancelCoursePoint(AppCompatActivity activityContext, String courseId,String remindUpdateTime, Observer<Boolean> observer) {
        boolean isShowPoint = false;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", LoginManager.getMobile());
            params.put("courseId", courseId);
            params.put("remindUpdateTime", remindUpdateTime);

            URLEntity url = URLManager.getURL("zhongtai4003", params);
            LogUtils.logDebugTag(TAG, "上课页面的列表取消红点的请求：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {

                            LogUtils.logDebugTag(TAG, "上课页面的列表取消红点的请求："+s);

                            boolean isShowPoint = false;
                            ResponseEntity response = ResponseManager.parseResponse(s);

                            if (response.isSuccess()) {
                                JSONObject resultJO = response.getDataJO();
                                // After a successful cancel, the observer receives false only when
                                // the server reports no remaining reminders.
                                if (resultJO.optInt("redRemindCount") > 0) {
                                    isShowPoint = true;
                                }
                            } else {
                                throw new RuntimeException();
                            }

                            return isShowPoint;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            // Build or subscribe failures are printed and logged with their message, and the
            // observer receives nothing.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "上课页面的列表取消红点的请求："+e.getMessage());
        }

        return isShowPoint;
    }
}
