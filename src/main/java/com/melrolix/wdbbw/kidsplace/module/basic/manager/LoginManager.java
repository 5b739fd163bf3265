/*
 * Keeps the signed-in user's session in shared preferences and copies it into WebView cookies. The
 * getters and savers read and write fixed preference keys. isLogined treats a non-empty access
 * token as signed in, while getMemberId, getMobile and getXetToken return "0" when their key is
 * empty. refreshToken posts the stored tokens, saves the new ones, makes sure a local UserEntity
 * row exists, and then either reloads member info or signs out on codes 402 and 209. logout and
 * refreshToken are bound to the activity's lifecycle and are disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.push.PushRegister;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.ximalaya.ting.android.opensdk.auth.utils.AccessTokenKeeper;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;

import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录管理类，用来处理登录相关流程
 */
public class LoginManager {
   public static final String TAG = "LoginManager";
    /**
     * 把登录信息相关的cookie保存到webview
     */
    public static void addLoginCookieToWebView(){
        // Any failure while creating the sync manager or setting cookies is caught and only
        // printed, so callers never see it and later cookies in the sequence may be left unset.
        try {
            // The sync manager must exist before CookieSyncManager.getInstance().sync() below is
            // called, so createInstance is called on every invocation.
            CookieSyncManager.createInstance(App.getApplicaiton().getApplicationContext());
            CookieManager instance = CookieManager.getInstance();
            // Each cookie is written as name=value plus an explicit domain attribute with a
            // leading dot, so it applies to that domain and its subdomains.
            instance.setCookie(".webapp.example","AccessToken="+LoginManager.getAccessToken()+"; domain=.webapp.example");
            // getMemberId yields "0" when no member id is stored, so a signed-out device still
            // sends memberId=0.
            instance.setCookie(".webapp.example","memberId="+LoginManager.getMemberId()+"; domain=.webapp.example");
            instance.setCookie(".webapp.example","cliver="+ URLManager.getClientVersion()+"; domain=.webapp.example");
            instance.setCookie(".webapp.example","devid="+ DeviceHelper.getDeviceId()+"; domain=.webapp.example");
            // sync flushes the in-memory cookies to storage so a WebView opened afterwards sees
            // them.
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取已登录用户的AccessToken
     */
    public static String getAccessToken(){
        // Unlike getMemberId, this has no "0" fallback; isLogined relies on this value becoming
        // empty after remvoeAccessToken.
        return App.getSharePreference().getString("accesstoken");
    }


    /**
     * 获取memberId
     */
    public static String getMemberId(){
        // An empty or missing id is reported as the string "0" rather than as empty, and both the
        // WebView cookie and the MenuManager cache key inherit that value.
        if(TextUtils.isEmpty(App.getSharePreference().getString("memberId"))){
            return "0";
        }else{
            return App.getSharePreference().getString("memberId");
        }

    }

    /**
     * 获取手机号码
     */
    public static String getMobile(){
        // Same fallback as getMemberId: an empty stored mobile number is returned as "0".
        if(TextUtils.isEmpty(App.getSharePreference().getString("mobile"))){
            return "0";
        }else{
            return App.getSharePreference().getString("mobile");
        }

    }

    /**
     * 获取已登录用户的RefreshToken
     */
    public static String getRefreshToken(){
        return App.getSharePreference().getString("refreshtoken");
    }

    /**
     * 获取Xet账户token
     */
    public static String getXetToken(){
        // An empty stored xettoken is returned as "0", so callers cannot tell an empty token from
        // a literal "0".
        if(TextUtils.isEmpty(App.getSharePreference().getString("xettoken"))){
            return "0";
        }else{
            return App.getSharePreference().getString("xettoken");
        }

    }

    /**
     * 是否已登录
     */
    public static boolean isLogined(){
        // Only the access token decides login state; a stored member id or refresh token without
        // an access token counts as signed out.
        return !TextUtils.isEmpty(LoginManager.getAccessToken());
    }


    /**
     * 退出登录
     */
    public static void logout(AppCompatActivity activityContext, Observer<String> subscriber)throws Exception{
        // The request body carries the mobile number from the locally stored UserEntity for the
        // current member id; if no such entity exists, the body is built from an empty map.
        Map<String,Object> map = new HashMap<>();
        if(UserManager.getUserEntity(LoginManager.getMemberId())!=null){
            map.put("mobile",UserManager.getUserEntity(LoginManager.getMemberId()).getMobile());
        }
        // login1100 is the URL code that URLManager resolves for the sign-out call.
        URLEntity urlEntity = URLManager.getURL("login1100", map);
        LogUtils.logDebugTag(TAG,"退出登录请求："+urlEntity.url+"  参数："+urlEntity.jsonParams);
        // The response is only logged and replaced by an empty string, so the subscriber learns
        // just whether the post succeeded or reached onError; no local login data is cleared in
        // this method.
        App.getAsyncHttpClient().rxPost(urlEntity.url,urlEntity.jsonParams)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) {
                        // This mapper runs before observeOn, so it executes on the io scheduler,
                        // not the main thread.
                        LogUtils.logDebugTag(TAG,"退出登录报文："+s);
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(subscriber);
    }

    /**
     * 刷新token  并拉取会员信息
     */
    public static void refreshToken(final AppCompatActivity activityContext) {
        // Building the request is also inside the try, so a failure before subscription is printed
        // and neither the refresh nor the member-info reload happens.
        try {
            Map<String, Object> map = new HashMap<>();
            // Both the refresh token and the current access token are sent; either may be empty if
            // the user never signed in.
            map.put("refreshToken",LoginManager.getRefreshToken());
            map.put("accessToken",LoginManager.getAccessToken());
            URLEntity urlEntity = URLManager.getURL("login1101", map);
            LogUtils.logDebugTag(TAG,"登录流程-刷新Token请求："+urlEntity.url);
            // The post runs on io, parsing and database writes run on computation, and the result
            // is delivered on the main thread, where onNext shows a dialog and starts an activity.
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            android.util.Log.d(TAG, "登录流程-刷新Token返回");
                            // On success the mapper returns "success"; otherwise it returns the
                            // server's code, which onNext matches against "402" and "209". A
                            // missing login_info field throws here and goes to onError instead.
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if(responseEntity.isSuccess()){
                                JSONObject dataJO = responseEntity.getDataJO();
                                JSONObject loginInfo = dataJO.getJSONObject("login_info");
                                String accessToken = loginInfo.getString("accessToken");
                                String refreshToken = loginInfo.getString("refreshToken");
                                String memberId = loginInfo.getString("memberId");
                                loginInfo.getString("mobile");
                                // Tokens and member id are stored before onNext runs, so
                                // loadUserMemberInfo sees the new session.
                                LoginManager.saveAccessToken(accessToken);
                                LoginManager.saveRefreshToken(refreshToken);
                                LoginManager.saveMemberId(memberId);
                                // Ensures that a UserEntity row exists for the member id. For
                                // example, the first refresh for member 123 inserts a row holding
                                // only memberId 123, and an existing row is left unchanged.
                                Box<UserEntity> userEntityBox = ObjectBox.getBoxStore().boxFor(UserEntity.class);
                                QueryBuilder<UserEntity> queryBuilder = userEntityBox.query();
                                queryBuilder.equal(UserEntity_.memberId, memberId);
                                UserEntity userEntity = queryBuilder.build().findFirst();
                                if (userEntity == null) {
                                    userEntity = new UserEntity();
                                    userEntity.setMemberId(memberId);
                                    userEntityBox.put(userEntity);
                                }
                                return "success";
                            }else{
                                return responseEntity.getCode();
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        // Codes other than success, 402 and 209 are ignored, leaving the stored
                        // session unchanged.
                        @Override
                        public void onNext(String s) {
                            if("success".equals(s)){            //刷新token成功  刷新会员信息
                                android.util.Log.d(TAG, "登录流程-刷新Token成功-开始刷新会员信息");
                                // The reload result is ignored; all four callbacks are empty, so a
                                // failed member-info load is silent.
                                UserManager.loadUserMemberInfo(activityContext, new Observer<UserEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(UserEntity userEntity) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }else if("402".equals(s)){         //token失效  退出登录
                                android.util.Log.d(TAG, "登录流程-Token失效-退出登录");
                                // On 402 the tokens, member id, mobile number and all WebView
                                // cookies are cleared and push is unregistered, without telling
                                // the user.
                                LoginManager.removeAllLoginInfo();
                                PushRegister.unRegisterPUSHService(activityContext);
                            }else if("209".equals(s)){        //强制用户下线
                                android.util.Log.d(TAG, "登录流程-强制下线-登录被踢出");
                                // 退出登录
                                LoginManager.removeAllLoginInfo();
                                // The third-party token is cleared only when AccessTokenManager
                                // currently holds one.
                                if(AccessTokenManager.getInstanse().getAccessToken() != null){
                                    AccessTokenKeeper.clear(activityContext);
                                }
                                PushRegister.unRegisterPUSHService(activityContext);
                                // Cancelling leaves the device signed out; the re-login button
                                // opens LoginActivity.
                                CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS,
                                        "下线通知", "由于该账号同时登录的设备过多，此设备已被挤下线，请确认是否重新登录？",
                                        "", "取消",
                                        "重新登录", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void cancel() {
                                            }

                                            @Override
                                            public void ok() {
                                                //跳到登录界面
                                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                                activityContext.startActivity(intent);
                                            }
                                        }, View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request or an exception in the mapper does not sign the
                            // user out; member info is still reloaded with the existing tokens.
                            android.util.Log.d(TAG, "登录流程-刷新Token失败-继续刷新会员信息");
                            UserManager.loadUserMemberInfo(activityContext, new Observer<UserEntity>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(UserEntity userEntity) {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 从webview中删除登录cookie信息
     */
    public static void removeLoginCookieFromWebview(){
        try {
            CookieSyncManager.createInstance(App.getApplicaiton().getApplicationContext());
            // removeAllCookie clears every WebView cookie, not only the four set by
            // addLoginCookieToWebView.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 移除所有登录信息
     * 包括：sharepreference中和webview中
     */
    public static void removeAllLoginInfo(){
        // After these calls, isLogined returns false and getMemberId returns "0".
        LoginManager.remvoeAccessToken();
        LoginManager.removeRefreshToken();
        LoginManager.removeMemberId();
        LoginManager.removeMobile();
        LoginManager.removeLoginCookieFromWebview();
        //登出Xet
        App.logoutXet();
    }

    /**
     * 保存accessToken
     */
    public static void saveAccessToken(String accessToken){
        // The value is stored as given; saving an empty string makes isLogined return false.
        App.getSharePreference().putString("accesstoken",accessToken);
    }

    /**
     * 保存RefreshToken
     */
    public static void saveRefreshToken(String refreshToken){
        App.getSharePreference().putString("refreshtoken",refreshToken);
    }

    /**
     * 保存xettoken
     */
    public static void saveXetToknt(String xetToken){
        // The value is read back by getXetToken, which reports an empty value as "0".
        App.getSharePreference().putString("xettoken",xetToken);
    }

    /**
     * 删除accessToken
     */
    public static void remvoeAccessToken(){
        App.getSharePreference().remove("accesstoken");
    }

    /**
     * 删除refreshToken
     */
    public static void removeRefreshToken(){
        App.getSharePreference().remove("refreshtoken");
    }

    /**
     * 删除xettoken
     */
    public static void removeXetToken(){
        App.getSharePreference().remove("xettoken");
    }

    /**
     * 保存MemberId
     */
    public static void saveMemberId(String memberId){
        // refreshToken calls this with the id from login_info; getMemberId returns "0" until a
        // non-empty id is saved.
        App.getSharePreference().putString("memberId",memberId);
    }

    /**
     * 保存手机号码
     */
    public static void saveMobile(String mobile){
        // The value is read back by getMobile, which returns "0" for an empty value.
        App.getSharePreference().putString("mobile",mobile);
    }

    /**
     * 删除memberId
     */
    public static void removeMemberId(){
        App.getSharePreference().remove("memberId");
    }

    /**
     * 删除手机号码
     */
    public static void removeMobile(){
        App.getSharePreference().remove("mobile");
    }
}
