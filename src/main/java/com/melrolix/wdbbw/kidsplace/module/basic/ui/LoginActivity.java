/*
 * Runs the login screen: phone number plus SMS code login, WeChat and Alipay third-party login,
 * and a bind mode that ties an unbound third-party account to a phone number. onCreate reads the
 * launch extras, wires the views, starts Rx streams that enable or disable the buttons as the user
 * types, registers with EventBus and asks the server whether to show the invite-code entry. The
 * login button, the WeChat code event and a successful Alipay authorization all lead to
 * moreLoginCheck. Depending on isThrid, isFirstYZ and the server's is_bind and loginCountState
 * values, it then calls smsLogin, thridLogin or bindMobile, sometimes after a confirm dialog. The
 * success paths store the tokens through saveLoginInfo and finish the activity. The flow flags,
 * the third-party code and ids, mode and the countdown fields are shared between these methods
 * through fields rather than parameters.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.R;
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
import com.melrolix.wdbbw.kidsplace.module.basic.event.WeixinEvent;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.push.PushRegister;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;
import app.analytics.util.UrlUtils;
import app.common.base.core.util.alipay.AlipayAuthHelper;
import app.common.base.core.util.alipay.AuthResult;

import io.objectbox.query.QueryBuilder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;


// 登录注册
public class LoginActivity extends AppCompatActivity {

    /**
     * Tag for most Log calls here; loadStoreInfo logs with an empty tag instead.
     */
    public final String TAG = "LoginTAG";

    /**
     * Login shows the third-party buttons and fetches SMS codes from "sms1001". Bind is entered
     * once the server reports a third-party account as unbound. It hides the third-party buttons,
     * makes getSmsCode use "sms1000" and sends the login button down the second-check path that
     * ends in bindMobile.
     */
    public enum Mode {
        Login,  // 登录模式
        Bind,    // 绑定模式
    }

    /**
     * Self reference so the many anonymous listeners and Rx consumers can reach the activity,
     * where a bare this would mean the inner class.
     */
    public LoginActivity activityContext;  // 当前Activity

    public ImageButton backButton;          // 返回按钮
    public CheckBox cbXieyi;               // 协议勾选框
    public ImageButton clearMobileButton;   // 清除手机号按钮
    public ImageButton clearPasswordButton; // 清除密码按钮
    public TextView smsVerifyButton;        // 短信验证码按钮
    public Button loginButton;              // 登录按钮
    public ImageButton weixinButton;        // 微信登录按钮
    public ImageButton alipayButton;
    public EditText mobileText;             // 电话号码输入框
    public EditText passwordText;           // 密码输入框
    public TextView titleText;              // 标题栏
    public TextView readmeText;             // 底部阅读链接
    public View mobileBottonLine;           // 手机号底下的分割线
    public View passwordBottomLine;         // 密码底下的分割线
    public LinearLayout thridLayout;        // 三方登录布局
    public LinearLayout llInviteCode;        // 邀请码点击区域
    public ImageView ivInviteCode;          // 跳转扫码
    public TextView tvInviteCode;          // 邀请码

    /**
     * Only moreLoginCheck and thridLogin assign this, and both set it to Bind; nothing in this
     * class sets it back to Login while the activity lives.
     */
    public Mode mode = Mode.Login;  // 模式，顶部标题内容的区分

    /**
     * Overwritten from the "login1103" response on every successful check; bindMobile sends it, or
     * an empty string when it is null or empty.
     */
    public String nickName = "";
    public String headImage = "";

    /**
     * ObjectBox store of UserEntity rows; saveLoginInfo looks up a row by memberId and inserts one
     * if none exists.
     */
    public Box<UserEntity> userBox; // 用户

    /**
     * Third-party authorization code, taken from the WeixinEvent message or the Alipay auth code.
     * The first check sends it as thirdCode, and thridLogin sends it as code to "login1004".
     */
    public String code = "";
    /**
     * Also picks the bind endpoint in bindMobile: "1" goes to "register1000" and "2" to
     * "register1001". It is never set by the plain SMS path, so it keeps its last value.
     */
    public String num = "";        //1是微信  2是支付宝
    /**
     * True once a WeChat code or an Alipay authorization arrives. The login button in Login mode
     * sets it back to false, while in Bind mode it stays true so the check takes the third-party
     * branch.
     */
    public boolean isThrid = false;
    //三方登录的变量
    public String thridBindId = "";
    /**
     * Sent only on the WeChat bind request, under the key "union"; the Alipay bind sends bind_id
     * alone.
     */
    public String thirdUnionId = "";
    /**
     * Reset in onCreate and set true only by the login button in Bind mode. It is read only on the
     * first-check unbound branch, where true binds at once and false switches the screen into Bind
     * mode.
     */
    public boolean isThridYZ;
    /**
     * True when the check should send the third-party code (set by the WeChat event and by Alipay
     * success). False when the Bind-mode login button sends the typed mobile for the second check.
     */
    public boolean isFirstYZ;

    //支持推广
    public String inviteCode;
    /**
     * Promotion fields start from the launch extras and are replaced one by one when a scanned
     * invite link carries the matching key. bindMobile and smsLogin send the first four only when
     * inviteCode is not empty.
     */
    public String activityCode;
    public String storeCode;
    public String businessType;
    public String inviteChannelId;//用户渠道
    public String inviteActivityId;//记录活动

    /**
     * When true, saveLoginInfo calls RouterUrlManager.pushJump with a null URL after storing the
     * tokens.
     */
    public boolean isPush;//登录后是否需要跳转
    public boolean fromSys;//是否是来自于外部的调起 
    /**
     * Passed to RouterUrlManager.pushJump after login when fromSys is true.
     */
    public String sysUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_login);  // 使用的布局文件
        activityContext = this;
        // isThridYZ goes true only after a Bind-mode login tap, so each new activity starts it as
        // false.
        isThridYZ = false;

        // 初始化参数
        isPush = getIntent().getBooleanExtra("isPush",false);
        fromSys  = getIntent().getBooleanExtra("",false);
        // getStringExtra returns null for a missing extra; every later use of these fields goes
        // through TextUtils.isEmpty or a containsKey overwrite.
        inviteCode = getIntent().getStringExtra("inviteCode");
        activityCode = getIntent().getStringExtra("activityCode");
        storeCode = getIntent().getStringExtra("storeCode");
        businessType = getIntent().getStringExtra("businessType");
        sysUrl = getIntent().getStringExtra("");
        inviteChannelId = getIntent().getStringExtra("inviteChannelId");
        inviteActivityId = getIntent().getStringExtra("inviteActivityId");

        // 设置状态栏样式
        ClickUtils.setStatusBarTransparent(activityContext, true, true);
        // 初始化进度条
        pd = new CustomePorgressDialog(activityContext);

        // 初始化用户model
        userBox = ObjectBox.getBoxStore().boxFor(UserEntity.class);

        // Views are looked up before any listener is attached; initClickListener and
        // setReadmeStyle rely on all of these fields being set.
        backButton = (ImageButton)findViewById(R.id.intentBackButton);
        cbXieyi = findViewById(R.id.cb_xieyi);
        llInviteCode = findViewById(R.id.ll_invite_code);
        ivInviteCode = findViewById(R.id.iv_invite_code);
        tvInviteCode = findViewById(R.id.tv_invite_code);
        // 根据状态栏高度设置返回按钮的上边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) backButton.getLayoutParams();
        // Top margin is the status bar height plus 14dp, so the back button sits below the status
        // bar area rather than under it.
        layoutParams.topMargin = ClickUtils.getStatusBarHeight(activityContext) + ClickUtils.dp2px(activityContext, 14.0F);
        backButton.setLayoutParams(layoutParams);

        titleText = (TextView)findViewById(R.id.titleText);
        mobileText = (EditText)findViewById(R.id.mobileText);
        passwordText = (EditText)findViewById(R.id.passwordText);
        clearMobileButton = (ImageButton)findViewById(R.id.clearMobile);
        clearPasswordButton = (ImageButton)findViewById(R.id.clearPassword);
        smsVerifyButton = (TextView)findViewById(R.id.smsVerify);
        readmeText = (TextView)findViewById(R.id.readmeText);
        loginButton = (Button)findViewById(R.id.loginButton);
        weixinButton = (ImageButton)findViewById(R.id.weixinButton);
        alipayButton = (ImageButton)findViewById(R.id.alipayButton);
        mobileBottonLine = findViewById(R.id.mobileBottomLine);
        passwordBottomLine = findViewById(R.id.passwordBottomLine);
        thridLayout = findViewById(R.id.thridLayout);

        // 根据mode不同，设置不同的登录方式
        if (mode == Mode.Login) {
            thridLayout.setVisibility(View.VISIBLE);
            titleText.setText("");
            loginButton.setText("");
        }

        // 初始化时按钮的状态设置
        clearMobileButton.setVisibility(View.GONE);
        clearPasswordButton.setVisibility(View.GONE);
        setSmsVerifyButtonStyle(false);
        loginButton.setClickable(false);
        loginButton.setBackgroundResource(R.drawable.bg_corner_10_e4e4e4);

        // 设置EditText的hint字号
        setHint();
        // 设置底部阅读字符串，让不同的字符串颜色不同，且可点击
        setReadmeStyle();
        // 初始化各种点击事件
        initClickListener();


        // Needed for acceptWeixinCode to receive WeixinEvent; onDestroy unregisters to match.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The invite-code area keeps its layout visibility until this request answers.
        loadSysConfig();
    }

    /**
     * 接受微信传过来的登录code
     * @param event message
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeixinCode(WeixinEvent event){
        // 获取要进行绑定的Code值
        code = event.getMessage();
        Log.d(TAG, "" + code );
        // A WeChat code starts a first check of type "1": moreLoginCheck sends the code as
        // thirdCode with an empty mobile.
        num = "1";
        isThrid = true;
        isFirstYZ = true;
        moreLoginCheck();
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {

        // The camera permission is asked for on each tap. Only a grant opens the scanner, whose
        // result comes back to onActivityResult.
        llInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 权限检查
                new com.tbruyelle.rxpermissions2.RxPermissions(activityContext)
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    //权限同意
                                    Intent it = new Intent(activityContext, CaptureActivity.class);
                                    it.putExtra("fromlogin",true);
                                    // Request code 313 must match the check in onActivityResult,
                                    // or the scan result is ignored.
                                    activityContext.startActivityForResult(it,313);
                                }else {
                                    // On denial no scanner is started and the invite code stays
                                    // unchanged.
                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "请先开启摄像头权限");
                                }
                            }
                        });
            }
        });

        // 关闭当前页面
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here skips every login path, so no tokens are saved.
                activityContext.finish();
            }
        });

        // 清除手机号
        clearMobileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the mobile text stream, which hides this button again
                // and disables the SMS button.
                mobileText.setText("");
            }
        });

        // 清除密码
        clearPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordText.setText("");
            }
        });

        // 手机号输入项目获得焦点和失去焦点事件
        com.jakewharton.rxbinding2.view.RxView.focusChanges(mobileText).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasFocus) throws Exception {
                // Orange underline while the field has focus and light grey otherwise. AutoDispose
                // ends this subscription at ON_DESTROY, like every other stream here.
                if (hasFocus) {
                    mobileBottonLine.setBackgroundColor(0xFFFF9000);
                } else {
                    mobileBottonLine.setBackgroundColor(0xFFEEEEEE);
                }
            }
        });

        // 密码输入项目获得焦点和失去焦点事件
        com.jakewharton.rxbinding2.view.RxView.focusChanges(passwordText).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean hasFocus) throws Exception {
                // Same focus styling as the mobile field, applied to the password underline.
                if (hasFocus) {
                    passwordBottomLine.setBackgroundColor(0xFFFF9000);
                } else {
                    passwordBottomLine.setBackgroundColor(0xFFEEEEEE);
                }
            }
        });

        // 订阅：监听手机号码文本变化
        Observable<CharSequence> mobileObservable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(mobileText);
        // Shows the clear button and enables the SMS button while there is text.
        // setSmsVerifyButtonStyle also needs exactly 11 characters, so typing 10 digits keeps the
        // button disabled.
        mobileObservable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    clearMobileButton.setVisibility(View.GONE);
                    setSmsVerifyButtonStyle(false);
                } else {
                    clearMobileButton.setVisibility(View.VISIBLE);
                    // A running countdown keeps the SMS button disabled even as the number is
                    // edited, so a new code cannot be requested early.
                    if (!isSmsCountDown) {
                        setSmsVerifyButtonStyle(true);
                    }
                }
            }
        });

        // 订阅：监听密码文本变化
        final Observable<CharSequence> passwordObservable = com.jakewharton.rxbinding2.widget.RxTextView.textChanges(passwordText);
        // The password field holds the SMS code; smsLogin and bindMobile send it as "code".
        passwordObservable.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 订阅：组合监听，手机号和验证码都不为空时登录按钮才可点击
        Observable.combineLatest(
                mobileObservable,
                passwordObservable,
                new io.reactivex.functions.BiFunction<CharSequence, CharSequence, Object>() {
                    // combineLatest emits only after both fields have emitted, which happens right
                    // away because textChanges emits the current text first. Each later keystroke
                    // in either field re-runs this check.
                    @Override
                    public Object apply(CharSequence mobile, CharSequence password) throws Exception {
                        Log.d(TAG, "" + mobile + "  " + password);
                        // The login button becomes clickable only when both the mobile and the
                        // code field are non-empty; no length check is made here.
                        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
                            loginButton.setClickable(true);
                            loginButton.setBackgroundResource(R.drawable.bg_corner_10_ff9000);
                        } else {
                            loginButton.setClickable(false);
                            loginButton.setBackgroundResource(R.drawable.bg_corner_10_e4e4e4);
                        }
                        // The emitted value is not used; the work is done as a side effect in the
                        // combiner, and the empty subscriber below exists only to start the
                        // stream.
                        return new Object();
                    }
                }
                ).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        });

        // 验证码按钮被点击
        smsVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  只验证是否说输入了11位数字~并未进行同意号码段的验证。。。
                if (!TextUtils.isEmpty(mobileText.getText().toString()) && mobileText.getText().toString().trim().length() == 11){

                    // Without a network, no countdown starts and no request is sent, so the button
                    // stays usable.
                    if (!TCUtils.isNetworkAvailable(activityContext)) {
                        CustomToastManager.showCenterOnlyTextToast(activityContext, "");
                        return;
                    }
                    // 置为正在读秒的状态
                    countDownTime = 60;
                    // Any earlier countdown is disposed first so two timers cannot both write to
                    // the button text.
                    if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                        countDownDisposable.dispose();
                    }

                    // Emits 1 through 60, the first at once and then one per second, and completes
                    // after the sixtieth. countDownTime starts at 60 and drops by one per tick, so
                    // the label reads "59)" first and "0)" on the last tick, about 59 seconds
                    // later.
                    Observable.intervalRange(1L, 60L, 0L, 1L, TimeUnit.SECONDS)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new io.reactivex.Observer<Long>() {
                                @Override
                                public void onComplete() {
                                    // Completion re-enables the SMS button, provided the mobile
                                    // field still holds 11 characters.
                                    isSmsCountDown = false;
                                    smsVerifyButton.setText("");
                                    setSmsVerifyButtonStyle(true);
                                    if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                                        countDownDisposable.dispose();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                    Log.e(TAG, "验证码倒计时：" + e.getMessage());
                                    isSmsCountDown = false;
                                    smsVerifyButton.setText("");
                                    setSmsVerifyButtonStyle(true);
                                    if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                                        countDownDisposable.dispose();
                                    }
                                }

                                @Override
                                public void onSubscribe(Disposable d) {
                                    countDownDisposable = d;
                                    isSmsCountDown = true;
                                    smsVerifyButton.setText("");
                                    setSmsVerifyButtonStyle(false);
                                }

                                @Override
                                public void onNext(Long along) {
                                    // The remaining seconds are kept in a field instead of
                                    // computed from the tick value.
                                    countDownTime --;
                                    smsVerifyButton.setText(countDownTime + ")");
                                    if (along <= 0) {
                                        isSmsCountDown = false;
                                        smsVerifyButton.setText("");
                                        setSmsVerifyButtonStyle(true);
                                        if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                                            countDownDisposable.dispose();
                                        }
                                    }
                                }
                            });
                    // 发出验证码
                    getSmsCode();
                }else {
                    // The number is trimmed before the length check, so surrounding spaces do not
                    // count toward the 11 digits.
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "请输入11位手机号码");
                }
            }
        });

        // 登录按钮
        Observable<Object> loginButtonClick = com.jakewharton.rxbinding2.view.RxView.clicks(loginButton).throttleFirst(1L, TimeUnit.SECONDS);
        loginButtonClick.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 未勾选协议时提示
                if (!(cbXieyi.isChecked())){
                    // Each of the three login buttons refuses to proceed until the agreement box
                    // is checked.
                    Toast.makeText(activityContext, R.string.string_main_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mode == Mode.Login) {
                    // Resetting isThrid makes moreLoginCheck send only the typed mobile and then
                    // call smsLogin, even after an earlier third-party attempt.
                    isThrid = false;
                    moreLoginCheck();
                //    流量分析的
                    AnalyticsUtil.logLoginButtonClick("","");
                } else if (mode == Mode.Bind) {
                    // 绑定手机号登录
                    isThridYZ = true;
                    // Second check: moreLoginCheck sends the typed mobile, then bindMobile links
                    // it with the bind_id stored on the first check.
                    isFirstYZ = false;
                    moreLoginCheck();
                }
            }
        });

        // 微信登录
        Observable<Object> weixinButtonClick = com.jakewharton.rxbinding2.view.RxView.clicks(weixinButton).throttleFirst(1L, TimeUnit.SECONDS);
        // Same one-second throttle as the login button.
        weixinButtonClick.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 未勾选协议时提示
                if (!(cbXieyi.isChecked())){
                    Toast.makeText(activityContext, R.string.string_main_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
//                首先判断用户是否手机没有安装微信客户端
                if(!DeviceHelper.isWeixinInstalled()){
                    // Without the WeChat client, no request is sent.
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "");
                }else {
                    // weixinLogin only sends the request; the code comes back later through
                    // acceptWeixinCode.
                    weixinLogin();
                //    流量分析添加的方法
                    AnalyticsUtil.logLoginButtonClick("","");
                }
            }
        });

        // 支付宝登录
        Observable<Object> alipayButtonClick = com.jakewharton.rxbinding2.view.RxView.clicks(alipayButton).throttleFirst(1L, TimeUnit.SECONDS);
        // Same one-second throttle and agreement check as the other login buttons.
        alipayButtonClick.as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // 未勾选协议时提示
                if (!(cbXieyi.isChecked())){
                    Toast.makeText(activityContext, R.string.string_main_toast, Toast.LENGTH_SHORT).show();
                    return;
                }
                //    流量分析添加的方法
                AnalyticsUtil.logLoginButtonClick("","");
                // The analytics event above is logged before the Alipay flow starts, whatever its
                // outcome.
                alipayLogin();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's request code with RESULT_OK is handled; cancelled scans leave the
        // invite fields as they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 313){

            // The scanner returns its decoded text under "scanresult".
            String result = data.getStringExtra("scanresult");
            // Only text containing "inviteCode" is parsed; anything else shows the invalid-code
            // toast.
            if (!TextUtils.isEmpty(result) && result.contains("inviteCode")){
                Log.i(TAG, "" + result);

                // The parameter keys are looked up in lower case. Each field is replaced only when
                // its key is present, so values from the launch extras survive otherwise.
                Map<String, String> map = UrlUtils.parseQueryParams(result);
                if (map.containsKey("activitycode")){
                    activityCode = map.get("activitycode");
                }
                if (map.containsKey("storecode")){
                    storeCode = map.get("storecode");
                }
                if (map.containsKey("invitecode")){
                    inviteCode = map.get("invitecode");
                }
                if (map.containsKey("invitechannelid")){
                    inviteChannelId = map.get("invitechannelid");
                }
                if (map.containsKey("inviteactivityid")){
                    inviteActivityId = map.get("inviteactivityid");
                }
                Log.i(TAG, "mmm-activitycode==" + activityCode);
                Log.i(TAG, "mmm-storeCode==" + storeCode);
                Log.i(TAG, "mmm-inviteCode==" + inviteCode);

                // The scanned code replaces the scan icon in the invite area.
                tvInviteCode.setText(inviteCode);
                ivInviteCode.setVisibility(View.GONE);
            }else {
                CustomToastManager.showCenterOnlyTextToast(activityContext, "未识别到有效邀请码");
            }
        }

    }

    /**
     * 设置底部阅读协议部分的样式
     */
    private void setReadmeStyle() {
        // The span offsets below depend on this exact text; changing it means recounting them.
        String string = "我已认真阅读、理解并同意《星星屋用户协议》及《星星屋隐私协议》";

        SpannableString partA = new SpannableString(string);
        ClickableSpan clickableSpanUserRule = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebIntentManager.routeURL(
                        activityContext,
                        URLManager.URL_H5_Yonghuxieyi);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links use the orange text colour with no underline.
                ds.setColor(Color.parseColor("#FF9000"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanProvicyRule = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebIntentManager.routeURL(
                        activityContext,
                        URLManager.URL_H5_Yinsizhengce);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF9000"));
                ds.setUnderlineText(false);
            }
        };
        // The character positions count from zero: the first bracketed title runs from 12 to 20
        // and the second from 22 to 30, so the end-exclusive ranges 12–21 and 22–31 cover each
        // title with its brackets. The connecting character at 21 is not clickable.
        partA.setSpan(clickableSpanUserRule, 12, 21, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        partA.setSpan(clickableSpanProvicyRule, 22, 31, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A transparent highlight keeps the text from flashing a colour when a link is tapped.
        readmeText.setHighlightColor(Color.parseColor("#00000000")); // 点击时的高亮颜色
        // Without LinkMovementMethod, the ClickableSpan onClick handlers never receive taps.
        readmeText.setMovementMethod(LinkMovementMethod.getInstance());
        readmeText.setText(partA);
    }

    /**
     * 修改EditText底下字体的size
     */
    private void setHint() {
        // The size span covers the whole hint; true makes 13 a dip value, so the hint size is
        // independent of the field's text size.
        SpannableString ss = new SpannableString("请输入手机号");
        AbsoluteSizeSpan spAbsSize = new AbsoluteSizeSpan(13, true);
        ss.setSpan(spAbsSize, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString hint = new SpannedString(ss);
        mobileText.setHint(hint);

        SpannableString ss1 = new SpannableString("");
        AbsoluteSizeSpan spAbsSize1 = new AbsoluteSizeSpan(13 , true);
        ss1.setSpan(spAbsSize1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannedString hint1 = new SpannedString(ss1);
        passwordText.setHint(hint1);
    }

    /**
     * 设置短信验证码按钮的样式
     * @param enable enable
     */
    private void setSmsVerifyButtonStyle(boolean enable) {
        // All four conditions must hold to enable the button. A caller passing true still gets a
        // disabled button during a countdown or when the field does not hold exactly 11
        // characters; this length is untrimmed, unlike the click handler's check.
        if (enable && !isSmsCountDown && !TextUtils.isEmpty(mobileText.getText().toString()) && mobileText.getText().toString().length() == 11) {
            smsVerifyButton.setTextColor(0xFFFF9000);
            smsVerifyButton.setBackgroundResource(R.drawable.bg_sms_corner_bg);
            smsVerifyButton.setClickable(true);
        } else {
            smsVerifyButton.setTextColor(0xFFCACCD5);
            smsVerifyButton.setBackgroundResource(R.drawable.bg_sms_corner_bg_disable);
            smsVerifyButton.setClickable(false);
        }
    }

    /**
     * 验证码是否正在进行倒计时
     */
    public Disposable countDownDisposable = null;
    /**
     * Set true in the countdown's onSubscribe. It is cleared on completion, on error and when the
     * screen switches into Bind mode, and gates both setSmsVerifyButtonStyle and the mobile text
     * stream.
     */
    public boolean isSmsCountDown = false;
    /**
     * Remaining seconds shown on the SMS button; reset to 60 on every new countdown.
     */
    public int countDownTime;

    /**
     * Sends the pre-login check to "login1103", then uses the reply to choose the next request.
     * When loginCountState is false, the chosen request waits behind a dialog showing loginMessage
     * and runs only if the user confirms.
     */
    private void moreLoginCheck(){
        try {
            // Every branch fills the same four keys; only their values change between the first
            // third-party check, the second check and plain login.
            Map<String, Object> map = new HashMap<>();
            if (isThrid){
                //三方登录
                //1.第一次验证
                if (isFirstYZ){
                    // First third-party check: no mobile, and the third-party code with its type
                    // ("1" or "2").
                    map.put("mobile", "");
                    map.put("accessToken", "");
                    map.put("thirdCode", code);
                    map.put("thirdType", num);
                }else {
                    //第二次验证
                    map.put("mobile", mobileText.getText().toString());
                    // Second check from Bind mode: only the typed mobile identifies the user.
                    map.put("accessToken", "");
                    map.put("thirdCode", "");
                    map.put("thirdType", "");
                }
            }else {
                //普通登录
                map.put("mobile", mobileText.getText().toString());
                // Plain SMS login sends the typed mobile with empty third-party fields.
                map.put("accessToken", "");
                map.put("thirdCode", "");
                map.put("thirdType", "");
            }

            URLEntity urlEntity = URLManager.getURL("login1103", map);
            Log.d(TAG, "" + urlEntity.url + ""
                    + urlEntity.jsonParams);
            // The request runs on the io scheduler and the result is handled on the main thread,
            // since it touches views.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String responseBody) throws Exception {
                            // This request has no onSubscribe show of its own, so any dialog a
                            // previous request left showing is dismissed here.
                            pd.dismiss();
                            Log.d(TAG, "" + responseBody);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                // optBoolean yields false when the key is missing, which sends
                                // every path through the confirm dialog.
                                boolean loginCountState = jsonObject.optBoolean("loginCountState");
                                String loginMessage = jsonObject.optString("loginMessage");
                                String is_bind = jsonObject.optString("is_bind");
                                // bind_id and union_id are read with getString, which throws if
                                // either is missing. RxJava routes that exception to the error
                                // consumer below, so the user sees the generic server toast.
                                String bind_id = jsonObject.getString("bind_id");
                                String union_id = jsonObject.getString("union_id");
                                nickName = jsonObject.optString("nickName");
                                headImage = jsonObject.optString("headImage");

                                if (isThrid){ //三方登录
                                    if (isFirstYZ){ //第一次
                                        // Kept for bindMobile, which sends them once the user has
                                        // entered a mobile and code.
                                        thridBindId = bind_id;
                                        thirdUnionId = union_id;

                                        // is_bind "0" means the third-party account has no linked
                                        // phone number; any other value besides "1" does nothing.
                                        if (is_bind.equals("0")){//没有绑定呗第三方登录
                                            mode = Mode.Bind;
                                            // After a Bind-mode login tap, binding goes ahead
                                            // directly instead of asking the user to type a number
                                            // again.
                                            if (isThridYZ){
                                                if (loginCountState){
                                                    bindMobile();
                                                }else {
                                                    CustomDialogManager.show(activityContext, CustomDialogManager.TIPS, "", loginMessage, "", "", "", new CustomDialogManager.DialogListener() {
                                                        @Override
                                                        public void ok() {
                                                            bindMobile();
                                                        }

                                                        @Override
                                                        public void cancel() {

                                                        }
                                                    }, View.VISIBLE);
                                                }
                                            }else {
                                                // 隐藏第三方登录模式，切换为绑定登录模式
                                                thridLayout.setVisibility(View.GONE);
                                                // Switches the screen into Bind mode: third-party
                                                // buttons hidden, fields cleared and any running
                                                // countdown stopped, so a new code can be requested
                                                // for the number to bind.
                                                titleText.setText("");
                                                loginButton.setText("");
                                                mobileText.setText("");
                                                passwordText.setText("");

                                                CustomToastManager.showCenterOnlyTextToast(activityContext, "");

                                                // 取消验证码倒计时
                                                isSmsCountDown = false;
                                                smsVerifyButton.setText("");
                                                // isSmsCountDown is cleared before this call,
                                                // otherwise the style method would keep the button
                                                // disabled.
                                                setSmsVerifyButtonStyle(true);
                                                if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                                                    countDownDisposable.dispose();
                                                }
                                            }
                                        }else if (is_bind.equals("1")){//已经绑定呗第三方
                                            if (loginCountState){
                                                // Already-linked accounts log in through "login1004"
                                                // with the same type and code that were just
                                                // checked.
                                                thridLogin(num, code);
                                            }else {
                                                CustomDialogManager.show(activityContext, CustomDialogManager.TIPS, "", loginMessage, "", "", "", new CustomDialogManager.DialogListener() {
                                                    @Override
                                                    public void ok() {
                                                        thridLogin(num, code);
                                                    }

                                                    @Override
                                                    public void cancel() {
                                                    }
                                                }, View.VISIBLE);
                                            }

                                        }
                                    }else { //第二次
                                        // The second check always ends in bindMobile, directly or
                                        // after the dialog.
                                        if (loginCountState){
                                            bindMobile();
                                        }else {
                                            CustomDialogManager.show(activityContext, CustomDialogManager.TIPS, "", loginMessage, "", "", "", new CustomDialogManager.DialogListener() {
                                                @Override
                                                public void ok() {
                                                    bindMobile();
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            }, View.VISIBLE);
                                        }
                                    }

                                }else {
                                    // 普通登录
                                    if (loginCountState){
                                        // Plain login continues to the SMS-code login request.
                                        smsLogin();
                                    }else {
                                        CustomDialogManager.show(activityContext, CustomDialogManager.TIPS, "", loginMessage, "", "", "", new CustomDialogManager.DialogListener() {
                                            @Override
                                            public void ok() {
                                                smsLogin();
                                            }

                                            @Override
                                            public void cancel() {

                                            }
                                        }, View.VISIBLE);
                                    }
                                }

                            } else {
                                // A failed check shows the server's message and changes no state.
                                CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Network or parsing failures dismiss the progress dialog and show a
                            // generic message.
                            pd.dismiss();
                            throwable.printStackTrace();
                            Log.e(TAG, "校验多设备错误：" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // do nothing;
                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    });
        }catch (Exception e){
            // Reached only if building or subscribing the request throws; the exception message is
            // shown as a toast.
            e.printStackTrace();
            Log.e(TAG, "校验多设备错误：" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "多设备校验错误：" + e.getMessage());
        }


    }


    /**
     *支付宝授权登录
     */
    private void alipayLogin(){
        // Builds the authorization string locally, asks the server to sign it via "login1005",
        // then hands the signed string to the Alipay SDK. A successful authorization starts a
        // first third-party check of type "2".
        try {
            boolean rsa2 = true;

            Map<String, String> authMap = AlipayAuthHelper.buildAuthParams("", "",
                    "", rsa2);
            final String info = AlipayAuthHelper.buildAuthInfo(authMap);
            final String alistr = AlipayAuthHelper.buildSignParam(authMap);

            Map<String, Object> map = new HashMap<>();
            // The server receives the string to be signed under "alistr".
            map.put("alistr", alistr);

            URLEntity urlEntity = URLManager.getURL("login1005", map);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .flatMap(new io.reactivex.functions.Function<String, ObservableSource<Map<String, String>>>() {
                        @Override
                        public ObservableSource<Map<String, String>> apply(String responseBody) throws Exception {
                            Log.d(TAG, "" + responseBody);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                String aliRsaStr = jsonObject.getString("aliRsaStr");
                                // The signature is URL-encoded before being appended; for example
                                // "a+b=" becomes "sign=a%2Bb%3D", so characters like + and = stay
                                // intact in the query string.
                                String sign = "sign=" + URLEncoder.encode(aliRsaStr, "UTF-8");
                                String orderInfo = info + "&" + sign;

                                AuthTask alipay = new AuthTask(activityContext);
                                // authV2 returns its result map synchronously, which is why this
                                // step runs on the io scheduler rather than on the main thread.
                                Map<String,String> result = alipay.authV2(orderInfo, true);
                                return Observable.just(result);
                            } else {
                                // A failed sign response becomes an error, so the server's message
                                // reaches the error consumer's toast.
                                throw new RuntimeException(responseEntity.getMessage());
                            }
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<Map<String, String>>() {
                        @Override
                        public void accept(Map<String, String> result) throws Exception {
                            // The result map is wrapped so its status and result code can be read
                            // by name.
                            AuthResult authResult = new AuthResult(result, true);
                            String resultStatus = authResult.getResultStatus();

                            // 判断resultStatus 为“9000”且result_code
                            // 为“200”则代表授权成功
                            if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                                // The Alipay auth code takes the place of the WeChat code in the
                                // shared fields, so moreLoginCheck treats both providers alike.
                                code = authResult.getAuthCode();
                                Log.d(TAG, "" + code);

                                num = "2";
                                isThrid = true;
                                isFirstYZ = true;
                                moreLoginCheck();

                            } else {
                                // 其他状态值则为授权失败
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "" + String.format("authCode:%s", authResult.getAuthCode()));
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the sign request or from the SDK call show their
                            // message.
                            throwable.printStackTrace();
                            Log.d(TAG, "" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + throwable.getMessage());
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // do nothing;
                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                        }
                    });


        } catch (Exception e) {
            // Covers failures while building the parameters or the request.
            e.printStackTrace();
            Log.d(TAG, "" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + e.getMessage());
        }
    }

    /**
     * 第三方登录
     */
    private void thridLogin(String categoryId, String openId){
        // Logs in a third-party account through "login1004". Linked accounts are saved and the
        // page closes. Unlinked ones switch the screen into Bind mode, the same as the first-check
        // branch of moreLoginCheck.
        try {
            Map<String, Object> map = new HashMap<>();
            // categoryId is num, so "1" or "2" picks the provider on the server side.
            map.put("socialCategoryId", categoryId);//1是微信登录   2是支付宝
            map.put("code", openId);

            URLEntity urlEntity = URLManager.getURL("login1004", map);

            Log.d(TAG, "" + urlEntity.url + ""
                    + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String responseBody) throws Exception {
                            pd.dismiss();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                // Linked accounts return their tokens nested under login_Info;
                                // every field is required and read with getString.
                                if ("1".equalsIgnoreCase(jsonObject.getString("is_bind"))){
                                    //已绑定
                                    JSONObject login_Info = jsonObject.getJSONObject("login_Info");
                                    //正常获得参数
                                    String accessToken = login_Info.getString("accessToken");
                                    String refreshToken = login_Info.getString("refreshToken");
                                    String memberId = login_Info.getString("memberId");
                                    String mobile = login_Info.getString("mobile");
                                    //保存数据
                                    saveLoginInfo(accessToken, refreshToken, memberId, mobile);

                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "");
                                    // This path closes the page directly, without the store lookup
                                    // that smsLogin runs.
                                    activityContext.finish();
                                }else {
                                    //未绑定
                                    String bind_id = jsonObject.getString("bind_id");
                                    String union_id = jsonObject.getString("union_id");
                                    // Stored for the later bindMobile call.
                                    thridBindId = bind_id;
                                    thirdUnionId = union_id;

                                    // From here on, the login button goes through the second
                                    // check, and SMS codes come from "sms1000".
                                    mode = Mode.Bind;
                                    // 隐藏第三方登录模式，切换为绑定登录模式
                                    thridLayout.setVisibility(View.GONE);
                                    titleText.setText("");
                                    loginButton.setText("");
                                    mobileText.setText("");
                                    passwordText.setText("");

                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "");

                                    // 取消验证码倒计时
                                    isSmsCountDown = false;
                                    smsVerifyButton.setText("");
                                    // The countdown flag is cleared first so the SMS button can
                                    // become active for the number to bind.
                                    setSmsVerifyButtonStyle(true);
                                    if (countDownDisposable != null && !countDownDisposable.isDisposed()){
                                        countDownDisposable.dispose();
                                    }
                                }
                                String categoryName = "";
                                if (categoryId.equals("1")){
                                    categoryName = "";
                                }else {
                                    categoryName = "";
                                }
                   //  流量分析
                                AnalyticsUtil.logLoginResult("",categoryName,true,"");
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The dialog shown in onSubscribe is dismissed on failure as well.
                            pd.dismiss();
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // do nothing;
                        }
                    }, new Consumer<Disposable>() {
                        // The progress dialog appears as soon as the request is subscribed and
                        // stays until a result or error arrives.
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // 正在提交登录请求
                            pd.show();
                        }
                    });
        }catch (Exception e){
            // Build failures are logged to analytics as an unsuccessful login together with the
            // exception message.
            e.printStackTrace();
            Log.e(TAG, "第三方登录错误：" + e.getMessage());
            String categoryName = "";
            if (categoryId.equals("1")){
                categoryName = "";
            }else {
                categoryName = "";
            }
            //  添加流量统计
            AnalyticsUtil.logLoginResult("",categoryName,false,e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "第三方登录错误：" + e.getMessage());
        }


    }

    /**
     * 微信登录
     */
    private void weixinLogin(){
        // Asks WeChat for authorization with the snsapi_userinfo scope. Nothing waits here; the
        // code arrives in acceptWeixinCode when a WeixinEvent is posted.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo" ;
        App.getWXAPI().sendReq(req);
    }

    /**
     * 加载系统配置，决定是否显示邀请码入口
     */
    @SuppressLint("CheckResult")
    private void loadSysConfig() {
        // Asks "sys1001" whether to show the invite-code area. The returned Disposable is not
        // kept, hence the CheckResult suppression, and the stream is not tied to the activity
        // lifecycle.
        try {

            URLEntity urlEntity = URLManager.getURL("sys1001", new HashMap());
            LogUtils.logDebugTag(TAG, urlEntity.url + "" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String responseBody) throws Exception {
                            LogUtils.logDebugTag(TAG, "" + responseBody);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();

                                // The area shows only when show_invite_protocol is exactly "yes";
                                // a missing key yields an empty string and hides it.
                                return jsonObject.optString("show_invite_protocol").equals("yes");

                            } else {
                                // An unsuccessful reply hides the area; a network error leaves it
                                // as the layout set it.
                                return false;
                            }
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean showInvite) throws Exception {

                            if (showInvite) {
                                llInviteCode.setVisibility(View.VISIBLE);
                            }else {
                                llInviteCode.setVisibility(View.GONE);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            LogUtils.logErrorTag(TAG, "" + throwable.getMessage());

                        }
                    });

        } catch (Exception e) {

            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "" + e.getMessage());

        }

    }
    /**
     * 获取验证码
     */
    private void getSmsCode(){
        // Sends the typed mobile to the SMS endpoint for the current mode. The countdown has
        // already started by the time this runs, so a failed send still leaves the button locked
        // until the timer ends.
        try {

            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobileText.getText().toString());

            URLEntity urlEntity = null;
            if (mode == Mode.Login) {
                // Login mode uses "sms1001" and Bind mode uses "sms1000".
                urlEntity = URLManager.getURL("sms1001", map);
            } else if (mode == Mode.Bind) {
                urlEntity = URLManager.getURL("sms1000", map);
            }
            Log.d(TAG, "" + urlEntity.url + ""
                    + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String responseBody) throws Exception {
                            Log.d(TAG, "" + responseBody);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            // A success reply shows a fixed confirmation; anything else shows the
                            // server's message.
                            CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.isSuccess() ? "短信验证码已下发" : responseEntity.getMessage());
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Log.e(TAG, "" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + e.getMessage());
        }

    }

    /**
     * 绑定手机号
     */
    private void bindMobile(){
        // Links the third-party account in thridBindId to the typed mobile and SMS code. The
        // endpoint depends on num, and tokens are saved from the reply's login_Info.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobileText.getText().toString());
            map.put("code", passwordText.getText().toString());
            // Profile values from the last "login1103" reply go along with the bind, falling back
            // to empty strings.
            map.put("nickName", TextUtils.isEmpty(nickName) ? "" : nickName);
            map.put("headImage", !TextUtils.isEmpty(headImage) ? headImage : "");
            Log.e(TAG,"mmm-num:" + num);
            // Promotion fields are sent only when an invite code exists, from the launch extras or
            // a scan.
            if (!TextUtils.isEmpty(inviteCode)){
                map.put("inviteCode", inviteCode);
                map.put("activityCode", activityCode);
                map.put("storeCode", storeCode);
                map.put("businessType", businessType);
            }
            URLEntity urlEntity = null;
            // WeChat binding sends bind_id and union to "register1000"; Alipay binding sends
            // bind_id alone to "register1001".
            if ("1".equals(num)){
                map.put("bind_id", thridBindId);
                map.put("union", thirdUnionId);
                urlEntity = URLManager.getURL("register1000", map);
            }else if ("2".equals(num)){
                map.put("bind_id", thridBindId);
                urlEntity = URLManager.getURL("register1001", map);
            }

            Log.d(TAG, "" + urlEntity.url + ""
                    + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String responseBody) throws Exception {
                            pd.dismiss();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                // Bind replies nest the tokens under login_Info, like linked
                                // third-party logins.
                                JSONObject jb = responseEntity.getDataJO().getJSONObject("login_Info");
                                //正常获得参数
                                String accessToken = jb.getString("accessToken");
                                String refreshToken = jb.getString("refreshToken");
                                String memberId = jb.getString("memberId");
                                // mobile is optional here (optString), while the tokens, memberId
                                // and isFirstLogin are required.
                                String mobile = jb.optString("mobile");
                                //是否第一次进注册
                                String isFirstLogin = jb.getString("isFirstLogin");
                                if (!ToolUtil.isEmpty(isFirstLogin)) {
                                    Log.d(TAG,""+isFirstLogin+""+num);
                                    if ("".equals(isFirstLogin)) {
                                        //添加流量统计
                                        AnalyticsUtil.logRegisterSuccess("一键登录注册埋点",memberId);
                                        try {
                                            String serverTime = responseEntity.getTime();
                                            // The server time of a first registration is stored; a
                                            // failure to read it is ignored so login still
                                            // continues.
                                            App.getSharePreference().putString("sp_is_first_login_time", serverTime);
                                        }catch (Exception e){
                                        }
                                    }
                                }
                                // Stored for every successful bind, whether or not this is the
                                // first login.
                                App.getSharePreference().putBoolean("sp_login_logout", true);
                                App.getSharePreference().putString("sp_is_first_login", isFirstLogin);
                                //    流量分析添加方法
                                AnalyticsUtil.logLoginSuccess("登录成功埋点",memberId);
                                // The stored push registration ID is uploaded to analytics after
                                // login.
                                String jpID  = App.getSharePreference().getString("registrationID");

                                AnalyticsUtil.uploadJiguangId(jpID);
                                // The tokens are saved before the page closes, so whatever screen
                                // is shown next sees the logged-in state.
                                saveLoginInfo(accessToken, refreshToken, memberId, mobile);

                                CustomToastManager.showCenterOnlyTextToast(activityContext, "");
                                activityContext.finish();
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            pd.dismiss();
                            Log.e(TAG, "" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // do nothing;
                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {

                            // Shown on subscribe and dismissed in both the result and the error
                            // consumer.
                            pd.show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + e.getMessage());
        }

    }

    /**
     * 短信登录注册
     */
    public CustomePorgressDialog pd = null;
    /**
     * SMS-code login to "login1002". On success it saves the tokens and then runs the store
     * lookup, which closes the page.
     */
    private void smsLogin() {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("mobile", mobileText.getText().toString());
            map.put("code", passwordText.getText().toString());

            if (!TextUtils.isEmpty(inviteCode)){
                map.put("inviteCode", inviteCode);
                map.put("activityCode", activityCode);
                map.put("storeCode", storeCode);
                map.put("businessType", businessType);
            }
            //推广参数
            map.put("inviteChannelId",TextUtils.isEmpty(inviteChannelId) ? "" : inviteChannelId);
            map.put("inviteActivityId",!TextUtils.isEmpty(inviteActivityId) ? inviteActivityId : "");

            URLEntity urlEntity = URLManager.getURL("login1002", map);
            Log.d(TAG, "" + urlEntity.url + ""
                    + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<String>() {
                        @Override
                        public void accept(String responseBody) throws Exception {
                            pd.dismiss();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(responseBody);
                            if (responseEntity.isSuccess()) {
                                JSONObject jsonObject = responseEntity.getDataJO();
                                //正常获得参数
                                String accessToken = jsonObject.getString("accessToken");
                                String refreshToken = jsonObject.getString("refreshToken");
                                String memberId = jsonObject.getString("memberId");
                                String mobile = jsonObject.getString("mobile");
                                //是否第一次进注册
                                String isFirstLogin = jsonObject.getString("isFirstLogin");

                    if (!ToolUtil.isEmpty(isFirstLogin)) {
                        Log.d(TAG,""+isFirstLogin);
                        if ("".equals(isFirstLogin)) {
                            //第一次进注册
                            try {
              //  获取服务器时间
                                String serverTime = responseEntity.getTime();
                                // A failure to read the server time is ignored so login goes on.
                                App.getSharePreference().putString("sp_is_first_login_time", serverTime);
                            }catch (Exception e){
                            }
                            AnalyticsUtil.logRegisterSuccess("注册成功埋点",memberId);
                            //这里增加统计
                            AnalyticsUtil.logLoginResult("","",true,"");
                        }
                    }
                                // Login state and the first-login value are stored on every
                                // success.
                                App.getSharePreference().putBoolean("sp_login_logout", true);
                                App.getSharePreference().putString("sp_is_first_login", isFirstLogin);
                                AnalyticsUtil.logLoginSuccess("登录成功埋点",memberId);
                                //这里增加统计
                                AnalyticsUtil.logLoginResult("","",true,"");
                                String jpID  = App.getSharePreference().getString("registrationID");
                    //    流量分析上传极光ID
                                AnalyticsUtil.uploadJiguangId(jpID);
                                // The tokens must be saved before loadStoreInfo, whose store
                                // request and close step follow the login.
                                saveLoginInfo(accessToken, refreshToken, memberId, mobile);

                              // Empty latitude and longitude are sent. loadStoreInfo closes the
                              // page on every outcome, so this call also ends the login.
                              loadStoreInfo("", "");
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.getMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failures are logged to analytics with the error message, and the
                            // page stays open for another try.
                            pd.dismiss();
                            throwable.printStackTrace();
                            //增加日志统计登录失败
                            AnalyticsUtil.logLoginResult("","",false, throwable.getMessage());
                            Log.e(TAG, "" + throwable.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "服务器打个盹儿，请稍后再来看看吧！");
                        }
                    }, new io.reactivex.functions.Action() {
                        @Override
                        public void run() throws Exception {
                            // do nothing;
                        }
                    }, new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            // 正在提交登录请求
                            pd.show();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // Build failures are logged as a failed login too.
            AnalyticsUtil.logLoginResult("","",false, e.getMessage());
            Log.e(TAG, "" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + e.getMessage());
        }
    }

    /**
     * 保存用户数据
     */
    private void saveLoginInfo(String accessToken, String refreshToken, String memberId, String mobile){
        // Saves the tokens, member ID and mobile through LoginManager, then makes sure a local
        // UserEntity row exists for the member. An existing row is left unchanged.
        LoginManager.saveAccessToken(accessToken);
        LoginManager.saveRefreshToken(refreshToken);
        LoginManager.saveMemberId(memberId);
        LoginManager.saveMobile(mobile);

        QueryBuilder<UserEntity> builder = userBox.query();
        builder.equal(UserEntity_.memberId, memberId);
        // findFirst returns null when no row matches, which is the insert case below.
        UserEntity userEntity = builder.build().findFirst();
        //查询不到，新增
        if (userEntity == null) {
            userEntity = new UserEntity();
            userEntity.setMemberId(memberId);

            userBox.put(userEntity);
        }
        //保存设备号及渠道ID
        PushRegister.registerPUSHService(activityContext);
        //是否跳转系统消息
        if (isPush){
            // The system-message jump is created with a null context and a null URL.
            RouterUrlManager routerUrlManager = new RouterUrlManager(null);
            routerUrlManager.pushJump(null);
        }
        //是否跳转页面:原生跳转+h5
        if (fromSys){
            // Launches from outside route to sysUrl using this activity as context.
            RouterUrlManager routerUrlManager = new RouterUrlManager(this);
            routerUrlManager.pushJump(sysUrl);
        }
    }

    /**
     * 发出店铺信息的广播
     */
    private void sendCutStore(boolean isCut, String storeId, String storeName, String storecode, String storeUrl, String distance) {
        // Broadcasts the chosen store under a fixed action; isNeedCut tells receivers whether to
        // switch to this store, and the distance goes under "km".
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction("com.melrolix.wdbbw.kidsplace.LoginResultManager");
        intentBroadcast.putExtra("isNeedCut", isCut);

        intentBroadcast.putExtra("storeId", storeId);
        intentBroadcast.putExtra("storeName", storeName);
        intentBroadcast.putExtra("storeCode", storecode);
        intentBroadcast.putExtra("storeUrl", storeUrl);
        intentBroadcast.putExtra("km", distance);

        sendBroadcast(intentBroadcast);


    }

    /**
     * 获取店铺信息
     */
    private void loadStoreInfo(String latitude, String longitude) {

        //当前绑定的店铺
        String storeId = App.getSharePreference().getString("leyuan_storeId");
        // Looks up the store saved under "leyuan_storeId" after an SMS login. Every outcome,
        // including empty lists, errors and build failures, ends in successAndcloseLoginPage.
        try {
            Map<String, Object> map = new HashMap<>();
            // The saved store ID may be null when none is stored; it is sent as is.
            map.put("idEq", storeId);
            map.put("storeType", "1");
            //用户地址
            map.put("latitude",latitude);
            map.put("longitude",longitude);

            // This endpoint goes through the v2 service version.
            URLEntity urlEntity = URLManager.getURL("store1019",URLManager.SERVICE_VERSION_V2, map);
            LogUtils.logDebugTag("", "" + urlEntity.url + ""
                    + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> list) {
                            // Only the first returned store is considered; an empty or null list
                            // sends no broadcast but still closes the page.
                            if (list != null && !list.isEmpty()) {

                                //用户绑卡的数量
                                String cardStoreNum = list.get(0).getCardStoreNum();
                                String id = list.get(0).getId();
                                String name = list.get(0).getName();
                                String storecode = list.get(0).getCode();
                                String storeUrl = list.get(0).getStoreUrl();
                                String distance = list.get(0).getDistance();
                                // Empty, "null", "0" and "2" all count as no card bound at this
                                // store. Example: saved ID "12", returned ID "15", cardStoreNum
                                // "0" broadcasts isNeedCut true; with returned ID "12" it
                                // broadcasts false.
                                if (TextUtils.isEmpty(cardStoreNum) || "null".equals(cardStoreNum) || "0".equals(cardStoreNum) || "2".equals(cardStoreNum)) {
                                    //没有给当前店铺绑过卡
                                    if (!id.equals(storeId)) {
                                        sendCutStore(true, id, name, storecode, storeUrl, distance);
                                    } else {
                                        sendCutStore(false, id, name, storecode, storeUrl, distance);
                                    }
                                } else if ("1".equals(cardStoreNum)) {
                                    // A value of "1" broadcasts without a switch; any other value
                                    // sends nothing.
                                    sendCutStore(false, id, name, storecode, storeUrl, distance);
                                }
                            }
                            // Closes the page after onNext whether or not a broadcast was sent.
                            successAndcloseLoginPage();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("", "" + e.getMessage());
                            // A failed lookup still finishes the login, since the tokens are
                            // already saved.
                            successAndcloseLoginPage();
                        }

                        // Nothing to do on completion; onNext or onError has already closed the
                        // page.
                        @Override
                        public void onComplete() {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            // The page closes even when the lookup could not be built.
            successAndcloseLoginPage();
            Log.d("", "" + e.getMessage());
        }
    }

    /**
     * 关闭当前登录页
     */
    private void successAndcloseLoginPage() {
        // Shared close step for the SMS login path: toast, then finish.
        CustomToastManager.showCenterOnlyTextToast(activityContext, "");
        activityContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register in onCreate so a finished activity no longer receives WeixinEvent.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }
}
