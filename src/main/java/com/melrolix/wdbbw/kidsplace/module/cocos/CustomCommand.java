/*
 * Carries custom commands from a Cocos game to native Android features: toasts, modals and
 * loading, video (handed to VideoJSCommand), course init and progress requests over HTTP, ShareSDK
 * sharing, the payment screen, analytics events, read-along recording and upload, and AI
 * capabilities. The AI capabilities are speech recognition, speech evaluation, face and gesture
 * detection, and OLCR. onCallCustomCommand reads the function name from argument slot 0 and
 * usually a JSON string from slot 1. It answers through the handle with pushResult followed by
 * success, or with failure. Each AI command picks its implementation by the supplier id found in
 * aiManager's capability map, which the constructor initialises for the course. The handles for
 * video errors and the video back key are stored in fields and exposed through getters. Lifecycle
 * calls are forwarded to the video command.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cocos.game.CocosGameHandle.GameCustomCommandHandle;
import com.cocos.game.CocosGameHandle.GameCustomCommandListener;
import com.google.gson.Gson;
import com.melrolix.wdbbw.ai.base.ErrorResult;
import com.melrolix.wdbbw.ai.entity.InItAiEntity;
import com.melrolix.wdbbw.ai.interfac.OnPsqmListener;
import com.melrolix.wdbbw.ai.interfac.OnSpeeckListener;
import com.melrolix.wdbbw.ai.manager.AiManager;
import com.melrolix.wdbbw.ai.manager.BaiduAsrManager;
import com.melrolix.wdbbw.ai.manager.FcrManager;
import com.melrolix.wdbbw.ai.manager.GrsManager;
import com.melrolix.wdbbw.ai.manager.OlcrManager;
import com.melrolix.wdbbw.ai.manager.PsqmManager;
import com.melrolix.wdbbw.ai.manager.SpeechManager;
import com.melrolix.wdbbw.ai.manager.XfPsqmManager;
import com.melrolix.wdbbw.ai.utils.CameraUtils;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity.GameRootView;
import com.melrolix.wdbbw.kidsplace.module.cocos.video.VideoJSCommand;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import app.analytics.util.AnalyticsUtil;
import app.common.core.bridge.JsApiDispatcher;
import analytics.tracker.Tracker;
import app.audio.BookRecorder;
import app.audio.UploadListener;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.objectbox.relation.ToMany;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

/****
 *
 * 游戏自定义命令的实现，视频相关的命令交给VideoJSCommand类处理
 */

public class CustomCommand implements GameCustomCommandListener {

    public static final String TAG = "CustomCommand";

    /**
     * The hosting activity. It launches the payment screen, is finished by quitGame, and is cast
     * to GameActivity by openSetting and to FragmentActivity by brStartRecord, so those commands
     * require it to be those types.
     */
    public Activity context;
    public String courseH5Url;
    /**
     * memberId selects the local user whose babies are sent by init, goes into every AI result
     * report and names the OLCR user folder. appid is sent as courseAppId by init and also names
     * that folder.
     */
    public String memberId,appid;
    public String myMobile;
    public String myNickName;
    public String mAvatar;
    public String courseId;
    /**
     * Holds the per-course capability map read under the keys "ASR", "PSQM", "FCR", "GRS" and
     * "OLCR". A missing key makes the matching command do nothing and send no reply.
     */
    public AiManager aiManager;
    /**
     * Supplies every argument of the payment screen. When it is null the pay command does nothing.
     */
    public CocosPayData payData;
    public String courseName;
    /**
     * Filled by setOnVideoError, or by pay when it is still null. Because pay never overwrites it,
     * an earlier handle wins over later pay handles.
     */
    public GameCustomCommandHandle mVideoErrorHandle;
    /**
     * Filled by setOnVideoBack and only read back through getVideoBackHandle.
     */
    public GameCustomCommandHandle mVideoBackHandle;
    public InterfaceInteraction _interfaceInteraction;
    public VideoJSCommand _videoCommand;
    /**
     * Shared by doFaceDetect and doGestureDetect. Each of those commands installs its own result
     * listener, which replaces the one installed by the other.
     */
    public CameraUtils cameraUtils;
    /**
     * Last sectionId parsed by startSpeechReco or startSpeechEval; it starts at 0. Face, gesture
     * and OLCR reports reuse whatever value is here, because those commands never set it.
     */
    public int sectionId;


    /**
     * Builds the UI and video helpers against the game root view, copies the user and course data
     * into fields, and prepares the AI manager and camera helper. The AI commands read
     * aiManager.getMap() later and depend on the init(courseId) call made here.
     */
    public CustomCommand(Activity activity, String courseName,String url, GameRootView gameRootView,String avatar,String appid, String gameEnv, String courseId,
                         String memberId, String myMobile, String myNickName, CocosPayData cocosPayData){
        _interfaceInteraction = new InterfaceInteraction(activity,gameRootView,appid, gameEnv);
        _videoCommand = new VideoJSCommand(activity, gameRootView);
        this.context=activity;
        this.courseH5Url=url;
        this.appid=appid;
        this.courseId=courseId;
        this.memberId=memberId;
        this.myMobile=myMobile;
        this.myNickName=myNickName;
        this.mAvatar=avatar;
        this.payData=cocosPayData;
        this.courseName=courseName;
        Log.i("","custid=="+courseId);
        //初始化AI管理器
        aiManager=new AiManager(activity);
        // Uses courseId, while the init command sends appid to the server. The two identifiers
        // serve different requests.
        aiManager.init(courseId);
        //创建照相机
        cameraUtils=new CameraUtils(activity);

    }

