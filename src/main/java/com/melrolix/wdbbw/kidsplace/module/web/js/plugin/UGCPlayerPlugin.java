/*
 * Takes a web page's request that carries a videoId and hands it to UGCLikeManager. exec reads the
 * config, shows the manager's progress dialog and calls getDataLike1007 with the id. No reply goes
 * back to the page from this code. A config error is shown to the user as a toast that includes
 * the exception message.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCLikeManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * UGC播放器
 */
public class UGCPlayerPlugin extends YHXXJSPlugin {
    public AppCompatActivity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public String action;
    public String phoneNum;
    public CustomePorgressDialog porgressDialog;

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment fragment, WebView wv, int requestCode, String config) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            // getString and getJSONObject throw when action or parameter is missing, so such a
            // config skips the request and reaches the toast; a missing videoId only becomes "".
            this.action = originConfigJO.getString("action");

            JSONObject para = originConfigJO.getJSONObject("parameter");
            String videoId = para.optString("videoId");

            // One manager and its progress dialog on every call; the manager dismisses the dialog
            // on every outcome of its request.
            UGCLikeManager likeManager = new UGCLikeManager(activityContext);
            // Stored in a field, so the plugin refers to the same dialog object that the manager
            // later dismisses.
            porgressDialog = likeManager.porgressDialog;
            porgressDialog.show();

            likeManager.getDataLike1007(videoId);

        } catch (Exception e) {
            e.printStackTrace();
            CustomToastManager.showCenterOnlyTextToast(activityContext,"Native接口层异常：" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
