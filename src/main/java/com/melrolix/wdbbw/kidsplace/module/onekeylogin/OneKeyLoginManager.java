/*
 * Runs a phone-number one-tap login on top of PhoneNumberAuthHelper. oneKeyLogin locks out repeat
 * taps through isCanClick, rebuilds the SDK helper and its TokenResultListener in sdkInit, styles
 * the auth page and asks for a token while a progress dialog shows. A token that passes the
 * listener's code check goes to moreLoginCheck, which posts it to "login1103" and then calls
 * loginByAccessToken, either at once or after the user confirms a dialog. loginByAccessToken posts
 * to "login1102", stores the returned credentials through saveLoginInfo and reports through
 * OnOneKeyLoginResult. All of this shares the singleton's public fields, and most end paths reset
 * isCanClick, clear the auth listener and quit the login page.
 */
package com.melrolix.wdbbw.kidsplace.module.onekeylogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity_;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.config.BaseUIConfig;
import com.melrolix.wdbbw.kidsplace.module.push.PushRegister;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.UrlUtils;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneKeyLoginManager {

    /**
     * Shared instance, created on the first getInstance call; the constructor is public, so other
     * instances with their own separate state can also exist.
     */
    public static OneKeyLoginManager instance;

    /**
     * activityCode, storeCode and inviteCode can come from the setters or be overwritten from
     * parsed query parameters in loginByAccessToken; businessType and sysUrl are only set through
     * their setters.
     */
    public String activityCode;
    public String storeCode;
    public String inviteCode;
    public String businessType;
    public String sysUrl;

    public static OneKeyLoginManager getInstance() {

        if (instance == null) {
            instance = new OneKeyLoginManager();
        }

        return instance;

    }

    /**
     * Only read and written through isFromSys and setFromSys; no login step here consults it.
     */
    public boolean fromSys;

    public OneKeyLoginManager(){}
    //授权页面管理
    public BaseUIConfig mUIConfig;
    /**
     * oneKeyLogin passes this to sdkInit, which hands it to setAuthSDKInfo on the helper.
     */
    public final String AUTH_SECRET = "" ;//秘钥
    //sdk授权登录管理类
    public PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    //登录回调监听
    public TokenResultListener mTokenResultListener;
    //进度对话框
    public CustomePorgressDialog pd;

    /**
     * Reset to false by sdkInit and at the end of onTokenFailed; set to true in onTokenSuccess
     * when the code check passes; onTokenFailed reads it to choose between a toast that leaves the
     * page open and a SWITCH_LOGIN result.
     */
    public boolean START_AUTHPAGE_SUCCESS;//授权页是否已唤起

    public final String TAG = "OneKeyLoginManager";

    //防止重复点击
    public boolean isCanClick = true;

    /**
     * 使用一键登录token登录
     * @param activity
     * @param token
     * @param onOneKeyLoginResult
     */
    @SuppressLint("CheckResult")
    private void loginByAccessToken(final Activity activity, String token, final OnOneKeyLoginResult onOneKeyLoginResult) {

        try {

            // The token is always sent; the invite-related fields are added below only under a
            // condition.
            Map<String, Object> map = new HashMap<>();
            map.put("accessToken", token);

            // 入参
            String inParams = App.getSharePreference().getString("");

            // 入参-解析入参url
            Map<String, String> inParamMap = UrlUtils.parseQueryParams(inParams);
            // Each key overwrites its field only when present, so a value from a setter or an
            // earlier login survives when the parameter is absent.
            if (inParamMap.containsKey("activitycode")) {
                activityCode = inParamMap.get("activitycode");
            }
            if (inParamMap.containsKey("storecode")) {
                storeCode = inParamMap.get("storecode");
            }
            if (inParamMap.containsKey("invitecode")) {
                inviteCode = inParamMap.get("invitecode");
            }

            Log.i("", "activitycode==" + activityCode);
            Log.i("", "storeCode==" + storeCode);
            Log.i("", "inviteCode==" + inviteCode);

            // The gate is inviteCode alone: once it is non-empty, activityCode, storeCode and
            // businessType are put into the map even if they are still null.
            if (!TextUtils.isEmpty(inviteCode)) {
                map.put("inviteCode", inviteCode);
                map.put("activityCode", activityCode);
                map.put("storeCode", storeCode);
                map.put("businessType", businessType);
            }

            // URLManager turns the endpoint key and map into the URL and JSON body used by rxPost.
            URLEntity urlEntity = URLManager.getURL("login1102", map);
            Log.d(TAG, "一键登录请求：" + urlEntity.url);

            // The request runs on the io scheduler and results arrive on the main thread, so
            // toasts and field updates happen there; unlike moreLoginCheck, this subscription is
            // not bound to the activity lifecycle through AutoDispose.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                            ResponseEntity entity = ResponseManager.parseResponse(s);

                            // On success the four getString calls throw JSONException if a key is
                            // missing; RxJava routes an exception thrown in this consumer to the
                            // error consumer, which shows the generic server toast instead.
                            if (entity.isSuccess()) {

                                JSONObject subJO = entity.getDataJO();

                                String accessToken = subJO.getString("accessToken");
                                String refreshToken = subJO.getString("refreshToken");
                                String memberId = subJO.getString("memberId");
                                String mobile = subJO.getString("mobile");

                                //是否首次登录
                                String isFirstLogin = subJO.getString("isFirstLogin");

                                // The first-login branch runs only for a non-empty flag that
                                // equals the literal compared below; a failure reading the server
                                // time is swallowed, so the registration and login analytics still
                                // run.
                                if (!ToolUtil.isEmpty(isFirstLogin)) {
                                    Log.d(TAG, isFirstLogin + "");
                                    if ("".equals(isFirstLogin)) {
                                        try {
                                            // 记录首次登录时间
                                            String timeString = entity.getTime();
                                            App.getSharePreference().putString("sp_is_first_login_time", timeString);
                                        } catch (Exception e) {
                                        }

                                        AnalyticsUtil.logRegisterSuccess("一键登录注册埋点", memberId);
                                        AnalyticsUtil.logLoginResult("", "", true, "");
                                    }
                                }

                                // Both preferences are written on every successful login, whether
                                // or not the first-login branch ran.
                                App.getSharePreference().putBoolean("sp_login_logout", true);
                                App.getSharePreference().putString("sp_is_first_login", isFirstLogin);

                                AnalyticsUtil.logLoginSuccess("一键登录成功埋点", memberId);
                                AnalyticsUtil.uploadJiguangId(App.getSharePreference().getString("registrationID"));

                                // Credentials are persisted before the success callback fires, so
                                // a listener reacting to LOGIN_SUCCESS can already read them
                                // through LoginManager.
                                saveLoginInfo(activity, accessToken, refreshToken, memberId, mobile);

                                CustomToastManager.showCenterOnlyTextToast(activity, "");
                                if (onOneKeyLoginResult != null) {
                                    onOneKeyLoginResult.onResult(OnOneKeyLoginResult.LOGIN_SUCCESS);
                                }
                            } else {
                                // A server-side failure only shows its message; the callback is
                                // not invoked, but the unlock and page cleanup below still run.
                                String errorMsg = entity.getMessage();
                                CustomToastManager.showCenterOnlyTextToast(activity, errorMsg);
                            }

                            //解锁
                            isCanClick = true;
                            // Runs after both the success and the server-failure branch, so the
                            // auth page closes even when the server rejects the token.
                            mPhoneNumberAuthHelper.setAuthListener(null);
                            mPhoneNumberAuthHelper.quitLoginPage();

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                            // On transport or parsing errors the user sees a generic message, the
                            // failure is logged to analytics, and the same unlock and page cleanup
                            // as the success path follow.
                            throwable.printStackTrace();

                            Log.e(TAG, "一键登录错误：" + throwable.getMessage());

                            AnalyticsUtil.logLoginResult("", "", false, throwable.getMessage());

                            CustomToastManager.showCenterOnlyTextToast(activity, "服务器打个盹儿，请稍后再来看看吧！");

                            //解锁
                            isCanClick = true;
                            mPhoneNumberAuthHelper.setAuthListener(null);
                            mPhoneNumberAuthHelper.quitLoginPage();

                        }
                    }, new Action() {
                        // The completion and subscription callbacks do nothing.
                        @Override
                        public void run() throws Exception {

                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    });

        } catch (Exception e) {
            // Catches synchronous failures while building or starting the request; it unlocks
            // isCanClick but neither clears the auth listener nor quits the login page.
            e.printStackTrace();
            isCanClick = true;
            AnalyticsUtil.logLoginResult("", "", false, e.getMessage());

            Log.e(TAG, "一键登录错误：" + e.getMessage());

            CustomToastManager.showCenterOnlyTextToast(activity, e.getMessage() + "");
        }

    }

    /**
     * 校验多终端登录
     * @param activity
     * @param token
     */
    private void moreLoginCheck(final Activity activity, final String token, final OnOneKeyLoginResult onOneKeyLoginResult) {

        try {

            // Only the access token carries a value; the mobile and third-party fields are sent as
            // blanks.
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", "");
            map.put("accessToken", token);
            map.put("thirdCode", "");
            map.put("thirdType", "");

            URLEntity urlEntity = URLManager.getURL("login1103", map);
            Log.d(TAG, "校验多设备请求：" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                            Log.d(TAG, "校验多设备报文：" + s);

                            ResponseEntity entity = ResponseManager.parseResponse(s);

                            if (entity.isSuccess()) {

                                JSONObject subJO = entity.getDataJO();

                                // optBoolean yields false and optString yields an empty string
                                // when the key is missing, so an absent flag takes the
                                // confirmation-dialog branch.
                                boolean isMoreLogin = subJO.optBoolean("loginCountState");
                                String loginMessage = subJO.optString("loginMessage");

                                if (isMoreLogin) {
                                    // 允许多设备登录，直接登录

                                    loginByAccessToken(activity, token, onOneKeyLoginResult);

                                } else {

                                    //解锁
                                    isCanClick = true;

                                    // The auth page is closed and the lock released before the
                                    // dialog opens; ok reuses the same token in
                                    // loginByAccessToken, cancel does nothing further and fires no
                                    // callback.
                                    mPhoneNumberAuthHelper.setAuthListener(null);
                                    mPhoneNumberAuthHelper.quitLoginPage();

                                    CustomDialogManager.show(activity, CustomDialogManager.TIPS, "", loginMessage, "", "", "", new CustomDialogManager.DialogListener() {

                                        @Override
                                        public void ok() {

                                            loginByAccessToken(activity, token, onOneKeyLoginResult);

                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    }, View.VISIBLE);

                                }

                            } else {

                                //解锁
                                isCanClick = true;

                                // A server failure here unlocks and shows the message but leaves
                                // the auth page open with its listener attached, so the user can
                                // tap again on it.
                                String errorMsg = entity.getMessage();
                                CustomToastManager.showCenterOnlyTextToast(activity, errorMsg);
                            }

                        }
                    }, new Consumer<Throwable>() {
                        // Network or parsing errors behave like a server failure: the lock is
                        // released and the page stays open.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            //解锁
                            isCanClick = true;

                            throwable.printStackTrace();

                            Log.e(TAG, "校验多设备错误：" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activity, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                        }
                    });

        } catch (Exception e) {
            // Also catches the ClassCastException from the LifecycleOwner cast; like the other
            // catch, it unlocks without quitting the page.
            e.printStackTrace();
            isCanClick = true;
            Log.e(TAG, "校验多设备错误：" + e.getMessage());

            CustomToastManager.showCenterOnlyTextToast(activity, "多设备校验错误：" + e.getMessage());
        }

    }

    /**
     * 保存登录信息
     *
     * @param activity
     * @param accessToken
     * @param refreshToken
     * @param memberId
     * @param mobile
     */
    private void saveLoginInfo(Activity activity, String accessToken, String refreshToken, String memberId, String mobile) {

        // Tokens, member id and mobile go through LoginManager; the local database row is then
        // only ensured to exist.
        LoginManager.saveAccessToken(accessToken);
        LoginManager.saveRefreshToken(refreshToken);
        LoginManager.saveMemberId(memberId);
        LoginManager.saveMobile(mobile);

        Box<UserEntity> userBox = ObjectBox.getBoxStore().boxFor(UserEntity.class);
        QueryBuilder<UserEntity> queryBuilder = userBox.query();
        queryBuilder.equal(UserEntity_.memberId, memberId);

        // findFirst returns null when no row matches, and only then is a row with just memberId
        // inserted; an existing row is left as is, so repeated logins with the same member never
        // duplicate it.
        UserEntity oldUserEntity = queryBuilder.build().findFirst();
        if (oldUserEntity == null) {
            UserEntity newUserEntity = new UserEntity();
            newUserEntity.setMemberId(memberId);
            userBox.put(newUserEntity);
        }

        // Push registration runs after the credentials are saved, on every successful login.
        PushRegister.registerPUSHService(activity);

    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    /**
     * 获取授权登录token,需要在sdkInit后调用
     * @param activity              授权页要展示的activity
     * @param timeout               超时时间
     */
    public void getLoginToken(Activity activity, int timeout) {
        // Needs sdkInit to have run, because mPhoneNumberAuthHelper is created there; the loading
        // dialog is shown after the request starts and both listener callbacks hide it first.
        mPhoneNumberAuthHelper.getLoginToken(activity, timeout);
        showLoadingDialog(activity);
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getSysUrl() {
        return sysUrl;
    }

    /**
     * Nulling pd makes the next showLoadingDialog build a new dialog bound to the activity passed
     * at that time.
     */
    public void hideLoadingDialog(){
        if(pd != null){
            pd.dismiss();
            pd = null;
        }
    }

    public boolean isFromSys() {
        return fromSys;
    }

    /**
     * While isCanClick is false every call returns at once; the listener and request callbacks
     * release it, and an auth page left open by a failure keeps it locked.
     */
    public void oneKeyLogin(Activity activity, OnOneKeyLoginResult onOneKeyLoginResult){

        if (!isCanClick) {
            return;
        }
        isCanClick = false;

        // sdkInit runs on every attempt, so the listener captures the current activity and
        // callback, replacing those of any earlier attempt.
        sdkInit(activity,
                AUTH_SECRET,
                onOneKeyLoginResult
        );
        // The page is configured before getLoginToken so the styling applies when the SDK shows
        // it; 4 is passed straight to BaseUIConfig.init.
        mUIConfig = BaseUIConfig.init(4, activity, mPhoneNumberAuthHelper);

        mUIConfig.configAuthPage();
        // 5000 is passed as the timeout to the SDK's getLoginToken.
        getLoginToken(activity, 5000);

    }

    /**
     * 初始化一键登录sdk
     * @param secret
     * @param onOneKeyLoginResult
     */
    public void sdkInit(final Activity activity, String secret, final OnOneKeyLoginResult onOneKeyLoginResult) {
        // Cleared so a flag left over from an earlier attempt cannot steer onTokenFailed for this
        // one.
        START_AUTHPAGE_SUCCESS = false;
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {

                // The dialog is hidden first so it never outlives the token result, whatever
                // branch follows.
                hideLoadingDialog();

                try {

                    // Unless the stored switch equals "yes", the token is ignored: the caller gets
                    // SWITCH_LOGIN and the page is closed and unlocked.
                    String onekey_switch = App.getSharePreference().getString("onekey_switch");
                    if (onekey_switch.equals("yes")) {
                        // Both code checks compare against the same literal; when it matches, the
                        // page is marked as shown and the token goes to moreLoginCheck, which
                        // leaves isCanClick locked until its request ends.
                        TokenRet tokenRet = TokenRet.fromJson(s);
                        if ("".equals(tokenRet.getCode())) {
                            START_AUTHPAGE_SUCCESS = true;
                            Log.i("TAG", "唤起授权页成功：" + s);
                        }
                        if ("".equals(tokenRet.getCode())) {

                            //获取token后先校验多设备登录
                            moreLoginCheck(activity, tokenRet.getToken(), onOneKeyLoginResult);

                            // Logged right after moreLoginCheck starts its asynchronous request,
                            // before any server answer.
                            AnalyticsUtil.logLoginButtonClick("", "");
                        }
                    } else {
                        if (onOneKeyLoginResult != null) {
                            onOneKeyLoginResult.onResult(OnOneKeyLoginResult.SWITCH_LOGIN);
                        }

                        START_AUTHPAGE_SUCCESS = false;

                        //解锁
                        isCanClick = true;
                        mPhoneNumberAuthHelper.setAuthListener(null);
                        mPhoneNumberAuthHelper.quitLoginPage();
                    }

                } catch (Exception e) {
                    // An exception while handling the token only releases the lock; the page and
                    // listener stay as they were.
                    isCanClick = true;
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {

                Log.e("TAG", s + "");
                hideLoadingDialog();

                try {
                    // 解析失败返回码
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    if (!"".equals(tokenRet.getCode())) {

                        if ("".equals(tokenRet.getCode())) {

                            if (onOneKeyLoginResult != null) {
                                onOneKeyLoginResult.onResult(OnOneKeyLoginResult.SWITCH_LOGIN);
                            }

                        } else {

                            // When the page was already up, the failure becomes a toast and only
                            // the SDK's own loading is hidden; the early return skips the cleanup
                            // below, leaving the page open, the listener attached and isCanClick
                            // false. Otherwise the caller is told to switch login method.
                            if (START_AUTHPAGE_SUCCESS) {
                                CustomToastManager.showCenterOnlyTextToast(activity, "一键登录失败,请选择其他方式登录");

                                mPhoneNumberAuthHelper.hideLoginLoading();
                                return;

                            } else {
                                if (onOneKeyLoginResult != null) {
                                    onOneKeyLoginResult.onResult(OnOneKeyLoginResult.SWITCH_LOGIN);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Common cleanup for every path that does not return early, including a parse
                // exception.
                START_AUTHPAGE_SUCCESS = false;

                //解锁
                isCanClick = true;
                mPhoneNumberAuthHelper.setAuthListener(null);
                mPhoneNumberAuthHelper.quitLoginPage();

            }
        };
        //实例化一键登录管理类
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, mTokenResultListener);
        //设置日志是否开启仅建议调试阶段打开
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
        /**通用授权秘钥**/
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);

    }

    /**
     * A value set here is sent by loginByAccessToken unless the stored query parameters carry the
     * same key.
     */
    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setFromSys(boolean fromSys) {
        this.fromSys = fromSys;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setSysUrl(String sysUrl) {
        this.sysUrl = sysUrl;
    }

    /**
     * 显示拉起授权页的loading
     */
    public void showLoadingDialog(Activity activity) {

        // pd is reused while it exists, so it stays bound to the activity it was created with
        // until hideLoadingDialog nulls it.
        if (pd == null) {
            pd = new CustomePorgressDialog(activity);
        }

        // Showing is skipped for a null or finishing activity and when the dialog is already
        // visible, which prevents double show calls.
        if (activity != null && !activity.isFinishing() && !pd.isShowing()) {
            pd.show();
        }
    }

    /**
     * Only SWITCH_LOGIN and LOGIN_SUCCESS are ever delivered; server and network errors reach the
     * user as toasts and never call onResult. The fields are implicitly static and final as
     * interface members.
     */
    public interface OnOneKeyLoginResult{
        /*
         * 切换其他方式登录
         * */
        public static int SWITCH_LOGIN = 0;
        /*
         * 登录成功
         * */
        public static int LOGIN_SUCCESS = 1;
        /**
         * Called from the login request's main-thread consumer for LOGIN_SUCCESS and from the SDK
         * token listener for SWITCH_LOGIN; each check for null, so a null callback is allowed.
         */
        public void onResult(int code);
    }

}
