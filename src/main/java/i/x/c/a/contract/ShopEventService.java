/*
 * Declares the course play timer controls and the logging calls for messages, items, payment,
 * detail pages, banners, AI class entry and aggregation pages; AnalyticsHub extends it. Item and
 * payment calls take parameter objects: ItemParams for item show and click, and separate order,
 * submit and result types for the pay flow.
 */
package i.x.c.a.contract;

import app.track.params.BaseOrderParams;
import app.track.params.ItemParams;
import app.track.params.PayOrderParams;
import app.track.params.PayResultParams;

import org.json.JSONObject;

/**
 * Course play timer, item, pay, detail and banner events, each sent to the SDK under its own event
 * name.
 */
public interface ShopEventService {
    /**
     * The three play controls take no arguments and return nothing, so any timing state they keep
     * must live in the implementing object.
     */
    void resumeCoursePlay();
    void logMessageClick(int unreadNum);
    void logItemShow(ItemParams itemParams);
    void logPayClick(BaseOrderParams params);
    void logPayResult(PayResultParams params);
    void logPaySubmit(PayOrderParams params);
    void logDetailView(String itemType, String itemId, String title, double price);
    void logClaimClick(String title, String itemType, String itemId, String category);
    void logBannerClick(String name, String analyticsId, String itemId, String itemName, JSONObject properties);
    void logItemClick(ItemParams itemParams);
    void logGoToAiClass(String courseName, String courseId);
    void logQuickBuyClick(String itemType, String itemId, String title, double price);
    void logCoursePlay(String title, String itemType, String itemId, String courseClassIndex, String courseClassName, String courseClassDuration);
    void logBannerShow(String name, String analyticsId, String itemId, String itemName, JSONObject properties);
    void pauseCoursePlay();
    void startCoursePlay();
    void logAggregationView(String title);
}
