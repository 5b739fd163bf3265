package com.melrolix.wdbbw.kidsplace.module.details.manager;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;

import f.a.b.c_2;

import app.analytics.util.g_2;
import i.w.a.r.c.a_2;

import java.util.HashMap;
import java.util.Map;

import m.b.d0.b;
import m.b.p_2;

import org.json.JSONObject;

/**
 * Static helper that requests share content for a course and maps it onto a CourseShareBean.
 */
public class DetailsShareManager {
    public static final String TAG="DetailsShareManager";

    /**
     * share is sent both as "currUrl" and as the value that picks which id is shared. A null share
     * throws at the equals check. That lands in the catch below, which only logs.
     */
    public static void ObtainCourseStaus(AppCompatActivity activity, String id, String share,String sharePlatform, p_2<CourseShareBean> paySuccObserver){
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("currUrl", share);
            // shareType, shopId and actionType are fixed for every request.
            params.put("shareType", "shop");
            params.put("shopId", "9999999");
            // For "course_group_share", sharePlatform is sent as the shared item id instead of id.
            // In every other case sharePlatform is not sent at all.
            if (share.equals("course_group_share")){
                params.put("shareItemID",sharePlatform);
            }else {
                params.put("shareItemID", id);
            }
            params.put("actionType", "0");
            URLEntity urlEntity = URLManager.getURL("share1002", params);
            g_2.a(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .b(b.b())
                    .a(b.a())
                    .b(new m.b.y.g_2<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            g_2.a(TAG, "课程详情列表请求报文：" + s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            CourseShareBean courseShareBean=new CourseShareBean();
                            // A non-success response throws, so no CourseShareBean is produced.
                            if (!responseEntity.isSuccess()) {
                                throw new RuntimeException();
                            }

                            JSONObject dataJO = responseEntity.getDataJO();
                            String shareTitle = dataJO.optString("shareTitle");
                            String shareDesc = dataJO.optString("shareDesc");
                            String shareUrl = dataJO.optString("shareUrl");
                            String shareIcon = dataJO.optString("shareIcon");
                            String shareChannel = dataJO.optString("shareChannel");

                            courseShareBean.setShareTile(shareTitle);
                            courseShareBean.setShareDesc(shareDesc);
                            courseShareBean.setShareUrl(shareUrl);
                            courseShareBean.setShareIcon(shareIcon);
                            courseShareBean.setShareChannel(shareChannel);

                            // The platform list is always this fixed JSON array, whatever the
                            // response holds. The response's "shareChannel" is stored separately
                            // above.
                            courseShareBean.setParams("[\"Wechat\",\"WechatMoments\"]");
                            return courseShareBean;
                        }
                    })
                    .a(m.b.v.c.a_2.a())
                    .a(i.w.a.c_2.a(a_2.a(activity, c_2.a_2.ON_DESTROY)))
                    .a(paySuccObserver);
        } catch (Exception e) {
            // The observer is not notified from this catch. The error is only logged.
            e.printStackTrace();
            g_2.b(TAG, "分享：" + e.getMessage());
        }
    }
}
