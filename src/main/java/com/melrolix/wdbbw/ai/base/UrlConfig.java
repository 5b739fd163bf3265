/*
 * Table of endpoint paths and hosts; the two service paths are relative, starting with "/".
 */
package com.melrolix.wdbbw.ai.base;

public class UrlConfig {
    /**
     * 初始化招聘课程语音能力
     */
    public static final String URL_INIT = "/service/ai-web/app/api/v1/init1001";

    /**
     * 端侧模型数据上报
     */
    public static final String URL_UPLOAD = "/service/ai-web/app/api/v1/dataupload1001";

    /**
     * 百度口罩检测URL
     */
    public static final String URL_BAIDU_FCR = " ";


    /**
     * Not final, so the host can be changed at runtime.
     */
    public static String BASE_URL = "https://app.example";




    public static String BAIDU_FCR_URL = "https://aip.baidubce.com/rest/2.0/face/v3/detect";


}
