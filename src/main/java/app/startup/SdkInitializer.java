package app.startup;

import android.content.Context;
import android.util.Log;

import analytics.tracker.Tracker;

import com.melrolix.wdbbw.kidsplace.global.ActivityLifecycleGlobalListener;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The SDK setup of the main process, run once the privacy consent is stored: the ObjectBox store,
 * the analytics tracker, WeChat and ShareSDK.
 */
public class SdkInitializer {
    public static final String TAG = "SdkInitializer";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public Context context;
    public IWXAPI wxApi;
    /** Gives the share callbacks the activity on top. */
    public ActivityLifecycleGlobalListener shareCallback;

    public SdkInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initSdks() {
        try {
            // The store of the main process; a store already open in this process is kept.
            if (ObjectBox.getBoxStore() == null) {
                ObjectBox.init(context, true);
            }
        } catch (Throwable e) {
            Log.e(TAG, "ObjectBox初始化错误：" + e);
        }
        Tracker.instance().init(context, false);
        initWeChat(context);
        MobSDK.init(context, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    public void initWeChat(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        wxApi.registerApp(WX_APP_ID);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void setShareCallback(ActivityLifecycleGlobalListener listener) {
        this.shareCallback = listener;
    }
}
