/*
 * Starts the play SDK once per process. It stores an application-level context and sets up base
 * config, preferences, the play and download databases and the offline vendor. It then starts the
 * P2P transfer with the device's addresses, registers DAS public parameters, installs the auth
 * code getter, registers the SDK, starts the token timer and reports download stats. A static flag
 * checked under the class lock makes later calls return at once. addDasPublicParams reads
 * appContext, so it depends on init2 having set it.
 */
package app.play;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fun.xm.FSBaseConfigInit;
import com.fun.xm.download.OfflineVendorImpl;
import com.funshion.playsdk.callback.FunshionPlayInitCallback;
import com.funshion.playsdk.constant.FunshionConstants;
import com.funshion.playsdk.register.AuthCodeManager;
import com.funshion.playsdk.register.IAuthCodeGetter;
import com.funshion.playsdk.register.SDKRegister;
import com.funshion.playsdk.register.TokenTimer;
import com.funshion.playsdk.util.FSPlayPreference;
import com.funshion.video.config.FSDirMgmt;
import com.funshion.video.das.FSDas;
import com.funshion.video.fudid.FSUdid;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.mobile.db.FSPlayDb;
import com.funshion.video.mobile.db.FSVideoDownloadDao;
import com.funshion.video.mobile.manage.Transfer;
import com.funshion.video.util.FSCompleteDeviceInfo;
import com.funshion.video.util.FSDevice;

import app.sdk.config.SdkConfig;
import app.sdk.stats.DownloadStatsReporter;
import app.sdk.util.MacEncoder;

import java.util.HashMap;
import java.util.Map;

/**
 * PlaySdk初始化：配置、数据库、P2P传输、DAS公共参数以及SDK注册
 */
public class PlaySdk {
    public static Context appContext;

    public static boolean initialized = false;

    /**
     * The initialized check and the setup share the class lock, so two threads cannot both run the
     * sequence. The flag is set only after the token timer starts, so an exception before that
     * leaves it false and the next call repeats the whole setup.
     */
    public static synchronized void init2(Context context, String partId, IAuthCodeGetter authCodeGetter, FunshionPlayInitCallback callback) {
        if (initialized) {
            return;
        }

        // An Activity is replaced by its application context so the static field does not keep the
        // Activity alive. Any other context is stored as given.
        if (context instanceof Activity) {
            appContext = context.getApplicationContext();
        } else {
            appContext = context;
        }

        FSBaseConfigInit.init(appContext, SdkConfig.initKey, SdkConfig.sdkVersion);

        FSPlayPreference.getInstance().init(appContext);

        // 数据库初始化
        FSPlayDb.getInstance().init(appContext);
        FSVideoDownloadDao.getInstance().init(appContext);

        OfflineVendorImpl.getInstance().init(appContext);

        FSLogcat.d("Go transfer init");
        // p2p初始化
        Transfer.TransferInitParam initParam = new Transfer.TransferInitParam();
        initParam.ip = FSDevice.Wifi.getIPAddress(context);
        initParam.mac = FSUdid.getInstance().getFackMac();
        initParam.version = SdkConfig.sdkVersion;
        initParam.clientType = 199;

        initParam.appType = FunshionConstants.APP_TYPE_FOR_TRANSFER;
        // Empty IP or MAC values are replaced with fixed placeholder strings before the transfer
        // parameters are passed to Transfer.init.
        if (TextUtils.isEmpty(initParam.ip)) {
            initParam.ip = "0.0.0.0";
        }

        if (TextUtils.isEmpty(initParam.mac)) {
            initParam.mac = "0:0:0:0:0:0";
        }

        Transfer.getInstance().init(FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.ROOT), FSDirMgmt.getInstance().getPath(FSDirMgmt.MediaDir.MEDIA),
                FSDirMgmt.getInstance().getPath(FSDirMgmt.WorkDir.DUMP_P2P), 3, context, initParam);

        // DAS初始化
        addDasPublicParams();

        AuthCodeManager.init(authCodeGetter);
        SDKRegister.register(callback);
        TokenTimer.getInstance().start();
        // The flag is set before the stats report, so a failure while reporting does not make a
        // later init2 call rerun the setup.
        initialized = true;

        DownloadStatsReporter.report(
                FSCompleteDeviceInfo.getPackageName(appContext),
                FSCompleteDeviceInfo.getAPPName(appContext));
    }

    public static void cleanup() {
    }

    /**
     * ctime is the time of this call, as milliseconds written as a string. The MAC address goes
     * through MacEncoder before it is added alongside the fudid from FSUdid.
     */
    public static void addDasPublicParams() {
        Map<String,String> params = new HashMap<>();
        params.put("appid", FunshionConstants.APP_ID);
        params.put("ctime", System.currentTimeMillis() + "");
        params.put("sdk_type", FunshionConstants.SDK_TYPE);
        params.put("sdk_ver", SdkConfig.sdkVersion);
        params.put("fudid", FSUdid.getInstance().get());
        params.put("uc", FunshionConstants.UC);
        params.put("f_mx", MacEncoder.encode(FSDevice.Wifi.getMacAddress(appContext)));
        FSDas.getInstance().addPublicParams(params);
    }
}
