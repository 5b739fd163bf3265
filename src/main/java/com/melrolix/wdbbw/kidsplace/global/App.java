/*
 * An Application class that builds shared objects in onCreate and exposes them through static
 * fields and getters. It registers the lifecycle listener and creates the preferences helper, HTTP
 * client and SDK initializer, then branches on the process. In the main process, SDKs start only
 * if the stored consent flag is already true. In the game process named below, Mob, BBWAI,
 * ObjectBox, the WebView data directory and the recorder are initialised instead. Every process
 * then installs the RxJava error handler, the UAInterceptor and the default error handler. The
 * static getters assume onCreate has already run.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.loopj.android.http.AsyncHttpClient;
import com.mob.MobSDK;
import com.melrolix.wdbbw.ai.BBWAI;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;
import com.melrolix.wdbbw.kidsplace.module.basic.interceptor.UAInterceptor;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.startup.SdkInitializer;
import app.analytics.util.LogUtils;
import com.app.base.sdk.util.ProcessUtils;
import com.app.base.sdk.util.error.DefaultErrorHandler;
import com.app.base.sdk.util.error.ErrorHandlerHolder;
import app.audio.BookRecorder;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class App extends Application {
    public static final String TAG = "App";

    /**
     * Assigned at the start of onCreate and returned by getApplicaiton, so it is null before
     * onCreate.
     */
    public static App application;

    public static AsyncHttpClient asyncHttpClient;

    public static SdkInitializer sdkManager;

    public static SharePreferenceUtil sharePreference;

    public ActivityLifecycleGlobalListener activityLifecycleGlobalListener;

    public static String externJSON;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate, so classes in secondary dex files can be loaded once app code
        // runs.
        MultiDex.install(this);
    }

    /**
     * Returns true when the process name equals the package name ignoring case. It also returns
     * true when the name is empty or the lookup throws, so an unknown process is treated as the
     * main one.
     */
    public boolean isAppMainProcess() {
        try {
            String processName = ProcessUtils.getProcessName(this);
            if (TextUtils.isEmpty(processName)) {
                return true;
            }
            return getPackageName().equalsIgnoreCase(processName);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        tempCL = true;
        activityLifecycleGlobalListener = new ActivityLifecycleGlobalListener();
        // Registered first, in every process, so the listener's activity count starts with the
        // first activity.
        registerActivityLifecycleCallbacks(activityLifecycleGlobalListener);
        sharePreference = new SharePreferenceUtil(getApplicationContext());
        asyncHttpClient = new AsyncHttpClient(getApplicationContext());
        sdkManager = new SdkInitializer(getApplicationContext());
        boolean mainProcess = isAppMainProcess();
        if (mainProcess) {
            if (sharePreference != null) {
                // SDK init runs here only when SP_MainYinSi already reads true. Otherwise onCreate
                // initialises no SDK in the main process and SP_APP_INIT is not written.
                if (sharePreference.getBoolean("SP_MainYinSi")) {
                    // 初始化必要的SDKs
                    Log.d("INIT_SDK", "同意隐私协议，并在Application开始初始化sdk");
                    sdkManager.initSdks();
                    // The lifecycle listener becomes the share callback only after initSdks.
                    // SP_APP_INIT then records that initialisation ran in the Application.
                    sdkManager.setShareCallback(activityLifecycleGlobalListener);
                    sharePreference.putBoolean("SP_APP_INIT", true);
                }
            }
        } else {
            String processName = ProcessUtils.getProcessName(this);
            // Any other non-main process gets none of the initialisation in this branch.
            if (processName.equalsIgnoreCase("com.melrolix.wdbbw.kidsplace:COCOSGAME_PROCESS")) {
                // Mob初始化
                MobSDK.init(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
                BBWAI.initSdk(this);
                //初始化ObjectBox 数据库
                ObjectBox.init(getApplicationContext(), false);
                //android  p以上webview独立缓存
                configWebViewCacheDirWithAndroidP(processName);
                BookRecorder.getInstance().initPath(this);
            }
        }
        // 统一初始化RxJava未处理异常
        initRxJavaGlobalErrorHandler();
        // 注册http的拦截器
        registerInterceptor();
        // Runs after the process branch, so every process gets the same RxJava handler,
        // interceptor and error handler.
        ErrorHandlerHolder.setHandler(new DefaultErrorHandler());
    }

    /**
     * 注册http的拦截器
     */
    private void registerInterceptor() {
        // Adds the interceptor to the shared client created in onCreate, so it must run after that
        // assignment.
        asyncHttpClient.addInterceptor(new UAInterceptor());
    }

    private void configWebViewCacheDirWithAndroidP(String processName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P, one WebView data directory cannot be used by several processes. The
            // process name therefore becomes the suffix, and it must be set before any WebView in
            // this process is created.
            WebView.setDataDirectorySuffix(processName);
        }
    }

    /**
     * Returns the name of the running process whose pid matches this one, or null when the context
     * is null or no entry matches.
     */
    private String getMyProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(activityLifecycleGlobalListener);
    }

    /**
     * 初始化RxJava全局异常处理器
     */
    private void initRxJavaGlobalErrorHandler() {
        // Without a handler, RxJava passes undeliverable errors to the thread's uncaught-exception
        // handler; here they are only logged with their message.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {

                LogUtils.logErrorTag(TAG, "RxJava全局ErrorHandler：" + e.getMessage());

            }
        });
    }


    public static void logoutXet() {
    }

    public static Context getApplicaiton() {
        return application;
    }

    public static AsyncHttpClient getAsyncHttpClient() {
        // Resets all three timeouts to 20 on every call before returning the shared client, which
        // is null if onCreate has not run.
        asyncHttpClient.setTimeout(20, 20, 20);
        return asyncHttpClient;
    }

    public static IWXAPI getWXAPI() {
        // Initialises WeChat through the SDK initializer whenever no API object exists yet, so
        // callers get an object even if initSdks did not run.
        if (sdkManager.getWxApi() == null) {
            sdkManager.initWeChat(getApplicaiton());
        }
        return sdkManager.getWxApi();
    }

    public static SharePreferenceUtil getSharePreference() {
        return sharePreference;
    }

    public static final int CLICK_TIME = 1;
    /**
     * Written by ActivityLifecycleGlobalListener as activities start and stop; App only declares
     * it.
     */
    public static boolean isColdLaunch;
    public static boolean tempCL;
}
