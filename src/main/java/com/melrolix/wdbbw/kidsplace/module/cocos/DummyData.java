/*
 * Builds a game descriptor from one JSON object. It holds orientation and screen-mode ints,
 * version, app id, hash, display name, tags, and required dependencies. It also derives an icon
 * URL and a package download URL through GameEnv. newInstance is the only builder, and it lets
 * JSONException escape when a required key is missing, so callers get either a complete object or
 * nothing.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class contains data of a game's information
 * That is tags, GameProject URL and other data
 */
public class DummyData {
    public static final String KEY_TAG = "tags";
    public static final String KEY_ORIENTATION = "orientation";
    public static final String KEY_SCREEN_MODE = "screen_mode";
    public static final String KEY_REQUIRE = "require";
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_URL = "url";
    public static final String KEY_VERSION = "version";
    public static final String KEY_HASH = "hash";
    public static final String KEY_ICON = "icon";
    public static final String KEY_NAME = "name";
    public static final String KEY_COURSEID = "courseId";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_COURSEH5 = "courseH5Url";

    public int orientation;
    public int screenMode;
    public String appID;
    public String name;
    public String url;
    public String[] require;
    public String[] tags;
    public String version;
    public String hash;
    public String icon;

    public static DummyData newInstance(JSONObject object) throws JSONException {
        DummyData result = new DummyData();

        // game configuration data
        result.orientation = object.getInt(KEY_ORIENTATION);
        result.screenMode = object.getInt(KEY_SCREEN_MODE);

        // required status
        result.version = object.getString(KEY_VERSION);
        result.appID = object.getString(KEY_APP_ID);
        result.hash = object.getString(KEY_HASH);
        // The icon is derived from appID alone.
        result.icon = GameEnv.buildIconURL(result.appID);
        // If the JSON has no name, the app id is used as the display name.
        result.name = object.optString(KEY_NAME, result.appID);

        //构建下载游戏的URL
        result.url = GameEnv.buildGamePackageRequest(result.appID,
                result.version);

        // get tags
        JSONArray array = object.getJSONArray(KEY_TAG);
        int count = array.length();
        result.tags = new String[count];
        for (int i = 0; i < count; i++) {
            result.tags[i] = array.getString(i);
        }

        // build dependency
        array = object.getJSONArray(KEY_REQUIRE);
        count = array.length();
        result.require = new String[count];
        for (int i = 0; i < count; i++) {
            result.require[i] = array.getString(i);
        }

        return result;
    }
}
