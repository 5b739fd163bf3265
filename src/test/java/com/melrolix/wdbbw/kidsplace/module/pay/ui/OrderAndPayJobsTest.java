/*
 * Runs the order and payment screens against scripted server answers and follows them until they
 * start the next activity. Requests run off the main thread, so each wait loop alternates draining
 * the main looper with short sleeps until a field fills in or an intent appears, with a cap of
 * about 30 s. The tests cover confirming a course order, the coupon picker, WeChat, Alipay and
 * baby-coin payment on the pay page, recharge, and the course order list. Requests the server
 * recorded are read back to check what each page sent.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/**
 * Every page is driven by the endpoint names scripted on server and is never touched directly
 * beyond its public fields and views.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndPayJobsTest {

    /**
     * Answers each endpoint name with the body passed to respond(...) and records requests so that
     * request(name) and requests() can inspect them.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * A successful envelope with meta code "200" around raw JSON data.
     */
    private static String ok(String data) {
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /** Runs main-thread work until the activity has started another one (the requests run on io), for up to 30 s. */
    private static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        // getNextStartedActivity consumes the intent it returns, so each call to this helper
        // yields a new start or null after 30 s.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The sleep gives the io thread time to finish a request whose callback the next
            // idle() will deliver.
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first RecyclerView that is shown, so a list in a hidden
     * tab is skipped.
     */
    private static android.support.v7.widget.RecyclerView findRecycler(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView && v.isShown()) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmingACourseOrderCreatesItAndOpensThePayPage() throws Exception {
        // cart1008 supplies the uuid and price the confirm button waits for, and order1020's uuid
        // must reach PayActivity as PAY_UUID.
        server.respond("cart1008", ok("{\"uuid\":\"cart-1\",\"amount\":\"9.90\",\"remainAmount\":\"9.90\",\"coupons\":[]}"))
              .respond("order1020", ok("{\"uuid\":\"order-1\",\"isPay\":true}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
                .putExtra(ConfirmPaymentActivity.SKU_PAY_TYPE, "AppWeiXin,AppAliPay,BabyCoinPay")
                .putExtra(ConfirmPaymentActivity.SKU_PRICE, "9.90").putExtra(ConfirmPaymentActivity.SKU_ID, "sku-1")
                .putExtra(ConfirmPaymentActivity.SKU_HAS_ADD, false).putExtra(ConfirmPaymentActivity.COURSE_ID, "c1");
        ActivityController<ConfirmPaymentActivity> c = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup();
        // The button does nothing until cart1008's answer (uuid, price) is on the page, and order1020
        // reads the address that address1001 (asked at the same time, in onResume) answers.
        for (long end = System.currentTimeMillis() + 30000; (c.get().uuId == null || c.get().addressEntity == null)
                && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("cart-1", c.get().uuId);
        // Reached only after both uuId and addressEntity are set, so the click goes through to
        // order1020.
        c.get().findViewById(R.id.tv_right_btn).performClick();
        Intent next = nextStarted(c.get());
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        // The order uuid, not the cart uuid "cart-1", is what the pay page receives.
        assertEquals("order-1", next.getStringExtra(PayActivity.PAY_UUID));
    }

    @Test
    public void aSubmitTappedBeforeTheCartAnswersIsIgnoredAndTheOrderCanStillBeSubmitted() throws Exception {
        // The first tap happens before the cart answers; the test passes only if a later tap still
        // starts PayActivity.
        server.respond("cart1008", ok("{\"uuid\":\"cart-4\",\"amount\":\"9.90\",\"remainAmount\":\"9.90\",\"coupons\":[]}"))
              .respond("order1020", ok("{\"uuid\":\"order-4\",\"isPay\":true}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
                .putExtra(ConfirmPaymentActivity.SKU_PAY_TYPE, "AppWeiXin").putExtra(ConfirmPaymentActivity.SKU_PRICE, "9.90")
                .putExtra(ConfirmPaymentActivity.SKU_ID, "sku-1").putExtra(ConfirmPaymentActivity.COURSE_ID, "c1");
        ConfirmPaymentActivity page = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
        // Tapped while the totals are still empty; a failed parse here would end the button's subscription.
        page.findViewById(R.id.tv_right_btn).performClick();
        // 600 passes of 50 ms give the same 30 s cap as the other waits.
        for (int i = 0; i < 600 && (page.uuId == null || page.addressEntity == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(1100); // past the button's one-second throttle
        page.findViewById(R.id.tv_right_btn).performClick();
        Intent next = nextStarted(page);
        assertNotNull(next);
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSecondSubmitAfterAFailedOrderSendsTheSameAddress() throws Exception {
        // order1020 is scripted to fail with code 500, so the page must stay open and accept a
        // second submit.
        server.respond("cart1008", ok("{\"uuid\":\"cart-5\",\"amount\":\"9.90\",\"remainAmount\":\"9.90\",\"coupons\":[]}"))
              .respond("address1001", ok("{\"addressList\":[{\"addressId\":\"a1\",\"province\":\"浙江\",\"street\":\"文一路\",\"address\":\"8号\"}]}"))
              .respond("order1020", "{\"meta\":{\"code\":\"500\",\"message\":\"库存不足\",\"time\":\"\",\"success\":\"false\"},\"data\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
                .putExtra(ConfirmPaymentActivity.SKU_PAY_TYPE, "AppWeiXin").putExtra(ConfirmPaymentActivity.SKU_PRICE, "9.90")
                .putExtra(ConfirmPaymentActivity.SKU_ID, "sku-1").putExtra(ConfirmPaymentActivity.COURSE_ID, "c1")
                .putExtra(ConfirmPaymentActivity.SKU_HAS_ADD, true);
        ConfirmPaymentActivity page = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
        for (int i = 0; i < 600 && (page.uuId == null || page.addressEntity == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        java.util.List<okhttp3.mockwebserver.RecordedRequest> orders = new java.util.ArrayList<>();
        for (int tap = 1; tap <= 2; tap++) { // the order fails and the page stays open: the user taps again
            Thread.sleep(1100); // past the button's one-second throttle
            page.findViewById(R.id.tv_right_btn).performClick();
            // Polls until the tap-th order1020 request has been recorded, rebuilding the list from
            // the server's full record on each pass.
            for (int i = 0; i < 600 && orders.size() < tap; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
                // Cleared first so that the refill from requests() does not add the same requests
                // twice.
                orders.clear();
                server.requests().stream().filter(r -> r.getPath().contains("/order1020/")).forEach(orders::add);
            }
        }
        assertFalse(page.isFinishing());
        // The expected street joins address1001's street "文一路" and address "8号" into "文一路8号",
        // which must be sent again on the retry.
        String second = orders.get(1).getBody().readUtf8();
        assertTrue(second, second.contains("\"street\":\"文一路8号\""));
    }

    @Test
    public void theConfirmationPagesCouponRowOpensTheCouponPicker() throws Exception {
        // One coupon in the cart answer gives couponList something to show, and the wait below
        // ends once couponList is set.
        server.respond("cart1008", ok("{\"uuid\":\"cart-3\",\"amount\":\"9.90\",\"remainAmount\":\"9.90\",\"coupons\":[{\"code\":\"C1\",\"name\":\"满9减1\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmPaymentActivity.class)
                .putExtra(ConfirmPaymentActivity.SKU_PAY_TYPE, "AppWeiXin").putExtra(ConfirmPaymentActivity.SKU_PRICE, "9.90")
                .putExtra(ConfirmPaymentActivity.SKU_ID, "sku-1").putExtra(ConfirmPaymentActivity.COURSE_ID, "c1");
        ConfirmPaymentActivity page = Robolectric.buildActivity(ConfirmPaymentActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && page.couponList == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The coupon row ("选择优惠券") is tapped where it shows on a laid-out page.
        tapWhereItShows(page.getWindow().getDecorView(), page.findViewById(R.id.ll_coupon));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The tap must have opened the coupon bottom sheet as the newest dialog, and that dialog
        // must be showing.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.melrolix.wdbbw.kidsplace.module.pay.dialog.CouponBottomDialog);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anUnpaidStatusQueryShowsTheFailedResult() throws Exception {
        // WeChat can't pay here (no client): back on the page, pay1004 is asked and its answer (not paid) decides.
        server.respond("order1002", ok("{\"createdTime\":\"2099-01-01 00:00:00\"}"))
              .respond("pay1001", ok("{\"tranId\":\"t1\",\"payInfo\":\"{}\"}"))
              .respond("pay1004", ok("{\"payState\":1}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.PAY_UUID, "order-1").putExtra(PayActivity.PAY_PAYTYPE, "AppWeiXin").putExtra(PayActivity.PAY_COURSEID, "c1")
                .putExtra(PayActivity.AMOUNT, "9.90").putExtra(PayActivity.REMAIN_AMOUNT, "9.90").putExtra(PayActivity.COUPON_AMT, "0");
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // order1002 is asked for during setup(), before any tap.
        assertNotNull(server.request("order1002"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.btn_pay_submit).performClick();
        // tranId is set from pay1001's answer, which means the WeChat attempt has been made.
        for (int i = 0; i < 200 && c.get().tranId == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Pausing and resuming stands for coming back from the WeChat client, and that return is
        // what sends pay1004.
        c.pause().resume();
        Intent next = nextStarted(c.get());
        assertEquals(NativePayActivity.class.getName(), next.getComponent().getClassName());
        // The status query must carry the transaction id t1 from pay1001.
        assertTrue(server.request("pay1004").getBody().readUtf8().contains("\"tranId\":\"t1\""));
        // Only payState 0 would hand the course id on as the success marker.
        assertEquals("", next.getStringExtra(NativePayActivity.PAY_RESULT_IS_SUCCESS));
        // The result page built from that intent must read the empty marker as not paid.
        assertFalse(Robolectric.buildActivity(NativePayActivity.class, next).setup().get().isSuccess);
    }

    @Test
    public void babyCoinRechargeCreatesADepositOrderAndPaysItByWeChatOrAlipay() throws Exception {
        // One recharge item whose inputCodes code R100 must reach cart1008 once the button is
        // tapped.
        server.respond("recharge1013", ok("{\"resultList\":[{\"currencyQty\":\"100\",\"salePrice\":\"100\","
                + "\"inputCodes\":{\"munit\":\"元\",\"code\":\"R100\"}}]}"))
              .respond("cart1008", ok("{\"uuid\":\"cart-2\",\"amount\":\"100\",\"remainAmount\":\"100\",\"coupons\":[]}"))
              .respond("order1001", ok("{\"uuid\":\"deposit-1\",\"created\":\"2099-01-01 00:00:00\",\"realAmount\":\"100\"}"));
        ActivityController<RechargeActivity> c = Robolectric.buildActivity(RechargeActivity.class).setup();
        // currentItem stays null until recharge1013's list has arrived.
        for (int i = 0; i < 200 && c.get().currentItem == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        c.get().findViewById(R.id.tv_btn).performClick();
        Intent next = nextStarted(c.get());
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("deposit-1", next.getStringExtra(PayActivity.PAY_UUID));
        // A deposit order is offered only WeChat and Alipay, never baby coins.
        assertEquals("AppWeiXin,AppAliPay", next.getStringExtra(PayActivity.PAY_PAYTYPE));
        assertTrue(server.request("cart1008").getBody().readUtf8().contains("R100"));
    }

    @Test
    public void theCourseOrderListOpensAnOrdersDetail() throws Exception {
        // One course order with orderNo o1; the detail page must receive that number.
        server.respond("goodsorder1001", ok("{\"count\":\"1\",\"list\":[{\"hdOrderId\":\"h1\",\"orderNo\":\"o1\","
                + "\"courseId\":\"c1\",\"name\":\"课程\",\"orderState\":\"1\",\"orderType\":\"COURSE\",\"linePrice\":\"9.90\",\"price\":\"9.90\"}]}"));
        ActivityController<CourseOrderListActivity> c = Robolectric.buildActivity(CourseOrderListActivity.class).setup();
        assertNotNull(server.request("goodsorder1001"));
        // The first tab's list (OrderFragment, R.id of its RecyclerView) gets laid out, then the
        // row's details button (2131297235, "tvJump" in OrderFragment) is tapped where it shows.
        android.support.v7.widget.RecyclerView list = findRecycler(c.get().getWindow().getDecorView());
        // The adapter fills only after goodsorder1001's answer comes back on the main thread.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Lays the list out so that getChildAt(0) exists and the button has a size to tap.
        layOut(list);
        android.view.View details = list.getChildAt(0).findViewById(2131297235);
        assertEquals("查看详情", ((android.widget.TextView) details).getText().toString());
        // Taps the button through the touch path instead of performClick, so it only counts if the
        // button really shows.
        tapWhereItShows(list, details);
        Intent next = nextStarted(c.get());
        assertEquals("o1", next.getStringExtra("orderNo"));
        assertEquals(CourseOrderDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Exact specs force the view to 1080x1920 whatever its layout params ask for.
     */
    private static void layOut(android.view.View root) {
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Lays root out on a 1080x1920 screen and taps the middle of target where it shows (nothing, if it shows nowhere). */
    public static void tapWhereItShows(android.view.View root, android.view.View target) {
        layOut(root);
        // Converts window coordinates into root-relative ones. For example, target at (100, 300)
        // with size 200x80 and root at (0, 50) gives x = 100 − 0 + 100 = 200 and y = 300 − 50 + 40
        // = 290.
        int[] at = new int[2], origin = new int[2];
        target.getLocationInWindow(at);
        root.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f, y = at[1] - origin[1] + target.getHeight() / 2f;
        // A down at time 0 followed by an up at time 10 on the same point is delivered as a tap.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The pay page for one pay type, its order asked for, the pay button tapped. */
    private ActivityController<PayActivity> payBy(String type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.PAY_UUID, "order-1").putExtra(PayActivity.PAY_PAYTYPE, type).putExtra(PayActivity.PAY_COURSEID, "c1")
                .putExtra(PayActivity.AMOUNT, "9.90").putExtra(PayActivity.REMAIN_AMOUNT, "9.90").putExtra(PayActivity.COUPON_AMT, "0");
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // setup() has already sent order1002, and the idle below delivers its answer before the
        // pay button is tapped.
        assertNotNull(server.request("order1002"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        c.get().findViewById(R.id.btn_pay_submit).performClick();
        return c;
    }

    @Test
    public void babyCoinPaymentChargesThenAsksTheStatusWhichDecidesPaid() throws Exception {
        // pay1005 charges the baby coins, and pay1004's payState 0 is what marks the payment as
        // done.
        server.respond("order1002", ok("{\"createdTime\":\"2099-01-01 00:00:00\"}"))
              .respond("pay1005", ok("{\"tranId\":\"t5\"}"))
              .respond("pay1004", ok("{\"payState\":0}"));
        ActivityController<PayActivity> c = payBy("BabyCoinPay");
        Intent next = nextStarted(c.get());
        assertEquals(NativePayActivity.class.getName(), next.getComponent().getClassName());
        // The charge request names the pay type, and the status query reuses pay1005's tranId t5.
        assertTrue(server.request("pay1005").getBody().readUtf8().contains("\"payType\":\"BabyCoinPay\""));
        assertTrue(server.request("pay1004").getBody().readUtf8().contains("\"tranId\":\"t5\""));
        // On payState 0 the course id c1 is passed on as the success marker.
        assertEquals("c1", next.getStringExtra(NativePayActivity.PAY_RESULT_IS_SUCCESS));
    }

    @Test
    public void aBalanceThatComesBeforeTheOrdersPriceLeavesThePayButton() throws Exception {
        // The order's price is not known yet (order1002 has not succeeded) when the balance comes.
        server.respond("order1002", "{\"meta\":{\"code\":\"500\",\"message\":\"稍后再试\",\"time\":\"\",\"success\":\"false\"},\"data\":{}}")
              .respond("user1008", ok("{\"balanceNum\":\"5\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra(PayActivity.PAY_UUID, "order-1").putExtra(PayActivity.PAY_PAYTYPE, "BabyCoinPay").putExtra(PayActivity.PAY_COURSEID, "c1")
                .putExtra(PayActivity.AMOUNT, "9.90").putExtra(PayActivity.REMAIN_AMOUNT, "9.90").putExtra(PayActivity.COUPON_AMT, "0");
        ActivityController<PayActivity> c = Robolectric.buildActivity(PayActivity.class, intent).setup();
        assertNotNull(server.request("user1008"));
        // Twenty passes of 50 ms give the balance answer about one second to change the button.
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The button must keep its default label, since the balance cannot be compared with an
        // unknown price.
        assertEquals("去支付", ((android.widget.TextView) c.get().findViewById(R.id.btn_pay_submit)).getText().toString());
    }

    @Test
    public void alipayThatCannotPayShowsTheFailedResultWithoutAStatusQuery() throws Exception {
        // pay1001's payInfo is a JSON string that carries orderInfo for the Alipay call.
        server.respond("order1002", ok("{\"createdTime\":\"2099-01-01 00:00:00\"}"))
              .respond("pay1001", ok("{\"tranId\":\"t1\",\"payInfo\":\"{\\\"orderInfo\\\":\\\"a=1\\\"}\"}"));
        ActivityController<PayActivity> c = payBy("AppAliPay");
        Intent next = nextStarted(c.get());
        assertEquals(NativePayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.request("pay1001").getBody().readUtf8().contains("\"payType\":\"AppAliPay\""));
        // No recorded request may have gone to pay1004; the failure is decided on the page without
        // asking the server.
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests()) {
            assertFalse(request.getPath().contains("/pay1004/"));
        }
        assertEquals("", next.getStringExtra(NativePayActivity.PAY_RESULT_IS_SUCCESS));
        assertFalse(Robolectric.buildActivity(NativePayActivity.class, next).setup().get().isSuccess);
    }
}
