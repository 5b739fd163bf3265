/*
 * Fetches a video list and opens the player screen with it from an activity. getDataFromWeb runs
 * UGCVideoFunction(true) on a video id and opens the list at the given position. getDataLike1007
 * posts an ugc1002 request and opens the result at position 0. Both methods start the player with
 * playerType 1 only when the list is non-empty, and show a toast otherwise or on error. Each
 * subscription is disposed when the activity reaches ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import android.arch.lifecycle.Lifecycle;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class UGCLikeManager {
    public AppCompatActivity activityContext;
    public CustomePorgressDialog porgressDialog;

    public UGCLikeManager(AppCompatActivity activityContext) {
        this.activityContext = activityContext;
        porgressDialog=new CustomePorgressDialog(activityContext, true);
    }

    public void getDataFromWeb(String pos, String videoId) {
        try {
            // Parsed before anything else, so a non-numeric pos throws NumberFormatException and
            // nothing is fetched or shown.
            int position=Integer.parseInt(pos);
            // There is no subscribeOn, so any work UGCVideoFunction(true) does runs on the calling
            // thread during subscribe. Only the result handling moves to the main thread.
            Observable.just(videoId)
                    .map(new UGCVideoFunction(true))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(list -> {
                        // An empty list is treated as a failure rather than opening an empty
                        // player.
                        if(list.size()>0){
                            PlayerEntity playerEntity=new PlayerEntity();
                            playerEntity.setPosition(position);
                            playerEntity.setPlayerType(1);
                            playerEntity.setList(list);
                            UGCIntentManager.GoToPlayerActivity(activityContext,playerEntity);
                        }else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"获取视频失败");
                        }
                    }, t -> {
                        CustomToastManager.showCenterOnlyTextToast(activityContext,t.getMessage());
                    });
        } catch (Exception e) {
            // This path only prints the exception, unlike getDataLike1007, which also shows a
            // toast.
            e.printStackTrace();
        }
    }

    /***
     * 获取列表数据ugc1002
     *
     */

    public void getDataLike1007(String likeId) {
        // The given id is sent as the videoId parameter with currentIndex "0". The reply is parsed
        // by UGCVideoFunction() without the flag used in getDataFromWeb.
        try {
            Map<String,Object> params=new HashMap<>();
            params.put("videoId",likeId);
            params.put("currentIndex","0");
            URLEntity urlEntity = URLManager.getURL("ugc1002",params);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new UGCVideoFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(list -> {
                        // The progress dialog is dismissed before branching, so it closes whether
                        // the list is empty or not. The error handler and the catch block dismiss
                        // it too, so it is closed on every outcome.
                        porgressDialog.dismiss();
                        if(list.size()>0){
                            PlayerEntity playerEntity=new PlayerEntity();
                            // The player opens at the first item of the returned list.
                            playerEntity.setPosition(0);
                            playerEntity.setPlayerType(1);
                            playerEntity.setList(list);
                            UGCIntentManager.GoToPlayerActivity(activityContext,playerEntity);
                        }else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"获取视频失败");
                        }
                    }, t -> {
                        porgressDialog.dismiss();
                        CustomToastManager.showCenterOnlyTextToast(activityContext,t.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
            porgressDialog.dismiss();
            // Failures while building or starting the request reach the user as a toast showing
            // the exception message.
            CustomToastManager.showCenterOnlyTextToast(activityContext,e.getMessage());
        }
    }


}
