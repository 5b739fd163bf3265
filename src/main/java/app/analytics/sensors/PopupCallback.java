/*
 * Abstract receiver that SensorsAnalyticsModule forwards campaign and popup events to; the two
 * load hooks default to doing nothing.
 */
package app.analytics.sensors;

public abstract class PopupCallback {
    /**
     * 神策活动是否允许开始，返回值决定该活动是否执行
     */
    public abstract boolean shouldStartCampaign(String id, String url, String radio, int type);

    /**
     * 弹窗加载成功
     */
    public void onPopupLoaded(String id) {

    }

    /**
     * 弹窗加载失败
     */
    public void onPopupLoadFailed(String id, int code, String message) {

    }

    /**
     * 弹窗被关闭
     */
    public abstract void onPopupClose(String id);

    /**
     * 弹窗事件响应
     */
    public abstract void onPopupAction(String id, int actionType, String value);
}
