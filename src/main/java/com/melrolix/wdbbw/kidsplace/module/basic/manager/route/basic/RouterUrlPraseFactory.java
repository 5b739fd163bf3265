/*
 * Maps a route host to a handler by scanning res/xml/route_config, where each manager element
 * pairs a hostname attribute with a classname. The first element whose hostname equals the
 * requested host has its class loaded by name and built with its no-argument constructor. The file
 * is parsed again on every call, and a new handler instance is returned each time. A failure such
 * as a missing file, unknown class or failed cast is logged and yields null, which the caller
 * treats as no match.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVConfigEntity;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolderFactory;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVLogUtil;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class RouterUrlPraseFactory {

    public LinkedHashMap<Integer, RVConfigEntity> viewTypeConfigMap;
    public LinkedHashMap<String, RVConfigEntity> templateConfigMap;
    public static final String TAG = "RouterUrlPraseFactory";
    public static final String configFileName = "route_config";
    public static RVItemViewHolderFactory instance;

    public static RouterUrlPushJump parseConfig(Activity mContext, String hostName) {

        try {
            int configId = mContext.getResources().getIdentifier(configFileName, "xml", mContext.getPackageName());
            // getIdentifier returns 0 when no such resource exists; the exception thrown here is
            // caught below, so a missing file also ends in null.
            if (configId == 0) {
                throw new RuntimeException("找不到文件 res/xml/" + configFileName + ".xml");
            }
            XmlPullParser xmlParser = mContext.getResources().getXml(configId);
            int eventType = xmlParser.getEventType();
            String tagName;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                tagName = xmlParser.getName();
                // Events without a tag name, such as text, are skipped here, so only named tags
                // reach the manager check.
                if (!TextUtils.isEmpty(tagName)) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if (tagName.equalsIgnoreCase("manager")) {
                                String routeHost = xmlParser.getAttributeValue(null, "hostname");
                                String classname = xmlParser.getAttributeValue(null, "classname");
                                // A null host never matches because equals(null) is false, so the
                                // scan runs to the end and returns null.
                                if (routeHost.equals(hostName)) {
                                    Class<?> pushClass = null;
                                    pushClass = Class.forName(classname);
                                    return (RouterUrlPushJump) pushClass.newInstance();
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            break;
                    }
                }
                eventType = xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            RVLogUtil.error(TAG, "加载路由配置文件错误：" + e.getMessage());
        }
        return null;
    }
}
