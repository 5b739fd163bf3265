package com.common.app.base.utils.pay;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2, read by key (resultStatus, result, memo), as
 * PayActivity reads it. A missing key reads as null.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
