package analytics.tracker;

import i.x.c.a.contract.AnalyticsHub;

/**
 * 适当的位置，调用如 Tracker.instance().init(getApplicationContext(), isDebug) 即启用埋点
 */
public class Tracker extends EventTracker {
    /**
     * 懒汉式单例模式，内部接口持有实例
     */
    public interface TrackerHolder {
        /**
         * Created on first access to TrackerHolder, and the JVM runs that class initialization
         * only once, even with concurrent callers.
         */
        Tracker INSTANCE = new Tracker();
    }

    public Tracker() {
    }

    /**
     * Callers get the shared hub interface, not the concrete Tracker.
     */
    public static AnalyticsHub instance() {
        return TrackerHolder.INSTANCE;
    }
}
