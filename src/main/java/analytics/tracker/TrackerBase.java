package analytics.tracker;

import android.content.Context;

import app.analytics.ModuleRegistry;
import app.analytics.sensors.PopupCallback;
import app.analytics.sensors.SensorsAnalyticsModule;
import i.x.c.a.tracker.DeprecatedEventStub;

import org.json.JSONObject;

/**
 * 神策数据埋点基类
 */
public class TrackerBase extends DeprecatedEventStub {
    /**
     * Fetched from the registry once per instance, and every call below goes through it.
     * EventTracker and its dataSink each hold their own reference.
     */
    public final SensorsAnalyticsModule sdk = ModuleRegistry.getInstance(SensorsAnalyticsModule.class);

    /**
     * 设置 SDK 是否开启 debug 模式
     *
     * @param debugMode 是否开启 debug 模式。
     */
    public void setDebugMode(boolean debugMode) {
        sdk.setDebug(debugMode);
    }

    /**
     * 设置 SDK 回调
     *
     * @param rule 回调
     */
    public void setConfig(PopupCallback rule) {
        sdk.setCallback(rule);
    }

    /**
     * 跟踪一个自定义事件
     *
     * @param event      事件的名称
     * @param properties 事件的属性
     */
    public void trackEvent(String event, JSONObject properties) {
        // This sends the event immediately; trackEventOnce is the variant that also ends a timer.
        sdk.trackEvent(event, properties);
    }

    /**
     * 结束事件计时并跟踪该事件
     *
     * @param event      事件的名称
     * @param properties 事件的属性
     */
    public void trackEventOnce(String event, JSONObject properties) {
        // The event name must match the one given to the timer calls, or no timed event is closed.
        sdk.endTimer(event, properties);
    }

    /**
     * 打印日志
     *
     * @param str log
     */
    public void log(String str) {
        sdk.log(str);
    }

    /**
     * 用户登录
     *
     * @param loginId 登录id
     */
    public void login(String loginId) {
        sdk.login(loginId);
    }

    /**
     * 开始记录事件时间
     *
     * @param event eventName
     */
    public void startTimer(String event) {
        sdk.startTimer(event);
    }

    /**
     * 恢复记录事件时间
     *
     * @param event event
     */
    public void resumeTimer(String event) {
        sdk.resumeTimer(event);
    }

    /**
     * 暂停事件时间计算
     *
     * @param event eventName
     */
    public void pauseTimer(String event) {
        sdk.pauseTimer(event);
    }

    /**
     * 初始化神策数据收集 SDK
     *
     * @param context       Context 对象
     * @param serverUrl     SDK 要连接的服务器地址
     * @param configUrl     SDK 配置地址
     * @param keyName       上传的产品名字key
     * @param productName   上传的产品名字值
     * @param isMainProcess 是否在主进程中
     */
    public void init(Context context, String serverUrl, String configUrl, String keyName, String productName, boolean isMainProcess) {
        sdk.init(context, serverUrl, configUrl, keyName, productName, isMainProcess);
    }

    /**
     * 设置属性值
     *
     * @param key   属性名
     * @param value 属性值
     */
    public void setPushId(String key, String value) {
        // Each key holds one value, and a later call with the same key replaces it.
        sdk.setPushId(key, value);
    }
}
