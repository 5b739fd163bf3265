package i.x.c.a.contract;

import android.content.Context;

import app.analytics.sensors.PopupCallback;

/**
 * Unified analytics client contract combining all tracking event contracts.
 */
public interface AnalyticsHub extends
    ServiceEventSink,
    ShopEventService,
    ReportSink,
    ActivityEventSink,
    DeprecatedEventSink,
    RechargeEventSink
{
    /**
     * Returns an AnalyticsHub, so configuration can be chained with further calls.
     */
    AnalyticsHub configure(PopupCallback callback);
    void init(Context context, boolean checkOut);
    void setSource(String source);
    void setParam(String key, String value);

    void logTriple(String section, String type, String code);

    void logFlagged(String category, String name, boolean flag, String code);

    /**
     * Combines section, type, value, code and module key in one call.
     */
    void logEvent(String section, String type, int value, String code, String modulekey);

    void setChannel(String channel);
    void setTag(String tag);
}
