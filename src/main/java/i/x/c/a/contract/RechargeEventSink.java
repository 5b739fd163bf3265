package i.x.c.a.contract;

/**
 * Course card, push click and tab page events; ShopEventLogger does not implement this interface.
 */
public interface RechargeEventSink {
    void logCourseCardClick(String pageName, String title, String resourceId, String itemType);
    void logPushClick(String extra, String title, String content);
    void logTabPageShow(String pageName);
}
