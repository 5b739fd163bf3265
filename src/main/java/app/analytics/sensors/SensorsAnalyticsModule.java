/*
 * Wraps the Sensors Analytics SDK and its Focus campaign SDK. init builds the analytics options,
 * starts the SDK, optionally registers one super property and, if asked, starts campaigns with the
 * campaignListener and popupListener fields. The remaining methods pass login, timers, events,
 * push IDs and super properties to SensorsDataAPI.sharedInstance(). Campaign and popup events
 * reach the app only through the PopupCallback stored by setCallback. init reads debugEnabled for
 * SDK logging, so setDebug has to come before init to affect it.
 */
package app.analytics.sensors;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.analytics.spi.AnalyticsModule;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.internal.beans.LimitKey;
import com.sensorsdata.analytics.android.sdk.util.SensorsDataUtils;
import com.sensorsdata.sf.core.SFConfigOptions;
import com.sensorsdata.sf.core.SensorsFocusAPI;
import com.sensorsdata.sf.core.entity.SFCampaign;
import com.sensorsdata.sf.ui.listener.PopupListener;
import com.sensorsdata.sf.ui.listener.SensorsFocusCampaignListener;
import com.sensorsdata.sf.ui.view.SensorsFocusActionModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SensorsAnalyticsModule implements AnalyticsModule {

    /**
     * Also gates this class's own log output on every call, so calling setDebug after init still
     * switches those messages.
     */
    public boolean debugEnabled = false;

    public void login(String userId) {
        log("loginId:" + userId);
        // An empty, null or "0" id is sent as an empty string: login("0") logs "loginId:0" but
        // calls the SDK with "".
        if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
            userId = "";
        }
        SensorsDataAPI.sharedInstance().login(userId);
    }

    public void pauseTimer(String eventName) {
        log("coursePlayPause");
        SensorsDataAPI.sharedInstance().trackTimerPause(eventName);
    }

    public void resumeTimer(String eventName) {
        log("coursePlayResume");
        SensorsDataAPI.sharedInstance().trackTimerResume(eventName);
    }

    /**
     * The log label is fixed and ignores eventName; the SDK pairs start, pause, resume and end
     * through the same event name.
     */
    public void startTimer(String eventName) {
        log("coursePlayStart");
        SensorsDataAPI.sharedInstance().trackTimerStart(eventName);
    }

    /**
     * 设置是否开启调试日志
     *
     * @param isDebug 是否debug模式
     */
    public void setDebug(boolean isDebug) {
        debugEnabled = isDebug;
    }

    /**
     * 初始化 SDK，按需注册公共属性并启动 Campaign
     *
     * @param context           context
     * @param serverUrl         server url
     * @param campaignServerUrl campaign server url
     * @param superPropertyName name of the super property
     * @param superPropertyId   value of the super property
     * @param campaignEnable    是否启动campaign
     */
    public void init(Context context, String serverUrl, String campaignServerUrl, String superPropertyName,
                     String superPropertyId, boolean campaignEnable) {
        SAConfigOptions saConfigOptions = new SAConfigOptions(serverUrl);
        saConfigOptions.setAutoTrackEventType(11);
        saConfigOptions.enableLog(debugEnabled);
        saConfigOptions.enableJavaScriptBridge(false);
        saConfigOptions.enableVisualizedAutoTrack(false);
        Map<String, String> limitMap = new HashMap<>();
        // The device identifier is read here and supplied to the SDK as the ANDROID_ID limit key
        // before the SDK starts.
        String deviceId = SensorsDataUtils.getIdentifier(context);
        limitMap.put(LimitKey.ANDROID_ID, deviceId);
        saConfigOptions.registerLimitKeys(limitMap);
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions);
        try {
            // A super property is registered only when both name and value are non-empty, and only
            // after the SDK has started; any exception here is ignored, so the campaign step still
            // runs.
            if (!TextUtils.isEmpty(superPropertyName) && !TextUtils.isEmpty(superPropertyId)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(superPropertyName, superPropertyId);
                registerSuperProperties(jsonObject);
            }
        } catch (Exception e) {
        }
        // Even when this flag is true, startCampaigns skips a null context or an empty campaign
        // URL.
        if (campaignEnable) {
            startCampaigns(context, campaignServerUrl);
        }
    }

    public void endTimer(String eventName, JSONObject eventProperties) {
        log("trackTimerEnd");
        SensorsDataAPI.sharedInstance().trackTimerEnd(eventName, eventProperties);
    }

    /**
     * Does nothing for a null context or empty URL. The listeners look up the callback on each
     * event, so setCallback may run before or after this.
     */
    public final void startCampaigns(Context context, String campaignServerUrl) {
        if (context == null || TextUtils.isEmpty(campaignServerUrl)) {
            return;
        }
        SFConfigOptions mConfigOptions = new SFConfigOptions(campaignServerUrl)
                .setCampaignListener(campaignListener)
                .setPopupListener(popupListener);
        SensorsFocusAPI.startWithConfigOptions(context, mConfigOptions);
    }

    /**
     * Null means no callback: campaigns then always start and popup events are dropped.
     */
    public PopupCallback listener;

    public void setCallback(PopupCallback listener) {
        this.listener = listener;
    }

    /**
     * Campaign 监听器，由回调决定是否允许该 Campaign 执行
     */
    public SensorsFocusCampaignListener campaignListener = new SensorsFocusCampaignListener() {
        @Override
        public boolean campaignShouldStart(SFCampaign campaign) {
            // A null campaign is never started.
            if (campaign == null) {
                return false;
            }
            //下面的代码是：CUSTOMIZE->5; PRESET->4
            int type = SFCampaign.Type.CUSTOMIZED == campaign.getType() ? 5 : SFCampaign.Type.PRESET == campaign.getType() ? 4 : 5;
            if (getListener() != null) {
                // Plan ID, name and content go to id, url and radio, and the callback's answer
                // alone decides whether the campaign starts.
                return getListener().shouldStartCampaign(campaign.getPlanId(), campaign.getName(),
                        campaign.getContent(),
                        type);
            }
            return true;
        }

        @Override
        public void onCampaignStart(SFCampaign sfCampaign) {

        }

        @Override
        public void onCampaignFailed(SFCampaign sfCampaign, int i, String s) {

        }

        @Override
        public void onCampaignEnd(SFCampaign sfCampaign) {

        }
    };
    private PopupCallback getListener() {
        return listener;
    }
    public PopupListener popupListener = new PopupListener() {
        @Override
        public void onPopupClick(String id, SensorsFocusActionModel focusActionModel) {
            // Without a callback or an action model the click is dropped before anything is
            // logged.
            if (getListener() == null || focusActionModel == null) {
                return;
            }
            log("popup value:" + focusActionModel.getValue() + " extra info:" + (focusActionModel.getExtra() == null ? "" : focusActionModel.getExtra().toString()));
            String value;
            // Codes passed to onPopupAction are CLOSE 0, OPEN_LINK 1, COPY 2 and CUSTOMIZE 3; a
            // constant not listed here produces no callback.
            switch (focusActionModel) {
                case OPEN_LINK://打开链接
                    value = focusActionModel.getValue();
                    getListener().onPopupAction(id, 1, value);
                    break;
                case COPY://复制文案
                    value = focusActionModel.getValue();
                    getListener().onPopupAction(id, 2, value);
                    break;
                case CLOSE://关闭按钮点击
                    getListener().onPopupAction(id, 0, focusActionModel.getValue());
                    break;
                case CUSTOMIZE://个性化点击事件
                    // CUSTOMIZE sends the extra info as text, or "" when it is null, instead of
                    // getValue().
                    getListener().onPopupAction(id, 3, focusActionModel.getExtra() == null ? "" : focusActionModel.getExtra().toString());
                    break;
            }
        }

        @Override
        public void onPopupClose(String id) {
            if (getListener() != null) {
                getListener().onPopupClose(id);
            }
        }

        @Override
        public void onPopupLoadFailed(String id, int code, String message) {
            if (getListener() != null) {
                getListener().onPopupLoadFailed(id, code, message);
            }
        }

        @Override
        public void onPopupLoadSuccess(String id) {
            // Load success is reported as onPopupLoaded; like close and load failure, it is
            // forwarded only when a callback is set.
            if (getListener() != null) {
                getListener().onPopupLoaded(id);
            }
        }
    };


    public void setPushId(String pushType, String pushId) {
        // If either value is empty, the push ID is silently not sent.
        if (!TextUtils.isEmpty(pushType) && !TextUtils.isEmpty(pushId)) {
            SensorsDataAPI.sharedInstance().profilePushId(pushType, pushId);
        }
    }

    /**
     * track Event
     *
     * @param actionId      event name
     * @param propertiesObj 属性
     */
    public void trackEvent(String actionId, JSONObject propertiesObj) {
        log("trackActionId:" + actionId + "  properties:" + (propertiesObj == null ? null : propertiesObj.toString()));
        // A null properties object is still logged, as "properties:null", but the event is then
        // not tracked at all.
        if (propertiesObj == null) {
            return;
        }
        SensorsDataAPI.sharedInstance().track(actionId, propertiesObj);
    }


    /**
     * 注册公共属性
     *
     * @param properties 属性
     */
    public void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }

    public void log(String content) {
        // Logs only in debug mode and only non-empty text, under one fixed tag.
        if (!debugEnabled) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            Log.i("kidsplace-analytics-log", content);
        }
    }

}
