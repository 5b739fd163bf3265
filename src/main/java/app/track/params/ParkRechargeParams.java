/*
 * Builds a recharge tracking JSON object from order, package, card and shop fields without any
 * validation. It also provides a matching readable string for logging.
 */
package app.track.params;

import org.json.JSONObject;

public class ParkRechargeParams extends ReportParams {

    /**
     * All fields are public and optional, and nothing here checks that any of them is set before
     * reporting.
     */
    public String orderId;
    public double orderAmount;
    public double orderActualAmount;
    public Boolean useDiscount;
    public String discountName;
    public double discountAmount;
    public double virtualAmount;
    public String packageType;
    public String packageName;
    public double packagePrice;
    public double packagePresentPrice;
    public String cardId;
    public String shopId;
    public String shopName;
    public String shopArea;
    public String shopHgName;
    public String shopHgId;

    @Override
    public JSONObject toJson() {
        // Unlike the other params classes, this never returns null. A null string or a null
        // useDiscount removes that key rather than writing a JSON null.
        JSONObject json = new JSONObject();
        try {
            json.put("order_id", orderId);
            // Unset doubles are written as 0. A NaN or infinite value makes put throw, and the
            // catch below then leaves every later key out.
            json.put("order_amount", orderAmount);
            json.put("order_actual_amount", orderActualAmount);
            json.put("is_use_discount", useDiscount);
            json.put("discount_name", discountName);
            json.put("discount_amount", discountAmount);
            json.put("virtual_amount", virtualAmount);
            json.put("package_type", packageType);
            json.put("package_name", packageName);
            json.put("package_price", packagePrice);
            json.put("package_present_price", packagePresentPrice);
            json.put("card_id", cardId);
            json.put("shop_id", shopId);
            json.put("shop_name", shopName);
            json.put("shop_area", shopArea);
            json.put("shop_hg_name", shopHgName);
            json.put("shop_hg_id", shopHgId);
        } catch (Exception e) {
            // no crash
        }
        return json;
    }

    @Override
    public String toString() {
        // The string is written by hand, with keys that mirror the JSON names and string values in
        // single quotes. A new field must be added here and in toJson separately.
        return "ParkReChargeParams{" +
                "order_id='" + orderId + '\'' +
                ", order_amount=" + orderAmount +
                ", order_actual_amount=" + orderActualAmount +
                ", is_use_discount=" + useDiscount +
                ", discount_name='" + discountName + '\'' +
                ", discount_amount=" + discountAmount +
                ", virtual_amount=" + virtualAmount +
                ", package_type='" + packageType + '\'' +
                ", package_name='" + packageName + '\'' +
                ", package_price=" + packagePrice +
                ", package_present_price=" + packagePresentPrice +
                ", card_id='" + cardId + '\'' +
                ", shop_id='" + shopId + '\'' +
                ", shop_name='" + shopName + '\'' +
                ", shop_area='" + shopArea + '\'' +
                ", shop_hg_name='" + shopHgName + '\'' +
                ", shop_hg_id='" + shopHgId + '\'' +
                '}';
    }
}
