/*
 * Route handler that passes a UGC video like request to UGCLikeManager, built from the JSON
 * parameters videoId, index and videoJSON.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.ugc.manager.UGCLikeManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BFUGCJump extends RouterUrlBaseCLass{
    //打开ugc视频点赞
    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Only an AppCompatActivity can host UGCLikeManager, so for any other Activity the
            // route is silently dropped.
            if (mContext instanceof AppCompatActivity){
                UGCLikeManager ugcLikeManager;

                String videoId = jsonObject.optString("videoId");
                String videoIndex = jsonObject.optString("index");
                String videoJson = jsonObject.optString("videoJSON");

                //视频json 为空 & 视频id不为空  调1007 获取视频json
                if (TextUtils.isEmpty(videoJson) && !TextUtils.isEmpty(videoId)){
                    ugcLikeManager = new UGCLikeManager((AppCompatActivity) mContext);
                    ugcLikeManager.getDataLike1007(videoId);
                }else {
                    ugcLikeManager = new UGCLikeManager((AppCompatActivity) mContext);
                    ugcLikeManager.getDataFromWeb(videoIndex,videoJson);
                }

            }
        } catch (JSONException e) {
            // An empty or malformed parameter string ends here with only a stack trace.
            e.printStackTrace();
        }
    }
}
