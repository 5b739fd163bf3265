/*
 * Feeds raw response strings to Pay1004Function and Cart1008Function and checks the maps and
 * entities they return. A response whose meta reports failure, or a body that is not JSON, must
 * give a payStatus of -1 even when data says otherwise. A cart failure keeps the server's message.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment result comes only from the server's status query (pay1004) and cart (cart1008). */
@RunWith(RobolectricTestRunner.class)
public class PayStatusFunctionsTest {

    /**
     * Wraps data, inserted raw as JSON, in a meta envelope: "0" with "ok" on success, or "500"
     * with a failure message that the cart test expects back verbatim.
     */
    private static String response(boolean success, String data) {
        return "{\"meta\":{\"code\":\"" + (success ? "0" : "500") + "\",\"message\":\"" + (success ? "ok" : "未支付")
                + "\",\"time\":\"1\",\"success\":\"" + success + "\"},\"data\":" + data + "}";
    }

    @Test
    public void payStatusIsTheServersAndAFailedQueryIsNeverPaid() throws Exception {
        // payState is 1 in data, yet the failed meta must override it to -1.
        HashMap<String, Object> failed = new Pay1004Function().apply(response(false, "{\"payState\":1}"));
        assertEquals(-1, failed.get("payStatus"));
        assertEquals(-1, new Pay1004Function().apply("not json").get("payStatus"));

        // On success, payState is copied to payStatus, peopleNumber to peopleNum, and
        // goodsInvalidTime is read as a long (5L, not 5).
        HashMap<String, Object> paid = new Pay1004Function().apply(
                response(true, "{\"payState\":1,\"peopleNumber\":3,\"payAmount\":9.9,\"goodsInvalidTime\":5}"));
        assertEquals(1, paid.get("payStatus"));
        assertEquals(3, paid.get("peopleNum"));
        assertEquals(9.9, (Double) paid.get("payAmount"), 0.0001);
        assertEquals(5L, paid.get("goodsInvalidTime"));
    }

    @Test
    public void cartKeepsTheServerMessageOnFailureAndListsCouponsOnSuccess() {
        Cart1008Entity failed = new Cart1008Function().apply(response(false, "{}"));
        assertEquals("未支付", failed.getErrorMsg());

        Cart1008Entity ok = new Cart1008Function().apply(response(true,
                "{\"uuid\":\"u1\",\"amount\":\"10\",\"remainAmount\":\"8\",\"coupons\":[{\"code\":\"c1\",\"name\":\"2元券\"}]}"));
        // A successful cart leaves errorMsg null, and the coupon array becomes entity objects.
        assertNull(ok.getErrorMsg());
        assertEquals("8", ok.getRemainAmount());
        assertEquals("c1", ok.getCoupons().get(0).getCode());
    }
}
