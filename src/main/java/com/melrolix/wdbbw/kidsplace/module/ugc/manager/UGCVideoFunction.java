/*
 * Works as an RxJava map step: each input string becomes a new list with one UGCVideoEntity per
 * JSON object in the source array. Every field is read with optString, optLong or optInt, so a
 * missing key yields an empty string or 0 instead of an error. In the default mode, a failed
 * response, missing data or a missing "array" key gives an empty list. A malformed array string in
 * JSON mode, or an array element that is not an object, throws and ends the stream with an error.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns a server response (videos in the data's "array") into videos. Built with true, it reads
 * the input itself as the JSON array of videos (a route's videoJSON).
 */
public class UGCVideoFunction implements Function<String, ArrayList<UGCVideoEntity>> {
    /**
     * False unless set through the one-argument constructor.
     */
    public boolean isVideoJson;

    public UGCVideoFunction() {
    }

    public UGCVideoFunction(boolean isVideoJson) {
        this.isVideoJson = isVideoJson;
    }

    @Override
    public ArrayList<UGCVideoEntity> apply(String str) throws Exception {
        ArrayList<UGCVideoEntity> list = new ArrayList<>();
        JSONArray array;
        if (isVideoJson) {
            array = new JSONArray(str);
        } else {
            ResponseEntity responseEntity = ResponseManager.parseResponse(str);
            // A failure response or one without data gives an empty list rather than an error, so
            // subscribers cannot tell "no videos" from "request refused".
            if (!responseEntity.isSuccess() || responseEntity.getDataJO() == null) {
                return list;
            }
            array = responseEntity.getDataJO().optJSONArray("array");
        }
        // The null check covers a response whose data has no "array" key, since optJSONArray then
        // returns null.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            UGCVideoEntity entity = new UGCVideoEntity();
            // A key present but holding JSON null comes through as the text "null", not as an
            // empty string.
            entity.setId(o.optString("id"));
            entity.setThemeName(o.optString("themeName"));
            entity.setThemeId(o.optString("themeId"));
            entity.setTitle(o.optString("title"));
            entity.setMemberName(o.optString("memberName"));
            entity.setMemberId(o.optString("memberId"));
            entity.setMemberPhone(o.optString("memberPhone"));
            entity.setMemberImg(o.optString("memberImg"));
            // The favourite count stays a string, as the server sends it.
            entity.setFavoriteCount(o.optString("favoriteCount"));
            entity.setVideoAddress(o.optString("videoAddress"));
            entity.setShowAddress(o.optString("showAddress"));
            entity.setVideoUrl(o.optString("videoUrl"));
            entity.setVideoCover(o.optString("videoCover"));
            entity.setFileId(o.optString("fileId"));
            entity.setFavId(o.optString("favId"));
            entity.setStatus(o.optString("status"));
            entity.setIsRecommend(o.optString("isRecommend"));
            // A missing duration becomes 0; a number sent as a string, such as "15000", is still
            // converted.
            entity.setDuration(o.optLong("duration"));
            entity.setVideoWidth(o.optInt("videoWidth"));
            entity.setVideoHeight(o.optInt("videoHeight"));
            list.add(entity);
        }
        return list;
    }
}
