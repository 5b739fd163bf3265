/*
 * Provides one shared tracker and many alternative method names, each forwarding to a single
 * EventTracker log method, so several caller names send the same event. Only the page enter and
 * leave and widget-click methods build events here: they copy the caller's properties through
 * withKeys, add page and element ids and call trackEvent directly. Every other method inherits the
 * checks of the EventTracker method it reaches, so an alias drops exactly the input its target
 * drops.
 */
package analytics.tracker;

import app.track.params.BaseOrderParams;
import app.track.params.ItemParams;
import app.track.params.ParkRechargeParams;
import app.track.params.PayOrderParams;
import app.track.params.PayResultParams;
import app.track.state.ToggleState;
import i.x.c.a.contract.AnalyticsHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适当的位置，调用如 Tracker.instance().init(getApplicationContext(), isDebug) 即启用埋点
 */
public class Tracker extends EventTracker {
    /**
     * 懒汉式单例模式，内部接口持有实例
     */
    public interface TrackerHolder {
        /**
         * An interface field is implicitly static and final, and the JVM creates it once,
         * thread-safely, on first access to TrackerHolder, so instance() and getInstance() return
         * one object.
         */
        Tracker INSTANCE = new Tracker();
    }

    /**
     * A separately constructed Tracker is not the shared one and has its own dataSink and profile.
     */
    public Tracker() {
    }

    /**
     * The shared hub interface of the same instance that getInstance returns.
     */
    public static AnalyticsHub instance() {
        return TrackerHolder.INSTANCE;
    }

    public static Tracker getInstance() {
        // Same object as instance(), typed as Tracker so the alias methods below can be called on
        // it.
        return TrackerHolder.INSTANCE;
    }

    // The names the app's callers use, each handed to the event it stands for.

    public ToggleState getAdConfig() {
        // Returns the same ToggleState as getActivityTracker.
        return getActivityTracker();
    }

    public void coursePlayPause() {
        // Pauses the shared course-play timer.
        pauseCoursePlay();
    }

    public void coursePlayResume() {
        // Continues the shared course-play timer.
        resumeCoursePlay();
    }

    public void pageEnter(String pageId) {
        // Sends PageEnter with only page_id; a null pageId leaves even that key out, since put
        // removes keys for null values.
        pageEnterWithParams(pageId, null);
    }

    public void pageLeave(String pageId) {
        pageLeaveWithParams(pageId, null);
    }

    public void pageEnterWithParams(String pageId, JSONObject params) {
        // params is copied, so the caller's object is left unchanged, unlike logBannerShow, which
        // writes into the object it is given.
        trackEvent("PageEnter", withKeys(params, "page_id", pageId));
    }

    public void pageLeaveWithParams(String pageId, JSONObject params) {
        trackEvent("PageLeave", withKeys(params, "page_id", pageId));
    }

    public void widgetClick(String pageId, String elementId, JSONObject params) {
        // The ids are added after the copy, so they replace any page_id or element_id already in
        // params.
        trackEvent("WidgetClick", withKeys(params, "page_id", pageId, "element_id", elementId));
    }

    /**
     * A copy of params (or a new object) with the given key and value pairs added.
     */
    private JSONObject withKeys(JSONObject params, String... keysAndValues) {
        // properties starts empty and stays empty if params cannot be reparsed, so a JSONException
        // still yields an event, only without the caller's keys.
        JSONObject properties = new JSONObject();
        try {
            if (params != null) {
                properties = new JSONObject(params.toString());
            }
            // Arguments are read as key and value pairs: ("page_id", "home", "element_id", "btn")
            // adds page_id=home and element_id=btn.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                properties.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            log(e.getMessage());
        }
        return properties;
    }

    public void loginSuccess(String loginId) {
        // Logs in directly, while registerSuccess only sends APPRegisterSuccess and does not log
        // in.
        login(loginId);
    }

    public void registerSuccess(String loginId) {
        registerUser(loginId);
    }

    public void secondaryPageExposure(String tabName) {
        // This and the five page names after it all send PageShow through logTabPageShow, so an
        // empty name is dropped by each of them.
        logTabPageShow(tabName);
    }

    public void trackPageShow(String pageName) {
        logTabPageShow(pageName);
    }

