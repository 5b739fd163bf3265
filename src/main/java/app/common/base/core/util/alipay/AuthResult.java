package app.common.base.core.util.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map that Alipay's AuthTask.authV2 returns: resultStatus ("9000" when the user agreed), and a
 * result string of key=value pairs joined by '&' that holds result_code ("200" on success) and
 * auth_code.
 */
public class AuthResult {
    private String resultStatus;
    private String resultCode;
    private String authCode;

    /**
     * @param removeBrackets strips the quotes or braces that may wrap each value in the result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = value.replaceAll("^[\"{]+|[\"}]+$", "");
            }
            switch (pair.substring(0, eq)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                default:
                    break;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
