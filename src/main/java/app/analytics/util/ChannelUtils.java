package app.analytics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.channel.ChannelManager;
import app.channel.ChannelSource;

/**
 * The two channels sent in the client version: where the app was published, and the device's own
 * channel file (the "eebbk" tablets).
 */
public class ChannelUtils {
    /**
     * The UMENG_CHANNEL meta-data of the manifest, or "" when there is none.
     */
    public static String getPublishChannel() {
        try {
            Context context = DeviceHelper.getContext();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : channel.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device channel file's content, trimmed; "" when the device has none.
     */
    public static String getDeviceChannel() {
        ChannelSource source = ChannelManager.getInstance().getChannelSource("eebbk");
        String channel = source == null ? null : source.getChannel();
        return channel == null ? "" : channel.trim();
    }
}
