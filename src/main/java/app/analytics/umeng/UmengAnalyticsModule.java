/*
 * Initializes Umeng analytics, with printLog choosing between a full setup and pre-initialization
 * only.
 */
package app.analytics.umeng;

import android.content.Context;

import app.analytics.spi.AnalyticsModule;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengAnalyticsModule implements AnalyticsModule {

    public void initAnalytics(Context context, String channel, String appKey, boolean printLog) {
        // True runs a full init as a phone device with an empty push secret, turns SDK logging off
        // and enables automatic page collection; false only calls preInit.
        if (printLog) {
            UMConfigure.setLogEnabled(false);
            UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "" /*push密钥*/);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        } else {
            UMConfigure.preInit(context, appKey, channel);
        }
    }
}
