/*
 * Video payload holding an id, cover, title, play link, srt, size and length as strings, plus two
 * settings for showing a name.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;

import com.google.common.base.Strings;

/**
 * 视频数据实体
 */
public class StepDataVideo extends BaseModel {
    public String videoId;
    public String coverUrl;
    public String title;
    public String mp4PlayUrl;
    public String srt;
    public String size;
    public String length;

    public Integer isShowName;
    public String showName;


    /**
     * Returns showName, or an empty string when showName is null or empty, so the result is never
     * null.
     */
    public String getDisplayName() {
        if (!Strings.isNullOrEmpty(showName)) {
            return showName;
        }
        return "";
    }

    /**
     * isShowName is a boxed Integer, so null or any value other than 1 reads as false.
     */
    public boolean isShowName() {
        return isShowName != null && isShowName == 1;
    }

    /**
     * Validity rests on videoId alone being non-null and non-empty; mp4PlayUrl is not checked.
     */
    public boolean isValid() {
        return !Strings.isNullOrEmpty(videoId);
    }
}
