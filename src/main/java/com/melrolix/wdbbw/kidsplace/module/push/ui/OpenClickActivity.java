/*
 * Handles a tap on a push notification by reading the message JSON from the intent's data URI or,
 * failing that, from the JMessageExtra extra. It reports the open to JPush and works out a landing
 * target from the payload's nested extras. The result goes to MainActivity as the extras push and
 * pushJumpUrl, started in a new task with clear-top. onCreate runs this chain once and then
 * finishes, whether or not a payload was found.
 */
package com.melrolix.wdbbw.kidsplace.module.push.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

import app.analytics.util.AnalyticsUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opened when a push notification is tapped. It reads the message payload, reports the open to
 * JPush, picks a landing target and hands off to MainActivity. It never sets a content view, and
 * finishes once the payload is handled, so no blank page stays behind.
 */
public class OpenClickActivity extends Activity {
    public static final String TAG = "OCAPushMessageReceiver";

    // 扩展数据
    public static final String KEY_EXTRAS = "n_extras";
    // 消息id
    public static final String KEY_MSGID = "msg_id";
    //推送哪家SDK
    public static final String KEY_WHICH_PUSH_SDK = "rom_type";
    // 通知标题
    public static final String KEY_TITLE = "n_title";
    // 通知内容
    public static final String KEY_CONTENT = "n_content";


    /**
     * Reading, parsing and routing sit in separate try blocks, so a failure in one stage still
     * lets the later stages run with whatever values remain.
     */
    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        String pushContent = null;

        // The data URI is tried first; the JMessageExtra extra is consulted only when the URI is
        // absent or its text is empty.
        if (getIntent().getData()!=null){
            pushContent = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(pushContent) && null != getIntent().getExtras()) {
            pushContent = getIntent().getExtras().getString("JMessageExtra");
        }

        Log.w(TAG, "push msg content is " + pushContent);
        // With no payload, nothing is reported and MainActivity is not started; onCreate still
        // finishes the activity.
        if (TextUtils.isEmpty(pushContent)){
            return;
        }
        // These are the defaults if parsing fails: extras stays null, so the landing step is
        // skipped and MainActivity gets push as "push" and an empty jump URL.
        byte pushChanel = 0;
        String title = "";
        String content = "";
        String extras = null;

        try {
            JSONObject contentJson = new JSONObject(pushContent);
            final String msgId = contentJson.optString(KEY_MSGID);
            // optInt gives 0 when rom_type is missing, and the cast keeps only the low byte of the
            // value.
            pushChanel = (byte) contentJson.optInt(KEY_WHICH_PUSH_SDK);

            title = contentJson.optString(KEY_TITLE);//通知标题
            content = contentJson.optString(KEY_CONTENT);//通知内容
            extras = contentJson.optString(KEY_EXTRAS);//扩展数据

            Log.d(TAG, "title:" + title);
            Log.d(TAG, "content:" + content);
            Log.d(TAG, "extras"+ extras);
            JPushInterface.reportNotificationOpened(this, msgId, pushChanel);
        } catch (JSONException e) {
            Log.w(TAG, "parse notification error");
        }

        // push is cleared only for the OPEN_APP landing type; jumpUrl stays empty unless a LINK,
        // CUSTOMIZED or plain url entry supplies it.
        String push = "push";
        String jumpUrl = "";
        try {
            if (!TextUtils.isEmpty(extras)) {
                JSONObject dataJson= new JSONObject(extras);
                String sf_data = dataJson.optString("sf_data");

                // sf_data is itself a JSON string. For example, landing type LINK with sf_link_url
                // X gives jumpUrl X and keeps push as "push". CUSTOMIZED reads link_url from the
                // customized object, and a missing object leaves jumpUrl empty. An unknown type
                // changes neither value, but the click is still tracked.
                if (!TextUtils.isEmpty(sf_data)){
                    JSONObject sf_data2 = new JSONObject(sf_data);
                    if ("OPEN_APP".equals(sf_data2.optString("sf_landing_type"))){
                        push ="";
                    }else if ("LINK".equals(sf_data2.optString("sf_landing_type"))){
                        jumpUrl = sf_data2.optString("sf_link_url");
                    }else if ("CUSTOMIZED".equals(sf_data2.optString("sf_landing_type"))){
                        JSONObject customized = sf_data2.optJSONObject("customized");
                        if (customized!=null){
                            jumpUrl = customized.optString("link_url");
                        }
                    }
                    AnalyticsUtil.trackPushClick(sf_data,title,content);
                }else{
                    jumpUrl = dataJson.optString("url");
                }
                Log.e(TAG, "[jumpUrl] "+jumpUrl);
            }

        } catch (Exception e) {
            // A parse error here keeps the values assigned so far, and the hand-off below still
            // runs.
            Log.e(TAG, "onReceive: ",e);
        }
        try {
            // Starting from the application context is why FLAG_ACTIVITY_NEW_TASK is needed;
            // CLEAR_TOP brings an existing MainActivity forward and drops the activities above it.
            Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentMain.putExtra("push",push);
            intentMain.putExtra("pushJumpUrl",jumpUrl);
            getApplicationContext().startActivity(intentMain);
            Log.w(TAG, "厂商准备跳转MainActivity,push为:"+push);
            Log.w(TAG, "厂商准备跳转MainActivity,jumpUrl为:"+jumpUrl);
        }catch (Throwable e){

        }
    }

    //打印所有的 intent extra 数据
    public static String printBundle(Bundle bundle) {
        // Builds one line per key. The notification id is read as an int and the connection flag
        // as a boolean. The JPush extra JSON expands into one line per inner key, and any other
        // key uses its generic value.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra adds no line; a malformed one is logged, adds nothing, and the
                // loop moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * No layout is set. The payload is handled synchronously, and the activity finishes right
     * after, even when handleOpenClick returned early.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        handleOpenClick();
        finish();
    }

    /**
     * Maps a channel byte to a push service name; 7 and any unlisted value, including 0, fall
     * through to "jpush". For example, 2 gives "huawei".
     */
    private String getPushSDKName(byte pushSDKType) {
        String pushSDKName;
        switch (pushSDKType) {
            case 1 :
                pushSDKName = "xiaomi";
                break;
            case 2 :
                pushSDKName = "huawei";
                break;
            case 3 :
                pushSDKName = "meizu";
                break;
            case 4 :
                pushSDKName = "oppo";
                break;
            case 5 :
                pushSDKName = "vivo";
                break;
            case 6 :
                pushSDKName = "asus";
                break;
            case 8 :
                pushSDKName = "fcm";
                break;
            default :
                pushSDKName = "jpush";
        }
        return pushSDKName;
    }

    /**
     * A repeated delivery is only passed to the analytics helper; payload handling and routing run
     * only from onCreate.
     */
    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
