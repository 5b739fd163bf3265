/*
 * Builds a WeChat share card for a group-buy order by asking the share1002 endpoint for a template
 * and filling it with the order's own data. Four overloads take different order shapes. The two
 * course order overloads use the course_group_share page with a constant shop id. The two play
 * order overloads use park_group_share_wx with the order's own shop id and also return a wxPath.
 * Each posts on an I/O thread, parses the reply on a computation thread, and delivers one
 * CourseShareBean to the caller's observer on the main thread, bound to the activity's ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.manager;

import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderDetailEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderDetailEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;

import org.json.JSONObject;

public class OrderShareManager {

    /**
     * Tag written on every debug and error log line produced by these overloads.
     */
    public static final String TAG = "OrderShareManager";

    /**
     * Course order detail overload: the share item id comes from the order's group info, and the
     * '$' placeholder is filled from getPrice(). Nothing is returned; the bean arrives only
     * through observer. A failure while building the request is logged here and never reaches
     * observer.
     */
    public static void ObtainOrderShare(AppCompatActivity context, CourseOrderDetailEntity.OrderInfoBean orderInfoBean, Observer<CourseShareBean> observer) {
        try {
            // Request parameters; in this overload only shareItemID depends on the order, the rest
            // are constants.
            Map<String, Object> map = new HashMap<>();
            map.put("currUrl", "course_group_share");
            map.put("shareType", "shop");
            map.put("shopId", "9999999");
            // If getGroupInfo() returns null this throws before any request is made, the catch
            // below logs it, and observer is never called.
            map.put("shareItemID", orderInfoBean.getGroupInfo().getParams());
            map.put("actionType", "0");
            // URLManager turns the action name and parameter map into the url and JSON body posted
            // below.
            URLEntity urlEntity = URLManager.getURL("share1002", map);

            LogUtils.logDebugTag(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // The chain does nothing until subscribe at the end. subscribeOn runs the POST on an
            // I/O thread, and the first observeOn moves parsing to a computation thread. The final
            // observeOn switches to the main thread for delivery, and AutoDispose disposes the
            // subscription when context reaches ON_DESTROY, so a reply that arrives after that is
            // dropped instead of delivered.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)//发起请求
                    .subscribeOn(Schedulers.io())//设置事件产生的线程
                    .observeOn(Schedulers.computation())//设置事件接收的线程
                    .map(new io.reactivex.functions.Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);

                            // Exceptions thrown inside apply, including the RuntimeException for
                            // an unsuccessful reply and any parsing error, do not reach the catch
                            // block below; RxJava routes them to observer.onError.
                            ResponseEntity response = ResponseManager.parseResponse(s);
                            CourseShareBean shareBean = new CourseShareBean();
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                String shareTile = json.optString("shareTitle");
                                // Fills the server template. String.replace swaps literal
                                // characters (not regex) and replaces every occurrence: '#'
                                // becomes the number of people still missing from the group, '$'
                                // the formatted price, and '*' the course name. For a template '#
                                // more for *' with 2 missing and the name Piano, the result is '2
                                // more for Piano'.
                                String shareDesc = json.optString("shareDesc")
                                        .replace("#", orderInfoBean.getGroupInfo().getLackGroupPerson())
                                        .replace("$", ConfirmPaymentActivity.priceFormat(orderInfoBean.getPrice()))
                                        .replace("*", orderInfoBean.getName());
                                String shareUrl = json.optString("shareUrl");
                                String shareIcon = json.optString("shareIcon");
                                String shareChannel = json.optString("shareChannel");

                                shareBean.setShareTile(shareTile);
                                shareBean.setShareDesc(shareDesc);
                                shareBean.setShareUrl(shareUrl);
                                // The icon is taken from the order's small image, not from the
                                // server reply.
                                shareBean.setShareIcon(orderInfoBean.getSmallImg());
                                shareBean.setShareChannel(shareChannel);
                                // Params is a fixed one-element JSON array, set regardless of the
                                // shareChannel value read from the reply.
                                shareBean.setParams("[\"Wechat\"]");
                            } else {
                                // An unsuccessful reply produces no bean; the throw ends the
                                // stream with onError, and onNext is never called.
                                throw new RuntimeException();
                            }
                            return shareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);

        } catch (Exception e) {
            // Only synchronous setup failures land here, such as a null group info or a failing
            // URL build; the stream has not been subscribed at that point.
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
    /**
     * Course order list overload: it sends the same request as the detail overload, but the '$'
     * placeholder uses the list item's getLinePrice() where the detail overload uses getPrice().
     */
    public static void ObtainOrderShare(AppCompatActivity context, CourseOrderEntity.ListBean orderInfoBean, Observer<CourseShareBean> observer) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("currUrl", "course_group_share");
            map.put("shareType", "shop");
            map.put("shopId", "9999999");
            // As in the detail overload, a null group info fails here and is only logged.
            map.put("shareItemID", orderInfoBean.getGroupInfo().getParams());
            map.put("actionType", "0");
            URLEntity urlEntity = URLManager.getURL("share1002", map);

            LogUtils.logDebugTag(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)//发起请求
                    .subscribeOn(Schedulers.io())//设置事件产生的线程
                    .observeOn(Schedulers.computation())//设置事件接收的线程
                    .map(new io.reactivex.functions.Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);

                            ResponseEntity response = ResponseManager.parseResponse(s);
                            CourseShareBean shareBean = new CourseShareBean();
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                String shareTile = json.optString("shareTitle");
                                // Same placeholder scheme as the detail overload; only the price
                                // source differs.
                                String shareDesc = json.optString("shareDesc")
                                        .replace("#", orderInfoBean.getGroupInfo().getLackGroupPerson())
                                        .replace("$", ConfirmPaymentActivity.priceFormat(orderInfoBean.getLinePrice()))
                                        .replace("*", orderInfoBean.getName());
                                String shareUrl = json.optString("shareUrl");
                                String shareIcon = json.optString("shareIcon");
                                String shareChannel = json.optString("shareChannel");

                                shareBean.setShareTile(shareTile);
                                shareBean.setShareDesc(shareDesc);
                                shareBean.setShareUrl(shareUrl);
                                shareBean.setShareIcon(orderInfoBean.getSmallImg());
                                shareBean.setShareChannel(shareChannel);
                                shareBean.setParams("[\"Wechat\"]");
                            } else {
                                throw new RuntimeException();
                            }
                            return shareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
    /**
     * Play order list overload. The request uses the park_group_share_wx page with the order's own
     * shop id and params. The description price, name and icon all come from the first entry of
     * getLines().
     */
    public static void ObtainOrderShare(AppCompatActivity context, PlayOrderEntity.OrderList playBean, Observer<CourseShareBean> observer) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("currUrl", "park_group_share_wx");
            map.put("shareType", "shop");
            // Unlike the course overloads, the shop id comes from the order rather than a
            // constant.
            map.put("shopId", playBean.getShopId());
            map.put("shareItemID", playBean.getParams());
            map.put("actionType", "0");
            URLEntity urlEntity = URLManager.getURL("share1002", map);

            LogUtils.logDebugTag(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)//发起请求
                    .subscribeOn(Schedulers.io())//设置事件产生的线程
                    .observeOn(Schedulers.computation())//设置事件接收的线程
                    .map(new io.reactivex.functions.Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);

                            ResponseEntity response = ResponseManager.parseResponse(s);
                            CourseShareBean shareBean = new CourseShareBean();
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                String shareTile = json.optString("shareTitle");
                                // The missing-people count passes through String.valueOf, so 3
                                // becomes "3". An order whose getLines() is empty throws
                                // IndexOutOfBoundsException at get(0) here, and that exception
                                // reaches observer.onError.
                                String shareDesc = json.optString("shareDesc")
                                        .replace("#", String.valueOf(playBean.getLackGroupPerson()))
                                        .replace("$", ConfirmPaymentActivity.priceFormat(playBean.getLines().get(0).getPrice()))
                                        .replace("*", playBean.getLines().get(0).getGdName());
                                String shareUrl = json.optString("shareUrl");
                                // Play shares also carry wxPath from the reply; the course
                                // overloads leave it unset on the bean.
                                String wxPath = json.optString("wxPath");
                                String shareIcon = json.optString("shareIcon");
                                String shareChannel = json.optString("shareChannel");

                                shareBean.setShareTile(shareTile);
                                shareBean.setShareDesc(shareDesc);
                                shareBean.setShareUrl(shareUrl);
                                shareBean.setWxPath(wxPath);
                                // The icon is the first line's image, the same entry that supplied
                                // the price and name.
                                shareBean.setShareIcon(playBean.getLines().get(0).getImgUrl());
                                shareBean.setShareChannel(shareChannel);
                                shareBean.setParams("[\"Wechat\"]");
                            } else {
                                throw new RuntimeException();
                            }
                            return shareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
    /**
     * Play order detail overload: it sends the same request as the play list overload, but the
     * entity is flat. The price comes from getAmount(), and the name and image come from the order
     * itself instead of a first line.
     */
    public static void ObtainOrderShare(AppCompatActivity context, PlayOrderDetailEntity playBean, Observer<CourseShareBean> observer) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("currUrl", "park_group_share_wx");
            map.put("shareType", "shop");
            map.put("shopId", playBean.getShopId());
            map.put("shareItemID", playBean.getParams());
            map.put("actionType", "0");
            URLEntity urlEntity = URLManager.getURL("share1002", map);

            LogUtils.logDebugTag(TAG, "分享：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)//发起请求
                    .subscribeOn(Schedulers.io())//设置事件产生的线程
                    .observeOn(Schedulers.computation())//设置事件接收的线程
                    .map(new io.reactivex.functions.Function<String, CourseShareBean>() {
                        @Override
                        public CourseShareBean apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "课程详情列表请求报文：" + s);

                            ResponseEntity response = ResponseManager.parseResponse(s);
                            CourseShareBean shareBean = new CourseShareBean();
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                String shareTile = json.optString("shareTitle");
                                // Same placeholder order as the other overloads: '#' first, then
                                // '$', then '*'.
                                String shareDesc = json.optString("shareDesc")
                                        .replace("#", String.valueOf(playBean.getLackGroupPerson()))
                                        .replace("$", ConfirmPaymentActivity.priceFormat(playBean.getAmount()))
                                        .replace("*", playBean.getGdName());
                                String shareUrl = json.optString("shareUrl");
                                String wxPath = json.optString("wxPath");
                                String shareIcon = json.optString("shareIcon");
                                String shareChannel = json.optString("shareChannel");

                                shareBean.setShareTile(shareTile);
                                shareBean.setShareDesc(shareDesc);
                                shareBean.setShareUrl(shareUrl);
                                shareBean.setShareIcon(playBean.getImgUrl());
                                shareBean.setShareChannel(shareChannel);
                                shareBean.setWxPath(wxPath);
                                shareBean.setParams("[\"Wechat\"]");
                            } else {
                                throw new RuntimeException();
                            }
                            return shareBean;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(observer);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "分享：" + e.getMessage());
        }
    }
}
