/*
 * Starts a native AI course game from a web page: exec parses the bridge config, copies the course
 * fields of its "parameter" object into a CourseCocosAi and passes it to
 * CourseRouter.invokeCocosAI with the calling activity. Each call overwrites the plugin's public
 * fields with the latest config and activity. A malformed config, or one without "action" or
 * "parameter", is caught and only printed, so the page gets no error back. onActivityResult is
 * empty, so the page never gets a result from this call.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseCocosAi;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * Handles an H5 bridge call for an AI course: reads the course fields from the config's "parameter"
 * object and starts the course game with them, as a course page does.
 */
public class AICoursePlugin extends YHXXJSPlugin {
    /**
     * Taken from the config's "action" key; getString throws when the key is absent, which sends
     * the call to the catch before any course field is read.
     */
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public long lastClickTime;
    public String show;

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment webContext, WebView wv, int requestCode, String configStr) {
        Log.i("lln","ai_config=="+configStr);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configStr);
            this.action = originConfigJO.getString("action");
            // getJSONObject throws JSONException when "parameter" is missing or not an object, so
            // a config without it ends in the catch block and no game is started.
            JSONObject parameterJO = originConfigJO.getJSONObject("parameter");

            if (parameterJO != null){

                // optString gives "" for a missing key, so absent course fields reach the bean as
                // empty strings, never null.
                String name = parameterJO.optString("name");
                String appid = parameterJO.optString("app_id");
                // optInt gives 0 when "orientation" is missing or not numeric, so the bean then
                // carries orientation 0.
                int orientation = parameterJO.optInt("orientation");
                String download_url = parameterJO.optString("download_url");
                String hash = parameterJO.optString("hash");
                String version_code = parameterJO.optString("version_code");
                String smallImg = parameterJO.optString("smallImg");

                String courseH5Url = parameterJO.optString("courseH5Url");
                // The page gives no pay data. invokeCocosAI starts the game only when app_id is
                // non-empty, and reads the cocos_debugger preference itself.
                CourseCocosAi courseCocosAi = new CourseCocosAi();
                courseCocosAi.setName(name);
                courseCocosAi.setApp_id(appid);
                courseCocosAi.setOrientation(orientation);
                courseCocosAi.setDownload_url(download_url);
                courseCocosAi.setHash(hash);
                courseCocosAi.setVersion_code(version_code);
                courseCocosAi.setSmallImg(smallImg);
                courseCocosAi.setCourseH5Url(courseH5Url);
                // The plugin's own activity reference is passed, so the game is launched on top of
                // the page that made the call.
                CourseRouter.invokeCocosAI(activityContext, courseCocosAi);
            }
        } catch (Exception e) {
            // Only printed; nothing is reported to the page.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
}
