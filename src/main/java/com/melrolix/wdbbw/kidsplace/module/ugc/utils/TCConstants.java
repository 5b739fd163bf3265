/*
 * Holds the string keys and values that the short-video screens put into and read from Intents. A
 * sender and its receiver must use the same constant, so changing a value here changes both ends
 * at once.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.utils;

/**
 * Intent extra keys and values shared by the short-video screens.
 */
public class TCConstants {
    public static final String VIDEO_EDITER_PATH = "key_video_editer_path";
    public static final String VIDEO_DURATION = "key_video_duration";
    public static final String VIDEO_CONTENT = "key_video_content";
    public static final String VIDEO_THEME = "key_video_theme";
    /**
     * UGCIntentManager stores the PlayerEntity under this key, so the player screen has to read it
     * back with this same string.
     */
    public static final String RECOMMEND_PLAYERENTITY = "recommend_player_entity";
    public static final String FROME = "frome";
    public static final String MYVIDO_DRAFBOX = "myvideo_drafbox";
    public static final String MYVIDO_MYLIKE = "myvideo_mylike";
}
