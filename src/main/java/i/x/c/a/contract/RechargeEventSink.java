package i.x.c.a.contract;

/**
 * Recharge page events; ShopEventLogger does not implement this interface.
 */
public interface RechargeEventSink {
    void logRechargeNotice(String page, String region, String position, String action);
    void logRechargeAlert(String category, String title, String action);
    void logRechargeTag(String channel);
}
