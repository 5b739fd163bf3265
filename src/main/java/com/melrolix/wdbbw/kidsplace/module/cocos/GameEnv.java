package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.content.Context;
import android.os.Bundle;

/**
 * Where the game host finds game, subpackage, icon and core packages, and the option bundles it
 * hands to the Cocos runtime. The service URL is a setting (the "dev-service-url" extra).
 */
public class GameEnv {
    private static String sServiceURL = "";

    public static String getServiceURL() {
        return sServiceURL;
    }

    public static void setServiceURL(String serviceURL) {
        sServiceURL = serviceURL;
    }

    public static String buildIconURL(String appID) {
        return sServiceURL + "/games/" + appID + "/icon.png";
    }

    public static String buildGamePackageRequest(String appID, String version) {
        return sServiceURL + "/games/" + appID + "/" + version + "/game.cpk";
    }

    public static String buildGameSubPackageRequest(String appID, String version, String root) {
        return sServiceURL + "/games/" + appID + "/" + version + "/" + root + ".cpk";
    }

    public static String buildCorePackageRequest(String coreKey) {
        return sServiceURL + "/cores/" + coreKey + ".cpk";
    }

    /** The package the runtime checks, downloads and installs: app id, version, URL and hash. */
    public static Bundle buildAppOptions(String appID, String version, String url, String hash) {
        Bundle options = new Bundle();
        options.putString("rt_game_package_app_id", appID);
        options.putString("rt_game_package_version", version);
        options.putString("rt_game_package_url", url);
        options.putString("rt_game_package_hash", hash);
        return options;
    }

    /** The runtime keeps its cores and games under the app's files directory. */
    public static Bundle buildRuntimeOptions(Context context) {
        Bundle options = new Bundle();
        options.putString("rt_runtime_root_path", context.getFilesDir().getAbsolutePath() + "/cocos");
        return options;
    }

    public static String getLaunchOptions(Context context) {
        return "{}";
    }
}
