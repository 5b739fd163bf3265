/*
 * Thin static forwarders to AnalyticsUtil: buildProperties turns a string map into the JSON object
 * that trackElementClick then passes on with the click's name, page id and element id.
 */
package com.melrolix.wdbbw.kidsplace.utils;

import java.util.Map;

import org.json.JSONObject;

import app.analytics.util.AnalyticsUtil;

/**
 * Element clicks of the player screens, sent through AnalyticsUtil.
 */
public class TrackUtils {

    public static void trackElementClick(String name, String pageId, String elementId, JSONObject properties) {
        AnalyticsUtil.logWidgetClick(name, pageId, elementId, properties);
    }

    public static JSONObject buildProperties(Map<String, String> params) {
        return AnalyticsUtil.mapToJsonObject(params);
    }
}
