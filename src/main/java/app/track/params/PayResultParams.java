/*
 * Extends the pay-order JSON with the result fields: the deadline formatted as a date string, the
 * success flag and the failure reason.
 */
package app.track.params;

import android.text.TextUtils;

import app.track.util.DateFormatUtil;

import org.json.JSONObject;

public class PayResultParams extends PayOrderParams {
    public Long deadline;
    public Boolean success;
    public String failReason;  // 支付失败的原因

    @Override
    public JSONObject toJson() {
        if (deadline == null) {
            logError(PayResultParams.class.getName(), String.valueOf(deadline), "is empty!");
            return null;
        }

        if (success == null) {
            logError(PayResultParams.class.getName(), String.valueOf(success), "is empty!");
            return null;
        }

        // A failure reason is required even when success is true. These three checks run before
        // any check in PayOrderParams or BaseOrderParams.
        if (TextUtils.isEmpty(failReason)) {
            logError(PayResultParams.class.getName(), failReason, "is empty!");
            return null;
        }

        JSONObject json = super.toJson();
        if (json == null) {
            return null;
        }
        try {
            // A deadline of 0 or less becomes the fixed string 2099-12-31. A positive value is
            // treated as milliseconds and formatted.
            json.put("dead_line", DateFormatUtil.formatTimestamp(deadline));
            json.put("is_success", success);
            json.put("fail_reason", failReason);
        } catch (Exception e) {
            // no crash
        }
        return json;
    }
}
