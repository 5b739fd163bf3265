/*
 * Implements every deprecated legacy callback as an empty method. Arguments are ignored and
 * nothing is logged or sent, so calls routed through this class produce no events.
 */
package i.x.c.a.tracker;

import i.x.c.a.contract.DeprecatedEventSink;

import org.json.JSONObject;

public class DeprecatedEventStub implements DeprecatedEventSink {

    @Override
    @Deprecated
    public void onLegacyEvent(String action, String screenName, JSONObject extra) {}

    @Override
    @Deprecated
    public void onLegacyEventData(String extra, JSONObject data) {}

    @Override
    @Deprecated
    public void onLegacyAction(String action, JSONObject extra) {}

    @Override
    @Deprecated
    public void onLegacyName(String name) {}

    @Override
    @Deprecated
    public void onLegacyTag(String tag) {}
}
