/*
 * Turns the app's analytics calls into named events with JSON properties and hands them to the SDK
 * wrapper inherited from TrackerBase, through trackEvent, the timer calls, login and setPushId.
 * Most log methods check their required strings with TextUtils.isEmpty, write a log line and
 * return without sending when one is empty, and otherwise fill a fresh JSONObject and send it. The
 * shop, class, recharge, appointment and activity calls are instead passed unchanged to the
 * ShopEventLogger in dataSink. initSdk sets debugMode, pushes it to both the base wrapper and
 * dataSink, then builds the collector address and initialises the SDK. The course-play methods
 * share one timer name, so start, pause, resume and logCoursePlay all act on the same timer.
 */
package analytics.tracker;

import android.content.Context;
import android.text.TextUtils;

import app.track.params.BaseOrderParams;
import app.track.params.ParkRechargeParams;
import app.track.params.PayOrderParams;
import app.track.params.PayResultParams;
import app.track.params.ItemParams;
import app.track.params.ReportParams;
import app.track.state.ToggleState;
import app.track.util.ProcessNameUtil;
import app.track.util.PushClickTracker;
import app.analytics.sensors.PopupCallback;
import i.x.c.a.contract.AnalyticsHub;
import i.x.c.a.tracker.ShopEventLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点管理类
 */
public abstract class EventTracker extends TrackerBase implements AnalyticsHub {
    /**
     * Receives every shop, class, recharge, appointment and activity event unchanged; it is itself
     * a TrackerBase, so applyDebugMode can give it the same debug flag as this tracker.
     */
    public final ShopEventLogger dataSink = new ShopEventLogger();
    /**
     * Collector bases for debug and production; initSdk appends the project name directly to the
     * end of each, so the project is read as the value of the trailing query key.
     */
    private static final String SERVER_URL_DEBUG = "https://collector-test.example:18106/sa?project=";
    private static final String SERVER_URL_PRODUCT = "https://collector.example:8106/sa?project=";
    /**
     * Handed to the SDK as its configuration address in both debug and production runs, since
     * initSdk does not switch it on debugMode.
     */
    private static final String URL_PRODUCT = "https://config.example:8207/api/v2";
    /**
     * Project names appended to the collector base; the same debugMode flag picks both halves, so
     * the debug project always pairs with the debug base and production with production.
     */
    private static final String MODE_DEBUG = "baobeiwang_test";
    private static final String MODE_PRODUCT = "production";
    /**
     * Property key under which the SDK receives the product name.
     */
    private static final String KEY_PRODUCT_NAME = "product_name";
    /**
     * Written by initSdk and read by applyDebugMode; assigning it later changes nothing until
     * applyDebugMode is called again.
     */
    public boolean debugMode;
    /**
     * One toggle-state object per tracker, handed out by getActivityTracker and, through it, by
     * Tracker.getAdConfig; the field is final, so every caller gets the same object.
     */
    public final ToggleState profile = new ToggleState();

    /**
     * Hub entry point; it fixes the product name and leaves all setup to initSdk, which in turn
     * calls the six-argument init of TrackerBase.
     */
    @Override
    public void init(Context ctx, boolean isDebug) {
        initSdk(ctx, "示例App", isDebug);
    }

    @Override
    public ToggleState getActivityTracker() {
        return profile;
    }

    // 注册
    @Override
    public void registerUser(String userId) {
        // register_type is sent as an empty string on every call; a failed put is only logged and
        // the event is still sent with the keys added so far.
        log("User Register loginId:" + userId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_id", userId);
            jsonObject.put("channel_type", "android");
            jsonObject.put("register_type", "");
        } catch (JSONException e) {
            log(e.getMessage());
        }
        // Only records APPRegisterSuccess; this method does not call login, so the SDK's login id
        // is not changed by it.
        trackEvent("APPRegisterSuccess", jsonObject);
    }

    @Override
    public void startCoursePlay() {
        // Only starts the timer; nothing is sent until logCoursePlay ends it with trackEventOnce.
        startTimer("APPElCoursePlay");
    }

    public final void applyDebugMode() {
        // The wrapper of this tracker is switched first and dataSink second, so both loggers
        // report in the same mode.
        setDebugMode(debugMode);
        TrackerBase tp;
        if ((tp = dataSink) != null) {
            tp.setDebugMode(debugMode);
        }
    }

    @Override
    public void logClassClick(String className, String classId, String classType, String shopId, String shopName, String entryName) {
        dataSink.logClassClick(className, classId, classType, shopId, shopName, entryName);
    }

