package com.melrolix.wdbbw.ai.utils.baidu.token;

import com.melrolix.wdbbw.ai.utils.baidu.fcr.HttpUtil;

import org.json.JSONObject;

/**
 * Fetches a Baidu AI access token for an API key and secret key (OAuth client credentials).
 */
public class AuthService {
    public static final String AUTH_HOST = "https://aip.baidubce.com/oauth/2.0/token";

    /** The access token, or null when the request or its reply fails. */
    public static String getAuth(String ak, String sk) {
        try {
            String params = "grant_type=client_credentials&client_id=" + ak + "&client_secret=" + sk;
            String result = HttpUtil.postGeneralUrl(AUTH_HOST, "application/x-www-form-urlencoded", params);
            return new JSONObject(result).optString("access_token", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