    public void trackPageView(String pageName) {
        logTabPageShow(pageName);
    }

    public void logPage(String pageName) {
        logTabPageShow(pageName);
    }

    public void logTag(String pageName) {
        logTabPageShow(pageName);
    }

    public void logDateClick(String pageName) {
        logTabPageShow(pageName);
    }

    public void aggregationView(String title) {
        // Sent as AggregationView with the title under "$title".
        logAggregationView(title);
    }

    public void detailView(String itemType, String itemId, String title, double price) {
        // Sent as DetailView; a negative price is dropped.
        logDetailView(itemType, itemId, title, price);
    }

    public void quickBuyClick(String itemType, String itemId, String title, double price) {
        // Sent as QuickBuyClick; same checks as detailView.
        logQuickBuyClick(itemType, itemId, title, price);
    }

    public void payClick(BaseOrderParams params) {
        // Sent as PayClick through logParams.
        logPayClick(params);
    }

    public void paySubmit(PayOrderParams params) {
        logPaySubmit(params);
    }

    public void payResult(PayResultParams params) {
        logPayResult(params);
    }

    public void globalBottomBar(String index, String name) {
        // Index and name are both required.
        logGlobalBottomBar(index, name);
    }

    public void setLevel(int unreadNum) {
        // Sends MessageClick with the unread count; nothing else is set.
        logMessageClick(unreadNum);
    }

    public void resourceClick(String name, String mktType, int mktLocation, String resourceId, String resourceTitle) {
        // This and logClick both send ResourceStateClick through logEvent.
        logEvent(name, mktType, mktLocation, resourceId, resourceTitle);
    }

    public void logClick(String name, String mktType, int mktLocation, String resourceId, String resourceTitle) {
        logEvent(name, mktType, mktLocation, resourceId, resourceTitle);
    }

    public void classButtonClick(String className, String classId, String classType, String shopId, String shopName, String entryName) {
        // This and the next two names all forward the class click to dataSink.
        logClassClick(className, classId, classType, shopId, shopName, entryName);
    }

    public void logCourseQrcode(String className, String classId, String classType, String shopId, String shopName, String entryName) {
        logClassClick(className, classId, classType, shopId, shopName, entryName);
    }

    public void trackGoToClass(String className, String classId, String classType, String shopId, String shopName, String entryName) {
        logClassClick(className, classId, classType, shopId, shopName, entryName);
    }

