/*
 * Holds string constants, mostly keys for values the app saves in preferences, plus one action
 * string. The value of each constant, not its Java name, is what is written to storage. Renaming a
 * constant is harmless, but editing its string leaves earlier saved data under the old key, where
 * it can no longer be read. The values mix upper case, lower case and camel case, so each must be
 * copied exactly.
 */
package com.melrolix.wdbbw.kidsplace.global;

/**
 * <p>
 * SPUtil key列表
 */

public class SPConst {


    /**
     * Unlike the SP_ constants, this is a dotted name under the app package rather than a
     * preference key, and any code that matches on it needs this exact string.
     */
    public static final  String ACTION_LOGIN_RESULT     = "com.melrolix.wdbbw.kidsplace.LoginResultManager";



    public static final String SP_FIRST_LAUNCHER_HOME = "SP_FIRST_LAUNCHER_HOME";//第一次首页启动APP
    public static final String SP_SysCode = "sysCode";
    public static final String SP_RegistrationID = "registrationID";
    public static final String SP_H5_CUT_STORE_CONFIG = "h5_cut_store_config";
    /**
     * Separate key from SP_H5_CUT_STORE_CONFIG, so the two values are saved and read
     * independently.
     */
    public static final String SP_PRE_H5_CUT_STORE_CONFIG = "pre_h5_cut_store_config";
    public static final String SP_IS_FIRST_LOGIN = "sp_is_first_login";
    /**
     * Stored under its own key beside SP_IS_FIRST_LOGIN; writing one does not update the other.
     */
    public static final String SP_IS_FIRST_LOGIN_TIME = "sp_is_first_login_time";
    public static final String SP_APP_INIT = "SP_APP_INIT";
    public static final String SP_APP_OBJECTBOX_DEL = "SP_APP_OBJECTBOX_DEL";
    public static final String SP_APP_REJECT_DATE = "SP_APP_REJECT_DATE";
    public static final String SP_MainYinSi = "SP_MainYinSi";  // 隐私
    public static final String SP_MINI_VIDEO_LIST = "sp_mini_video_list";
    public static final String SP_MINI_AUDIO_LIST = "sp_mini_audio_list";
    public static final String SP_RESULT_TIME = "sp_result_time";
    public static final String SP_CARD_COUNT = "card_count";

    public static final String SP_ONEKEY_SWITCH = "onekey_switch";
    public static final String SP_AD_LIST = "sp_ad_list";
    public static final String SP_AD_SHOW_TIME = "sp_ad_show_time";
    public static final String SP_COCOS_DEBUGGER = "cocos_debugger";
    public static final String SP_NAV_CONFIG = "nav_config";//小导航新
    public static final String SP_FIRST_TC_CLICK = "sp_first_tc_click";
    public static final String SP_LastedVersion = "SP_LastedVersion"; //最新版本号
    public static final String SP_ShowGuidePage = "SP_ShowGuidePage"; //是否展示引导页
    public static final String SP_ShowMainGuide01 = "SP_ShowMainGuide01"; //是否展示引导指

    /**
     * These three keys hold separate fields of one saved store (id, URL and name), so updating the
     * store means writing all three.
     */
    public static final String SP_LEYUAN_STORE_ID = "leyuan_storeId";
    public static final String SP_LEYUAN_STORE_URL = "leyuan_storeUrl";
    public static final String SP_LEYUAN_STORE_NAME = "leyuan_storeName";

    public static final String SP_TUIGUANG_STORE_ID = "tgxz_storeId";

    public static final String SP_ZAOJIAO_STORE_ID = "zaojiao_storeId";
    public static final String SP_ZAOJIAO_STORE_NAME = "zaojiao_storeName";

    public static final String SP_ZIXUN = "zixun";

    //经度
    public static final String SP_Longitude = "SP_Longitude";
    //纬度
    public static final String SP_Latitude = "SP_Latitude";

    /**
     * Like every key here, it only names a stored value; its type and meaning come from the code
     * that reads and writes it.
     */
    public static final String SP_LOGIN_LOGOUT = "sp_login_logout";

    public static final String SP_QrcodeGuidePage = "SP_QrcodeGuidePage";
}
