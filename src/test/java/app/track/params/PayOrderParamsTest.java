/*
 * Checks how PayOrderParams turns into event JSON: a fully filled object maps to snake_case keys,
 * while an empty pay type, an unset discount flag or a negative amount makes toJson return null.
 */
package app.track.params;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayOrderParamsTest {

    /**
     * Each test starts from this complete set and breaks one field, so a null result can only come
     * from that field.
     */
    private static PayOrderParams filled() {
        PayOrderParams params = new PayOrderParams();
        params.payType = "wechat";
        params.itemType = "course";
        params.itemId = "42";
        params.title = "Swimming";
        params.orderId = "O-1";
        // The actual amount is the order amount minus the discount of 10: 99.5 - 10 = 89.5.
        params.orderAmount = 99.5;
        params.orderActualAmount = 89.5;
        params.useDiscount = true;
        params.discountName = "coupon";
        params.discountAmount = 10;
        return params;
    }

    @Test
    public void payOrderEventCarriesOrderAndPayType() throws Exception {
        JSONObject json = filled().toJson();
        assertEquals("wechat", json.getString("pay_type"));
        assertEquals("O-1", json.getString("order_id"));
        assertEquals(89.5, json.getDouble("order_actual_amount"), 0);
        assertEquals(true, json.getBoolean("is_use_discount"));
    }

    @Test
    public void missingOrNegativeRequiredFieldsGiveNoEvent() {
        PayOrderParams noPayType = filled();
        noPayType.payType = "";
        assertNull(noPayType.toJson());

        PayOrderParams noDiscountFlag = filled();
        // useDiscount can hold null, so an unset flag counts as missing rather than as false.
        noDiscountFlag.useDiscount = null;
        assertNull(noDiscountFlag.toJson());

        PayOrderParams negative = filled();
        negative.orderAmount = -1;
        assertNull(negative.toJson());
    }
}
