package i.x.c.a.contract;

import app.track.state.ToggleState;

/**
 * Activity flow events for entry, detail, checkout and payment, each tagged by action and type.
 */
public interface ActivityEventSink {
    void logActivityEntry(String action, String type, String traceId, String procId, String from);
    void logActivityDetail(String action, String type, String detailId, String itemType, String itemName, String traceId, String procId);
    ToggleState getActivityTracker();
    void logActivityCheckout(String action, String type, String title, String checkoutId, String itemType, String sku);
    /**
     * total is a String, so callers format the amount before passing it.
     */
    void logActivityPayment(String action, String type, String traceId, String payId, String total, String payType);
}
