package com.melrolix.wdbbw.kidsplace.module.shangke.manager;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import f.a.b.c_2;

import app.analytics.util.g_2;
import i.w.a.r.c.a_2;

import java.util.HashMap;

import m.b.d0.b;
import m.b.p_2;

public class GoClassManager {
    public static final String TAG = "GoClassManager";

    /**
     * The observer receives the raw response string on the main thread. The subscription is tied
     * to the activity's ON_DESTROY.
     */
    public static void loadGoClassBannerData(final AppCompatActivity activity, p_2<String> observer) {
        try {
            URLEntity urlEntity = URLManager.getURL("flagshipstore1001", new HashMap<>());
            g_2.a(TAG, "旗舰店金刚区：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // Request on background schedulers, log the response, deliver on the main thread, dispose on destroy
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .b(b.b())
                    .a(b.a())
                    .b(new m.b.y.g_2<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // The response is passed through unchanged. This step only logs it.
                            g_2.a(TAG, "首页旗舰店金刚区返回报文：" + s);
                            return s;
                        }
                    })
                    .a(m.b.v.c.a_2.a())
                    .a(i.w.a.c_2.a(a_2.a(activity, c_2.a_2.ON_DESTROY)))
                    .a(observer);
        } catch (Exception e) {
            e.printStackTrace();
            g_2.b(TAG, "首页旗舰店金刚区错误：" + e.getMessage());
        }
    }
}
