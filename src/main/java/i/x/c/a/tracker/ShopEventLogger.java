/*
 * Turns the ServiceEventSink calls for shops, classes, appointments and recharges into named
 * analytics events. Most methods first check their required strings; on a failed check they write
 * a message through the inherited log and send nothing. Otherwise each fills a new JSONObject and
 * passes it to the inherited trackEvent. Two shared builders hold common logic: buildClassPayload
 * supplies the class and shop keys that class click, appoint click and appoint confirm extend, and
 * logShopEvent holds shop selection behind a log tag and an event name. If a put throws, the
 * remaining keys are skipped but the event is still sent. The recharge submit, confirm and result
 * calls take their body from ParkRechargeParams.toJson.
 */
package i.x.c.a.tracker;

import android.text.TextUtils;

import analytics.tracker.TrackerBase;
import i.x.c.a.contract.ServiceEventSink;
import app.track.params.ParkRechargeParams;
import app.track.util.DateFormatUtil;

import org.json.JSONObject;

/**
 * Declares no fields, so each event is built only from its arguments and, for the recharge calls,
 * from the params object.
 */
public class ShopEventLogger extends TrackerBase implements ServiceEventSink {

    /**
     * 点击进入商超埋点接口
     *
     * @param shopId      商铺Id
     * @param shopName    商铺名称
     * @param shopArea    商铺地区
     * @param shopLabel   商铺标签
     * @param shopDistance  商铺距离
     */
    @Override
    public void logChooseShop(String shopId, String shopName,
                              String shopArea, String shopLabel, double shopDistance) {
        // Passes the tag chooseShopLog, which appears only in log messages, and the sent event
        // name ChooseShop. An empty or null shopId means no event is sent.
        logShopEvent(shopId, shopName, shopArea, shopLabel, shopDistance, "chooseShopLog", "ChooseShop");
    }

    /**
     * @brief 扫码游客快捷入场埋点接口
     *
     * @param shopId    用户进入商铺id
     * @param shopName  用户进入商铺name
     * @param parkingLot 车场
     */
    @Override
    public void logScanQrPark(String shopId, String shopName, String parkingLot) {
        // No argument is checked here, so this event is always sent. JSONObject.put with a null
        // value removes the key, so a null shop name simply leaves shop_name out.
        JSONObject params = new JSONObject();
        try {
            params.put("shop_id", shopId);
            params.put("shop_name", shopName);
            params.put("access_location", parkingLot);
        } catch (Exception ignored) {

        }
        trackEvent("ScanQREnterParkBtnClick", params);
    }

    /**
     * @brief 点击进入乐园充值页面埋点接口
     *
     * @param pageTitle     模块入口所在页面name
     * @param clickPosition 模块入口所在位置name
     * @param buttonName    点击按钮name
     * @param shopId        商铺id
     * @param shopName      商铺name
     * @param shopArea      商铺area
     */
    @Override
    public void logParadiseRecharge(String pageTitle, String clickPosition,
                                    String buttonName, String shopId,
                                    String shopName, String shopArea) {
        // Page title, click position and button name must all be non-empty; TextUtils.isEmpty
        // treats null the same as an empty string. The three shop fields are not checked and may
        // be missing from the payload.
        if (TextUtils.isEmpty(pageTitle) || TextUtils.isEmpty(clickPosition) || TextUtils.isEmpty(buttonName)) {
            log("paradiseRechargeClickLog params are empty!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("pageTitle", pageTitle);
            params.put("click_position", clickPosition);
            params.put("button_name", buttonName);
            params.put("shop_id", shopId);
            params.put("shop_name", shopName);
            params.put("shop_area", shopArea);
        } catch (Exception ignored) {

        }
        trackEvent("ParadiseRechargeClick", params);
    }

    /**
     * @brief 点击进入课程 埋点接口
     *
     * @param name      课程名称
     * @param id        课程id
     * @param type      课程类型
     * @param shopId    商铺Id
     * @param shopName  商铺名称
     * @param entryName 课程入口来源name
     */
    @Override
    public void logClassClick(String name, String id, String type, String shopId, String shopName, String entryName) {
        // Starts from the shared class and shop payload and adds only entry_name, so the class
        // keys are defined in one place. Nothing is validated, so the event is always sent.
        JSONObject params = buildClassPayload(name, id, type, shopId, shopName);
        try {
            params.put("entry_name", entryName);
        } catch (Exception ignored) {

        }
        trackEvent("LYGoToClassClick", params);
    }

    /**
     * @brief 选择领券 埋点接口
     *
     * @param name      优惠券名称
     * @param type      优惠券类型
     * @param dollar    优惠金额
     * @param dateline  到期信息的时间戳
     */
    @Override
    public void logChooseReceive(String name, String type, double dollar, long dateline) {
        // Only the coupon name and type are required. The amount and deadline are not checked, so
        // a zero amount or a zero timestamp is still sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(type)) {
            log("chooseReceiveLog event discount_name or discount_type is empty!");
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("discount_name", name);
            params.put("discount_type", type);
            // put with a double throws for NaN or infinite values. That jumps to the catch, so
            // dead_line is skipped too, and the event goes out with only the name and type.
            params.put("discount_amount", dollar);
            // Sends the formatted value rather than the raw long. If formatting throws, the key is
            // missing but the event is still sent.
            params.put("dead_line", DateFormatUtil.formatTimestamp(dateline));
        } catch (Exception e) {

        }

        trackEvent("ChooseReceive", params);
    }


