/*
 * Background service that initializes the X5 web core off the main thread. On Android O and later,
 * onCreate creates a low-importance channel and goes foreground, as a service started with
 * startForegroundService must. onHandleIntent applies the loader settings and resets the core if
 * the last init did not succeed. It then allows downloads on any network and starts
 * initialization. The callback stores the outcome in CacheHelper, and the next run reads it.
 */
package com.valvoza.shop.webcore;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

import app.sdk.core.config.AppConfig;
import app.sdk.core.config.cache.CacheHelper;

import java.util.HashMap;

public class X5InitService extends IntentService {
    public X5InitService() {
        // IntentService uses this name for its worker thread.
        super("X5InitService"); // 必须调父类构造方法
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "X5InitService";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    "webcore", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
            // The id 1 is nonzero, which startForeground requires.
            startForeground(1, notification);
        }
    }

    /**
     * 在这个方法中去处理任务, 处理的代码是在子线程中执行
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // CacheHelper is initialized first because both the read below and the callback's put
        // depend on it.
        CacheHelper.init(getApplicationContext(), "XIAO_E_SDK");
        QbSdk.PreInitCallback initCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                if(AppConfig.DEBUG) {
                    Log.d("X5InitService", "The X5 core init success = " + b);
                }
                // Stores true or false so the next service run knows whether to reset the core.
                CacheHelper.put("x5_init_done", b);
            }
            @Override
            public void onCoreInitFinished() {}
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        // The loader setting is applied before initX5Environment so it takes effect for this
        // initialization.
        QbSdk.initTbsSettings(map);
        // The flag defaults to false, so the core is wiped before both the first init and any init
        // that follows a failed one.
        if (!(boolean)CacheHelper.get("x5_init_done", false)) {
            QbSdk.reset(getApplicationContext());
        }
        QbSdk.setDownloadWithoutWifi(true);

        QbSdk.initX5Environment(getApplicationContext(), initCallback);
    }
}
