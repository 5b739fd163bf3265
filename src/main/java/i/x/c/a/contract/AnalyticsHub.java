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
    AnalyticsHub setCallback(PopupCallback callback);
    void init(Context context, boolean checkOut);
    void setSource(String source);
    void logLoginButtonClick(String businessType, String loginMethod);

    void logNewsClick(String resourceId, String title, String pageName);

    void logLoginResult(String businessType, String loginMethod, boolean isSuccess, String errorMsg);

    /**
     * Sends a resource click (ResourceStateClick) with its name, market type and location and the
     * resource id and title in one call.
     */
    void logEvent(String name, String mktType, int mktLocation, String resourceId, String resourceTitle);

    void setPushId(String pushId);
    void registerUser(String userId);
}