    /**
     * Builds the class and shop keys shared by class click, appoint click and appoint confirm. It
     * always returns a new object and validates nothing, so only the non-null arguments become
     * keys. Because it is final, a subclass cannot change this shared payload.
     */
    public final JSONObject buildClassPayload(String name, String id, String type, String shopId,
                                      String shopName) {
        JSONObject params = new JSONObject();
        try {
            params.put("class_name", name);
            params.put("class_id", id);
            params.put("class_type", type);
            params.put("shop_id", shopId);
            params.put("shop_name", shopName);
        } catch (Exception ignored) {

        }
        return params;
    }

    // tag 仅用于日志输出，eventName 为上报的事件名
    public final void logShopEvent(String shopId, String shopName,
                              String shopArea, String shopLabel, double shopDistance,
                              String tag, String eventName) {
        // A missing tag or event name returns without even a log line. Only then is shopId
        // checked; it is the only shop field that is checked.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(eventName)) {
            return;
        }
        // For example, logChooseShop with an empty shopId logs a chooseShopLog message and sends
        // no ChooseShop event.
        if (TextUtils.isEmpty(shopId)) {
            log(tag + "  event sho_id is empty!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("shop_id", shopId);
            params.put("shop_name", shopName);
            params.put("shop_area", shopArea);
            params.put("shop_label", shopLabel);
            params.put("shop_distance", shopDistance);
        } catch (Exception e) {
            // This is the only catch in the class that logs the failure, tagged with the given
            // tag. The event is still sent with the keys added before the failure. Because
            // shop_distance is the last put, a NaN distance drops only that key.
            log(tag + "  e:" + e.getMessage());
        }
        trackEvent(eventName, params);
    }

    /**
     * @brief 预设预约点击事件
     *
     * @param type        课程类型
     * @param id          课程 ID
     * @param name        课程名称
     * @param entryId     入口埋点ID
     * @param time        选择预约时间
     * @param shopId      商铺ID
     * @param shopName    商铺名称
     * @param optType     预约操作类型
     */
    @Override
    public void logAppointClick(String type, String id, String name, String entryId,
                           long time, String shopId, String shopName, String optType) {
        // appointment_time is sent as the raw long. The deadline methods in this class format
        // their timestamps through DateFormatUtil instead.
        JSONObject params = buildClassPayload(name, id, type, shopId, shopName);
        try {
            params.put("entry_name", entryId);
            params.put("appointment_time", time);
            params.put("opt_type", optType);
        }catch (Exception ignored) {

        }
        trackEvent("AppointClick", params);
    }

