/*
 * Playback constants: speed codes 1 to 5, ordered from fastest to slowest, plus two mutable static
 * fields whose values are shared across the whole process.
 */
package com.melrolix.wdbbw.kidsplace.module.video;

import java.util.List;

public class VideoConstants {

    // 播放速度 由快到慢
    public static final int SPEED_20X = 1;
    public static final int SPEED_15X = 2;
    public static final int SPEED_125X = 3;
    public static final int SPEED_10X = 4;
    public static final int SPEED_075X = 5;

    //镜像
    public static Boolean isInversion = false;

    public static List<Boolean> isClicks = null;
}
