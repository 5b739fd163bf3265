/*
 * Sends a reminder request for a course or module and emits the reply's count field as a String to
 * the caller's Observer on the main thread. Arguments are renamed into the request keys, posted on
 * an io thread, checked on a computation thread, and the subscription ends at the activity's
 * ON_DESTROY. An unsuccessful reply becomes a RuntimeException and reaches observer.onError.
 */
package com.melrolix.wdbbw.kidsplace.module.details.manager;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

public class DetailsRemindMeManager {

    public static final String TAG = "DetailsRemindMeManager";

    /**
     * Arguments map one-to-one to request keys: gdName to gdName, ontId to courseId, ziYuanFenLei
     * to sourceType, remind to remindAt, ourId to placeId, peiZhiFenLei to type, chuangJianQuDao
     * to inputCode, isQuDao to action.
     */
    public static void RemindMeData(AppCompatActivity appCompatActivity, String gdName, String ontId
            /*注：当设置提醒为课程详情提交课程详情id；当设置提醒为模块时，提交模块id*/, String ziYuanFenLei, String remind
            , String ourId/*发起提醒那个页面的id*/, String peiZhiFenLei, String chuangJianQuDao, String isQuDao, Observer<String> observer) {
        // Failures while building or subscribing are only logged here, so the observer hears
        // nothing in that case.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("gdName", gdName);
            params.put("storeId", "9999999");
            params.put("courseId", ontId);
            params.put("sourceType", ziYuanFenLei);
            params.put("remindAt", remind);
            params.put("placeId", ourId);
            params.put("type", peiZhiFenLei);
            params.put("inputCode", chuangJianQuDao);
            params.put("action", isQuDao);
            // isCount is always sent as "1", alongside the fixed storeId; neither comes from the
            // caller.
            params.put("isCount", "1");

            URLEntity urlEntity = URLManager.getURL("activityremindme1001", params);
            LogUtils.logDebugTag(TAG, "获取提醒数据：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "获取提醒数据：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }
                            // count starts empty so the emitted value is never null from this path
                            // when the check below is skipped.
                            String count = "";
                            // isSuccess() is already true here, so whether count is read depends
                            // only on s being non-empty.
                            if (!TextUtils.isEmpty(s) && responseEntity.isSuccess()) {
                                count = responseEntity.getDataJO().optString("count");
                            }
                            return count;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(appCompatActivity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "获取提醒数据：" + e.getMessage());
        }
    }


}