    /**
     * 乐园充值选择埋点接口
     *
     * @param packageType   套餐类型
     * @param packageName   套餐名称
     * @param packagePrice  套餐金额
     * @param shopId        商铺Id
     * @param shopName      商铺名称
     * @param shopArea      商铺地区
     */
    @Override
    public void logRechargeSelect(String packageType, String packageName,
                                  String packagePrice, String shopId,
                                  String shopName, String shopArea) {
        // Only shopId is required. packagePrice arrives as a String, so it is sent as text, not as
        // a number.
        if (TextUtils.isEmpty(shopId)) {
            log("paradiseRechargeSelectLog shop_id is empty!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("package_type", packageType);
            params.put("package_name", packageName);
            params.put("package_price", packagePrice);
            params.put("shop_id", shopId);
            params.put("shop_name", shopName);
            params.put("shop_area", shopArea);
        } catch (Exception ignored) {

        }
        trackEvent("ParadiseRechargeSelect", params);
    }

    /**
     * 乐园充值提交埋点接口
     *
     * @param params 乐园充值埋点参数合集
     */
    @Override
    public void logRechargeSubmit(ParkRechargeParams params) {
        // Checks for both a null params object and a null JSON body. The body is sent exactly as
        // toJson returns it, with no keys added.
        if (params == null || params.toJson() == null) {
            log("paradiseRechargeSubmitLog params are empty!");
            return;
        }
        trackEvent("ParadiseRechargeSubmit", params.toJson());
    }

    /**
     * 充值提交详情埋点接口
     *
     * @param orderId      订单id
     * @param type         类型
     * @param id           商品ID
     * @param title        商品名称
     * @param price        原价
     * @param presentPrice 现价
     * @param cate         类别
     * @param deadLine     到期信息的时间戳
     */
    @Override
    public void logRechargeSubmitDetail(String orderId, String type, String id,
                                        String title, double price, double presentPrice, String cate, long deadLine) {
        // Order id, type, item id and title must be non-empty. Prices and category are not
        // checked, so a null category just drops its key.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
            log("paradiseRechargeSubmitDetailLog params are empty!");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderId);
            params.put("item_type", type);
            params.put("item_id", id);
            params.put("title", title);
            params.put("item_price", price);
            params.put("present_price", presentPrice);
            params.put("category", cate);
            params.put("dead_line", DateFormatUtil.formatTimestamp(deadLine));
        } catch (Exception ignored) {

        }
        trackEvent("ParadiseRechargeSubmitDetail",params);
    }


    /**
     * 乐园充值确认支付埋点接口
     *
     * @param payType 支付方式
     * @param params  乐园充值埋点参数合集
     */
    @Override
    public void logRechargeConfirm(String payType, ParkRechargeParams params) {
        // Requires a non-empty pay type and a non-null JSON body. The object returned by toJson
        // then gets pay_type added and is sent under ParadiseRechargeConfirm.
        if (TextUtils.isEmpty(payType) || params == null || params.toJson() == null) {
            log("paradiseRechargeConfirmLog params are empty!");
            return;
        }
        JSONObject data = params.toJson();
        try {
            data.put("pay_type", payType);
        } catch (Exception ignored) {

        }
        trackEvent("ParadiseRechargeConfirm", data);
    }


    /**
     * 乐园充值结果展示埋点接口
     *
     * @param payType    支付方式
     * @param deadLine   到期日时间戳
     * @param isSuccess  是否成功
     * @param failReason 失败原因
     * @param params     乐园充值埋点参数合集
     */
    @Override
    public void logRechargeResult(String payType, long deadLine, boolean isSuccess, String failReason,
                                  ParkRechargeParams params) {
        // Uses the same checks as logRechargeConfirm. The formatted deadline and is_success are
        // added on every send that passes them.
        if (TextUtils.isEmpty(payType) || params == null || params.toJson() == null) {
            log("paradiseRechargeResultLog params are empty!");
            return;
        }
        JSONObject data = params.toJson();
        try {
            data.put("pay_type", payType);
            data.put("dead_line", DateFormatUtil.formatTimestamp(deadLine));
            data.put("is_success", isSuccess);
            // fail_reason is added only on failure with a non-empty reason. A call with false and
            // timeout adds it; true with timeout, or false with an empty reason, does not.
            if (!isSuccess && !TextUtils.isEmpty(failReason)) {
                data.put("fail_reason", failReason);
            }
        } catch (Exception ignored) {

        }
        trackEvent("ParadiseRechargeResult", data);
    }

    /**
     * 充值页活动通知
     *
     * @param optType       '操作类型'
     * @param type          '类型'
     * @param name          '名称'
     * @param id            '虚拟资产ID'
     * @param title         '商品名称'
     * @param itemPrice     '商品的原价'
     * @param presentPrice  '商品的现价'
     */
    @Override
    public void logActivityNotice(String optType, String type, String name,
                             String id, String title, double itemPrice,
                             double presentPrice) {
        // All five strings are required. A NaN itemPrice would make the item_price put throw and
        // also skip present_price, while the event is still sent.
        if (TextUtils.isEmpty(optType) || TextUtils.isEmpty(type) || TextUtils.isEmpty(name)
            || TextUtils.isEmpty(id) || TextUtils.isEmpty(title)) {
            log("rechargeActivityNoticeLog params are empty!");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("operation_type", optType);
            data.put("activity_type", type);
            data.put("activity_name", name);
            data.put("item_id", id);
            data.put("title", title);
            data.put("item_price", itemPrice);
            data.put("present_price", presentPrice);
        } catch (Exception ignored) {

        }
        trackEvent("RechargeActivityNotice", data);
    }

    /**
     * 充值页活动展示
     *
     * @param type          '类型'
     * @param name          '活动名称'
     * @param id            '虚拟资产ID'
     * @param title         '商品名称'
     * @param itemPrice     '商品的原价'
     * @param presentPrice  '商品的现价'
     */
    @Override
    public void logActivityView(String type, String name, String id, String title,
                           double itemPrice, double presentPrice) {
        // Applies the same checks as logActivityNotice, without the operation type. Prices are
        // never validated, so 0.0 is sent as is.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(id)
                || TextUtils.isEmpty(title)) {
            log("rechargeActivityViewLog params are empty!");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("activity_type", type);
            data.put("activity_name", name);
            data.put("item_id", id);
            data.put("title", title);
            data.put("item_price", itemPrice);
            data.put("present_price", presentPrice);
        } catch (Exception ignored) {

        }
        trackEvent("RechargeActivityView", data);
    }

    /**
     * 充值活动购买点击
     *
     * @param type         '活动类型'
     * @param name         '活动名称'
     * @param itemPrice    '商品的原价'
     * @param presentPrice '商品的现价'
     * @param buyType      '购买渠道'
     */
    @Override
    public void logActivityBuyClick(String type, String name, double itemPrice, double presentPrice,
                               String buyType) {
        // Requires the activity type, name and buy channel; the two prices are not part of the
        // check.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name) || TextUtils.isEmpty(buyType)) {
            log("rechargeActivityBuyClickLog params are empty!");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("activity_type", type);
            data.put("activity_name", name);
            data.put("item_price", itemPrice);
            data.put("present_price", presentPrice);
            data.put("buy_type", buyType);
        } catch (Exception ignored) {

        }
        trackEvent("RechargeActivityBuyClick", data);
    }

    /**
     * 选择充值活动
     *
     * @param id            卡券ID
     * @param name          名称
     * @param remainAmount  剩余金额
     */
    @Override
    public void logActivitySelect(String id, String name, double remainAmount) {
        // Both card id and card name must be non-empty. A remainAmount of 0 is still sent.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)) {
            log("rechargeActivitySelectLog card_id or card_name is empty!");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("card_id", id);
            data.put("card_name", name);
            data.put("remain_amount", remainAmount);
        } catch (Exception ignored) {

        }
        trackEvent("RechargeActivitySelect", data);
    }

    /**
     * 点击确认预约埋点
     *
     * @param type      课程类型
     * @param id        课程id
     * @param name      课程名称
     * @param entryId    入口埋点ID
     * @param time      选择预约时间
     * @param shopId    门店ID
     * @param shopName  门店name
     * @param optType   预约操作类型
     */
    @Override
    public void logAppointConfirm(String type, String id, String name, String entryId,
                           long time, String shopId, String shopName, String optType) {
        // Builds the same keys as logAppointClick, and only the event name AppointConfirm differs.
        // A change to one payload must be made in both methods to keep the two events matching.
        JSONObject params = buildClassPayload(name, id, type, shopId, shopName);
        try {
            params.put("entry_name", entryId);
            params.put("appointment_time", time);
            params.put("opt_type", optType);
        }catch (Exception ignored) {

        }
        trackEvent("AppointConfirm", params);
    }

}
