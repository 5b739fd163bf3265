/*
 * Robolectric tests that drive the lesson, playground and course order screens against a
 * LocalServer rule, which answers named requests with canned JSON that ok wraps in a success
 * envelope. Most tests queue replies, build an activity through its lifecycle and call settle to
 * pump the main looper until the asynchronous reply has landed. They then lay out a list at a
 * fixed 1080-pixel width so its rows exist as child views, tap a view, and check the next started
 * Intent, a shown dialog, or the request body the server recorded. findRecycler finds the first
 * RecyclerView in a view tree. One test binds PlayOrderListAdapter directly and uses no server.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.coupon.ui.CouponActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.PlayOrderListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.OrderAndPayJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreOrderJobsTest {

    /**
     * A new server comes with each test instance. respond registers a reply under a request name
     * and can be chained, and request gives back the recorded request for that name, whose body
     * the tests read as UTF-8.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * The data is spliced in unquoted, so the argument must already be valid JSON. For example,
     * ok("{}") yields the envelope with meta code "200", success "true" and "data":{}.
     */
    private static String ok(String data) {
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /**
     * Polls at most 200 times, idling the main looper and then sleeping 50 ms, so it gives up
     * after roughly 10 seconds. It does not fail on a timeout; the assertion that follows does. If
     * done already holds, nothing is run.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void logisticsBuildsOnePagePerParcel() throws Exception {
        // The reply's count is "2" while logisticsList is empty, so the two expected pages must
        // come from count and not from the list's length.
        server.respond("zhongtai3008", ok("{\"count\":\"2\",\"name\":\"课程教具\",\"logisticsList\":[]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogisticsActivity.class)
                .putExtra("hdOrderId", "h1").putExtra("orderNo", "o1").putExtra("courseId", "c1");
        // The order ids travel only as intent extras, and the assertions below check that orderNo
        // reaches the request.
        LogisticsActivity activity = Robolectric.buildActivity(LogisticsActivity.class, intent).setup().get();
        settle(() -> activity.fmPagerAdapter.getCount() > 0);
        assertEquals(2, activity.fmPagerAdapter.getCount());
        assertTrue(server.request("zhongtai3008").getBody().readUtf8().contains("\"orderNo\":\"o1\""));
    }

    @Test
    public void aCouponOfTheCentreOpensItsPage() throws Exception {
        // A single coupon activity whose jump_url is the value the tap must hand on.
        server.respond("coupon1004", ok("{\"coupon_activities\":[{\"coupon_name\":\"满50减5\",\"coupon_title\":\"t\","
                + "\"jump_url\":\"https://app.company.example/coupon/1\",\"store_name\":\"店\"}]}"));
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class).setup().get();
        // The RecyclerView exists right after setup, but its adapter may be filled later, which is
        // why settle checks both the adapter and its item count.
        RecyclerView list = findRecycler(activity.getWindow().getDecorView());
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Without an exact measure and layout, RecyclerView creates no child views and
        // getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_lingqu).performClick();
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // started activity is seen only once.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("https://app.company.example/coupon/1", next.getStringExtra("entranceURL"));
    }

    @Test
    public void aPlaygroundOrderOfTheListShowsItsRedeemCode() throws Exception {
        // order1026 lists one playground order p1. order1019 is the detail for that order,
        // carrying the check code the QR window is built from.
        server.respond("order1026", ok("{\"total\":\"1\",\"orderArray\":[{\"orderId\":\"p1\",\"shopId\":\"s1\",\"state\":\"1\","
                + "\"lines\":[{\"gdName\":\"门票\",\"price\":\"20\"}]}]}"))
              .respond("order1019", ok("{\"orderId\":\"p1\",\"shopId\":\"s1\",\"storeName\":\"一号店\",\"deliveryType\":\"Y\","
                + "\"receiveState\":\"N\",\"checkCode\":\"CODE-123\",\"state\":\"1\",\"orderType\":\"1\"}"));
        PlayOrderListActivity orders = Robolectric.buildActivity(PlayOrderListActivity.class).setup().get();
        RecyclerView list = findRecycler(orders.getWindow().getDecorView());
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Tapping the row's container should start the detail page with the row's orderId.
        list.getChildAt(0).findViewById(R.id.ll_play_order_item).performClick();
        Intent intent = Shadows.shadowOf(orders).getNextStartedActivity();
        assertEquals("p1", intent.getStringExtra("orderId"));
        // The started intent is reused to build the detail activity, so the orderId passes across
        // just as it would on a device.
        PlayOrderDetailActivity activity = Robolectric.buildActivity(PlayOrderDetailActivity.class, intent).setup().get();
        settle(() -> activity.playOrderDetailEntity != null);
        // The confirm button opens the QR window. The idle runs any work posted by the click
        // before the dialog is checked.
        activity.findViewById(R.id.confirm_btn).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.playOrderErWeiMaWindow.detailDialog.isShowing());
        // The image must hold a BitmapDrawable with a bitmap. The cast throws ClassCastException
        // if a drawable of another type was set.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) activity.playOrderErWeiMaWindow.erweimaImage.getDrawable()).getBitmap());
    }

    /** A row that showed a cancelled order's refund badge, bound again for a completed order, shows the one-more button. */
    @Test
    public void aPlayOrderRowReusedForACompletedOrderShowsOneMore() {
        // The cancelled order has state "5" with return flag "1". The completed order has state
        // "4" and leaves rtnFlagLabel unset.
        PlayOrderEntity.OrderList cancelled = new PlayOrderEntity.OrderList();
        cancelled.stateLabel = "5";
        cancelled.rtnFlagLabel = "1";
        PlayOrderEntity.OrderList completed = new PlayOrderEntity.OrderList();
        completed.stateLabel = "4";
        // The test relies on the adapter reading this same list, so set(0, completed) changes what
        // the next bind at position 0 sees.
        java.util.List<PlayOrderEntity.OrderList> orders = new java.util.ArrayList<>(java.util.Arrays.asList(cancelled));
        PlayOrderListAdapter adapter = new PlayOrderListAdapter(orders);
        // A bare RecyclerView with a layout manager serves only as the parent for
        // onCreateViewHolder. It is never attached or laid out.
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(RuntimeEnvironment.getApplication()));
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // Binding the same holder twice, first to the cancelled order and then to the completed
        // one, reproduces a row being recycled. The second bind must reset the text and clear the
        // badge background left by the first.
        adapter.onBindViewHolder(row, 0);
        orders.set(0, completed);
        adapter.onBindViewHolder(row, 0);
        TextView oneMore = row.getView(R.id.tv_order_list_one_more);
        assertEquals("再来一单", oneMore.getText().toString());
        assertNull(oneMore.getBackground());
    }

    @Test
    public void aCourseIsGivenWithTheParentsMessage() throws Exception {
        // The order allows gifting (isGiveFriends "Y") and carries hdOrderId h1. coursegive1001
        // answers the gift request with share data.
        server.respond("zhongtai3003", ok("{\"orderInfo\":{\"orderNo\":\"o1\",\"hdOrderId\":\"h1\",\"courseId\":\"c1\","
                + "\"orderState\":\"2\",\"isGiveFriends\":\"Y\",\"price\":\"9.90\"},\"courseInfo\":{\"name\":\"课程\"}}"))
              .respond("coursegive1001", ok("{\"shareTitle\":\"送你一节课\",\"shareUrl\":\"https://app.company.example/give/1\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class)
                .putExtra("orderNo", "o1").putExtra("courseId", "c1");
        CourseOrderDetailActivity activity = Robolectric.buildActivity(CourseOrderDetailActivity.class, intent).setup().get();
        settle(() -> activity.orderDetailEntity != null);
        // tv_present opens the gift dialog, which ShadowDialog reports as the latest dialog.
        activity.findViewById(R.id.tv_present).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(2131296606)).setText("生日快乐");
        // The message box and send button are looked up by raw numeric ids, which hold only while
        // the generated resource ids keep these values. The click must send coursegive1001
        // carrying h1 and the typed message.
        dialog.findViewById(2131296605).performClick();
        String body = server.request("coursegive1001").getBody().readUtf8();
        // The body is passed as the assertion message, so a failure prints what was actually sent.
        assertTrue(body, body.contains("h1") && body.contains("生日快乐"));
    }

    /** A course order waiting for its group shows the group's words and an avatar per member, with the open seat. */
    @Test
    public void aGroupCourseOrderShowsItsMembers() throws Exception {
        // Order state "8" with type GROUP. groupInfo lists one member whose photo is an empty
        // string.
        server.respond("zhongtai3003", ok("{\"orderInfo\":{\"orderNo\":\"o2\",\"orderState\":\"8\",\"orderType\":\"GROUP\",\"price\":\"9.90\","
                + "\"groupInfo\":{\"words\":\"还差1人成团\",\"persons\":[{\"photo\":\"\"}]}},\"courseInfo\":{\"name\":\"课程\"}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class)
                .putExtra("orderNo", "o2").putExtra("courseId", "c1");
        CourseOrderDetailActivity activity = Robolectric.buildActivity(CourseOrderDetailActivity.class, intent).setup().get();
        settle(() -> activity.orderDetailEntity != null);
        RecyclerView members = activity.headRecyclerView;
        // A 200-pixel-high layout is enough for the single row of avatars to be created as
        // children.
        members.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        members.layout(0, 0, 1080, 200);
        assertEquals("还差1人成团", activity.tv_pt_number.getText().toString());
        // One member in persons plus the one open seat gives 1 + 1 = 2 child views.
        assertEquals(2, members.getChildCount());
    }

    /** A course order waiting for its group still shows its content when the reply carries no group info. */
    @Test
    public void aGroupCourseOrderWithoutGroupInfoShowsItsContent() throws Exception {
        // Same state and type as the group test, but orderInfo has no groupInfo key, so the page
        // must not stop before filling its content.
        server.respond("zhongtai3003", ok("{\"orderInfo\":{\"orderNo\":\"o4\",\"orderState\":\"8\",\"orderType\":\"GROUP\",\"price\":\"9.90\"},"
                + "\"courseInfo\":{\"name\":\"课程\"}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class)
                .putExtra("orderNo", "o4").putExtra("courseId", "c1");
        CourseOrderDetailActivity activity = Robolectric.buildActivity(CourseOrderDetailActivity.class, intent).setup().get();
        settle(() -> activity.orderDetailEntity != null);
        assertEquals("已支付，待成团", activity.tvState.getText().toString());
        assertEquals(View.VISIBLE, activity.rlContent.getVisibility());
    }

    /** A package order's second sub-course: its 去上课 opens that course, its other button that course's logistics. */
    @Test
    public void aSubCourseRowOpensItsCourseAndItsLogistics() throws Exception {
        // A row template with %s for courseId and name. goodsInvalidTime is far in the future and
        // isHasLogistics is true, so both buttons apply.
        String row = "{\"courseId\":\"%s\",\"name\":\"%s\",\"orderState\":\"1\",\"courseState\":\"0\","
                + "\"goodsInvalidTime\":\"2099-01-01 00:00:00\",\"isHasLogistics\":true,\"sourceType\":\"video\"}";
        // The package has two sub-courses, c1 and c2. The intent names c1, so any result carrying
        // c2 can only come from the second row.
        server.respond("zhongtai3003", ok("{\"orderInfo\":{\"orderNo\":\"o3\",\"hdOrderId\":\"h3\",\"orderState\":\"1\","
                + "\"className\":\"8\",\"isGiveFriends\":\"N\",\"price\":\"9.90\"},\"courseInfo\":{\"name\":\"套餐\"},"
                + "\"courseList\":[" + String.format(row, "c1", "一") + "," + String.format(row, "c2", "二") + "]}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseOrderDetailActivity.class)
                .putExtra("orderNo", "o3").putExtra("courseId", "c1");
        CourseOrderDetailActivity activity = Robolectric.buildActivity(CourseOrderDetailActivity.class, intent).setup().get();
        settle(() -> activity.orderDetailEntity != null);
        View root = activity.getWindow().getDecorView();
        // Child 1 is the second sub-course row (c2), and its 去上课 button is tapped through the
        // shared helper with the decor view as root.
        OrderAndPayJobsTest.tapWhereItShows(root, activity.recyclerView.getChildAt(1).findViewById(R.id.tv_submit));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent course = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsMainActivity.class.getName(), course.getComponent().getClassName());
        // DetailsMainActivity.mCorseId is a static field, and after the tap it must name the
        // tapped row's course and not the intent's c1.
        assertEquals("c2", DetailsMainActivity.mCorseId);
        OrderAndPayJobsTest.tapWhereItShows(root, activity.recyclerView.getChildAt(1).findViewById(R.id.tv_modify_address));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent logistics = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        // The logistics page must get the row's courseId c2 as an extra.
        assertEquals("c2", logistics.getStringExtra("courseId"));
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView found, or null if there is
     * none. Callers dereference the result directly, so a missing list fails as a
     * NullPointerException.
     */
    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
