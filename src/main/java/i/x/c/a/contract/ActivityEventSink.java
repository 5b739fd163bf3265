/*
 * Declares popup show and click logging, all keyed by the same five strings: analytics id, title,
 * type, content and URL. The push-aware variants add fromPush, and logPopupClick also takes the
 * button label.
 */
package i.x.c.a.contract;

import app.track.state.ToggleState;

/**
 * Popup show and click events.
 */
public interface ActivityEventSink {
    void logPopupShowSimple(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl);
    void logPopupClick(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String popupButtonLabel, String fromPush);
    ToggleState getActivityTracker();
    void logPopupShow(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String fromPush);
    void logPopupClickDefault(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String fromPush);
}
