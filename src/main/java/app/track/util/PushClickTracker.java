/*
 * Turns a push notification click into an $AppPushClick event for the Sensors analytics module.
 * Title and content are put first. When extra holds JSON, its sf_ fields are copied under keys
 * with a $ prefix.
 */
package app.track.util;

import android.text.TextUtils;

import app.analytics.ModuleRegistry;
import app.analytics.sensors.SensorsAnalyticsModule;

import org.json.JSONObject;

public class PushClickTracker {
    public static void trackPushClick(String extra, String title, String content) {
        try {
            JSONObject jobjExtra = null;
            // An empty extra skips parsing. Malformed JSON throws, and the catch below then drops
            // the whole event, so nothing is tracked.
            if (!TextUtils.isEmpty(extra)) {
                jobjExtra = new JSONObject(extra);
            }
            JSONObject pushEvent = new JSONObject();
            pushEvent.put("$sf_msg_title", title);
            pushEvent.put("$sf_msg_content", content);

            if (jobjExtra != null) {
                // optString gives an empty string for a missing key, so absent fields are sent as
                // empty strings.
                pushEvent.put("$sf_msg_id", jobjExtra.optString("sf_msg_id"));
                pushEvent.put("$sf_plan_id", jobjExtra.optString("sf_plan_id"));

                // The audience id is skipped when it reads as the text "null", as a JSON null does
                // through optString. No other field gets this check.
                if (!"null".equals(jobjExtra.optString("sf_audience_id"))) {
                    pushEvent.put("$sf_audience_id", jobjExtra.optString("sf_audience_id"));
                }

                pushEvent.put("$sf_link_url", jobjExtra.optString("sf_link_url"));
                pushEvent.put("$sf_plan_strategy_id", jobjExtra.optString("sf_plan_strategy_id"));
                pushEvent.put("$sf_plan_type", jobjExtra.optString("sf_plan_type"));
                pushEvent.put("$sf_strategy_unit_id", jobjExtra.optString("sf_strategy_unit_id"));
                // This value is formatted from a millisecond string into a date. An empty value
                // gives an empty string, while non-numeric text throws and drops the event.
                pushEvent.put("$sf_enter_plan_time", DateFormatUtil.formatDate(jobjExtra.optString("sf_enter_plan_time")));
                pushEvent.put("$sf_channel_id", jobjExtra.optString("sf_channel_id"));
                pushEvent.put("$sf_channel_category", jobjExtra.optString("sf_channel_category"));
                pushEvent.put("$sf_channel_service_name", jobjExtra.optString("sf_channel_service_name"));
            }
            ModuleRegistry.getInstance(SensorsAnalyticsModule.class).trackEvent("$AppPushClick", pushEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
