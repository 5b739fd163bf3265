/*
 * Robolectric tests of the playground card, recharge, event and goods order screens against a
 * LocalServer rule whose named replies ok wraps in a success envelope. Most tests start one
 * activity, wait with settle for its asynchronous replies, and use firstRow to lay out a list and
 * take its first row. They then follow a tap into the next screen through nextStarted, usually
 * building that screen from the started Intent so extras pass the same way as on a device.
 * Assertions check recorded request bodies, intent extras, view text and dialogs. hasText searches
 * a view tree for an exact text.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeDiscountEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Playground and mall orders: buying a card package, picking its coupon, cancelling an event order, a recharge order's invoice, goods orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * A new server comes with each test instance. Replies are registered by request name, and
     * recorded requests are read back by the same name.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * The data is spliced in unquoted, so it must be valid JSON. For example, ok("{}") gives
     * "data":{} inside the meta code "200" envelope.
     */
    private static String ok(String data) {
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /** Runs main-thread work until done holds (the requests run on io threads). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // Gives up silently after about 10 seconds (200 rounds of idle plus 50 ms). A condition
        // that already holds runs nothing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The assignment inside the lambda both stores and tests the intent. It returns null if
     * nothing started in time, and the intent it returns is removed from the shadow's queue.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first row of a list, laid out once it has one. */
    private static View firstRow(RecyclerView list) throws InterruptedException {
        // Waits until the adapter has items, then lays the list out at 1080x1920 so child 0
        // exists. Depending on the adapter, child 0 may be a header and not a data row.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    @Test
    public void aCardPackageIsBoughtThroughTheSubmitPageAndItsPaymentPage() throws Exception {
        // Card info for store S1, one package P1 without teaching aids, pricing that gives uuid
        // U1, and the payment jump_url for U1.
        server.respond("recharge1002", ok("{\"cardInfos\":[{\"leaguerCode\":\"L1\",\"storeCode\":\"S1\",\"storeName\":\"一号店\",\"status\":\"0\"}]}"))
              .respond("recharge1016", ok("{\"hdSlogan\":[],\"data\":[{\"packageId\":\"P1\",\"name\":\"畅玩10次\","
                      + "\"serviceType\":\"basic\",\"price\":99,\"isTeachingAids\":\"N\"}]}"))
              .respond("recharge1004", ok("{\"uuid\":\"U1\",\"price\":99,\"shopId\":\"S1\",\"coupons\":[]}"))
              .respond("recharge1005", ok("{\"jump_url\":\"https://app.company.example/pay?o=U1\"}"));
        RechargeCardActivity cards = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        // The package list preselects the first package and prices it (recharge1004 gives the uuid).
        settle(() -> cards.uuid != null);
        // The only package was selected without any tap.
        assertEquals("P1", cards.selEntity.getId());
        RecyclerView packages = cards.findViewById(R.id.rechargeRecycler);
        firstRow(packages);
        assertEquals(3, packages.getChildCount()); // the section title, the package, the coupon row
        // A package without teaching aids goes straight to the submit page, with no delivery
        // choice dialog.
        cards.findViewById(R.id.rechargeShopCard).performClick();
        Intent submit = nextStarted(cards);
        assertEquals(SubmitOrderActivity.class.getName(), submit.getComponent().getClassName());

        // The submit page prices the order again from its extras, and the wait for uuid ensures
        // submit has an order to send.
        SubmitOrderActivity page = Robolectric.buildActivity(SubmitOrderActivity.class, submit).setup().get();
        settle(() -> page.uuid != null);
        page.findViewById(R.id.tv_submit_order).performClick();
        Intent pay = nextStarted(page);
        assertEquals(X5WebActivity.class.getName(), pay.getComponent().getClassName());
        // Only a prefix is checked: the jump_url must have packageId=P1 appended, followed by
        // further parameters.
        assertTrue(pay.getStringExtra("entranceURL").startsWith("https://app.company.example/pay?o=U1&packageId=P1&"));
        assertTrue(server.request("recharge1005").getBody().readUtf8().contains("\"uuid\":\"U1\""));
    }

    /** A coin-paid package the balance can't cover can't be bought; a normal package picked next can. */
    @Test
    public void aNormalPackagePickedAfterAnUnaffordableCoinPackageCanBeBought() throws Exception {
        // A package template with %s for packageId and name. P1 is the coin package and P2 the
        // normal one, both priced 99.
        String pack = "{\"packageId\":\"%s\",\"name\":\"%s\",\"serviceType\":\"basic\",\"price\":99,\"isTeachingAids\":\"N\"}";
        // The first pricing reply is a BbwCoin payment with remainAmount 100 and amount 99.
        server.respond("recharge1002", ok("{\"cardInfos\":[{\"leaguerCode\":\"L1\",\"storeCode\":\"S1\",\"storeName\":\"一号店\",\"status\":\"0\"}]}"))
              .respond("recharge1016", ok("{\"hdSlogan\":[],\"data\":[" + String.format(pack, "P1", "长期币套餐") + "," + String.format(pack, "P2", "畅玩10次") + "]}"))
              .respond("recharge1004", ok("{\"uuid\":\"U5\",\"price\":99,\"shopId\":\"S1\",\"coupons\":[{\"code\":\"C1\",\"name\":\"满100减10\"}]}"))
              .respond("recharge1007", ok("{\"payType\":\"BbwCoin\",\"remainAmount\":100,\"amount\":99}"));
        RechargeCardActivity cards = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        // The total shows remainAmount 100 with the coin suffix once the coin pricing has been
        // applied.
        settle(() -> "100币".equals(cards.totalPriceText.getText().toString()));
        // recharge1007 is registered again before the tap, so the pricing that follows the new
        // pick gets a reply without payType.
        server.respond("recharge1007", ok("{\"couponAmt\":10,\"remainAmount\":89,\"amount\":99}"));
        RecyclerView packages = cards.findViewById(R.id.rechargeRecycler);
        firstRow(packages);
        // Children are the section title (0), P1 (1) and P2 (2), so index 2 picks the normal
        // package.
        packages.getChildAt(2).performClick();
        // 89 is remainAmount from the second reply: 99 less couponAmt 10.
        settle(() -> "89".equals(cards.totalPriceText.getText().toString()));
        assertEquals("P2", cards.selEntity.getId());
        cards.findViewById(R.id.rechargeShopCard).performClick();
        assertEquals(SubmitOrderActivity.class.getName(), nextStarted(cards).getComponent().getClassName());
    }

    @Test
    public void theCardPagesFlashSaleAndGroupBuyRowsBeforeTheirPlansOpenShowTheirRemindButtons() throws Exception {
        // One goods with remindMe "0" and remindCount "3", shared by both plans.
        String goods = "\"goodList\":[{\"name\":\"小熊课\",\"commodityType\":\"1\",\"remindMe\":\"0\",\"remindCount\":\"3\"}]";
        server.respond("recharge1002", ok("{\"cardInfos\":[{\"leaguerCode\":\"L1\",\"storeCode\":\"S1\",\"storeName\":\"一号店\",\"status\":\"0\"}]}"))
              .respond("activitygroupfloor1001", ok("{\"killButton\":\"1\",\"groupButton\":\"1\",\"secKillPlan\":{\"openIng\":false," + goods
                      + "},\"activityPlan\":{\"openIng\":false," + goods + "}}"));
        RechargeCardActivity cards = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        // The flash sale and group buy lists get identical checks.
        for (int list : new int[]{R.id.rcy_miaosha, R.id.rcy_pintuan}) {
            View row = firstRow(cards.findViewById(list));
            assertEquals("3", ((TextView) row.findViewById(R.id.tv_item_count)).getText().toString());
            assertEquals(android.graphics.Color.WHITE, ((TextView) row.findViewById(R.id.tv_item_remind)).getCurrentTextColor());
        }
    }

    /** A row that showed a type-1 goods and is reused for goods of another type no longer opens the first goods' page. */
    @Test
    public void theCardPagesRowReusedForGoodsOfAnotherTypeNoLongerOpensTheFirstGoods() throws Exception {
        // The first goods is type "1" with a LOCAL-SCSY jumpUrl. The second is type "2" and has no
        // jumpUrl, so a click on it should start nothing.
        String goods = "\"goodList\":[{\"name\":\"小熊课\",\"commodityType\":\"1\",\"jumpUrl\":\"LOCAL-SCSY\"},{\"name\":\"绘本\",\"commodityType\":\"2\"}]";
        server.respond("recharge1002", ok("{\"cardInfos\":[{\"leaguerCode\":\"L1\",\"storeCode\":\"S1\",\"storeName\":\"一号店\",\"status\":\"0\"}]}"))
              .respond("activitygroupfloor1001", ok("{\"secKillPlan\":{\"openIng\":true," + goods + "},\"activityPlan\":{\"openIng\":true," + goods + "}}"));
        RechargeCardActivity cards = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        for (int list : new int[]{R.id.rcy_miaosha, R.id.rcy_pintuan}) {
            RecyclerView rows = cards.findViewById(list);
            View row = firstRow(rows);
            // The holder laid out for position 0 is bound again to position 1, so the click
            // listener set for the type-1 goods must be replaced or cleared.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), 1);
            row.performClick();
            // A null result means the click started no activity.
            assertNull(Shadows.shadowOf(cards).getNextStartedActivity());
        }
    }

    @Test
    public void aPackageWithTeachingAidsAsksHowToDeliverAndTheSubmitPageShowsStorePickup() throws Exception {
        // A mixed package with teaching aids ("Y") and isInvite "YN".
        server.respond("recharge1002", ok("{\"cardInfos\":[{\"leaguerCode\":\"L1\",\"storeCode\":\"S1\",\"storeName\":\"一号店\",\"status\":\"0\"}]}"))
              .respond("recharge1016", ok("{\"hdSlogan\":[],\"data\":[{\"packageId\":\"P2\",\"name\":\"学玩套餐\","
                      + "\"serviceType\":\"mixed\",\"price\":199,\"isTeachingAids\":\"Y\",\"isInvite\":\"YN\"}]}"))
              .respond("recharge1004", ok("{\"uuid\":\"U2\",\"price\":199,\"shopId\":\"S1\",\"coupons\":[]}"));
        RechargeCardActivity cards = Robolectric.buildActivity(RechargeCardActivity.class).setup().get();
        settle(() -> cards.uuid != null);
        // With teaching aids, the tap opens OmoChooseDialog instead of starting the submit page.
        cards.findViewById(R.id.rechargeShopCard).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof OmoChooseDialog && choose.isShowing());
        choose.findViewById(R.id.btn_cancel).performClick(); // 门店自取
        Intent submit = nextStarted(cards);
        // isInvite was "YN", yet the extra handed to the submit page must be "Y".
        assertEquals("Y", submit.getStringExtra(SubmitOrderActivity.KEY_IS_INVITE));
        SubmitOrderActivity page = Robolectric.buildActivity(SubmitOrderActivity.class, submit).setup().get();
        // The pickup text names the store from the recharge1002 card info.
        assertEquals("配送方式：门店自取（一号店）", ((TextView) page.findViewById(R.id.tv_ads_send_method)).getText().toString());
    }

    @Test
    public void theSubmitPagesCouponRowOpensTheCouponPicker() throws Exception {
        // Only pricing is answered, with one coupon C1. The intent carries the minimum extras the
        // submit page reads.
        server.respond("recharge1004", ok("{\"uuid\":\"U3\",\"price\":99,\"shopId\":\"S1\",\"coupons\":[{\"code\":\"C1\",\"name\":\"满100减10\"}]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
                .putExtra(SubmitOrderActivity.KEY_ORDER_TYPE, "basic").putExtra(SubmitOrderActivity.KEY_STORECODE, "S1")
                .putExtra(SubmitOrderActivity.KEY_PACKAGEID, "P1").putExtra(SubmitOrderActivity.KEY_IS_TEACHER, "N");
        SubmitOrderActivity page = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        // codeListStr is set once the coupon list from recharge1004 is known, and the picker
        // receives it.
        settle(() -> page.codeListStr != null);
        // The coupon row ("选择优惠券") is tapped where it shows on a laid-out page.
        com.melrolix.wdbbw.kidsplace.module.pay.ui.OrderAndPayJobsTest.tapWhereItShows(
                page.getWindow().getDecorView(), page.findViewById(R.id.rl_choose_coupon));
        Intent picker = nextStarted(page);
        assertEquals(RechargeYouhuiquanActivity.class.getName(), picker.getComponent().getClassName());
        // The picker gets the coupon codes as a JSON array string.
        assertEquals("[\"C1\"]", picker.getStringExtra("codeArray"));
    }

    /** The coupon pricing (recharge1007) failed, so no amounts are known: submitting still opens the payment page. */
    @Test
    public void aPackageWhoseCouponPricingFailedIsStillSubmittedToItsPaymentPage() throws Exception {
        // Pricing succeeds with a coupon, but coupon pricing (recharge1007) answers with meta code
        // 500 and success "false".
        server.respond("recharge1004", ok("{\"uuid\":\"U4\",\"price\":99,\"shopId\":\"S1\",\"coupons\":[{\"code\":\"C1\",\"name\":\"满100减10\"}]}"))
              .respond("recharge1007", "{\"meta\":{\"code\":\"500\",\"message\":\"忙\",\"time\":\"\",\"success\":\"false\"},\"data\":{}}")
              .respond("recharge1005", ok("{\"jump_url\":\"https://app.company.example/pay?o=U4\"}"));
        // KEY_OMO_ENTITY is given as an empty list, so no teaching-aid delivery data comes with
        // the order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
                .putExtra(SubmitOrderActivity.KEY_ORDER_TYPE, "basic").putExtra(SubmitOrderActivity.KEY_STORECODE, "S1")
                .putExtra(SubmitOrderActivity.KEY_PACKAGEID, "P1").putExtra(SubmitOrderActivity.KEY_IS_TEACHER, "N")
                .putExtra(SubmitOrderActivity.KEY_OMO_ENTITY, new java.util.ArrayList<>());
        SubmitOrderActivity page = Robolectric.buildActivity(SubmitOrderActivity.class, intent).setup().get();
        settle(() -> page.uuid != null);
        // The failing pricing request must have been sent before submit is tapped.
        assertNotNull(server.request("recharge1007"));
        page.findViewById(R.id.tv_submit_order).performClick();
        Intent pay = nextStarted(page);
        assertEquals(X5WebActivity.class.getName(), pay.getComponent().getClassName());
    }

    @Test
    public void aPickedCouponIsAppliedAndHandedBack() throws Exception {
        server.respond("coupon1008", ok("{\"coupon_codes\":[{\"coupon_code\":\"C1\",\"coupon_name\":\"满100减10\"}]}"))
              .respond("recharge1007", ok("{\"couponAmt\":10,\"remainAmount\":89,\"amount\":99}"));
        // codeArray offers one coupon C1. currentCode and familyId are empty strings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeYouhuiquanActivity.class)
                .putExtra("codeArray", "[\"C1\"]").putExtra("storeCode", "S1").putExtra("currentCode", "").putExtra("familyId", "");
        RechargeYouhuiquanActivity activity = Robolectric.buildActivity(RechargeYouhuiquanActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.recharge_youhui_listview);
        settle(() -> list.getAdapter().getCount() > 0);
        // The ListView is never laid out, so the row is built straight from the adapter with no
        // view to recycle.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("满100减10", ((TextView) row.findViewById(R.id.recharge_title)).getText().toString());
        row.findViewById(R.id.recharge_ling).performClick();
        // Taking the coupon prices it through recharge1007, sets the result and finishes the
        // activity, which this wait detects.
        settle(activity::isFinishing);
        assertTrue(server.request("recharge1007").getBody().readUtf8().contains("C1"));
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        // The result extra is a parcelable RechargeDiscountEntity whose code is the picked coupon.
        assertEquals("C1", ((RechargeDiscountEntity) result.getParcelableExtra("reduceEntity")).getCode());
    }

    @Test
    public void anEventOrderIsCancelledWithTheChosenReason() throws Exception {
        // One event order E1 with status "2" and isTimeOut "0", inside an activity wrapper with a
        // store name.
        server.respond("activity1008", ok("{\"huodongList\":[{\"activity\":{\"orderId\":\"E1\",\"mode\":\"1\",\"price\":\"20\","
                + "\"status\":\"2\",\"isTimeOut\":\"0\",\"businessType\":\"1\",\"activityStatus\":\"2\",\"activityName\":\"亲子手工\","
                + "\"storeInfo\":{\"name\":\"一号店\"}}}]}"));
        ActiveOrderActivity activity = Robolectric.buildActivity(ActiveOrderActivity.class).setup().get();
        View row = firstRow(activity.findViewById(R.id.active_order_rec));
        assertEquals("亲子手工", ((TextView) row.findViewById(R.id.active_item_name)).getText().toString());
        row.findViewById(R.id.active_item_cancel).performClick();
        // The cancel button shows the reasons in a PopupWindow, found as the application's latest
        // popup.
        View reasons = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // The text2 option must send order1018 with that option's reason. No reply is queued for
        // order1018; only the recorded body is read.
        reasons.findViewById(R.id.text2).performClick();
        String body = server.request("order1018").getBody().readUtf8();
        assertTrue(body, body.contains("\"orderNo\":\"E1\"") && body.contains("\"reason\":\"报名信息有误\""));
    }

    @Test
    public void aRechargeOrdersInvoiceShowsItsMessage() throws Exception {
        server.respond("recharge1001", ok("{\"orderArray\":[{\"uuid\":\"R1\",\"order_title\":\"储值100\",\"price\":\"100\","
                + "\"state\":\"1\",\"invoiceMsg\":\"请到门店前台开具发票\"}]}"));
        RechargeOrderActivity activity = Robolectric.buildActivity(RechargeOrderActivity.class).setup().get();
        // The recharge list request must ask for type DEPOSIT.
        assertTrue(server.request("recharge1001").getBody().readUtf8().contains("\"type\":\"DEPOSIT\""));
        View row = firstRow(activity.findViewById(R.id.recycler_view));
        assertEquals("储值100", ((TextView) row.findViewById(R.id.orderTitle)).getText().toString());
        // The invoice button opens a dialog whose text is the order's invoiceMsg.
        row.findViewById(R.id.invoice).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), "请到门店前台开具发票"));
    }

    @Test
    public void theMallOrderLinkListsGoodsOrdersThatOpenTheirDetail() throws Exception {
        // One goods order G1 whose orderDetailLink is what a tap must open.
        server.respond("order1011", ok("{\"orderArray\":[{\"uuid\":\"G1\",\"realAmount\":59,\"stateLabel\":\"待发货\","
                + "\"orderDetailLink\":\"https://app.company.example/order/G1\"}]}"));
        // A plain Activity serves only as the context that routeURL starts from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Routing LOCAL-SCDD with OrderType NORMAL must start GoodsOrderActivity, and the list
        // request must carry that order type.
        WebIntentManager.routeURL(from, "LOCAL-SCDD", "", new JSONObject().put("OrderType", "NORMAL"));
        Intent open = Shadows.shadowOf(from).getNextStartedActivity();
        GoodsOrderActivity activity = Robolectric.buildActivity(GoodsOrderActivity.class, open).setup().get();
        assertTrue(server.request("order1011").getBody().readUtf8().contains("\"orderType\":\"NORMAL\""));
        View row = firstRow(activity.findViewById(R.id.goods_order_list));
        assertEquals("待发货", ((TextView) row.findViewById(R.id.goods_order_state)).getText().toString());
        row.performClick();
        Intent detail = nextStarted(activity);
        // The detail opens as a web page whose entranceURL is the row's orderDetailLink.
        assertEquals("https://app.company.example/order/G1", detail.getStringExtra("entranceURL"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals text. contentEquals compares
     * characters only, so spans in the view's text do not affect the match.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
