/*
 * Builds the https base addresses used for API and H5 requests. isForPublish returns true, so each
 * getter returns a fixed host and the three is*Environment checks compare constants. Otherwise the
 * environment name saved under key in shared preferences picks the host from environmentDomainMap,
 * with Development written on first run. The first static block fills the maps only when not
 * publishing, so with the flag true they stay empty.
 */
package com.melrolix.wdbbw.kidsplace.global.URL;

import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.SharePreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于地址简单切换
 */
public class URLEnvironmentConfig {


    /**
     * Fetched once when the class loads; the static block and every non-publish branch read it.
     */
    public static SharePreferenceUtil sp = App.getSharePreference(); // 偏好设置

    public static final String key = "switch_environment_bbw";

    public static String ProductionEnvironment = "Production";
    public static String PrepubEnvironment = "Prepub";
    public static String DevelopmentEnvironment = "Development";

    public static Map<String, String> environmentDomainMap = new HashMap<>();

    public static Map<String, String> environmentH5DomainMap = new HashMap<>();

    public static Map<String, String> environmentTypeMap = new HashMap<>();

    static {

        if (!isForPublish()) {
            // Seeds Development only when nothing is saved, so an earlier choice persists across
            // launches.
            if (TextUtils.isEmpty(sp.getString(key))) {
                sp.putString(key, DevelopmentEnvironment);
            }
            environmentDomainMap.put(ProductionEnvironment, "app.company.example");
            environmentH5DomainMap.put(ProductionEnvironment, "app.company.example");
            environmentTypeMap.put(ProductionEnvironment, ProductionEnvironment);

            environmentDomainMap.put(PrepubEnvironment, "app.company.example");
            environmentH5DomainMap.put(PrepubEnvironment, "app.company.example");
            environmentTypeMap.put(PrepubEnvironment, PrepubEnvironment);

            environmentDomainMap.put(DevelopmentEnvironment, "app-test.company.example");
            environmentH5DomainMap.put(DevelopmentEnvironment, "app-test.company.example");
            environmentTypeMap.put(DevelopmentEnvironment, DevelopmentEnvironment);

        }
    }

    // 判断产品的环境是否是开发环境
    public static boolean isDevelopmentEnvironment() {
        if (isForPublish()) {
            // With publishing on, this compares "Production" with "Development" and returns false.
            return "Production".equals(DevelopmentEnvironment);
        }
        String value = sp.getString(key);
        // A saved name without a map entry yields null here and so gives false.
        return DevelopmentEnvironment.equals(environmentTypeMap.get(value));
    }

    // 判断产品的环境是否是预生产环境
    public static boolean isPrepubEnvironment() {
        if (isForPublish()) {
            return "Production".equals(PrepubEnvironment);
        }
        String value = sp.getString(key);
        return PrepubEnvironment.equals(environmentTypeMap.get(value));
    }

    // 判断产品的环境是否是生产环境
    public static boolean isProductionEnvironment() {
        if (isForPublish()) {
            // Holds "Production" unless reassigned, so in a publish build this returns true.
            return "Production".equals(ProductionEnvironment);
        }
        String value = sp.getString(key);
        return ProductionEnvironment.equals(environmentTypeMap.get(value));
    }

    // 请求协议前缀
    public static String HttpPrefix;

    static {
        // Assigned in a second static block; every getter below prepends it, so changing it alters
        // the scheme of all addresses.
        HttpPrefix = "https://";
    }

    // 是否为发布版本（发布版本不切换环境）

    public static boolean isForPublish() {
        return true;
    }

    // 获取域名
    public static String getApiServerURL() {
        return getHttpPrefix() + "app.company.example";
    }

    /**
     * 获取接口地址
     */
    public static String getApiDomainURL() {
        if (isForPublish()) {
            return getHttpPrefix() + "app.company.example";
        }
        // If the saved name has no entry, get returns null and the result ends in the text "null".
        return getHttpPrefix() + environmentDomainMap.get(sp.getString(key));
    }

    /**
     * 获取请求协议前缀
     */
    public static String getHttpPrefix() {
        return HttpPrefix;
    }

    /**
     * 获取H5地址
     */
    public static String getH5DomainURL() {
        if (isForPublish()) {
            return getHttpPrefix() + "app.company.example";
        }
        return getHttpPrefix() + environmentDomainMap.get(sp.getString(key));
    }

    /**
     * 获取自建h5地址
     */
    public static String getH5ServerURL() {
        if (isForPublish()) {
            return getHttpPrefix() + "app.company.example/app";
        }
        // Development gives the bare host, while any other saved name gets "/app" appended; with
        // Prepub saved the result is prefix + Prepub host + "/app".
        if (isDevelopmentEnvironment()) {
            //开发环境不拼接/app
            return getHttpPrefix() + environmentDomainMap.get(sp.getString(key));
        } else {
            //其他环境拼接/app
            return getHttpPrefix() + environmentDomainMap.get(sp.getString(key)) + "/app";
        }

    }
}
