/*
 * Adds the payment type to the base order JSON. payType is checked first, so an empty value fails
 * before any base field is checked.
 */
package app.track.params;

import android.text.TextUtils;

import org.json.JSONObject;

public class PayOrderParams extends BaseOrderParams {
    public String payType; // 支付方式

    @Override
    public JSONObject toJson() {
        if (TextUtils.isEmpty(payType)) {
            logError(getClass().getName(), payType, "is empty!");
            return null;
        }

        JSONObject json = super.toJson();
        if (json == null) {
            return null;
        }
        try {
            json.put("pay_type", payType);
        } catch (Exception e) {
            // no crash
        }
        return json;
    }
}