    @Override
    public void logAggregationView(String title) {
        // A null or empty title sends nothing; otherwise the title goes under the key "$title",
        // which keeps its leading dollar sign, unlike this class's other keys.
        if (TextUtils.isEmpty(title)) {
            log("aggregationView event param of the title is empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("$title", title);
        } catch (Exception ignored) {
        }
        trackEvent("AggregationView", properties);
    }

    /**
     * 初始化神策数据收集 SDK
     *
     * @param context 上下文
     * @param isDebug 是否是debug模式
     */
    public void initSdk(Context context, String productName, boolean isDebug) {
        // debugMode must be assigned before applyDebugMode runs, because that method reads the
        // field and not this argument.
        debugMode = isDebug;
        // 设置SDK的Debug模式
        applyDebugMode();
        // With isDebug true the address is SERVER_URL_DEBUG followed by MODE_DEBUG; with false it
        // is SERVER_URL_PRODUCT followed by "production". Both halves key off the same field.
        String serverUrl = new StringBuffer()
                .append(debugMode ? SERVER_URL_DEBUG : SERVER_URL_PRODUCT)
                .append(debugMode ? MODE_DEBUG : MODE_PRODUCT)
                .toString();
        log("serverUrl:" + serverUrl);
        // isMainProcess tells the SDK whether it runs in the app's main process; it answers true
        // when the process name cannot be read.
        init(context, serverUrl, URL_PRODUCT, KEY_PRODUCT_NAME, "示例App", isMainProcess(context));
    }

    @Override
    public void logCoursePlay(String title, String itemType, String itemId, String courseClassIndex, String courseClassName, String courseClassDuration) {
        // Title, item type, item id, class index and class name are required and checked in that
        // order; the first empty one is logged and the method returns before trackEventOnce, so
        // the timer is not ended. The duration alone is optional.
        if (TextUtils.isEmpty(title)) {
            log("coursePlayLog param:title is empty!");
            return;
        }
        if (TextUtils.isEmpty(itemType)) {
            log("coursePlayLog param:item_type is empty!");
            return;
        }
        if (TextUtils.isEmpty(itemId)) {
            log("coursePlayLog param:item_id is empty!");
            return;
        }
        if (TextUtils.isEmpty(courseClassIndex)) {
            log("coursePlayLog param:course_class_index is empty!");
            return;
        }
        if (TextUtils.isEmpty(courseClassName)) {
            log("coursePlayLog params:course_class_name is empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("title", title);
            properties.put("item_type", itemType);
            properties.put("item_id", itemId);
            properties.put("course_class_index", courseClassIndex);
            properties.put("course_class_name", courseClassName);
            // The duration must parse as a whole number: "90" is sent as the long 90, while "90.5"
            // or "1m" throws NumberFormatException, which is printed, and only
            // course_class_duration is left out.
            if (!TextUtils.isEmpty(courseClassDuration)) {
                try {
                    long duration = Long.parseLong(courseClassDuration);
                    properties.put("course_class_duration", duration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
        // Logs the properties as they will be sent, after any unparsable duration was dropped.
        log("coursePlay params:" + properties.toString());
        // This ends the "APPElCoursePlay" timer and sends the event. startCoursePlay, pauseCoursePlay and
        // resumeCoursePlay use the same event name for their timer calls, so all of these names must
        // stay identical.
        trackEventOnce("APPElCoursePlay", properties);
    }

    @Override
    public void logPopupShow(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String fromPush) {
        // Shares buildPopupParams with logPopupClick, so show and click events carry the same
        // popup keys; a show adds no button label.
        JSONObject properties = buildPopupParams(analyticsId, popupTitle, popupType, popupContent, popupUrl, fromPush);
        trackEvent("PopupShow", properties);
    }

    @Override
    public void logParadiseRecharge(String pageTitle, String clickPosition, String buttonName, String shopId, String shopName, String shopArea) {
        // Forwarded unchanged; any checks on these arguments happen inside dataSink.
        dataSink.logParadiseRecharge(pageTitle, clickPosition, buttonName, shopId, shopName, shopArea);
    }

    //页签页面展示
    @Override
    public void logTabPageShow(String pageName) {
        // A null or empty pageName sends nothing.
        if (TextUtils.isEmpty(pageName)) {
            log("tabPageShowLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_name", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every page-show alias in Tracker ends here, all sent under the single event name
        // PageShow.
        trackEvent("PageShow", properties);
    }

    /**
     * 构建弹窗事件的公共属性
     */
    public final JSONObject buildPopupParams(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String fromPush) {
        // The five popup fields are put even when null; Android's JSONObject.put removes the key
        // for a null value, so a null title simply leaves popup_title out. fromPush is stored
        // under the key login_state, and only when non-empty.
        JSONObject properties = new JSONObject();
        try {
            properties.put("analytics_Id", analyticsId);
            properties.put("popup_title", popupTitle);
            properties.put("popup_type", popupType);
            properties.put("popup_content", popupContent);
            properties.put("popup_url", popupUrl);
            if (!TextUtils.isEmpty(fromPush)) {
                properties.put("login_state", fromPush);
            }
        } catch (Exception ignored) {
        }
        // A new object is built on each call, so logPopupClick can add its label without touching
        // any other event's properties.
        return properties;
    }

    @Override
    public AnalyticsHub setCallback(PopupCallback callback) {
        // Hands the callback to the SDK and returns this hub so further calls can be chained.
        setConfig(callback);
        return this;
    }

    @Override
    public void resumeCoursePlay() {
        // Continues the shared course-play timer that pauseCoursePlay paused.
        resumeTimer("APPElCoursePlay");
    }

    @Override
    public void pauseCoursePlay() {
        // Pauses the shared course-play timer; the same name is later ended by logCoursePlay.
        pauseTimer("APPElCoursePlay");
    }

    @Override
    public void logGoToAiClass(String courseName, String courseId) {
        // Both course name and id are required; either one empty sends nothing.
        if (TextUtils.isEmpty(courseName) || TextUtils.isEmpty(courseId)) {
            log("goToAiClassLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("ai_course_id", courseId);
            properties.put("ai_course_name", courseName);
        } catch (Exception ignored) {
        }
        trackEvent("GoToAiClass", properties);
    }

    @Override
    public void setSource(String source) {
        // Logs the user in with the given value as login id, through TrackerBase.login; no event
        // is sent.
        login(source);
    }

    // 事件：商品展示
    @Override
    public void logItemShow(ItemParams itemParams) {
        if (itemParams == null) {
            log("itemShow event params is invalid!");
            return;
        }
        // ItemParams builds every property itself; a null result ends the call silently, without
        // the log line used for a null argument.
        JSONObject properties = itemParams.toJson();
        if (properties == null) return;
        trackEvent("itemShow", properties);
    }

    @Override
    public void logDetailView(String itemType, String itemId, String title, double price) {
        // A price of zero is accepted and only a negative price is rejected.
        if (TextUtils.isEmpty(itemType) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(title) || price < 0) {
            log("detailView event paras is invalid!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("item_type", itemType);//item_type
            properties.put("item_id", itemId);//item_id
            properties.put("title", title);//title
            // item_price is sent as a number. A NaN price passes the check above because NaN < 0
            // is false, then put throws JSONException, which is swallowed, so the event is sent
            // without item_price.
            properties.put("item_price", price);//item_price
        } catch (Exception ignored) {
        }
        trackEvent("DetailView", properties);
    }

    @Override
    public void logNewsClick(String resourceId, String title, String pageName) {
        // Only resource id and page name are required; a null title leaves its key out of the
        // event.
        if (TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(pageName)) {
            log("advMsgClickLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("resource_id", resourceId);
            properties.put("title", title);
            properties.put("page_name", pageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("NewsClick", properties);
    }

    @Override
    public void logPayClick(BaseOrderParams pp) {
        log("payClickLog");
        // The second argument becomes the SDK event name, so this sends PayClick with the
        // properties built by the order object's toJson.
        logParams(pp, "PayClick");
    }

    @Override
    public void logPopupClickDefault(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String fromPush) {
        // A null label makes logPopupClick fall back to its default button label.
        String label = null;
        logPopupClick(analyticsId, popupTitle, popupType, popupContent, popupUrl, label, fromPush);
    }

    @Override
    public void logPaySubmit(PayOrderParams pp) {
        log("paySubmitLog");
        // Sent as PaySubmit through logParams.
        logParams(pp, "PaySubmit");
    }

    // 事件：商品列表点击
    @Override
    public void logItemClick(ItemParams itemParams) {
        if (itemParams == null) {
            log("itemClick event params is invalid!");
            return;
        }
        // Same path as logItemShow, differing only in the event name itemClick.
        JSONObject properties = itemParams.toJson();
        if (properties == null) return;
        trackEvent("itemClick", properties);
    }

    @Override
    public void logPayResult(PayResultParams pp) {
        log("payResultLog");
        // Sent as PayResult through logParams.
        logParams(pp, "PayResult");
    }

    @Override
    public void logQuickBuyClick(String itemType, String itemId, String title, double price) {
        // Same checks and keys as logDetailView, differing only in the event name QuickBuyClick.
        if (TextUtils.isEmpty(itemId) || TextUtils.isEmpty(itemType) || TextUtils.isEmpty(title) || price < 0) {
            log("quickBuyClick event paras is invalid!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("item_type", itemType);//item_type
            properties.put("item_id", itemId);//item_id
            properties.put("title", title);//title
            properties.put("item_price", price);//item_price
        } catch (Exception ignored) {
        }
        trackEvent("QuickBuyClick", properties);
    }

    /**
     * 打点通用方法：
     */
    public final void logParams(ReportParams params, String paramName) {
        // Both the params object and the event name are required; with a null paramName the log
        // line reads "null event params is invalid!". A null toJson result is dropped without a
        // log line.
        if (params == null || TextUtils.isEmpty(paramName)) {
            log(paramName + " event params is invalid!");
            return;
        }
        JSONObject properties = params.toJson();
        if (properties == null) return;
        trackEvent(paramName, properties);
    }

    @Override
    public void logPushClick(String pushId, String ttl, String content) {
        // Only the push id is required; ttl and content go to PushClickTracker as given, and this
        // path does not pass through trackEvent.
        if (TextUtils.isEmpty(pushId)) {
            log("appPushClickLog params is empty!");
            return;
        }
        PushClickTracker.trackPushClick(pushId, ttl, content);
    }

    @Override
    public void logClaimClick(String title, String itemType, String itemId, String category) {
        // All four values are required; any empty one stops the event.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(itemType) || TextUtils.isEmpty(itemId) || TextUtils.isEmpty(category)) {
            log("claimClickLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("title", title);
            properties.put("item_type", itemType);
            properties.put("item_id", itemId);
            properties.put("category", category);
        } catch (Exception ignored) {
        }
        trackEvent("ClaimClick", properties);
    }

    //底部栏点击
    @Override
    public void logGlobalBottomBar(String index, String name) {
        if (TextUtils.isEmpty(index) || TextUtils.isEmpty(name)) {
            log("globalBottom event params is invalid!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            // index is a string, so it is sent as text, for example "2" rather than the number 2.
            properties.put("index", index);
            properties.put("name", name);
        } catch (Exception ignored) {
        }
        trackEvent("EGlobalBottomBar", properties);
    }

    @Override
    public void setPushId(String pushId) {
        // The id is logged before the empty check, so an empty value still appears in the log.
        log("pushId:" + pushId);
        if (TextUtils.isEmpty(pushId)) {
            log("profilePushId pushId is empty!");
            return;
        }
        // Stored under one fixed key through the two-argument setPushId of TrackerBase, which this
        // one-argument version overloads.
        setPushId("kidsplace_app_jpush_id", pushId);
    }

    @Override
    public void logEvent(String name, String mktType, int mktLocation, String resourceId, String resourceTitle) {
        // Only name and mkt type are required; resource id and title are optional and drop out of
        // the event when null.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mktType)) {
            log("resourceStateClickLog nam or mkt_tye is empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("name", name);
            properties.put("mkt_type", mktType);
            // mkt_location is put as an int, so it reaches the event as a number.
            properties.put("mkt_location", mktLocation);
            properties.put("resource_id", resourceId);
            properties.put("resource_title", resourceTitle);
        } catch (Exception ignored) {
        }
        trackEvent("ResourceStateClick", properties);
    }

    @Override
    public void logScanQrPark(String shopId, String shopName, String parkingLot) {
        // Forwarded unchanged to dataSink, as are the other shop, recharge, appointment and
        // activity calls below.
        dataSink.logScanQrPark(shopId, shopName, parkingLot);
    }

    @Override
    public void logAppointClick(String classType, String classId, String className, String entryName, long appointmentTime, String shopId, String shopName, String optType) {
        dataSink.logAppointClick(classType, classId, className, entryName, appointmentTime, shopId, shopName, optType);
    }

    @Override
    public void logBannerShow(String name, String analyticsId, String itemId, String itemName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(analyticsId) || TextUtils.isEmpty(itemId)) {
            log("bannerShowLog params are empty!");
            return;
        }
        // The caller's object is used itself, not copied, so the keys added below remain in it
        // afterwards and replace any same-named keys it held.
        JSONObject properties = jsonObject == null ? new JSONObject() : jsonObject;
        if (properties == null) return;
        try {
            properties.put("name", name);
            properties.put("analytics_Id", analyticsId);
            properties.put("item_id", itemId);
            properties.put("itemName", itemName);
        } catch (Exception ignored) {
        }
        trackEvent("bannerShow", properties);
    }

    @Override
    public void logChooseShop(String shopId, String shopName, String shopArea, String shopLabel, double shopDistance) {
        // Forwarded unchanged; the distance reaches dataSink as the caller passed it.
        dataSink.logChooseShop(shopId, shopName, shopArea, shopLabel, shopDistance);
    }

    @Override
    public void logChooseReceive(String name, String type, double dollar, long dateline) {
        dataSink.logChooseReceive(name, type, dollar, dateline);
    }

    @Override
    public void logRechargeSelect(String packageType, String packageName, String packagePrice, String shopId, String shopName, String shopArea) {
        dataSink.logRechargeSelect(packageType, packageName, packagePrice, shopId, shopName, shopArea);
    }

    @Override
    public void logRechargeSubmit(ParkRechargeParams params) {
        // The whole recharge params object is forwarded; dataSink decides which of its values are
        // sent.
        dataSink.logRechargeSubmit(params);
    }

    @Override
    public void logCourseCardClick(String pageName, String title, String resourceId, String itemType) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(resourceId)) {
            log("courseCardClickLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_name", pageName);
            properties.put("title", title);
            properties.put("resource_id", resourceId);
            properties.put("item_type", itemType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("CellClick", properties);
    }

    @Override
    public void logRechargeSubmitDetail(String orderId, String type, String itemId, String title, double itemPrice, double presentPrice, String category, long deadLine) {
        // Carries the order fields as separate values rather than a params object, unlike
        // logRechargeSubmit.
        dataSink.logRechargeSubmitDetail(orderId, type, itemId, title, itemPrice, presentPrice, category, deadLine);
    }

    @Override
    public void logRechargeConfirm(String payType, ParkRechargeParams params) {
        dataSink.logRechargeConfirm(payType, params);
    }

    @Override
    public void logRechargeResult(String payType, long deadLine, boolean isSuccess, String failReason, ParkRechargeParams params) {
        // Success flag and fail reason are forwarded together; whether the reason is dropped on
        // success is decided by dataSink.
        dataSink.logRechargeResult(payType, deadLine, isSuccess, failReason, params);
    }

    @Override
    public void logAiCourseLoad(String courseName, String courseId, int isLoad) {
        if (TextUtils.isEmpty(courseName) || TextUtils.isEmpty(courseId)) {
            log("aiCourseLoadLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("ai_course_id", courseId);
            properties.put("ai_course_name", courseName);
            // load_type takes one of two fixed labels: isLoad 0 picks the first, and any other
            // value, such as 1 or -1, picks the second.
            properties.put("load_type", isLoad == 0 ? "下载" : "更新");
        } catch (Exception ignored) {
        }
        trackEvent("AiCourseLoad", properties);
    }

    @Override
    public void logAiCourseLoadResult(String courseName, String courseId, int isLoad, boolean isSuccess, String errorMsg) {
        if (TextUtils.isEmpty(courseName) || TextUtils.isEmpty(courseId)) {
            log("aiCourseLoadResultLog params are empty!");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("ai_course_id", courseId);
            properties.put("ai_course_name", courseName);
            properties.put("load_type", isLoad == 0 ? "下载" : "更新");
            properties.put("is_load_succ", isSuccess);
            // fail_reason is added only for a failed load with a non-empty message; a success
            // sends is_load_succ true and no reason even if errorMsg is set.
            if (!isSuccess && !TextUtils.isEmpty(errorMsg)) {
                properties.put("fail_reason", errorMsg);
            }
        } catch (Exception ignored) {
        } 
        trackEvent("AiCourseLoadResult", properties);
    }

    @Override
    public void logLoginButtonClick(String businessType, String loginMethod) {
        // The log text names only business_type, but an empty loginMethod stops the event as well.
        if (TextUtils.isEmpty(businessType) || TextUtils.isEmpty(loginMethod)) {
            log("loginButtonClickLog business_type is empty");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("business_type", businessType);
            properties.put("login_method", loginMethod);
        } catch (Exception ignored) {
        }
        trackEvent("LoginButtonClick", properties);
    }

    @Override
    public void logLoginResult(String businessType, String loginMethod, boolean isSuccess, String errorMsg) {
        if (TextUtils.isEmpty(businessType) || TextUtils.isEmpty(loginMethod)) {
            log("loginResultLog business_type or login_method is empty");
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            properties.put("business_type", businessType);
            properties.put("login_method", loginMethod);
            properties.put("is_success", isSuccess);
            // Same rule as the AI course result: a reason is sent only when the login failed and
            // the message is non-empty.
            if (!isSuccess && !TextUtils.isEmpty(errorMsg)) {
                properties.put("fail_reason", errorMsg);
            }
        } catch (Exception ignored) {
        } 
        trackEvent("LoginResult", properties);
    }

    @Override
    public void logActivityNotice(String operationType, String activityType, String activityName, String itemId,
                                  String title, double itemPrice, double presentPrice) {
        // Forwarded unchanged with both prices, as are the other activity calls that follow.
        dataSink.logActivityNotice(operationType, activityType, activityName, itemId, title, itemPrice, presentPrice);
    }

    @Override
    public void logActivityView(String activityType, String activityName, String itemId, String title,
                                double itemPrice, double presentPrice) {
        dataSink.logActivityView(activityType, activityName, itemId, title, itemPrice, presentPrice);
    }

    @Override
    public void logActivityBuyClick(String activityType, String activityName, double itemPrice,
                                    double presentPrice, String buyType) {
        dataSink.logActivityBuyClick(activityType, activityName, itemPrice, presentPrice, buyType);
    }

    @Override
    public void logActivitySelect(String id, String name, double remainAmount) {
        dataSink.logActivitySelect(id, name, remainAmount);
    }

    @Override
    public void logAppointConfirm(String classType, String classId, String className, String entryName,
                                  long appointmentTime, String shopId, String shopName, String optType) {
        dataSink.logAppointConfirm(classType, classId, className, entryName, appointmentTime, shopId, shopName, optType);
    }

    @Override
    public void logBannerClick(String name, String analyticsId, String itemId, String itemName, JSONObject jsonObject) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(analyticsId) || TextUtils.isEmpty(itemId)) {
            log("bannerClickLog params are empty!");
            return;
        }
        // As in logBannerShow, the keys are written into the caller's own object.
        JSONObject properties = jsonObject == null ? new JSONObject() : jsonObject;
        if (properties == null) return;
        try {
            properties.put("name", name);
            properties.put("analytics_Id", analyticsId);
            properties.put("item_id", itemId);
            properties.put("itemName", itemName);
        } catch (Exception ignored) {
        }
        trackEvent("bannerClick", properties);
    }

    @Override
    public void logMessageClick(int unreadNum) {
        // No checks: zero and negative unread counts are sent as they are.
        JSONObject properties = new JSONObject();
        try {
            properties.put("unread_num", unreadNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent("MessageClick", properties);
    }


    @Override
    public void logPopupClick(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl, String popupButtonLabel, String fromPush) {
        JSONObject properties = buildPopupParams(analyticsId, popupTitle, popupType, popupContent, popupUrl, fromPush);
        try {
            // An empty or null label is replaced by a fixed default label, so every popup click
            // carries popup_button_label.
            properties.put("popup_button_label", TextUtils.isEmpty(popupButtonLabel) ? "弹窗跳转" : popupButtonLabel);
        } catch (Exception ignored) {
        }
        trackEvent("PopupClick", properties);
    }

    @Override
    public void logPopupShowSimple(String analyticsId, String popupTitle, String popupType, String popupContent, String popupUrl) {
        // Passes a null fromPush, so login_state is left out of the show event.
        logPopupShow(analyticsId, popupTitle, popupType, popupContent, popupUrl, null);
    }

    /**
     * 判断当前进程是否为主进程（进程名为空或出错时视为主进程）
     */
    public final boolean isMainProcess(Context context) {
        // A null context is the one case answered as not the main process.
        if (context == null) {
            return false;
        }
        try {
            String processName = ProcessNameUtil.getProcessName(context);
            if (TextUtils.isEmpty(processName)) {
                return true;
            }     
            // The main process is named after the package, so a secondary process named like
            // "package:remote" compares unequal and gives false.
            return context.getPackageName().equalsIgnoreCase(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
