/*
 * Wraps each analytics event in a static method that writes a debug line under the "MDUtil" tag
 * and then forwards the same arguments to the singleton returned by Tracker.getInstance(). Page,
 * login, register, widget-click and push-ID methods check that their identifiers are non-null
 * first. When a check fails they only log and skip the tracker call, and they never throw. The
 * remaining event methods forward without checks. Small JSON helpers turn maps or strings into
 * JSONObject values for the params arguments. A final block of alias methods routes other names
 * onto these same methods.
 */
package app.analytics.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.tracker.Tracker;
import app.track.params.BaseOrderParams;
import app.track.params.ParkRechargeParams;
import app.track.params.PayOrderParams;
import app.track.params.PayResultParams;

/**
 * Has no fields and no instances; all members are static, so calls share only the Tracker
 * singleton.
 */
public class AnalyticsUtil {

    /**
     * simpleName only labels the log line; pageId is the value sent to the tracker.
     */
    public static void logPageEnter(String simpleName, String pageId) {
        // isNull rejects only null, so an empty pageId such as "" passes and is still sent to
        // pageEnter.
        if (!isNull(pageId)) {
            //Log 打印调用日志
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageEnterLog方法成功】【page_id:" + pageId + "】");
            //调用Tracker 方法
            Tracker.getInstance().pageEnter(pageId);

        } else {
            // The failure branch only writes a log line: no tracker call and no exception, so the
            // caller cannot tell the event was dropped.
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageEnterLog方法失败】【page_id为null】");
        }
    }

