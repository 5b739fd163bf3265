/*
 * Shows a customer-service screen with three tappable rows: user feedback, online service and a
 * service hotline. On each resume it compares the current member id with the last one seen. When
 * they differ, it reloads the menu through MenuManager, and the feedback link in that menu is
 * stored in feedbackUrl. Feedback and online-service taps need a logged-in user and otherwise
 * start the one-key login flow. The online-service tap posts a request for a jump URL and routes
 * it, while the hotline tap first asks for the CALL_PHONE permission. initView must run before
 * setListener, because the listeners use the views and the dialog it creates.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MenuGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.MenuManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class CustomerActivity extends AppCompatActivity{

    public static final String TAG = "CustomerActivity";
    public ImageView ivBack;
    public RelativeLayout rlFeedback,rlOnline,rlOnlinePhone,titleLayout;

    /**
     * Set only by updateMenu's onNext. While it is null or empty, a logged-in user's feedback tap
     * does nothing.
     */
    public String feedbackUrl;

    /**
     * Member id seen at the last onResume. It starts as "-1", so the first onResume reloads the
     * menu unless getMemberId returns that same string.
     */
    public String latestMember = "-1";

    //加载对话框
    public CustomePorgressDialog pd;

    /**
     * Posts the onlineservice1001 request, built from an empty parameter map, on the io scheduler
     * and handles the reply on the main thread. AutoDispose ends the subscription when the
     * activity reaches ON_DESTROY. A successful reply routes the data object's jumpUrl with the
     * given title. A failed reply shows its message as a toast.
     */
    private void handleOnlineService(String title) {
        try {
            URLEntity me = URLManager.getURL("onlineservice1001",new HashMap());
            Log.d(TAG,"onlineservice1001 URL:"+me.url);
            App.getAsyncHttpClient().rxPost(me.url, me.jsonParams).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY))).subscribe(new io.reactivex.Observer<String>() {
                @Override
                public void onError(Throwable e) {
                    Log.d(TAG,"onlineservice1001 onError:"+e.getMessage());
                    pd.dismiss();
                    CustomToastManager.showCenterOnlyTextToast(CustomerActivity.this,getResources().getString(R.string.get_status_fail));
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // Shown as soon as the request is subscribed. onNext and onError both dismiss
                    // it, and onComplete leaves it alone.
                    pd.show();
                }

                @Override
                public void onNext(String s) {
                    pd.dismiss();
                    Log.d(TAG,"onlineservice1001 报文:"+s);
                    ResponseEntity re = ResponseManager.parseResponse(s);
                    if(re.isSuccess()){
                        // optString gives an empty string when the reply has no jumpUrl field.
                        String finalURL = re.getDataJO().optString("jumpUrl");
                        WebIntentManager.routeURL(CustomerActivity.this,finalURL,title);
                    }else{
                        CustomToastManager.showCenterOnlyTextToast(CustomerActivity.this,re.getMessage());
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (Exception e) {
            // Catches exceptions raised synchronously while building the request or subscribing,
            // and shows the exception message in a toast.
            Log.e(TAG,"onlineservice1001 获取错误："+e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(CustomerActivity.this,e.getMessage());
        }
    }

    /**
     * Binds the back button and the three rows, and creates the progress dialog used by
     * handleOnlineService. The dialog can be cancelled by back or by a touch outside it.
     * titleLayout is bound separately in onCreate.
     */
    private void initView() {
        ivBack = (ImageView) findViewById(R.id.back_button);
        rlFeedback = (RelativeLayout) findViewById(R.id.rlFeedback);
        rlOnline = (RelativeLayout) findViewById(R.id.rlOnline);
        rlOnlinePhone = (RelativeLayout) findViewById(R.id.rlOnlinePhone);

        pd = new CustomePorgressDialog(this);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(true);
    }

    /**
     * Each row's clicks go through RxView with throttleFirst of one second, so extra taps in the
     * second after an accepted one are dropped. For example, taps at 0 ms and 600 ms open one
     * page, and a tap at 1200 ms opens another.
     */
    @SuppressLint("CheckResult")
    private void setListener(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(rlFeedback).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //神策代码
                        AnalyticsUtil.logWidgetClick("我的客户服务-点击用户反馈","p_my_user_service","e_my_user_service_fk",(JSONObject) null);

                        // A logged-in user gets the feedback page only once updateMenu has filled
                        // feedbackUrl.
                        if(LoginManager.isLogined()){
                            if(!TextUtils.isEmpty(feedbackUrl)){
                                WebIntentManager.routeURL(CustomerActivity.this,feedbackUrl);
                            }
                        }else{
                            // Not logged in: tries one-key login first, and only SWITCH_LOGIN opens
                            // the full LoginActivity. The feedback page is not opened afterwards,
                            // so the user has to tap again after logging in.
                            OneKeyLoginManager.getInstance().oneKeyLogin(CustomerActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int status) {
                                    if (status == SWITCH_LOGIN){
                                        Intent intent = new Intent(CustomerActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(rlOnline).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //神策代码
                        AnalyticsUtil.logWidgetClick("我的客户服务-点击在线客服","p_my_user_service","e_my_user_service_kf",(JSONObject) null);

                        // A fresh jump URL is requested on every accepted tap instead of reusing a
                        // value from the menu.
                        if(LoginManager.isLogined()){
                            //获取在线客服地址
                            handleOnlineService("在线客服");
                        }else{
                            // Same login fallback as the feedback row. After logging in, the user
                            // taps again to fetch the online-service URL.
                            OneKeyLoginManager.getInstance().oneKeyLogin(CustomerActivity.this, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int status) {
                                    if (status == SWITCH_LOGIN){
                                        Intent intent = new Intent(CustomerActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });

        com.jakewharton.rxbinding2.view.RxView.clicks(rlOnlinePhone).throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        //神策代码
                        AnalyticsUtil.logWidgetClick("我的客户服务-点击在线客服:","p_my_user_service","e_my_user_service_dh",(JSONObject) null);

                        // The hotline row needs no login. CALL_PHONE is requested on each tap, a
                        // denial is ignored, and only a grant routes the fixed key LOCAL-KFRX
                        // through WebIntentManager.
                        new com.tbruyelle.rxpermissions2.RxPermissions(CustomerActivity.this)
                                .request(Manifest.permission.CALL_PHONE)
                                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean granted) throws Exception {
                                        if (granted) {
                                            WebIntentManager.routeURL(CustomerActivity.this, "LOCAL-KFRX");
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * Loads the menu1001 list through MenuManager and scans it for the feedback link. The other
     * callbacks only log.
     */
    private void updateMenu() {
        MenuManager.loadWodeMenuList(this, "menu1001", new Observer<List<MenuGroupEntity>>() {
            @Override
            public void onComplete() {
                LogUtils.logDebugTag(TAG,"读取个人中心导航菜单-onComplete");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logErrorTag(TAG,"读取个人中心导航菜单-onError："+e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.logDebugTag(TAG,"读取个人中心导航菜单-onSubscribe");
            }

            @Override
            public void onNext(List<MenuGroupEntity> menuGroupEntities) {
                LogUtils.logDebugTag(TAG,"读取个人中心导航菜单-onNext");

                // Groups are scanned only when the list holds more than one group, so a null list
                // or a single group leaves feedbackUrl unchanged. In each non-empty group titled
                // 其他, an entry titled 用户反馈 sets feedbackUrl. If several entries match, the last
                // one scanned wins.
                if(menuGroupEntities != null&&menuGroupEntities.size()>1){
                    for (int i=0;i<menuGroupEntities.size();i++){
                        if(menuGroupEntities.get(i).getMenuList() != null&&menuGroupEntities.get(i).getMenuList().size()>0){
                            if(menuGroupEntities.get(i).getGroupTitle().equals("其他")){
                                for (int j=0;j<menuGroupEntities.get(i).getMenuList().size();j++){
                                    MenuEntity me = menuGroupEntities.get(i).getMenuList().get(j);
                                    // The 帮助中心, 在线客服 and 客服热线 entries are matched but take no
                                    // action here.
                                    if(me.getMenuTitle().equals("帮助中心")){

                                    } else if(me.getMenuTitle().equals("用户反馈")){
                                        feedbackUrl = me.getMenuLinkUrl();
                                    }else if(me.getMenuTitle().equals("在线客服")){

                                    }else if(me.getMenuTitle().equals("客服热线")){

                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies the status-bar style, then pads the title bar by the status-bar height so its
     * content sits below the bar. Views are bound and listeners attached in that order. The menu
     * is loaded from onResume, not here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer);
        ClickUtils.setStatusBar(this,true,true);
        titleLayout = findViewById(R.id.title_layout);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this),0,0);
        initView();
        setListener();
    }

    /**
     * Reports a page-leave event with from=p_my after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String,String> map = new HashMap<>();
        map.put("from","p_my");
        AnalyticsUtil.logPageLeaveWithParams("我的-客户服务页", "p_my_user_service", AnalyticsUtil.mapToJsonObject(map));
    }

    /**
     * Reports a page-enter event, then reloads the menu only when the member id has changed since
     * the last resume, for example after returning from LoginActivity. latestMember is updated
     * whether or not the reload ran.
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String,String> map = new HashMap<>();
        map.put("from","p_my");
        AnalyticsUtil.logPageEnterWithParams("我的-客户服务详情页", "p_my_user_service", AnalyticsUtil.mapToJsonObject(map));
        //判断用户是否有切换，切换后，需要重新获取菜单信息
        if(!latestMember.equals(LoginManager.getMemberId())){
            updateMenu();
        }
        latestMember = LoginManager.getMemberId();
    }
}
