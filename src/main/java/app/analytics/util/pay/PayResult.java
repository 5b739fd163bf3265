/*
 * Holds three values read out of a payment result map when the object is constructed. The getters
 * return them without further checks.
 */
package app.analytics.util.pay;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns, read into its three fields. A resultStatus of "9000"
 * means paid.
 */
public class PayResult {
    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * The map is read right away, so the getters are filled as soon as construction ends.
     */
    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
        parseResult();
    }

    /**
     * With a null map, and for any key the map lacks, the matching field stays null.
     */
    public void parseResult() {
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