    @SuppressLint("CheckResult")
    private void loadClassInIt(final String realCaseId, final GameCustomCommandHandle gameCustomCommandHandle){
        try {

            Map<String, Object> urlMap = new HashMap<>();
            urlMap.put("courseAppId", realCaseId);
            URLEntity urlEntity = URLManager.getURL("shangke1004", urlMap);
            Log.i("",""+urlEntity.url+""+urlEntity.jsonParams);
            // The request runs on the io scheduler, parsing runs on the computation scheduler, and
            // the handle is touched only after the later observeOn to the main thread.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Function<String, CommandInitEntity>() {
                        @Override
                        public CommandInitEntity apply(String jsonBody) throws Exception {
                            Log.i("",""+jsonBody);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(jsonBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                if(jsonObject!=null) {

                                    // optString returns an empty string for a missing key, so
                                    // absent server fields reach the game as "" rather than null.
                                    String isPay=jsonObject.optString("isPay");
                                    String lastOpenClass=jsonObject.optString("lastOpenClass");
                                    String lastEndClass=jsonObject.optString("lastEndClass");
                                    String unlockClass=jsonObject.optString("unlockClass");
                                    CommandInitEntity commandEntity=new CommandInitEntity();
                                    // Avatar, uid and name come from this object's fields, not
                                    // from the response. Only isPay and the three class markers
                                    // are taken from the server.
                                    commandEntity.setAvatar(mAvatar);
                                    commandEntity.setIsPay(isPay);
                                    commandEntity.setUid(memberId);
                                    commandEntity.setLastEndClass(lastEndClass);
                                    commandEntity.setLastOpenClass(lastOpenClass);
                                    commandEntity.setUnlockClass(unlockClass);
                                    commandEntity.setName(myNickName);
                                    List<CommandInitEntity.Kids> list=new ArrayList<>();
                                    // Kids come from the locally stored user for memberId, not
                                    // from the server. An empty or null baby list only logs and
                                    // leaves the kids array empty.
                                    ToMany<BabyEntity> babys=UserManager.getUserEntity(memberId).getBabys();
                                    // An error while copying a baby is caught here, so the entity
                                    // is still returned with the kids copied before the failure.
                                    try {
                                        if(babys!=null&&babys.size()>0){
                                            for(int i=0;i<babys.size();i++){
                                                CommandInitEntity.Kids kids=new CommandInitEntity.Kids();
                                                kids.setKidAge(babys.get(i).getBabyAge());
                                                kids.setKidAvatar(babys.get(i).getBabyHeaderIamgeUrl());
                                                kids.setKidGender(babys.get(i).getBabyGender());
                                                kids.setKidName(babys.get(i).getBabyName());
                                                // The relation is always sent as an empty string.
                                                kids.setKidRelation("");
                                                list.add(kids);
                                            }
                                        }else{
                                            Log.e(TAG,"");
                                        }
                                    } catch (Exception e) {
                                        Log.e(TAG,""+e.getMessage());
                                    }
                                    commandEntity.setKids(list);
                                    return commandEntity;
                                }
                                return null;
                            } else {
                                return null;
                            }
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<CommandInitEntity>() {
                @Override
                public void accept(CommandInitEntity commandInitEntity) throws Exception {
                    // A null entity never reaches this point, because the map step's null ends as
                    // a stream error. The check is a second guard.
                    if(commandInitEntity!=null){
                        String result = new Gson().toJson(commandInitEntity);
                        Log.i("",""+result);
                        if (!TextUtils.isEmpty(result)) {
                            // The result is pushed before success, which is the same order every
                            // reply in this class uses.
                            gameCustomCommandHandle.pushResult(result);
                            gameCustomCommandHandle.success();
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Log.i("","" + throwable.getMessage());
                    // A refused answer ends here too: the map's null is an error to the stream.
                    gameCustomCommandHandle.failure("data error!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("","" + e.getMessage());
        }
    }
    /**
     * 课程进度上报
     */
    @SuppressLint("CheckResult")
    private void loadClassProgress(String resourcesAppId, String resourcesSectionId,String status,String score){
        try {

            Map<String, Object> urlMap = new HashMap<>();
            urlMap.put("resourcesAppId", resourcesAppId);
            urlMap.put("resourcesSectionId", resourcesSectionId);
            urlMap.put("status", status);
            urlMap.put("score", score);
            URLEntity urlEntity = URLManager.getURL("shangke1002", urlMap);
            Log.i("","课程进度上报："+urlEntity.url+""+urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new Function<String, ResponseEntity>() {
                        @Override
                        public ResponseEntity apply(String jsonBody) throws Exception {
                            Log.i("","课程进度上报："+jsonBody);
                            // Both branches return the same parsed entity, so a failed report
                            // looks the same as a successful one to the empty consumer below.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(jsonBody);
                            if (responseEntity.isSuccess()) {
                                return responseEntity;
                            } else {
                                return responseEntity;
                            }
                        }
                    }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
                @Override
                public void accept(ResponseEntity progressData) throws Exception {
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Log.i("","" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("","" + e.getMessage());
        }
    }

    /**
     * Shares through ShareSDK. A non-empty, non-"null" contentUrl produces a web-page share with
     * title, text and url. Otherwise an image share is made from imageUrl. The shareToPlatform
     * command never learns the outcome, because the listener below only logs.
     */
    private void shareWechat(String type,String title, String content, String contentUrl, String imageUrl){
        // An empty type means no platform can be chosen, so nothing is shared.
        if(TextUtils.isEmpty(type)){
            return;
        }

        Platform platform = null;//分享平台
        if("".equals(type)){//微信
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }else if("".equals(type)){//朋友圈
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        // A type that matches neither branch leaves platform null and ends the share silently.
        if(platform==null){
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // The literal "null" is excluded as well, because Android's JSONObject.optString renders a
        // JSON null as that text.
        if(!TextUtils.isEmpty(contentUrl)&&!"null".equals(contentUrl)){//分享网页

            sp.setShareType(4);
            sp.setTitle(title);
            sp.setText(content);
            sp.setUrl(contentUrl);

        }else{//分享图片
            sp.setShareType(2);
            sp.setImageUrl(imageUrl);
        }
        // 执行分享
        platform.share(sp);
        //分享结果回调
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.e(TAG,"");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.e(TAG,""+i+""+throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG,"");
            }
        });
        }
    @Override
    public void onCallCustomCommand(final GameCustomCommandHandle gameCustomCommandHandle, Bundle bundle) {
        int size = bundle.getInt("");
        String msg = "";
        // hasError and msg collect argument errors from the branches. They are reported once with
        // failure after the loop, so a branch that sets them must not reply failure itself.
        boolean hasError = false;
        for (int i = 0; i < size; ++i) {
            String type = bundle.getString("type" + i);
            switch (type) {
                // Pushes a null entry into the result for this slot. It does not end the command.
                case "null": //Object JSON.null
                    gameCustomCommandHandle.pushResultNull();
                    break;
                case "string"://String JSON.string
                    // Read for every string slot. It only matters when i is 0, because each branch
                    // below also tests i == 0.
                    String fun = bundle.getString(String.valueOf(i));
                    if (i == 0 && "rt.showToast".equals(fun)) {//显示土司
                        // The toast text must be in slot 1 as a string. Any other type becomes
                        // "data error!" through hasError. Toast commands never call success.
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                _interfaceInteraction.showToast(bundle.getString(String.valueOf(1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasError = true;
                                msg = "data error!";
                            }
                        }
                    } else if (i == 0 && "rt.hideToast".equals(fun)) {//取消土司
                        _interfaceInteraction.hideToast();
                    } else if (i == 0 && "rt.showModal".equals(fun)) {//显示modal
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                // The handle is passed on, so InterfaceInteraction can answer with
                                // the user's choice.
                                _interfaceInteraction.showModal(gameCustomCommandHandle, bundle.getString(String.valueOf(1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasError = true;
                                msg = "data error!";
                            }
                        }
                    } else if (i == 0 && "rt.showActionSheet".equals(fun)) {//显示Action sheet
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                // The handle is passed on here too, so InterfaceInteraction can
                                // report which sheet item was picked.
                                _interfaceInteraction.showActionSheet(gameCustomCommandHandle, bundle.getString(String.valueOf(1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasError = true;
                                msg = "data error!";
                            }
                        }
                    } else if (i == 0 && "rt.showLoading".equals(fun)) {//显示loading
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                _interfaceInteraction.showLoading(bundle.getString(String.valueOf(1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                hasError = true;
                                msg = "data error!";
                            }
                        }
                    } else if (i == 0 && "rt.hideLoading".equals(fun)) {//取消loading
                        _interfaceInteraction.hideLoading();
                    } else if (i == 0 && fun.startsWith("video.")) {//视频相关的api
                        // VideoJSCommand receives the whole bundle and slot count and takes over
                        // the reply. The return stops this loop so the later slots are not
                        // processed a second time.
                        _videoCommand.handleCommand(gameCustomCommandHandle, bundle, size, fun);
                        return;
                    } else if (i == 0 && fun.equals("setOnVideoError")) {//视频播放错误
                        // The handle is stored and no reply is sent now. It is exposed through
                        // getmVideoErrorHandle for video error reporting.
                        mVideoErrorHandle = gameCustomCommandHandle;
                        return;
                    } else if (i == 0 && fun.equals("setOnVideoBack")) {//视频播放器返回键
                        // Stored the same way for the video player's back key and exposed through
                        // getVideoBackHandle.
                        mVideoBackHandle = gameCustomCommandHandle;
                        return;
                    } else if(i==0&&"init".equals(fun)){//初始化
                     // Slot 1 must be a string even though its value is not read. The request
                     // always uses the appid field, and the reply comes later from loadClassInIt.
                     if(!"string".equals(bundle.getString("type1"))){
                         hasError=true;
                         msg="data error!";
                     }else{
                         try{
                             loadClassInIt(appid,gameCustomCommandHandle);
                         }catch (Exception e){
                             e.printStackTrace();
                             Log.i("","");
                             hasError=true;
                             msg="data error!";
                         }
                     }
                    }else if(i==0&&"classEvent".equals(fun)){//课程浏览进度上报

                        Log.i("","classEvent");
                         if(!"string".equals(bundle.getString("type1"))){
                             hasError=true;
                             msg="data error!";
                         }else{
                             try {
                                 // Example: {"classId":"c1","sectionId":3,"status":1,"score":90}
                                 // becomes loadClassProgress("c1","3","1","90"). Missing numbers
                                 // become "0" through optInt, and a missing classId becomes "".
                                 JSONObject jsonObject=new JSONObject(bundle.getString(String.valueOf(1)));
                                 String realCaseId=jsonObject.optString("classId");
                                 // This local sectionId shadows the field, so classEvent does not
                                 // change the section used by AI reports.
                                 int sectionId=jsonObject.optInt("sectionId");
                                 int resultCode=jsonObject.optInt("status");
                                 int score=jsonObject.optInt("score");
                                 loadClassProgress(realCaseId,""+sectionId,""+resultCode,""+score);
                             }catch (Exception e){
                                 e.printStackTrace();
                                 hasError=true;
                                 msg="data error!";
                             }
                         }
                        // This fixed JSON is pushed whether or not parsing worked, and success is
                        // never called. After a parse error the handle gets this result and then
                        // failure("data error!") after the loop.
                        gameCustomCommandHandle.pushResult("{\"data\":{\"classid\":\"1\"},\"code\":200}");
                    }else if (i == 0 && "shareToPlatform".equals(fun)) {//分享到各平台
                        String type1 = bundle.getString("type1");
                        // A non-string argument or bad JSON is ignored without setting hasError,
                        // so shareToPlatform never gets a reply of any kind.
                        if ("string".equals(type1)) {
                            try {
                                JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                                Log.e("",jsonObject.toString());
                                shareWechat(jsonObject.optString("type"),jsonObject.optString("title"),jsonObject.optString("content"),
                                        jsonObject.optString("contentUrl"),jsonObject.optString("imageUrl"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }else if (i == 0 && "pay".equals(fun)) {//购买（支付）

                        // The pay handle is kept as the video error handle only when none is
                        // stored. No reply is sent from this branch.
                        if (null == mVideoErrorHandle) {
                            mVideoErrorHandle = gameCustomCommandHandle;
                        }
                        Log.i("","");
                        if(payData!=null) {
                            // Every course and price value comes from payData, and the remaining
                            // flags and source tag are fixed. Arguments sent by the game are not
                            // read.
                            ConfirmPaymentActivity.startConfirmPaymentActivity(
                                    context,
                                                payData.getPayType(),
                                                payData.getPrice(),
                                                payData.getCode(),
                                                payData.getSummary(),
                                                payData.getIsTeachingAids(),
                                                payData.getCourseId(),
                                                payData.getCourseName(),
                                                payData.getCourseImg(),
                                                false,
                                                "p_course_xq",
                                                "",
                                                "",
                                                true
                            );
                        }
                    }else if(i==0&&"quitGame".equals(fun)){//退出游戏
                        // Success is sent before finish, while the game can still receive it.
                        gameCustomCommandHandle.success();
                        context.finish();
                    }else if(i==0&&"openSetting".equals(fun)){//打开系统设置
                        // Throws ClassCastException unless the hosting activity is a GameActivity.
                        // No reply is sent.
                        GameActivity gameActivity=(GameActivity) context;
                        gameActivity.openPermissionSetting();
                    }else if(i==0&&"playStartLog".equals(fun)){//课程视频播放开始时自定义埋点
                        // The three play-log commands only record analytics and send no reply.
                        AnalyticsUtil.logCoursePlayStart("AI视频开始播放");
                    }else if(i==0&&"playPauseLog".equals(fun)){//课程视频播放暂停时自定义埋点
                        AnalyticsUtil.logCoursePlayPause("");
                    }else if(i==0&&"playResumeLog".equals(fun)){//课程视频播放恢复播放时自定义埋点
                        AnalyticsUtil.logCoursePlayResume("");
                    }else if(i==0&&"playEndLog".equals(fun)){//课程视频播放结束上报埋点
                        try {
                            // Slot 1 is parsed without checking its type. The end event is tracked
                            // only when both sectionId and sectionName are non-empty, and a JSON
                            // error is only logged.
                            JSONObject sectionJson = new JSONObject(bundle.getString(String.valueOf(1)));
                            String sectionId = sectionJson.optString("sectionId");
                            String sectionName = sectionJson.optString("sectionName");
                            if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(sectionName)) {
                                Tracker.getInstance().trackCoursePlayEnd(courseName, "ai_course", courseId, sectionId, sectionName, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(i==0&&"brStartRecord".equalsIgnoreCase(fun)){//跟读开始录音
                        BookRecorder.getInstance().startRecord(new BookRecorder.PermissionCallback() {
                            @Override
                            public void checkPermission() {
                                //申请录音和存储权限
                                new RxPermissions((FragmentActivity) context)
                                        .requestEach(Manifest.permission.RECORD_AUDIO,

                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE)
                                        .subscribe(new Consumer<Permission>() {
                                            @Override
                                            public void accept(Permission permission) throws Exception {
                                            }
                                        });
                            }
                        });
                    }else if(i==0&&"brStopRecord".equalsIgnoreCase(fun)){//跟读停止录音
                        try {
                            // The recorder's result string goes to the game unchanged. If
                            // stopRecord throws JSONException, the error is only logged and the
                            // handle gets no reply.
                            String result=BookRecorder.getInstance().stopRecord();
                            gameCustomCommandHandle.pushResult(result);
                            gameCustomCommandHandle.success();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(i==0&&"brCancelRecord".equalsIgnoreCase(fun)){//跟读取消录音
                        BookRecorder.getInstance().cancelRecord();
                    }else if(i==0&&"brUploadRecordFile".equalsIgnoreCase(fun)){//上传录音文件
                        try {
                            // getString, unlike optString, throws when "token" or "fileName" is
                            // missing. That lands in the catch below and fails with {"code":1}.
                            JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                            String token = jsonObject.getString("token");
                            String videoPath = jsonObject.getString("fileName");
                            if (TextUtils.isEmpty(token) || TextUtils.isEmpty(videoPath)) {
                                gameCustomCommandHandle.failure("{\"code\":1}");
                                return;
                            } else {
                                // The upload runs on a new thread, and the listener replies later.
                                // The return ends the loop so the final hasError check cannot fire
                                // a second reply.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BookRecorder.getInstance().uploadRecordFile(token, videoPath, new UploadListener() {
                                            @Override
                                            public void onUploadSuccess(String url) {
                                                    JSONObject jsonObject = new JSONObject();
                                                try {
                                                    // On success the game gets {"code":"0","url":...},
                                                    // with the code as a string. Every failure path
                                                    // sends {"code":1}, with the code as a number.
                                                    jsonObject.put("code", "0");
                                                    jsonObject.put("url", url);
                                                    gameCustomCommandHandle.pushResult(jsonObject.toString());
                                                    gameCustomCommandHandle.success();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    gameCustomCommandHandle.failure("{\"code\":1}");
                                                }
                                            }

                                            @Override
                                            public void onUploadFailed() {
                                                gameCustomCommandHandle.failure("{\"code\":1}");
                                            }
                                        });
                                    }
                                }).start();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            gameCustomCommandHandle.failure("{\"code\":1}");
                            return;
                        }
                    }else if(i==0&&"startSpeechReco".equals(fun)){//开始语音识别
                        Log.i("","调用开始讲话方法");
                        try {
                            JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                            // Writes the field, not a local, so this section id goes into every
                            // later AI report until another speech command changes it.
                            sectionId=jsonObject.optInt("sectionId");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // Without an "ASR" capability, or with an empty or unknown supplier id,
                        // nothing starts and the handle gets no reply.
                        InItAiEntity.KidAiCourseCapabilityBean courseCapability=aiManager.getMap().get("ASR");
                        if(courseCapability!=null){
                            String supplierId=courseCapability.getSupplierId();
                            if(!TextUtils.isEmpty(supplierId)){
                                //百度语音识别
                                if(supplierId.equals("BAIDU")){
                                    // A new recogniser is built, initialised and given a listener
                                    // for every call. The speak call comes last, so the listener
                                    // is in place before recognition begins.
                                    BaiduAsrManager baiduAsrManager=new BaiduAsrManager(context);
                                    baiduAsrManager.init();
                                    baiduAsrManager.setOnSpeeckListener(new OnSpeeckListener() {
                                        @Override
                                        public void finalResult(String json) {
                                            JSONObject jsonObject = new JSONObject();
                                            // This local shadows the method's msg. It stays "" if
                                            // the engine's JSON cannot be parsed; in that case no
                                            // reply is sent, but the report below still runs.
                                            String msg="";
                                            try {
                                                jsonObject.put("code", "0");
                                                // Only the "best_result" field of the final JSON is
                                                // sent back, as {"code":"0","text":...}, and the
                                                // same text is reported with status 1.
                                                msg=new JSONObject(json).optString("best_result");
                                                jsonObject.put("text", msg);
                                                gameCustomCommandHandle.pushResult(jsonObject.toString());
                                                gameCustomCommandHandle.success();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,msg,"",""+sectionId,"");
                                        }

                                        @Override
                                        public void printResult(String json) {
                                            Log.i("","识别中的结果=="+json);
                                        }

                                        @Override
                                        public void error(Exception e) {
                                            // Errors reach the game through success with
                                            // {"code":"1","text":""}, not through failure, so the
                                            // game reads the outcome from the code. The exception
                                            // message is reported with status 2.
                                            JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("code", "1");
                                                    jsonObject.put("text", "");
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                                gameCustomCommandHandle.pushResult(jsonObject.toString());
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,e.getMessage(),"",""+sectionId,"");
                                        }
                                    });
                                    baiduAsrManager.speak();
                                }else if(supplierId.equals("")){
                                    SpeechManager speechManager=new SpeechManager(context);
                                    speechManager.init();
                                    speechManager.setOnSpeeckListener(new OnSpeeckListener() {
                                        @Override
                                        public void finalResult(String json) {
                                            // This engine's final string is sent as the text
                                            // without parsing, unlike the BAIDU branch. It is
                                            // reported with status 1.
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("code", "0");
                                                jsonObject.put("text", json);
                                                gameCustomCommandHandle.pushResult(jsonObject.toString());
                                                gameCustomCommandHandle.success();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,json,"",""+sectionId,"");
                                        }

                                        @Override
                                        public void printResult(String json) {

                                        }

                                        @Override
                                        public void error(Exception e) {
                                            // Error handling matches the BAIDU branch:
                                            // {"code":"1","text":""} through success, and the
                                            // message reported with status 2.
                                            JSONObject jsonObject = new JSONObject();
                                            try {
                                                jsonObject.put("code", "1");
                                                jsonObject.put("text", "");
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            gameCustomCommandHandle.pushResult(jsonObject.toString());
                                            gameCustomCommandHandle.success();
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,e.getMessage(),"",""+sectionId,"");
                                        }
                                    });
                                    speechManager.speak();
                                }
                            }
                        }
                    }else if(i==0&&"endSpeechReco".equals(fun)){//停止语音识别

                    }else if(i==0&&"startSpeechEval".equals(fun)){//开始朗读语音评测
                        Log.i("","调用开始评测方法");
                        String lang="";//中文  英文
                        String evalType="" ;//单词(word)，句子(sent)，段落(para)
                        String level="";//难度级别，包括:easy、normal、hard等
                        String text="";//需要评测的文本
                        try {
                            // A JSON error leaves all four values empty, which the check below
                            // turns into the error reply.
                            JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                            sectionId=jsonObject.optInt("sectionId");
                            lang=jsonObject.optString("lang");
                            evalType=jsonObject.optString("type");
                            level=jsonObject.optString("level");
                            text=jsonObject.optString("text");

                        }catch (JSONException e){
                            e.printStackTrace();
                            Log.i("",""+e.getMessage());
                        }

                        // Any empty value among lang, type, level and text answers with the Gson
                        // form of ErrorResult("-1","") through success, and no evaluation starts.
                        if(TextUtils.isEmpty(lang)||TextUtils.isEmpty(evalType)||TextUtils.isEmpty(level)||TextUtils.isEmpty(text)){
                            ErrorResult result=new ErrorResult("-1","");
                            String res=new Gson().toJson(result);
                            gameCustomCommandHandle.pushResult(res);
                            gameCustomCommandHandle.success();
                            return;
                        }
                        //根据供应商选择评测实现
                        if(aiManager.getMap().containsKey("PSQM")){
                            final InItAiEntity.KidAiCourseCapabilityBean courseCapability=aiManager.getMap().get("PSQM");
                            if(courseCapability!=null){
                                String supplierId=courseCapability.getSupplierId();
                                if(!TextUtils.isEmpty(supplierId)){
                                    if(supplierId.equals("UNISOUND")) {
                                        //云之声语音评测
                                        Log.i("","解析到是云之声");
                                        // Renames the game's type for UNISOUND: "sent" becomes
                                        // "sentence", "para" becomes "paragraph", "word" stays the
                                        // same, and any other value passes through unchanged.
                                        if (evalType.equals("word")) {//单词转换
                                            evalType = "word";
                                        } else if (evalType.equals("sent")) {//句子转换
                                            evalType = "sentence";
                                        }else if(evalType.equals("para")){//段落转换
                                            evalType="paragraph";
                                        }
                                        // Maps level names to the numbers passed on: "easy" gives
                                        // 0.6, "normal" gives 1.0, "hard" gives 1.5. Any other
                                        // level string passes through as it is. Example: type
                                        // "sent" with level "hard" reaches init as "sentence" and
                                        // "1.5".
                                        switch (level){//难度级别
                                            case "easy":
                                                level="0.6";
                                                break;
                                            case "normal":
                                                level="1.0";
                                                break;
                                            case "hard":
                                                level="1.5";
                                                break;
                                            default:
                                                break;
                                        }
                                        // The key argument is the capability's apiKey and
                                        // secretKey joined with "@". PsqmManager is a singleton,
                                        // so each call re-initialises it and replaces its
                                        // listener.
                                        PsqmManager.getInstance().init(context, evalType, courseCapability.getApiKey()+"@"+courseCapability.getSecretKey(),
                                                level, text, lang);
                                        PsqmManager.getInstance().startRecord();
                                        PsqmManager.getInstance().setOnPsqmListener(new OnPsqmListener() {
                                            @Override
                                            public void onPsgmResult(String data) {//评测结果回调
                                                Log.i("", "" + data);
                                                // Both the result and the error string go to the
                                                // game unchanged through success. The report status
                                                // is 1 for a result and 2 for an error.
                                                gameCustomCommandHandle.pushResult(data);
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,data,"",""+sectionId,"");
                                            }

                                            @Override
                                            public void onPsqmError(String error) {
                                                Log.i("", "" + error);
                                                gameCustomCommandHandle.pushResult(error);
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,error,"",""+sectionId,"");
                                            }
                                        });
                                    }else if(supplierId.equals("")){
                                        // For this supplier, "word" becomes "read_syllable",
                                        // "sent" becomes "read_sentence" and "para" becomes
                                        // "read_chapter". Other values pass through unchanged.
                                        if (evalType.equals("word")) {//单词转换
                                            evalType = "read_syllable";
                                        } else if (evalType.equals("sent")) {//句子转换
                                            evalType = "read_sentence";
                                        }else if(evalType.equals("para")){//文章朗读 段落
                                            evalType="read_chapter";
                                        }
                                        if(lang.equals("")){
                                            lang="";
                                        }else if(lang.equals("")){
                                            lang="";
                                        }
                                        // A new manager is created for each evaluation and held
                                        // only by this local variable.
                                        XfPsqmManager xfPsqmManager=new XfPsqmManager(context);
                                        xfPsqmManager.initStart(text,lang,evalType);
                                        xfPsqmManager.setOnPsqmListener(new OnPsqmListener() {
                                            @Override
                                            public void onPsgmResult(String data) {
                                                // Results and errors are handled as in the UNISOUND
                                                // branch: the raw string through success, with
                                                // report status 1 or 2.
                                                gameCustomCommandHandle.pushResult(data);
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,data,"",""+sectionId,"");
                                            }

                                            @Override
                                            public void onPsqmError(String error) {
                                                gameCustomCommandHandle.pushResult(error);
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,error,"",""+sectionId,"");
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }else if(i==0&&"endSpeechEval".equals(fun)){//停止朗读语音评测
                        // Stops recording only when the PSQM supplier is UNISOUND, acting on the
                        // PsqmManager singleton that startSpeechEval started. No reply is sent.
                        if(aiManager.getMap().containsKey("PSQM")){
                            final InItAiEntity.KidAiCourseCapabilityBean courseCapability=aiManager.getMap().get("PSQM");
                            if(courseCapability!=null){
                                String supplierId=courseCapability.getSupplierId();
                                if(!TextUtils.isEmpty(supplierId)){
                                    if(supplierId.equals("UNISOUND")) {
                                        //云之声语音评测
                                        PsqmManager.getInstance().stopRecord();
                                    }
                                }
                            }
                        }
                    }else if(i==0&&"audioState".equals(fun)){
                        //SetAudioState
                        String type1 = bundle.getString("type1");
                        // A non-string argument sets hasError. Bad JSON is only logged and sends
                        // no reply.
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                                // The command is forwarded to JsApiDispatcher as "setAudioState"
                                // only on API level 24 and above. Below that, the handle gets no
                                // reply.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    JsApiDispatcher.getInstance(context).dispatch("setAudioState",jsonObject,gameCustomCommandHandle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if(i==0&&"ossPutFile".equals(fun)){
                        //OssPutFile
                        Log.i("","");
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                JSONObject jsonObject = new JSONObject(bundle.getString(String.valueOf(1)));
                                // On API level 24 and above the JSON goes to JsApiDispatcher as
                                // "oss/putFile" together with the handle. Below that, the handle
                                // gets no reply.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    JsApiDispatcher.getInstance(context).dispatch("oss/putFile",jsonObject, gameCustomCommandHandle);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }else if(i == 0 && "setOrientation".equals(fun))//设置屏幕方向
                    {
                    }else if(i==0&&"doFaceDetect".equals(fun)){//人脸识别
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            // Without an "FCR" capability or a supplier id, the camera is not
                            // opened and no reply is sent.
                            final InItAiEntity.KidAiCourseCapabilityBean courseCapability=aiManager.getMap().get("FCR");
                            if(courseCapability!=null){
                                final String supplierId=courseCapability.getSupplierId();
                                if(!TextUtils.isEmpty(supplierId)){
                                    final String apiKey=courseCapability.getApiKey();
                                    final String secretKey=courseCapability.getSecretKey();
                                    //照相返回图片地址
                                    cameraUtils.openCamera();
                                    cameraUtils.setOnCameraResultListener(new CameraUtils.OnCameraResultListener() {
                                        @Override
                                        public void onCameraResult(File imgPath) {//成功返回图片地址
                                            // Only the BAIDU and FACEPLUSPLUS suppliers are
                                            // recognised. For any other supplier the photo is
                                            // taken, but no detection runs and no reply is sent.
                                            if(supplierId.equals("BAIDU")){//百度
                                                FcrManager.getInstance().baiduFcr(apiKey,secretKey,imgPath.getAbsolutePath());
                                            }else if(supplierId.equals("FACEPLUSPLUS")){//旷世

                                                FcrManager.getInstance().kuangshiFcr(apiKey,secretKey,imgPath.getAbsolutePath());
                                            }

                                        }

                                        @Override
                                        public void onCameraCannel(String msg) {//异常
                                            // Cancelling the camera answers through success with
                                            // the camera helper's message, not through failure.
                                            gameCustomCommandHandle.pushResult(msg);
                                            gameCustomCommandHandle.success();
                                        }
                                    });

                                    // FcrManager is a singleton, so the listener set here replaces
                                    // the one from any earlier face detection.
                                    FcrManager.getInstance().setOnFcrListener(new FcrManager.OnFcrListener() {
                                        @Override
                                        public void onFcrResult(String data) {//人脸识别结果
                                            Log.e("","人脸识别结果=="+data);
                                            // The detection result or error string goes to the
                                            // game unchanged through success, and is reported with
                                            // status 1 or 2.
                                            gameCustomCommandHandle.pushResult(data);
                                            gameCustomCommandHandle.success();
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,data,"",""+sectionId,"");
                                        }

                                        @Override
                                        public void onFcrError(String msg) {
                                                gameCustomCommandHandle.pushResult(msg);
                                                gameCustomCommandHandle.success();
                                                //上报结果
                                                aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,msg,"",""+sectionId,"");
                                        }
                                    });
                                }
                            }
                        }
                    }else if(i==0&&"doFaceDetectPath".equals(fun)){//自定义path

                    }else if(i==0&&"doGestureDetect".equals(fun)){//手势识别 拍照
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            // Gesture detection follows the same flow as face detection, using the
                            // "GRS" capability and the GrsManager singleton.
                            final InItAiEntity.KidAiCourseCapabilityBean courseCapability=aiManager.getMap().get("GRS");
                            if(courseCapability!=null){
                                final String supplierId=courseCapability.getSupplierId();
                                if(!TextUtils.isEmpty(supplierId)){
                                    final String apiKey=courseCapability.getApiKey();
                                    final String secretKey=courseCapability.getSecretKey();
                                    //照相返回图片地址
                                    cameraUtils.openCamera();
                                    cameraUtils.setOnCameraResultListener(new CameraUtils.OnCameraResultListener() {
                                        @Override
                                        public void onCameraResult(File imgPath) {//成功返回图片地址
                                            // As with faces, only the BAIDU and FACEPLUSPLUS
                                            // suppliers run detection on the photo.
                                            if(supplierId.equals("BAIDU")){//百度
                                                GrsManager.getInstance().baiduGsr(apiKey,secretKey,imgPath.getAbsolutePath());
                                            }else if(supplierId.equals("FACEPLUSPLUS")){//旷世

                                                GrsManager.getInstance().kuangshiGsr(apiKey,secretKey,imgPath.getAbsolutePath());
                                            }

                                        }

                                        @Override
                                        public void onCameraCannel(String msg) {//异常
                                            // Cancelling the camera is answered through success
                                            // with the camera helper's message.
                                            gameCustomCommandHandle.pushResult(msg);
                                            gameCustomCommandHandle.success();
                                        }
                                    });

                                    GrsManager.getInstance().setOnGsrListener(new GrsManager.OnGsrListener() {
                                        @Override
                                        public void onGsrResult(String data) {//手势识别结果
                                            Log.e("","手势识别结果=="+data);
                                            // Result and error strings go to the game unchanged
                                            // through success, and are reported with status 1 or
                                            // 2.
                                            gameCustomCommandHandle.pushResult(data);
                                            gameCustomCommandHandle.success();
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,1,data,"",""+sectionId,"");

                                        }

                                        @Override
                                        public void onGsrError(String msg) {

                                            gameCustomCommandHandle.pushResult(msg);
                                            gameCustomCommandHandle.success();
                                            //上报结果
                                            aiManager.upLoadApi(courseCapability,memberId,myNickName,myMobile,2,msg,"",""+sectionId,"");
                                        }
                                    });

                                }
                            }
                        }
                    }else if(i==0&&"doGestureDetectPath".equals(fun)){//手势识别文件

                    }else if(i==0&&"".equals(fun)){//OLCR识别
                        String type1 = bundle.getString("type1");
                        if (!"string".equals(type1)) {
                            hasError = true;
                            msg = "data error!";
                        } else {
                            try {
                                JSONObject jsonObject=new JSONObject(bundle.getString(String.valueOf(1)));
                               String path=jsonObject.optString("path");
                               if(!TextUtils.isEmpty(path)&&path.contains("proto-file://usr")){
                                   //把proto-file://usr换成用户数据目录
                                   String userDir=new File(context.getFilesDir(),"user").getAbsolutePath()+"/"+memberId+"_"+appid+"/data";
                                   // replaceAll rewrites every occurrence of the prefix, not just
                                   // the first one.
                                   String userPath=path.replaceAll("proto-file://usr",userDir);
                                   Log.e("","imgPath=="+path+"---realPath=="+userPath);
                                   InItAiEntity.KidAiCourseCapabilityBean courseCapabilityOLCR=aiManager.getMap().get("OLCR");
                                   // The canonical-path check rejects paths that resolve outside
                                   // the user folder, such as ones that climb out with "..". A
                                   // rejected path sends no reply.
                                   if(courseCapabilityOLCR!=null&&isPathInsideDir(userDir,userPath)){
                                       String supplierId=courseCapabilityOLCR.getSupplierId();
                                       if(!TextUtils.isEmpty(supplierId)){
                                           if(supplierId.equals("BAIDU")){

                                               // The image path and the capability's keys are
                                               // passed to the OlcrManager singleton. Its listener
                                               // is installed after this call.
                                               OlcrManager.getInstance().baiduOlcr(courseCapabilityOLCR.getApiKey(),courseCapabilityOLCR.getSecretKey(),userPath);

                                           }else if(supplierId.equals("")){

                                               OlcrManager.getInstance().xunfeiOlcr(courseCapabilityOLCR.getApiKey(),courseCapabilityOLCR.getSecretKey(),userPath);
                                           }

                                           OlcrManager.getInstance().setOnOlcrListener(new OlcrManager.OnOlcrListener() {
                                               @Override
                                               public void onOlcrResult(String data,String source) {
                                                   // The recognition result or error string goes to the
                                                   // game unchanged through success, and is reported
                                                   // with status 1 or 2.
                                                   gameCustomCommandHandle.pushResult(data);
                                                   gameCustomCommandHandle.success();
                                                   //上报结果
                                                   aiManager.upLoadApi(courseCapabilityOLCR,memberId,myNickName,myMobile,1,data,"",""+sectionId,"");
                                               }

                                               @Override
                                               public void onOlcrError(String msg,String source) {
                                                   gameCustomCommandHandle.pushResult(msg);
                                                   gameCustomCommandHandle.success();
                                                   //上报结果
                                                   aiManager.upLoadApi(courseCapabilityOLCR,memberId,myNickName,myMobile,2,msg,"",""+sectionId,"");
                                               }
                                           });

                                       }
                                   }
                               }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    break;
                default:
                    // Any slot type other than "null" or "string" fails at once, and the return
                    // drops the remaining slots.
                    gameCustomCommandHandle.failure("error type " + type);
                    return;
            }
        }

        // Failure is sent only when a branch recorded an argument error. Branches that neither
        // reply nor set hasError leave the handle unanswered.
        if (hasError) {
            gameCustomCommandHandle.failure(msg);
        }
    }

    /**
     * Canonical paths resolve "." and ".." entries and symbolic links before comparing. Adding the
     * separator keeps "/x/data2" from counting as inside "/x/data". If the paths cannot be
     * resolved, the answer is false.
     */
    private static boolean isPathInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public GameCustomCommandHandle getVideoBackHandle() {
        return mVideoBackHandle;
    }

    public GameCustomCommandHandle getmVideoErrorHandle() {
        return mVideoErrorHandle;
    }

    /**
     * Replacing this handle, or setting it to null, decides what pay does next, since pay stores
     * its own handle only when this field is null.
     */
    public void setmVideoErrorHandle(GameCustomCommandHandle mVideoErrorHandle) {
        this.mVideoErrorHandle = mVideoErrorHandle;
    }


    /**
     * The back key, pause and resume are forwarded to the video command only. The other helpers
     * get no lifecycle calls.
     */
    public void onBack() {
        if (_videoCommand != null) {
            _videoCommand.onBackKeyEvent();
        }
    }
    public void onPause() {
        if (_videoCommand != null) {
            _videoCommand.onPause();
        }
    }
    public void onResume() {
        if (null != _videoCommand) {
            _videoCommand.onResume();
        }
    }

    /**
     * Passes the new app id to both helpers, and the environment only to the video command. The
     * appid field is not changed, so init and the OLCR user folder keep using the constructor's
     * value.
     */
    public void setGameEnv(String gameAppId, String gameEnv) {
        _interfaceInteraction.setGameEnv(gameAppId);
        _videoCommand.setGameEnv(gameAppId, gameEnv);
    }
}
