/*
 * Declares the shop, class, appointment and recharge logging calls that ShopEventLogger implements
 * and AnalyticsHub inherits. Most take loose strings and prices. logRechargeSubmit,
 * logRechargeConfirm and logRechargeResult instead take a ParkRechargeParams bundle, and the
 * latter two add a pay type.
 */
package i.x.c.a.contract;

import app.track.params.ParkRechargeParams;

public interface ServiceEventSink {
    void logRechargeSelect(String packageType, String packageName, String packagePrice, String shopId, String shopName, String shopArea);
    void logActivityNotice(String operationType, String activityType, String activityName, String itemId, String title, double itemPrice, double presentPrice);
    void logChooseShop(String shopId, String shopName, String shopArea, String shopLabel, double shopDistance);
    void logActivityView(String activityType, String activityName, String itemId, String title, double itemPrice, double presentPrice);
    /**
     * deadLine is a timestamp that ShopEventLogger formats to a string before sending; there the
     * order id, type, item id and title must all be non-empty.
     */
    void logRechargeSubmitDetail(String orderId, String type, String itemId, String title, double itemPrice, double presentPrice, String category, long deadLine);
    /**
     * Takes the same arguments as logAppointClick; in ShopEventLogger both build an identical
     * payload and differ only in the event name.
     */
    void logAppointConfirm(String classType, String classId, String className, String entryName, long appointmentTime, String shopId, String shopName, String optType);
    void logActivitySelect(String id, String name, double remainAmount);
    void logActivityBuyClick(String activityType, String activityName, double itemPrice, double presentPrice, String buyType);
    void logChooseReceive(String name, String type, double dollar, long dateline);
    void logRechargeConfirm(String payType, ParkRechargeParams params);
    /**
     * failReason is sent only when isSuccess is false and the reason is non-empty.
     */
    void logRechargeResult(String payType, long deadLine, boolean isSuccess, String failReason, ParkRechargeParams params);
    void logRechargeSubmit(ParkRechargeParams params);
    void logScanQrPark(String shopId, String shopName, String parkingLot);
    void logAppointClick(String classType, String classId, String className, String entryName, long appointmentTime, String shopId, String shopName, String optType);
    void logParadiseRecharge(String pageTitle, String clickPosition, String buttonName, String shopId, String shopName, String shopArea);
    void logClassClick(String className, String classId, String classType, String shopId, String shopName, String entryName);
}
