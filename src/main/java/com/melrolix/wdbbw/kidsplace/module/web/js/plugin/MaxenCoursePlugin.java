/*
 * Opens a course screen from the course SDK, using user and course data sent by a web page. exec
 * reads "parameter" from the JSON config. From it, it takes the user's ggid, credential and course
 * id, plus a nested course JSON string. If all of them are present, it registers the user with
 * AiCourseContext, builds a CustomCourse and launches CustomSectionListActivity. The page never
 * gets a callBack on any path. Missing or malformed input either silently does nothing or raises
 * an exception that is only printed.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomCourse;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.model.common.GoUser;
import cn.obvevo.aicourse.ui.activity.CustomSectionListActivity;

import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.json.JSONObject;

public class MaxenCoursePlugin extends YHXXJSPlugin {
    public JSONObject originConfigJO;
    public WebView wv;
    public int requestCode;
    public Activity activityContext;
    public String action;
    public long lastClickTime;
    public String show;

    @Override
    public void exec(AppCompatActivity context, BaseWebFragment baseWebFragment, WebView
            wv, int requestCode, String config) {

        // the config carries the user's credential, so it is not written to the log
        Log.i("lln", "maxen_config received");
        try {
            this.activityContext = context;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(config);
            action = originConfigJO.getString("action");
            // getJSONObject throws when "parameter" is absent, and that exception ends in the
            // outer catch.
            JSONObject parameterJO = originConfigJO.getJSONObject("parameter");
            if (parameterJO != null) {
                // optInt gives 0 and optString gives "" for missing keys, so the checks below
                // treat 0 and empty as "not supplied."
                int ggId = parameterJO.optInt("ggid");
                String credential = parameterJO.optString("credential");
                int courseId = parameterJO.optInt("courseId");
                String maxenCourse = parameterJO.optString("maxenCourse");
                if(!TextUtils.isEmpty(maxenCourse)){
                    // maxenCourse is a JSON object sent as a string, so it is parsed a second
                    // time. Malformed text throws and nothing is launched.
                    JSONObject course = new JSONObject(maxenCourse);
                    // For example, ggid 0 or an empty credential skips everything, so no user is
                    // refreshed and no screen opens.
                    if(ggId!=0&&!TextUtils.isEmpty(credential)&&courseId!=0){
                        GoUser goUser=new GoUser();
                        goUser.ggId=ggId;
                        goUser.credential=credential;
                        goUser.telnum= LoginManager.getMobile();
                        // The SDK user is refreshed before the course screen is opened. The phone
                        // number comes from the app's own login state, not from the page.
                        AiCourseContext.getInstance().refreshUser(goUser);

                        CustomCourse customCourse = new CustomCourse();

                        customCourse.courseId=courseId;
                        customCourse.courseTitle = course.optString("courseTitle");
                        customCourse.courseType = course.optInt("courseType");
                        customCourse.coverUrl = course.optString("coverUrl");
                        customCourse.sectionCount = course.optInt("sectionCount");
                        customCourse.classNumber = course.optInt("classNumber");
                        customCourse.teacherId = course.optInt("teacherId");
                        customCourse.unlockSeq = course.optInt("unlockSeq");
                        customCourse.dayNum = course.optInt("dayNum");


                        StepDataVideo endVideo = new StepDataVideo();
                        JSONObject endVideoJO = course.optJSONObject("endVideo");
                        // endVideo is attached only when the course JSON holds an "endVideo"
                        // object. Otherwise customCourse.endVideo keeps its default.
                        if(endVideoJO!=null){
                            endVideo.title = endVideoJO.optString("title");
                            endVideo.videoId = endVideoJO.optString("videoId");
                            endVideo.coverUrl = endVideoJO.optString("coverUrl");
                            endVideo.mp4PlayUrl = endVideoJO.optString("mp4PlayUrl");
                            customCourse.endVideo = endVideo;
                        }

                        // The AppCompatActivity passed to exec is the launch context.
                        CustomSectionListActivity.runActivity(context,customCourse);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
