/*
 * Opens a WeChat mini program through ShareSDK, passing the caller's string q as an encoded query
 * parameter of the apply page. openFapiaoMiniProgram builds the share parameters, picks the page
 * path, attaches a listener whose callbacks only log, and calls share. The outcome is never
 * reported back to the caller.
 */
package com.melrolix.wdbbw.kidsplace.module.order.manager;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;

import java.net.URLEncoder;
import java.util.HashMap;

/*
 * 小程序服务管理类
 * */

public class FaPiaoManager {

    public static final String TAG = "FaPiaoManager";

    public static void openFapiaoMiniProgram(Activity activity, String q) {
        try {
            Platform.ShareParams sp = new Platform.ShareParams();

            sp.setShareType(12);

            sp.setWxUserName("YOUR_WX_MINIPROGRAM_ID");

            // q is URL-encoded as UTF-8 so that reserved characters survive inside the path; for
            // example, a space becomes + and & becomes %26.
            String encodeQ = URLEncoder.encode(q, "UTF-8");
            // A q containing the host tested here gets e=1 placed before q; any other q gets only
            // the q parameter.
            if (q.contains("invoice.yewifi.com")) {
                sp.setWxPath("/pages/init/apply?e=1&q=" + encodeQ);
            } else {
                sp.setWxPath("/pages/init/apply?q=" + encodeQ);
            }

            sp.setWxMiniProgramType(0);// 正式版:0，测试版:1，体验版:2
            Platform platform = ShareSDK.getPlatform(Wechat.NAME);
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onCancel(Platform platform, int i) {
                    Log.d(TAG, "打开发票小程序-onCancel-" + i);
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    Log.d(TAG, "打开发票小程序-onComplete-" + i + " " + platform.getName() + " " + hashMap.toString());
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    Log.d(TAG, "打开发票小程序错误-onError-" + i + " " + platform.getName() + " " + throwable.getMessage());
                }
            });


            platform.share(sp);

        } catch (Exception e) {
            // Any exception during setup, encoding or sharing is printed and shown to the user as
            // a centered toast instead of propagating.
            e.printStackTrace();
            CustomToastManager.showCenterOnlyTextToast(activity, "发票小程序信息配置错误 无法启动小程序");
        }

    }


}