    public void appointmentClick(String classType, String classId, String className, String entryName, long time, String shopId, String shopName, String optType) {
        // This and the next two names all forward the appointment click to dataSink.
        logAppointClick(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public void logAppointTap(String classType, String classId, String className, String entryName, long time, String shopId, String shopName, String optType) {
        logAppointClick(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public void trackAppointClick(String classType, String classId, String className, String entryName, long time, String shopId, String shopName, String optType) {
        logAppointClick(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public void appointmentConfirm(String classType, String classId, String className, String entryName, long time, String shopId, String shopName, String optType) {
        // This and trackAppointConfirm forward the confirm step, a different call on dataSink from
        // the click.
        logAppointConfirm(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public void trackAppointConfirm(String classType, String classId, String className, String entryName, long time, String shopId, String shopName, String optType) {
        logAppointConfirm(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public void courseCardClick(String pageName, String title, String resourceId, String itemType) {
        // This and logCourseClick both send CellClick; page name and resource id are required.
        logCourseCardClick(pageName, title, resourceId, itemType);
    }

    public void logCourseClick(String pageName, String title, String resourceId, String itemType) {
        logCourseCardClick(pageName, title, resourceId, itemType);
    }

    public void goToClass(String courseName, String courseId) {
        // Sends GoToAiClass; course name and id are both required.
        logGoToAiClass(courseName, courseId);
    }

    public void rechargeRemind(String optType, String type, String name, String id, String title, double itemPrice, double presentPrice) {
        // This and the next name forward the activity notice to dataSink.
        logActivityNotice(optType, type, name, id, title, itemPrice, presentPrice);
    }

    public void trackRechargeActivityNotice(String optType, String type, String name, String id, String title, double itemPrice, double presentPrice) {
        logActivityNotice(optType, type, name, id, title, itemPrice, presentPrice);
    }

    public void trackRechargeActivityView(String type, String name, String id, String title, double itemPrice, double presentPrice) {
        // This and trackGoodsClick both forward an activity view, not a click event.
        logActivityView(type, name, id, title, itemPrice, presentPrice);
    }

    public void trackGoodsClick(String type, String name, String id, String title, double itemPrice, double presentPrice) {
        logActivityView(type, name, id, title, itemPrice, presentPrice);
    }

    public void trackRechargeActivityBuyClick(String type, String name, double itemPrice, double presentPrice, String buyType) {
        logActivityBuyClick(type, name, itemPrice, presentPrice, buyType);
    }

    public void trackRechargeActivitySelect(String id, String name, double remainAmount) {
        logActivitySelect(id, name, remainAmount);
    }

    public void packageConfirm(String packageType, String packageName, String packagePrice, String shopId, String shopName, String shopArea) {
        // Forwards the package choice as logRechargeSelect.
        logRechargeSelect(packageType, packageName, packagePrice, shopId, shopName, shopArea);
    }

    public void submitOrder(ParkRechargeParams params) {
        // Forwards the params object, while trackOrderSubmit sends the order fields one by one.
        logRechargeSubmit(params);
    }

    public void trackOrderSubmit(String orderId, String type, String itemId, String title, double itemPrice, double presentPrice, String category, long deadLine) {
        logRechargeSubmitDetail(orderId, type, itemId, title, itemPrice, presentPrice, category, deadLine);
    }

    public void trackRechargeConfirm(String payType, ParkRechargeParams params) {
        // Forwards the payment type with the recharge params.
        logRechargeConfirm(payType, params);
    }

    public void trackRechargeResult(String payType, long deadLine, boolean isSuccess, String failReason, ParkRechargeParams params) {
        logRechargeResult(payType, deadLine, isSuccess, failReason, params);
    }

    public void rechargeClick(String pageTitle, String clickPosition, String buttonName, String shopId, String shopName, String shopArea) {
        // Forwards to logParadiseRecharge.
        logParadiseRecharge(pageTitle, clickPosition, buttonName, shopId, shopName, shopArea);
    }

    public void clickReceive(String title, String itemType, String itemId, String category) {
        // Sends ClaimClick; all four values are required.
        logClaimClick(title, itemType, itemId, category);
    }

    public void trackChooseReceive(String name, String type, double amount, long deadLine) {
        // Goes to logChooseReceive in dataSink, not to the claim event above.
        logChooseReceive(name, type, amount, deadLine);
    }

    public void pushClick(String extras, String title, String content) {
        // extras becomes the push id and title becomes the ttl argument, so an empty extras drops
        // the event whatever the title holds.
        logPushClick(extras, title, content);
    }

    public void aiCourseDownload(String courseName, String courseId, int isLoad) {
        // isLoad 0 picks the first load_type label and any other value the second.
        logAiCourseLoad(courseName, courseId, isLoad);
    }

    public void aiCourseDownloadResult(String courseName, String courseId, int isLoad, boolean isSuccess, String errorMsg) {
        logAiCourseLoadResult(courseName, courseId, isLoad, isSuccess, errorMsg);
    }

    public void loginButtonClick(String businessType, String loginMethod) {
        // Business type and login method are both required.
        logLoginButtonClick(businessType, loginMethod);
    }

    public void loginResult(String businessType, String loginMethod, boolean isSuccess, String errorMsg) {
        // A reason is sent only for a failed login with a message.
        logLoginResult(businessType, loginMethod, isSuccess, errorMsg);
    }

    public void shopSelect(String shopId, String shopName, String shopArea, String shopLabel, double distance) {
        // Forwards the shop choice with its distance to dataSink.
        logChooseShop(shopId, shopName, shopArea, shopLabel, distance);
    }

    public void logTriple(String shopId, String shopName, String location) {
        // This and the next five names all forward to logScanQrPark, with location as the parking
        // value.
        logScanQrPark(shopId, shopName, location);
    }

    public void logStoreEntry(String shopId, String shopName, String location) {
        logScanQrPark(shopId, shopName, location);
    }

    public void saveStoreInfo(String shopId, String shopName, String location) {
        logScanQrPark(shopId, shopName, location);
    }

    public void trackScanQrCode(String shopId, String shopName, String location) {
        logScanQrPark(shopId, shopName, location);
    }

    public void trackScan(String shopId, String shopName, String location) {
        logScanQrPark(shopId, shopName, location);
    }

    public void trackScanEntry(String shopId, String shopName, String location) {
        logScanQrPark(shopId, shopName, location);
    }

    public void trackClick(String resourceId, String title, String pageName) {
        // The three-string trackClick sends NewsClick, while the six-string overload below sends
        // PopupClick.
        logNewsClick(resourceId, title, pageName);
    }

    public void trackClick(String analyticsId, String title, String type, String content, String url, String buttonLabel) {
        // fromPush is null, so login_state is left out.
        logPopupClick(analyticsId, title, type, content, url, buttonLabel, null);
    }

    public void trackPopupClick(String analyticsId, String title, String type, String content, String url, String buttonLabel) {
        logPopupClick(analyticsId, title, type, content, url, buttonLabel, null);
    }

    public void logSevenFields(String analyticsId, String title, String type, String content, String url, String fromPush, String buttonLabel) {
        // Here fromPush comes before buttonLabel, the reverse of logPopupClick's order, and this
        // call passes them back in that method's order.
        logPopupClick(analyticsId, title, type, content, url, buttonLabel, fromPush);
    }

    public void trackPopupShow(String analyticsId, String title, String type, String content, String url) {
        // This and trackPopupExposure send PopupShow without login_state.
        logPopupShowSimple(analyticsId, title, type, content, url);
    }

    public void trackPopupExposure(String analyticsId, String title, String type, String content, String url) {
        logPopupShowSimple(analyticsId, title, type, content, url);
    }

    /**
     * Called from a popup's confirm button, so it logs the click (with the default button label).
     */
    public void trackAction(String analyticsId, String title, String type, String content, String url) {
        // fromPush is null, so only the default label is added to the popup keys.
        logPopupClickDefault(analyticsId, title, type, content, url, null);
    }

    public void logSixFields(String title, String itemType, String itemId, String classIndex, String className, String duration) {
        // This and the next two names all end the course-play timer through logCoursePlay.
        logCoursePlay(title, itemType, itemId, classIndex, className, duration);
    }

    public void reportPlayRecord(String title, String itemType, String itemId, String classIndex, String className, String duration) {
        logCoursePlay(title, itemType, itemId, classIndex, className, duration);
    }

    public void trackCoursePlayEnd(String title, String itemType, String itemId, String classIndex, String className, String duration) {
        logCoursePlay(title, itemType, itemId, classIndex, className, duration);
    }

    public void logWithPayload(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        // This and the five-argument trackEvent below both send bannerClick with keys written into
        // the caller's object.
        logBannerClick(name, analyticsId, itemId, itemName, properties);
    }

    public void trackEvent(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        // Overloads TrackerBase.trackEvent(String, JSONObject) by argument count; it sends
        // bannerClick, not an event named by name.
        logBannerClick(name, analyticsId, itemId, itemName, properties);
    }

    public void logPayloadPlain(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        // This and the next six names all send bannerShow through logBannerShow.
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void logBannerView(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void reportBannerExposure(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void reportPointShow(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void trackBanner(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void trackBannerExpose(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void trackBannerShow(String name, String analyticsId, String itemId, String itemName, JSONObject properties) {
        logBannerShow(name, analyticsId, itemId, itemName, properties);
    }

    public void reportItemClick(ItemParams params) {
        // This and trackItemClick send itemClick.
        logItemClick(params);
    }

    public void trackItemClick(ItemParams params) {
        logItemClick(params);
    }

    public void reportItemExposure(ItemParams params) {
        // This and the next four names send itemShow.
        logItemShow(params);
    }

    public void reportItemShow(ItemParams params) {
        logItemShow(params);
    }

    public void trackItemShow(ItemParams params) {
        logItemShow(params);
    }

    public void trackItem(ItemParams params) {
        logItemShow(params);
    }

    public void trackItemParams(ItemParams params) {
        logItemShow(params);
    }

    public void track(ItemParams params) {
        // Despite the general name, sends itemClick, not itemShow.
        logItemClick(params);
    }
}
