/*
 * Receives JPush callbacks. Most of them only log what arrived, and some also pass the event on to
 * the base receiver. Three callbacks do more: onCommandResult names the vendor channel behind a
 * token, onRegister saves the registration id under "registrationID" in shared preferences and
 * reports it to analytics, and onNotifyMessageOpened works out a landing link from the
 * notification's extras and opens MainActivity with it. PushRegister later sends the saved id to
 * the server, so that request carries a real id only after onRegister has run with a non-empty
 * one.
 */
package com.melrolix.wdbbw.kidsplace.module.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

import app.analytics.util.AnalyticsUtil;

import org.json.JSONObject;

/**
 * JPush消息接收器（推送的接收类）
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    public static final String TAG = "PushMessageReceiver";

    /**
     * 别名操作结果回调
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onAliasOperatorResult] " + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 检查Tag操作结果回调
     */
    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onCheckTagOperatorResult] " + jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    /**
     * Logs every command, then handles only cmd 10000, where the platform number is turned into a
     * vendor label for the log line. Any number without a case, such as 7, stays "unkown". So does
     * a missing key, because Bundle.getInt returns 0 when the key is absent.
     */
    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + showMessage(cmdMessage));
        // 10000: 厂商通道 token 回调
        if (cmdMessage != null && cmdMessage.cmd == 10000) {
            Bundle extras = cmdMessage.extra;
            if (extras != null) {
                String token = extras.getString("token");
                // cmdMessage.extra is the same Bundle as extras, so the null check just above
                // covers this read too.
                int platform = cmdMessage.extra.getInt("platform");
                String platformStr = "unkown";
                switch (platform) {
                    case 1:
                        platformStr = "小米";
                        break;
                    case 2:
                        platformStr = "华为";
                        break;
                    case 3:
                        platformStr = "魅族";
                        break;
                    case 4:
                        platformStr = "OPPO";
                        break;
                    case 5:
                        platformStr = "VIVO";
                        break;
                    case 8:
                        platformStr = "FCM";
                        break;
                    case 6:
                        platformStr = "ASUS";
                        break;
                }
                Log.e(TAG, "获取到 " + platformStr + " 的token:" + token);
            }
        }
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    /**
     * 自定义消息
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onMobileNumberOperatorResult] " + jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    /**
     * Chooses a branch by the string stored under the JPush action-extra key. A missing value
     * returns early, and any value other than my_extra1, my_extra2 or my_extra3 goes to the
     * undefined branch. Every branch only logs.
     */
    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle nBundle = intent.getExtras();
        String nActionExtra = nBundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    /**
     * 通知消息到达
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + notificationMessage);
    }

    /**
     * 推送消息点击通知栏的
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        //神策SDK，推送信息统计
        if (context != null && notificationMessage != null) {
            // Open tracking runs first and only when both context and message are non-null. The
            // routing below still runs when either is null.
            PushAutoTrackHelper.trackJPushAppOpenNotification(notificationMessage.notificationExtras, notificationMessage.notificationTitle, notificationMessage.notificationContent, null);
        }

        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);
        // These defaults, an empty link with push set to "push", are what MainActivity receives
        // when the extras are empty or unparsable. The same holds when the message is null:
        // reading its fields throws, and the catch below handles it.
        String jumpUrl = "";
        String push = "push";
        try {
            String json = notificationMessage.notificationExtras;
            String title = notificationMessage.notificationTitle;
            String content = notificationMessage.notificationContent;
            Log.e(TAG, "[title] " + title);
            Log.e(TAG, "[content] " + content);
            if (!TextUtils.isEmpty(json)) {
                Log.e(TAG, "[json] " + json);
                JSONObject jsonObject = new JSONObject(json);
                //sf_data得到的值可能为空
                String sfData = jsonObject.optString("sf_data");

                // Two payload shapes are handled. A non-empty sf_data string is parsed as a nested
                // object and sent to analytics, while other extras use their top-level url field.
                // For example, an sf_data of {"sf_landing_type":"LINK","sf_link_url":"u"} gives
                // jumpUrl "u" with push "push". The extras {"url":"u"} also give jumpUrl "u" but
                // report no open event.
                if (!TextUtils.isEmpty(sfData)) {
                    JSONObject datajson = new JSONObject(sfData);
                    // OPEN_APP clears push and leaves the link empty. CUSTOMIZED takes link_url
                    // from the nested customized object, and any other landing type leaves jumpUrl
                    // empty.
                    if ("OPEN_APP".equals(datajson.optString("sf_landing_type"))) {
                        push = "";
                    } else {
                        if ("LINK".equals(datajson.optString("sf_landing_type"))) {
                            jumpUrl = datajson.optString("sf_link_url");
                        } else if ("CUSTOMIZED".equals(datajson.optString("sf_landing_type"))) {
                            JSONObject msg = datajson.optJSONObject("customized");
                            if (msg != null) {
                                jumpUrl = msg.optString("link_url");
                            }
                        }
                    }
                    //神策数据 数据上报
                    AnalyticsUtil.trackPushOpen(sfData, title, content);
                } else {
                    // optString returns an empty string when url is absent, so jumpUrl is never
                    // null here.
                    jumpUrl = jsonObject.optString("url");
                }
                Log.e(TAG, "[jumpUrl] " + jumpUrl);
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceive: ", e);
        }
        try {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            // FLAG_ACTIVITY_CLEAR_TOP reuses a MainActivity already in the task by finishing the
            // activities above it. The values travel under the extras "push" and "pushJumpUrl".
            Intent aIntent = new Intent(context, MainActivity.class);
            aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            aIntent.putExtra("push", push);
            aIntent.putExtra("pushJumpUrl", jumpUrl);
            context.startActivity(aIntent);

            Log.w(TAG, "极光准备跳转MainActivity,push为:" + push);
            Log.w(TAG, "极光准备跳转MainActivity,jumpUrl为:" + jumpUrl);
        } catch (Throwable throwable) {
        }

    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageUnShow] " + notificationMessage);
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    /**
     * 注册极光之后的回调方法（会自己调用）
     *
     * @param context        上下文
     * @param registrationId 极光推送给用户进行推送的id
     */
    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // Only a non-empty id is uploaded and saved, so an empty callback never overwrites an id
        // saved earlier.
        if (!registrationId.isEmpty()) {
            AnalyticsUtil.uploadJiguangId(registrationId);
            App.getSharePreference().putString("registrationID", registrationId);
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.e(TAG, "[onTagOperatorResult] " + jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    /**
     * Builds "cmd:<cmd> errorCode:<code> extra:<bundle> " with a trailing space, or "msg is null".
     * This lets onCommandResult log before its own null check.
     */
    private String showMessage(CmdMessage msg) {
        if (msg != null) {
            StringBuffer sb = new StringBuffer();
            sb.append("cmd:" + msg.cmd).append(" ");
            sb.append("errorCode:" + msg.errorCode)
                    .append(" ");
            sb.append("extra:" + msg.extra).append(" ");
            return sb.toString();
        }
        return "msg is null";
    }
}
