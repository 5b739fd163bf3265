/*
 * Groups five deprecated legacy event callbacks; AnalyticsHub extends it, and DeprecatedEventStub
 * implements each one with an empty body.
 */
package i.x.c.a.contract;

import org.json.JSONObject;

public interface DeprecatedEventSink {
    @Deprecated
    void onLegacyEvent(String arg, String module, JSONObject payload);
    @Deprecated
    void onLegacyEventData(String type, JSONObject payload);
    @Deprecated
    void onLegacyAction(String key, JSONObject value);
    @Deprecated
    void onLegacyName(String eventName);
    @Deprecated
    void onLegacyTag(String name);
}
