/*
 * Catalog of server endpoints: each constant carries a label, a service name, a path and a flag
 * saying whether the call needs auth. Static helpers join these paths to a base URL chosen by the
 * debug flag in AiCourseContext. STATIC_URL, UPLOAD_URL and STS_URL are computed once, when the
 * enum class initializes, so they keep whatever debug setting held at that moment. getBaseURL and
 * getURL read the flag again on every call. getAppPageUrl builds a page link that carries the user
 * id, the credential and a random number.
 */
package cn.obvevo.aicourse.net;

import cn.obvevo.aicourse.context.AiCourseContext;

import java.util.Random;

public enum AiRequestType {

    STAR_SYNC("同步积分", "syncStar", "/client/app/star/sync", true),

    CUSTOM_SECTION_LIST("章节列表", "", "/client/app/custom/section/list", true),
    CUSTOM_UNIT_LIST("章节列表", "", "/client/app/custom/unit/list", true),
    CUSTOM_STEP_LIST("内容列表", "", "/client/app/custom/step/list", true),
    CUSTOM_STACK_LIST("内容列表", "", "/client/app/custom/stack/list", true),
    CUSTOM_PF_LIST("内容列表", "", "/client/app/custom/portfolio/list", true),
    CUSTOM_SHARE_CARD("内容列表", "", "/client/app/custom/section/card", true),
    CUSTOM_STATUS_SYNC("同步状态", "", "/client/app/custom/status/sync", true),

    CUSTOM_ANSWER_SYNC("答案同步", "", "/client/app/custom/answer/sync", true),

    ALIYUN_VOD("vodSts", "vodSts", "/client/app/aliyun/vod", false),

    CUSTOM_COURSE_LIST("课程列表", "courseList", "/client/app/mxt/userReg", false),
    CUSTOM_GET_PART("课程列表", "courseList", "/client/app/mxt/openSection", false),

    BBW_REG("bbw", "bbwReg", "/client/app/bbw/reg", false),

    ;

    public static final String ERROR_NETWORK = "网络请求失败";

    public static final String Url_Page_Guide = "/guide.html";
    public static final String Url_Page_Report = "/report.html";

    public final static String DEBUG_URL = "https://t.learnapp.example";
    public final static String DEBUG_STATIC_URL = "https://www.learnapp.example/t/mp_app/dist";
    public final static String RELEASE_URL = "https://s.learnapp.example";
    public final static String RELEASE_STATIC_URL = "https://www.learnapp.example/s/mp_app/dist";

    /**
     * Evaluated once at class initialization, so AiCourseContext must already report its final
     * debug setting before anything touches this enum.
     */
    public static final String STATIC_URL = AiCourseContext.getInstance().isDebug() ?
            AiRequestType.DEBUG_STATIC_URL : AiRequestType.RELEASE_STATIC_URL;


    /**
     * Also fixed at class load through getBaseURL, unlike getURL, which rereads the debug flag on
     * every call.
     */
    public static final String UPLOAD_URL = AiRequestType.getBaseURL() + "/client/app/upload";
    public static final String STS_URL = AiRequestType.getBaseURL() + "/client/app/aliyun/sts";

    private AiRequestType(String name, String serviceName, String path, boolean needAuth) {
        this.name = name;
        this.serviceName = serviceName;
        this.needAuth = needAuth;
        this.path = path;
    }

    public static final Random rand = new Random();
    public String name;
    public String serviceName;
    public boolean needAuth;
    public String path;

    /**
     * A null id leaves the id parameter out of the query; otherwise String.valueOf places it
     * between ggId and sign, so an id of 42 adds id=42. rand gives 0 to 999. ggId is formatted
     * with %d, so getUserId must return an integer type, or format throws
     * IllegalFormatConversionException.
     */
    public static String getAppPageUrl(String pageUrl, Object id) {
        if (id == null)
            return String.format("%s%s?rand=%d&isapp=2&ggId=%d&sign=%s&ct=3",
                    STATIC_URL, pageUrl, rand.nextInt(1000), AiCourseContext.getInstance().getUserId(),
                    AiCourseContext.getInstance().getSelfCredential());
        else
            return String.format("%s%s?rand=%d&isapp=2&ggId=%d&id=%s&sign=%s&ct=3",
                    STATIC_URL, pageUrl, rand.nextInt(1000), AiCourseContext.getInstance().getUserId(),
                    String.valueOf(id), AiCourseContext.getInstance().getSelfCredential());
    }

    /**
     * Joins the base URL picked by the current debug flag with this constant's path; for STAR_SYNC
     * in release mode it yields RELEASE_URL followed by its sync path.
     */
    public static String getURL(AiRequestType type) {
        return getBaseURL() + type.getPath();
    }

    public static String getBaseURL() {
        return AiCourseContext.getInstance().isDebug() ? DEBUG_URL : RELEASE_URL;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getServiceName() {
        return serviceName;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    /**
     * Each enum constant is one shared instance, so these setters change the value for every later
     * use of that constant across the app.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