    /**
     * Same pageId rule as logPageEnter, plus a params check. Both values must be present for
     * anything to reach the tracker.
     */
    public static void logPageEnterWithParams(String simpleName, String pageId, JSONObject params) {
        if (!isNull(pageId)) {
            // A null params drops the whole event; it does not fall back to a plain pageEnter
            // without params.
            if (params != null) {
                // params.toString() puts the compact JSON text into the log, e.g. {"from":"home"}.
                Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageEnterLog方法成功】【page_id：" +
                        pageId + "】【-params:" + params.toString() + "】");
                Tracker.getInstance().pageEnterWithParams(pageId, params);
            } else {
                Log.d("MDUtil", "##########" + simpleName +
                        "-【调用埋点pageEnterLog方法失败】【params异常】【page_id：" + pageId + "】");
            }
        } else {
            Log.d("MDUtil", "##########"
                    + simpleName + "-【调用埋点pageEnterLog方法失败】【page_id为null】");
        }
    }

    /**
     * 页面离开事件
     *
     * @param simpleName
     * @param pageId
     */
    public static void logPageLeave(String simpleName, String pageId) {
        // Mirror of logPageEnter for the leave event, with the same null-only check on pageId.
        if (!isNull(pageId)) {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageLeaveLog方法成功】【page_id:" + pageId + "】");
            Tracker.getInstance().pageLeave(pageId);

        } else {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageLeaveLog方法失败】【page_id为null】");
        }
    }

    /**
     * Mirror of logPageEnterWithParams: a null pageId or null params each log a different failure
     * and skip pageLeaveWithParams.
     */
    public static void logPageLeaveWithParams(String simpleName, String pageId, JSONObject params) {
        if (!isNull(pageId)) {
            if (params != null) {
                Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageLeaveLog方法成功】【page_id：" +
                        pageId + "】【-params:" + params.toString() + "】");
                Tracker.getInstance().pageLeaveWithParams(pageId, params);
            } else {
                Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageLeaveLog方法失败】" +
                        "【params异常】【page_id:" + pageId + "】");
            }
        } else {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点pageLeaveLog方法失败】【page_id为null】");
        }
    }

    /**
     * loginId is checked only for null; an empty string is still reported to loginSuccess.
     */
    public static void logLoginSuccess(String simpleName, String loginId) {
        if (!isNull(loginId)) {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点loginSuccessLog方法成功】【loginId:" + loginId + "】");
            Tracker.getInstance().loginSuccess(loginId);

        } else {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点loginSuccessLog方法失败】【loginId为null】");
        }
    }

    /**
     * Same guard as logLoginSuccess, but it reports a registration to registerSuccess.
     */
    public static void logRegisterSuccess(String simpleName, String loginId) {
        if (!isNull(loginId)) {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点registerSuccessLog方法成功】【loginId:" + loginId + "】");
            Tracker.getInstance().registerSuccess(loginId);

        } else {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点registerSuccessLog方法失败】【loginId为null】");
        }
    }

    /**
     * Checks run in order pageId, then elementId. If both are null, only the page_id failure is
     * logged.
     */
    public static void logWidgetClick(String simpleName, String pageId, String elementId, JSONObject params) {


        if (!isNull(pageId)) {
            if (!isNull(elementId)) {

                // Unlike the page methods, a null params does not drop the event. Both branches
                // call widgetClick and differ only in the log text.
                if (params != null) {
                    Log.d("MDUtil", "##########" + simpleName +
                            "-【调用埋点widgetClickLog方法成功】【params有值】【page_id:" + pageId + "】" + "【-element_id:" + elementId + "】" + "【-params:" + params.toString() + "】");
                    Tracker.getInstance().widgetClick(pageId, elementId, params);
                } else {
                    Log.d("MDUtil", "##########" + simpleName + "-【调用埋点widgetClickLog方法成功】【params为Null】" +
                            "【page_id:" + pageId + "】" + "【-element_id:" + elementId + "】");
                    // The cast gives the null the static type JSONObject, so Java overload
                    // resolution binds this call to the widgetClick signature that takes a
                    // JSONObject.
                    Tracker.getInstance().widgetClick(pageId, elementId, (JSONObject) null);
                }

            } else {
                Log.d("MDUtil", "##########" + simpleName + "-【调用埋点widgetClickLog方法失败】" +
                        "【element_id为null】【page_id：" + pageId + "】");
            }

        } else {
            Log.d("MDUtil", "##########" + simpleName + "-【调用埋点widgetClickLog方法失败】【page_id为null】");
        }
    }

    /**
     * 课程开始播放事件接口
     *
     * @param simpleName
     */
    public static void logCoursePlayStart(String simpleName) {
        // The three course-play methods carry no event data and have no guard. simpleName appears
        // only in the log, and the tracker call always runs.
        Log.d("MDUtil", "##########" + simpleName + "-【调用埋点coursePlayStartTraceLog方法成功】");
        Tracker.getInstance().startCoursePlay();
    }

    /**
     * 课程暂停播放事件接口
     *
     * @param simpleName
     */
    public static void logCoursePlayPause(String simpleName) {
        Log.d("MDUtil", "##########" + simpleName + "-【调用埋点coursePlayPauseTraceLog方法成功】");
        Tracker.getInstance().coursePlayPause();
    }

    /**
     * 课程恢复播放事件接口
     *
     * @param simpleName
     */
    public static void logCoursePlayResume(String simpleName) {
        Log.d("MDUtil", "##########" + simpleName + "-【调用埋点coursePlayResumeTraceLog方法成功】");
        Tracker.getInstance().coursePlayResume();
    }

    /**
     * tabName is not checked; a null is logged as "null" and passed on to secondaryPageExposure.
     */
    public static void logSecondaryPageExposure(String tabName) {
        Log.d("MDUtil", "【二级页面曝光】: tab_page_name: " + tabName);
        Tracker.getInstance().secondaryPageExposure(tabName);
    }

    /***
     * 聚合展示页事件
     */
    public static void logAggregationView(String simpleName, String title) {
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点aggregationViewLog】title " + title);
        Tracker.getInstance().aggregationView(title);
    }

    /***
     * 详情页浏览
     */
    public static void logDetailView(String simpleName, String itemType, String itemId, String title, double itemPrice) {
        // itemPrice is logged with Java's default double text, so 9.9 prints as "9.9" and 10
        // prints as "10.0". The tracker gets the raw double.
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点detailViewLog】" + "item_type " + itemType + " item_id " + itemId + " title " + title + " item_price " + itemPrice);
        Tracker.getInstance().detailView(itemType, itemId, title, itemPrice);

    }

    /**
     * 快速购买点击
     */
    public static void logQuickBuyClick(String simpleName, String itemType, String itemId, String title, double itemPrice) {
        // Same arguments and formatting as logDetailView, but routed to quickBuyClick.
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点quickBuyClickLog】" + "item_type " + itemType + " item_id " + itemId + " title " + title + " item_price " + itemPrice);
        Tracker.getInstance().quickBuyClick(itemType, itemId, title, itemPrice);

    }

    /**
     * 支付
     */
    public static void logPayClick(String simpleName, BaseOrderParams baseOrderParams) {
        // baseOrderParams must be non-null, because its toString() is called for the log line
        // before payClick runs.
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点payClickLog】" + "params" + baseOrderParams.toString());
        Tracker.getInstance().payClick(baseOrderParams);

    }

    /**
     * 提交支付
     */
    public static void logPaySubmit(String simpleName, PayOrderParams payOrderParams) {
        // payOrderParams must be non-null for the same reason: toString() runs before paySubmit.
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点paySubmitLog】" + "params " + payOrderParams.toString());
        Tracker.getInstance().paySubmit(payOrderParams);

    }

    /**
     * 支付结果
     */
    public static void logPayResult(String simpleName, PayResultParams payResultParams) {
        // payResultParams must be non-null, since its toString() is evaluated first.
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点payResultLog】" + "params " + payResultParams.toString());
        Tracker.getInstance().payResult(payResultParams);

    }

    /**
     * 全局TAB按钮点击
     */

    public static void logGlobalBottomBar(String simpleName, String index, String tabName) {
        // index is a String here, so callers pass the tab position as text, e.g. "0".
        Log.d("MDUtil", "##########埋点2.0-" + simpleName + "-【调用埋点globalBottomBarLog】" + "index " + index + " tabName " + tabName);
        Tracker.getInstance().globalBottomBar(index, tabName);

    }

    /**
     * 设置极光推送ＩＤ
     */
    public static void uploadJiguangId(String registrationID) {
        // The registration ID is forwarded to setPushId only when it is non-null. An empty string
        // passes the check.
        if (!isNull(registrationID)) {
            Log.d("MDUtil", "##########【调用上传极光埋点方法成功】【jiguang_id:" + registrationID + "】");
            Tracker.getInstance().setPushId(registrationID);
        } else {
            // The failure line does not include the rejected value.
            Log.d("MDUtil", "##########调用上传极光埋点方法失败】");

        }
    }

    /**
     * 资源位点击事件接口
     */

    public static void logResourceClick(String mktName, String mkt_type, int mktId, String resourceId, String resourceName) {
        // Labels and values are joined with no separator, so mktName "Home" logs as "nameHome".
        // mktId is an int logged under the mkt_location label.
        Log.d("MDUtil", "##########【资源位点击事件】" + "name" + mktName + ",mkt_type:" + mkt_type + "【mkt_location:" + mktId + "】"
                + "resource_id" + resourceId + "resource_title" + resourceName);
        Tracker.getInstance().resourceClick(mktName, mkt_type, mktId, resourceId, resourceName);

    }


    /**
     * 去上课按钮
     */
    public static void logClassButtonClick( String className,String classId,String classType,String shopId,String shopName,String entryName) {
        // All six values are forwarded unchecked, in the same order, to classButtonClick.
        Log.d("MDUtil", "【去上课按钮点击事件】: class_name:" + className + "class_id:" + classId + "class_type:" + classType
                 + " shop_id:" + shopId + "shop_name:" + shopName + "entry_name:"+entryName);
        Tracker.getInstance().classButtonClick( className, classId, classType, shopId, shopName, entryName);

    }

    /**
     * 点击预约课程事件接口
     */
    public static void logAppointmentClick(String class_type, String class_id, String class_name,
                                           String entry_name, long appointment_time, String shop_id, String shop_name, String opt_type) {
        Log.d("MDUtil",
                "【点击预约课程事件】: class_type:" + class_type + "class_id:" + class_id + "class_name:" + class_name
                        + " entry_name:" + entry_name + "appointment_time:" + appointment_time
                        + "shop_id:" + shop_id + "shop_name:" + shop_name + "opt_type:" + opt_type);
        // appointment_time is a long passed through unchanged; this method and
        // logAppointmentConfirm take identical arguments and differ only in the tracker method
        // they call.
        Tracker.getInstance().appointmentClick(class_type, class_id, class_name, entry_name, appointment_time, shop_id, shop_name, opt_type);

    }

    /**
     * 确认预约课程事件接口
     */
    public static void logAppointmentConfirm(String class_type, String class_id, String class_name,
                                             String entry_name, long appointment_time, String shop_id, String shop_name, String opt_type) {
        Log.d("MDUtil",
                "【确认预约课程事件】: class_type:" + class_type + "class_id:" + class_id + "class_name:" + class_name
                        + " entry_name:" + entry_name + "appointment_time:" + appointment_time
                        + "shop_id:" + shop_id + "shop_name:" + shop_name + "opt_type:" + opt_type);
        // The confirm event is reported to appointmentConfirm, kept separate from the click event
        // above.
        Tracker.getInstance().appointmentConfirm(class_type, class_id, class_name, entry_name, appointment_time, shop_id, shop_name, opt_type);

    }

    /**
     * 课程卡片点击事件
     */
    public static void logCourseCardClick(String pageName,String title, String item_id, String item_type) {
        Log.d("MDUtil", "【课程卡片点击事件】: page_name:" + pageName+ " title:" + title + " item_id:" + item_id + " item_type:" + item_type);
        Tracker.getInstance().courseCardClick( pageName, title, item_id, item_type);

    }

    /**
     * 去上课
     */
    public static void logGoToClass(String ai_course_name,String ai_course_id) {
        Log.d("MDUtil", "##########【去上课】" + "ai_course_name" + ai_course_name + ",ai_course_id:" + ai_course_id);
        Tracker.getInstance().goToClass(ai_course_name,ai_course_id);

    }

    /**
     * 乐园充值活动事件   提醒操作
     */
    public static void logRechargeActivityRemind(String operation_type, String activity_type,String activity_name,
                                                 String item_id, String title, double item_price,double present_price) {
        // Both prices stay doubles. The log label for item_price ends in "+", so a value of 19.9
        // appears as "item_price+19.9".
        Log.d("MDUtil", "##########【乐园充值活动_提醒操作】" + "operation_type" + operation_type +
                ",activity_type" + activity_type+",activity_name" +activity_name+",item_id"+item_id+",title" +
                title + ",item_price+" + item_price+ ",present_price" + present_price);
        Tracker.getInstance().rechargeRemind( operation_type,  activity_type,  activity_name,
                item_id,  title, item_price, present_price);

    }
    /**
     * 乐园购买确认事件   确认商品事件
     */
    public static void logPackageConfirm(String package_type, String package_name,String package_price,
                                                 String shop_id, String shop_name, String shop_area) {
        // package_price is a String here, unlike the double prices in the other purchase events,
        // and it is forwarded as text.
        Log.d("MDUtil", "##########【调用乐园_确认商品】" + "package_type" + package_type +
                ",package_name:" + package_name+"package_price:" +package_price+",shop_id"+shop_id+",shop_name:" +
                shop_name +",shop_area="+shop_area);
        Tracker.getInstance().packageConfirm( package_type,  package_name,package_price,shop_id,shop_name,shop_area);

    }
    /**
     * 提交订单
     */
    public static void logOrderSubmit(ParkRechargeParams params) {
        // params must be non-null, since params.toString() runs before submitOrder.
        Log.d("MDUtil", "##########【调用乐园_提交订单】" + "reChargeParams" + params.toString());
        Tracker.getInstance().submitOrder(params);

    }
    /**
     * 点击充值
     */
    public static void logRechargeClick(String pageTitle, String click_position,String button_name,
                                String shop_id, String shop_name, String shop_area) {
        Log.d("MDUtil", "##########【调用乐园点击充值】" + "pageTitle" + pageTitle +
                ",click_position:" + click_position+"button_name:" +button_name+",shop_id"+shop_id+",shop_name:" +
                shop_name +",shop_area="+shop_area);
        // Same six-argument shape as logPackageConfirm; the page title and button data go to
        // rechargeClick.
        Tracker.getInstance().rechargeClick(pageTitle,click_position,button_name,shop_id,shop_name,shop_area);

    }
    /**
     * 点击领取事件接口
     */
    public static void logClickReceive(String title, String item_type,String item_id,
                                       String category) {
        // This four-String overload goes to Tracker.clickReceive. The four-argument overload with
        // a JSONObject further down goes to widget click instead.
        Log.d("MDUtil", "##########【点击领取】" + "title" +title+ ",item_type:" + item_type+"【item_id:" +item_id+"】category"+category);
        Tracker.getInstance().clickReceive(title,item_type,item_id,category);

    }

    /**
     * 极光推送消息点击
     */
    public static void logPushClick(String extras, String notificationTitle,String notificationContent) {
        Log.d("MDUtil", "##########【调用极光点击推送消息】" + "extras" + extras+",notificationTitle:"
                + notificationTitle+"【notificationContent:" +notificationContent.toString()+"】");
        // The raw extras string and the notification's title and content are forwarded as
        // received.
        Tracker.getInstance().pushClick(extras,notificationTitle,notificationContent);

    }
    /**
     * AI课下载
     */
    public static void logAiCourseDownload(String ai_course_name, String ai_course_id, int load_type){
        // load_type is an int forwarded as is; its meaning is set by callers.
        Log.d("MDUtil","##########【Ai课下载】"+"ai_course_name"+ai_course_name+",ai_course_id:"+ai_course_id+"【load_type:"+load_type+"】");
        Tracker.getInstance().aiCourseDownload(ai_course_name,ai_course_id,load_type);
    }

    /**
     *  AI课下载结果
     */
    public static void logAiCourseDownloadResult(String ai_course_name, String ai_course_id, int load_type,boolean is_download_succ,String fail_reason){
        Log.d("MDUtil","##########【Ai课下载结果】"+"ai_course_name"+ai_course_name+",ai_course_id:"+
                ai_course_id+"【load_type:"+load_type+"】"+"is_download_succ"+is_download_succ+"fail_reason"+fail_reason);
        // Result event for the same course: is_download_succ and fail_reason are passed along
        // together whatever their combination.
        Tracker.getInstance().aiCourseDownloadResult(ai_course_name, ai_course_id, load_type,is_download_succ,fail_reason);
    }

    /**
     * 登录/注册按钮被点击
     */
    public static void logLoginButtonClick(String business_type, String positionExtra) {
        // positionExtra is appended right after the business_type value with no label or
        // separator.
        Log.d("MDUtil", "##########【登陆/注册按钮被点击】" + "business_type" + business_type+ positionExtra);
        Tracker.getInstance().loginButtonClick(business_type,positionExtra);

    }

    /**
     * 登录/注册结果
     */
    public static void logLoginResult(String business_type, String login_method, boolean is_success, String fail_reason) {
        Log.d("MDUtil", "##########【登陆/注册结果】" + "business_type" + business_type+",login_method:"+
                login_method+"【is_success:" +is_success+"】fail_reason"+fail_reason);
        // is_success and fail_reason are forwarded unchanged; no check ties a reason to a failed
        // result.
        Tracker.getInstance().loginResult(business_type,login_method,is_success,fail_reason);

    }

    /**
     * 乐园选择门店
     */
    public static void logShopSelect(String shop_id, String shop_name, String shop_area, String shop_flag, double distance) {
        Log.d("MDUtil", "##########【选择门店】" + "shop_id" + shop_id+",shop_name:"+
                shop_name+"【shop_area:" +shop_area+"】shop_label"+shop_flag+"shop_distance"+distance);
        // distance is a double forwarded unchanged; the log calls shop_flag "shop_label".
        Tracker.getInstance().shopSelect(shop_id,shop_name,shop_area,shop_flag,distance);

    }

    /**
     * 是否为空
     */

    public static boolean isNull(String str) {
        // True only for null. Unlike isEmpty below, "" counts as present, which is what the guards
        // above rely on.
        if (null == str) {
            return true;
        }
        return false;
    }

    ///JSON工具方法
    public static JSONObject mapToJsonObject(Map<String, ?> map) {
        // Stays null unless the map has at least one entry and the JSONObject is built without an
        // exception.
        JSONObject jsonObject = null;

        try {
            // An empty map yields null, not an empty JSON object, so callers must null-check
            // before using the result.
            if (map != null && map.size() > 0) {
                // Null values are turned into empty strings before conversion, so each key appears
                // in the JSON with "" as its value.
                fillEmptyValues(map);
                jsonObject = new JSONObject(map);
            }
        } catch (Exception e) {
        }

        // Any exception while filling or converting is swallowed and also yields null.
        return jsonObject;
    }

    /**
     * Changes the caller's map in place and returns that same map. Example: {"a":null,"b":1}
     * becomes {"a":"","b":1}. It only replaces values of existing keys, so the key set being
     * iterated does not grow.
     */
    public static Map fillEmptyValues(Map map) {
        Set keySet = map.keySet();

        if (keySet != null && !keySet.isEmpty()) {
            for (Object key : keySet) {
                if (map.get(key) == null) {
                    map.put(key, "");
                }
            }
        }
        return map;
    }


    /**
     * Malformed text gives null instead of a JSONException, e.g. "{a:" returns null.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        try {
            return new JSONObject(jsonString);
        } catch (JSONException e) {
        }
        return null;
    }


    // The names the app's callers use for the methods above.

    public static boolean isEmpty(String str) {
        // TextUtils.isEmpty is true for null or a zero-length string, so "" counts as empty here
        // but not in isNull.
        return TextUtils.isEmpty(str);
    }

    /**
     * The methods from here on delegate with no logic of their own. Several names lead to one
     * event, so changing a target method changes all of its aliases.
     */
    public static JSONObject parseJson(String jsonString) {
        return parseJsonObject(jsonString);
    }

    /**
     * toJson, buildParams and buildProperties all return exactly what mapToJsonObject returns,
     * including null for an empty map.
     */
    public static JSONObject toJson(Map<String, ?> map) {
        return mapToJsonObject(map);
    }

    public static JSONObject buildParams(Map<String, ?> map) {
        return mapToJsonObject(map);
    }

    public static JSONObject buildProperties(Map<String, ?> map) {
        return mapToJsonObject(map);
    }

    public static void pageEnter(String simpleName, String pageId) {
        logPageEnter(simpleName, pageId);
    }

    public static void pageEnterWithParams(String simpleName, String pageId, JSONObject params) {
        logPageEnterWithParams(simpleName, pageId, params);
    }

    /**
     * A page "view" is reported as a page enter event.
     */
    public static void logPageViewWithParams(String simpleName, String pageId, JSONObject params) {
        logPageEnterWithParams(simpleName, pageId, params);
    }

    public static void pageLeave(String simpleName, String pageId) {
        logPageLeave(simpleName, pageId);
    }

    public static void pageLeaveWithParams(String simpleName, String pageId, JSONObject params) {
        logPageLeaveWithParams(simpleName, pageId, params);
    }

    public static void widgetClick(String simpleName, String pageId, String elementId, JSONObject params) {
        logWidgetClick(simpleName, pageId, elementId, params);
    }

    /**
     * trackEvent is a widget click under another name, with the same pageId and elementId checks.
     */
    public static void trackEvent(String simpleName, String pageId, String elementId, JSONObject params) {
        logWidgetClick(simpleName, pageId, elementId, params);
    }

    public static void loginSuccess(String simpleName, String loginId) {
        logLoginSuccess(simpleName, loginId);
    }

    public static void registerSuccess(String simpleName, String loginId) {
        logRegisterSuccess(simpleName, loginId);
    }

    /**
     * Binds the push registration ID through uploadJiguangId, with the same null check.
     */
    public static void bindRegistrationId(String registrationID) {
        uploadJiguangId(registrationID);
    }

    public static void logTabBarClick(String simpleName, String index, String tabName) {
        logGlobalBottomBar(simpleName, index, tabName);
    }

    /**
     * trackClick and trackItemClick both produce the same resource-click event.
     */
    public static void trackClick(String mktName, String mktType, int mktId, String resourceId, String resourceName) {
        logResourceClick(mktName, mktType, mktId, resourceId, resourceName);
    }

    public static void trackItemClick(String mktName, String mktType, int mktId, String resourceId, String resourceName) {
        logResourceClick(mktName, mktType, mktId, resourceId, resourceName);
    }

    public static void trackCourseClick(String pageName, String title, String itemId, String itemType) {
        logCourseCardClick(pageName, title, itemId, itemType);
    }

    public static void trackCourseEnter(String className, String classId, String classType, String shopId, String shopName, String entryName) {
        logClassButtonClick(className, classId, classType, shopId, shopName, entryName);
    }

    /**
     * The "show" name maps to the appointment click event, not to a separate exposure event.
     */
    public static void trackAppointShow(String classType, String classId, String className, String entryName,
                                        long time, String shopId, String shopName, String optType) {
        logAppointmentClick(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    public static void trackAppointConfirm(String classType, String classId, String className, String entryName,
                                           long time, String shopId, String shopName, String optType) {
        logAppointmentConfirm(classType, classId, className, entryName, time, shopId, shopName, optType);
    }

    /**
     * trackGoods reports a recharge-activity reminder; optType becomes operation_type.
     */
    public static void trackGoods(String optType, String activityType, String activityName, String itemId,
                                  String title, double itemPrice, double presentPrice) {
        logRechargeActivityRemind(optType, activityType, activityName, itemId, title, itemPrice, presentPrice);
    }

    /**
     * A "more" click is reported as a secondary-page exposure for tabName.
     */
    public static void trackMoreClick(String tabName) {
        logSecondaryPageExposure(tabName);
    }

    /**
     * Has the same name as the four-String logClickReceive but takes a JSONObject last, so Java
     * picks between them by argument types. This one goes to widget click.
     */
    public static void logClickReceive(String simpleName, String pageId, String elementId, JSONObject params) {
        logWidgetClick(simpleName, pageId, elementId, params);
    }

    public static void trackPushClick(String extras, String title, String content) {
        logPushClick(extras, title, content);
    }

    /**
     * Opening a push and clicking it are reported as the same pushClick event.
     */
    public static void trackPushOpen(String extras, String title, String content) {
        logPushClick(extras, title, content);
    }

    /**
     * Only the start of a download is reported here; results go through logAiCourseDownloadResult.
     */
    public static void logAiCourseDownloadStart(String courseName, String courseId, int loadType) {
        logAiCourseDownload(courseName, courseId, loadType);
    }
}
