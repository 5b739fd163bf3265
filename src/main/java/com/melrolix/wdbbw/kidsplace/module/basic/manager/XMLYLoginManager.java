package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.XMLYEntity;

import f.a.b.c_2;

import app.analytics.util.LogUtils;
import i.w.a.r.c.a_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.b.d0.b;
import m.b.p_2;

import org.json.JSONObject;

/**
 * @Description: 喜马拉雅登录工具类
 */

public class XMLYLoginManager {

    public static final String TAG = "XMLYLoginManager";

    /**
     * Trades the member id and app access token for an SDK token. On success it emits a list
     * holding exactly one entity.
     */
    public static void loginXMLYSDK(final AppCompatActivity activity, p_2<List<XMLYEntity>> observer) {

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("memberId", LoginManager.getMemberId());
            params.put("token", LoginManager.getAccessToken());

            URLEntity url = URLManager.getURL("ximalayalogin1001", params);
            // Parameters and response carry access tokens, so only the URL is logged
            LogUtils.logDebugTag(TAG, "喜马拉雅sdk请求：" + url.url);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams).b(b.b()).a(b.a()).b(new m.b.y.g_2<String, List<XMLYEntity>>() {
                @Override
                public List<XMLYEntity> apply(String s) throws Exception {
                    LogUtils.logDebugTag(TAG, "喜马拉雅sdk请求完成");

                    List<XMLYEntity> list = new ArrayList<>();

                    ResponseEntity response = ResponseManager.parseResponse(s);
                    if (response.isSuccess()) {
                        JSONObject data = response.getDataJO();

                        XMLYEntity entity = new XMLYEntity();
                        // Missing fields default to "" for the token and 0 for expires_in, so 0
                        // means the server sent no expiry.
                        String token = data.optString("access_token");
                        long expiresIn = data.optLong("expires_in");
                        entity.setToken(token);
                        entity.setExpiresIn(expiresIn);
                        list.add(entity);
                    } else {
                        // The thrown exception carries no message, so the observer cannot tell
                        // failure causes apart.
                        throw new RuntimeException();
                    }
                    return list;
                }
            }).a(m.b.v.c.a_2.a()).a(i.w.a.c_2.a(a_2.a(activity, c_2.a_2.ON_DESTROY))).a(observer);
        } catch (Exception e) {
            // Unlike the QR request, errors here are only logged, with no toast shown.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "喜马拉雅sdk请求：" + e.getMessage());
        }
    }
}
