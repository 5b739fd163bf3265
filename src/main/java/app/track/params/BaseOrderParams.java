/*
 * Validates order tracking fields and turns them into a JSON object with snake_case keys. It logs
 * the first field that fails a check and returns null. PayOrderParams adds its own check before
 * calling this and then extends the returned object.
 */
package app.track.params;

import android.text.TextUtils;

import org.json.JSONObject;

public class BaseOrderParams extends ReportParams {
    public String itemType;
    public String itemId;
    public String title;
    public String orderId;
    public double orderAmount;                // 订单金额
    public double orderActualAmount;          // 订单实付金额
    /**
     * Boxed so that null can mark it unset, which toJson rejects.
     */
    public Boolean useDiscount;                    // 是否使用优惠
    public String discountName;               // 优惠名称
    public double discountAmount;             // 优惠的金额

    @Override
    public JSONObject toJson() {
        if (TextUtils.isEmpty(itemType)) {
            logError(getClass().getName(), itemType, "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(itemId)) {
            logError(getClass().getName(), itemId, "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(title)) {
            logError(getClass().getName(), title, "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(orderId)) {
            logError(getClass().getName(), orderId, "is empty!");
            return null;
        }

        // Amounts are only checked for negatives, so zero passes. Because these are primitives, an
        // amount that was never set is sent as 0.
        if (orderAmount < 0) {
            logError(getClass().getName(), String.valueOf(orderAmount), "is empty!");
            return null;
        }

        if (orderActualAmount < 0) {
            logError(getClass().getName(), String.valueOf(orderActualAmount), "is empty!");
            return null;
        }

        if (useDiscount == null) {
            logError(getClass().getName(), String.valueOf(useDiscount), "is empty!");
            return null;
        }

        // A non-empty discount name is required even when useDiscount is false, so orders without
        // a discount still need a name before they can be reported.
        if (TextUtils.isEmpty(discountName)) {
            logError(getClass().getName(), discountName, "is empty!");
            return null;
        }

        if (discountAmount < 0) {
            logError(getClass().getName(), String.valueOf(discountAmount), "is empty!");
            return null;
        }

        // If a put throws, for example on a NaN or infinite amount, the exception is swallowed and
        // the partly filled object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("item_type", itemType);
            json.put("item_id", itemId);
            json.put("title", title);
            json.put("order_id", orderId);
            json.put("order_amount", orderAmount);
            json.put("order_actual_amount", orderActualAmount);
            json.put("is_use_discount", useDiscount);
            json.put("discount_name", discountName);
            json.put("discount_amount", discountAmount);
        } catch (Exception e) {
            // no crash
        }
        return json;
    }
}
