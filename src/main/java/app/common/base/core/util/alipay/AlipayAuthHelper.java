package app.common.base.core.util.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the auth info string for Alipay's AuthTask (fast login). The app's server signs the
 * buildSignParam string; the caller appends that signature to buildAuthInfo as "&sign=...".
 */
public class AlipayAuthHelper {

    public static Map<String, String> buildAuthParams(String pid, String appId, String targetId, boolean rsa2) {
        Map<String, String> params = new TreeMap<>();
        params.put("app_id", appId);
        params.put("pid", pid);
        params.put("apiname", "com.alipay.account.auth");
        params.put("method", "alipay.open.auth.sdk.code.get");
        params.put("app_name", "mc");
        params.put("biz_type", "openservice");
        params.put("product_id", "APP_FAST_LOGIN");
        params.put("scope", "kuaijie");
        params.put("target_id", targetId);
        params.put("auth_type", "AUTHACCOUNT");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return params;
    }

    /**
     * The pairs in key order, values URL-encoded.
     */
    public static String buildAuthInfo(Map<String, String> params) {
        return join(params, true);
    }

    /**
     * The same pairs unencoded: the text that gets signed.
     */
    public static String buildSignParam(Map<String, String> params) {
        return join(params, false);
    }

    private static String join(Map<String, String> params, boolean encode) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            pairs.add(entry.getKey() + "=" + value);
        }
        return String.join("&", pairs);
    }
}
