/*
 * Turns a JSON call from the web page into a WeChat mini program share through ShareSDK. exec
 * parses the action and the parameter object, copies the share fields into public fields, fills a
 * Platform.ShareParams for the Wechat platform and calls share. Any parse or number failure is
 * caught and only logged, so the page gets no callback in either case.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class MiniShare extends YHXXJSPlugin {


    public JSONObject originConfigJO;

    public String action;


    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String shareTarget;
    public String shareTitle;
    public String shareContent;
    public String shareURL;
    public String shareIconURL;
    public String shareImageData;

    /**
     * 默认的小程序分享图标地址
     */
    public final static String DEFAULT_ICON_URL = "https://static.example/app/img/snENE2yKjiU4VIf2W3zC.png";


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        Log.i("lln", "config==" + configJson);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            // getString and getJSONObject throw when action or parameter is missing. optString
            // returns an empty string for any other absent key.
            originConfigJO = new JSONObject(configJson);

            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            shareTarget = parameter.optString("shareTarget");
            shareTitle = parameter.optString("shareTitle");
            shareContent = parameter.optString("shareContent");
            shareURL =parameter.optString("shareURL");
            shareIconURL = parameter.optString("shareIconURL");
            // An empty or missing icon URL falls back to DEFAULT_ICON_URL, so from here on
            // shareIconURL is not empty.
            if (TextUtils.isEmpty(shareIconURL)) {
                shareIconURL = DEFAULT_ICON_URL;
            }
            String miniProgramId=parameter.optString("miniProgramId");
            String miniProgramPath=parameter.optString("miniProgramPath");
            String miniProgramType=parameter.optString("miniProgramType");

            // Only the Wechat platform is used. The mini program id and path go into the
            // WxUserName and WxPath fields.
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setWxUserName(miniProgramId);
            sp.setWxPath(miniProgramPath);
            sp.setTitle(shareTitle);
            // parseInt throws NumberFormatException when miniProgramType is absent (an empty
            // string) or not numeric. That jumps to the catch block, and nothing is shared.
            sp.setWxMiniProgramType(Integer.parseInt(miniProgramType));
            sp.setText(shareContent);
            if(TextUtils.isEmpty(shareIconURL)){
                // bundled default share icon drawable
                Bitmap bmp=BitmapFactory.decodeResource(activityContext.getResources(), 2131231595);
                sp.setImageData(bmp);
            }else {
                sp.setImageUrl(shareIconURL);
            }
            sp.setUrl(shareURL);
            // WeChat mini program share type
            sp.setShareType(11);
            // The share outcome is not reported back to the page from this method.
            plat.share(sp);
        } catch (Exception e) {
            Log.i("lln", "错误信息==" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Left empty because this plugin waits for no activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
