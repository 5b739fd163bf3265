/*
 * Covers two areas. First, the home floors built through RVItemViewHolderFactory: which holder
 * class each template key yields and how the flash-sale and group-buy floors draw bound data.
 * Second, MoreListActivity, which asks the LocalServer for a store's plans (seckillplan1001) or
 * groups (sharegroupquery1001) and then for the goods of the first one. The floors are created in
 * a FragmentActivity, bound, and laid out at 1080×1920 by laidOut. The list tests poll the looper
 * or LoginActivityTest.waitFor until the requests and lists reach the expected counts.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolderFactory;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivityTest;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The playground and early-education floors through the template factory (hosted, as in the app,
 *  by a FragmentActivity: the head floor asks for permissions through it); the flash-sale and
 *  group-buy lists load a store's plans, then the first plan's goods. */
@RunWith(RobolectricTestRunner.class)
public class FloorsAndMoreListTest {
    @Rule public LocalServer server = new LocalServer();

    @Test
    public void factoryBuildsEveryPlaygroundAndEarlyEducationFloor() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RVItemViewHolderFactory factory = RVItemViewHolderFactory.getFactory(activity);
        // Each pair is a template key and the simple name of the holder class it must produce.
        String[][] floors = {{"ZAOJIAO_Home_HEAD", "ZaojiaoHeadVH"}, {"ZAOJIAO_Home_YUER_ONLINE", "YuerAndOnLineVH"},
                {"ZAOJIAO_Home_RECOMMEND", "RecommendVH"}, {"LEYUAN_Home_CHENGZHANG", "GrowUpVH"},
                {"LEYUAN_Home_GROW_UP", "GrowuoLeyuanVH"}, {"LEYUAN_Home_TINENG", "PhysicalVH"},
                {"LEYUAN_Home_ASSET_HEAD", "LeyuanAssetVH"}, {"LEYUAN_Home_MIAOSHA", "MiaoShaVH"},
                {"LEYUAN_Home_PINTUAN", "PinTuanVH"}, {"INDEX_Home_MIAOSHA", "ShouYeMiaoShaVH"},
                {"INDEX_Home_PINTUAN", "ShouYePinTuanVH"}};
        for (String[] floor : floors) {
            // Each template key is turned into a view type, and a holder is built for that type
            // under a fresh parent.
            RVItemViewHolder vh = factory.createViewHolderByViewType(activity, new FrameLayout(activity), factory.getViewTypeByTemplate(floor[0]));
            // The template key is the failure message, so a mismatch names the floor.
            assertEquals(floor[0], floor[1], vh.getClass().getSimpleName());
        }
    }

    /** The playground's flash-sale and group-buy floors, bound as the home tab binds them (one
     *  activitygroupfloor1001 reply for both), with plans that haven't opened: rows with their remind
     *  counts, and each floor's countdown to the plan's end running. */
    @Test
    public void flashSaleAndGroupBuyFloorsBeforeTheirPlansOpenDrawRowsAndCountDown() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 9,000,000 ms from now is 2 h 30 min, so the hour field of each countdown reads 02.
        String end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 9000000)); // 2:30 h
        String goods = "\"goodList\":[{\"name\":\"小熊课\",\"commodityType\":\"0\",\"remindMe\":\"0\",\"remindCount\":\"3\"}]";
        // One reply holds both plans. The flash-sale floor reads secKillPlan with its planEndTime,
        // and the group-buy floor reads activityPlan with its endTime.
        String reply = "{\"killButton\":\"\",\"groupButton\":\"\","
                + "\"secKillPlan\":{\"openIng\":false,\"showTime\":\"明天10点开抢\",\"planEndTime\":\"" + end + "\"," + goods + "},"
                + "\"activityPlan\":{\"openIng\":false,\"showTime\":\"明天10点开团\",\"endTime\":\"" + end + "\"," + goods + "}}";
        for (String floor : new String[]{"LEYUAN_Home_MIAOSHA", "LEYUAN_Home_PINTUAN"}) {
            RVItemViewHolder vh = laidOut(activity, floor, reply);
            // Lets the countdown post its first tick before the texts are read.
            ShadowLooper.idleMainLooper();
            // The two floors use different view ids, so the holder's class picks which ids to
            // read.
            boolean flash = vh instanceof MiaoShaVH;
            // remindCount "3" must show in the row's count text.
            assertEquals(floor, "3", ((TextView) vh.itemView.findViewById(flash ? R.id.tv_item_ms_count : R.id.tv_item_count)).getText().toString());
            assertEquals(floor, flash ? "明天10点开抢" : "明天10点开团", ((TextView) vh.itemView.findViewById(flash ? R.id.text_time : R.id.textTime)).getText().toString());
            assertEquals(floor, "02", ((TextView) vh.itemView.findViewById(flash ? R.id.me_time : R.id.timeHour)).getText().toString());
        }
    }

    /** A floor's row that showed goods of the empty commodity type and is reused for goods of another type
     *  no longer opens the first goods' page. */
    @Test
    public void flashSaleAndGroupBuyRowsReusedForGoodsOfAnotherTypeNoLongerOpenTheFirstGoods() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The first goods have an empty commodityType and a jumpUrl. The second have type 1 and no
        // jumpUrl.
        String goods = "\"goodList\":[{\"name\":\"小熊课\",\"commodityType\":\"\",\"jumpUrl\":\"LOCAL-SCSY\"},{\"name\":\"绘本\",\"commodityType\":\"1\"}]";
        String reply = "{\"killButton\":\"\",\"groupButton\":\"\",\"secKillPlan\":{\"openIng\":true," + goods + "},\"activityPlan\":{\"openIng\":true," + goods + "}}";
        for (String floor : new String[]{"LEYUAN_Home_MIAOSHA", "LEYUAN_Home_PINTUAN"}) {
            RVItemViewHolder vh = laidOut(activity, floor, reply);
            RecyclerView rows = vh instanceof MiaoShaVH ? ((MiaoShaVH) vh).recyclerView : ((PinTuanVH) vh).recyclerView;
            View row = rows.getChildAt(0);
            // Rebinding row 0's holder to position 1 makes it a reused row that now shows the
            // second goods.
            rows.getAdapter().bindViewHolder(rows.getChildViewHolder(row), 1);
            row.performClick();
            // The tap on the reused row must start no activity.
            assertNull(floor, Shadows.shadowOf(activity).getNextStartedActivity());
        }
    }

    /** The floor for this template, bound as the home tab binds it to one activitygroupfloor1001 reply, and laid out. */
    private static RVItemViewHolder laidOut(Activity activity, String floor, String reply) {
        TemplateEntity data = new TemplateEntity();
        // ok wraps the reply in the meta/data envelope, and the whole envelope is parsed as one
        // PinTuanEntity, the list's only item.
        data.setPinTuanEntityList(Collections.singletonList(new Gson().fromJson(ok(reply), PinTuanEntity.class)));
        return laidOut(activity, floor, data);
    }

    /** The floor for this template, bound to this data, and laid out. */
    private static RVItemViewHolder laidOut(Activity activity, String floor, TemplateEntity data) {
        RVItemViewHolderFactory factory = RVItemViewHolderFactory.getFactory(activity);
        FrameLayout parent = new FrameLayout(activity);
        // Each call replaces the activity's content, so a floor built earlier in the same test is
        // no longer shown.
        activity.setContentView(parent);
        RVItemViewHolder vh = factory.createViewHolderByViewType(activity, parent, factory.getViewTypeByTemplate(floor));
        parent.addView(vh.itemView);
        vh.bindData(data);
        // Exact 1080×1920 specs give the floor and its inner lists a real size, so their rows are
        // created.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1080, 1920);
        return vh;
    }

    /** The recommend floor shows each group's first item; a group with no items is passed over. */
    @Test
    public void recommendFloorSkipsAnEmptyGroup() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Three groups are given, and the middle one has an empty itemList.
        RecommendVH vh = (RecommendVH) laidOut(activity, "ZAOJIAO_Home_RECOMMEND", new Gson().fromJson("{\"groupList\":[{\"itemList\":[{\"title\":\"绘本课\"}]},{\"itemList\":[]},{\"itemList\":[{\"title\":\"音乐课\"}]}]}", TemplateEntity.class));
        // Only two rows appear because the empty group is skipped.
        assertEquals(2, vh.recyclerView.getChildCount());
        // The second row therefore shows the third group's item.
        assertEquals("音乐课", ((TextView) vh.recyclerView.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }

    private static String ok(String data) {
        // Wraps data in the meta/data envelope with code 200 that the server replies use.
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /** Starts the store's group-buy (0) or flash-sale (1) list, as the floors' "more" opens it. */
    private static ActivityController<MoreListActivity> moreList(int activityType) {
        Intent start = new Intent().putExtra("activityType", activityType).putExtra("storeId", "s9").putExtra("storeName", "九号店");
        // The class name is set with the app's package so Robolectric resolves the activity from
        // the intent.
        return Robolectric.buildActivity(MoreListActivity.class, start.setClassName("com.melrolix.wdbbw.kidsplace", MoreListActivity.class.getName())).setup();
    }

    /** Opens the list on the given tab; returns the page's fragment once its goods are shown. */
    private MoreListFragment open(int activityType, int page) throws Exception {
        MoreListActivity a = moreList(activityType).get();
        // activityType picks the starting tab: 1 (flash sale) opens page 0 and 0 (group buy) opens
        // page 1.
        assertEquals(page, a.vpMore.getCurrentItem());
        MoreListFragment f = (MoreListFragment) a.fragmentList.get(page);
        // Polls up to 400 times, 30 ms apart (about 12 s), until the fragment has goods.
        for (int i = 0; i < 400 && f.activityList.isEmpty(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        // The back button must finish the activity, after the fragment has already been taken.
        a.findViewById(R.id.btn_back).performClick();
        assertTrue(a.isFinishing());
        return f;
    }

    @Test
    public void flashSaleListShowsTheFirstPlansGoods() throws Exception {
        // Two plans arrive, and only p1 is marked open.
        server.respond("seckillplan1001", ok("{\"dataList\":[{\"planId\":\"p1\",\"openIng\":true},{\"planId\":\"p2\"}]}"));
        server.respond("seckillgoods1001", ok("{\"dataList\":[{\"name\":\"小熊秒杀课\",\"secKillPrice\":9.9}]}"));
        MoreListFragment f = open(1, 0);
        // The plan request must name the store s9 given to the activity.
        assertTrue(server.request("seckillplan1001").getBody().readUtf8().contains("s9"));
        String goods = server.request("seckillgoods1001").getBody().readUtf8();
        // The goods request names the first plan, p1, with state "1". The group-buy list sends
        // state "2".
        assertTrue(goods, goods.contains("p1") && goods.contains("\"state\":\"1\""));
        // Both plans are kept as tabs even though goods are loaded for one only.
        assertEquals(2, f.queryList.size());
        assertEquals("小熊秒杀课", f.activityList.get(0).getName());
    }

    @Test
    public void flashSaleListBackOnScreenLoadsMoreOfTheFirstPlanItShows() throws Exception {
        server.respond("seckillplan1001", ok("{\"dataList\":[{\"planId\":\"p1\",\"openIng\":true},{\"planId\":\"p2\"}]}"));
        server.respond("seckillgoods1001", ok("{\"dataList\":[{\"name\":\"小熊秒杀课\",\"secKillPrice\":9.9}]}"));
        ActivityController<MoreListActivity> c = moreList(1);
        MoreListFragment f = (MoreListFragment) c.get().fragmentList.get(0);
        // Each wait counts seckillgoods1001 requests made so far: 1 at start, 2 after the tab tap,
        // 3 after the resume and 4 after the scroll.
        LoginActivityTest.waitFor(() -> goods().size() == 1 && f.queryList.size() == 2);
        // The tap passes a null view and position 1 straight to the plan adapter's listener.
        f.queryAdapter.onItemClickListener.onItemClick(null, 1); // the second plan's tab
        LoginActivityTest.waitFor(() -> goods().size() == 2);
        c.pause().resume(); // back from another screen: the plans reload and the first plan's goods show
        LoginActivityTest.waitFor(() -> goods().size() == 3 && f.activityList.size() == 1);
        // Laying out the list gives it visible rows, which the load-more listener needs when it
        // checks how far the list has scrolled.
        f.rvActivity.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        f.rvActivity.layout(0, 0, 1080, 1920);
        MoreListFragment.LoadMoreScrollListener more = f.new LoadMoreScrollListener();
        // A 10 px downward scroll followed by an idle scroll state is what asks for the next page.
        more.onScrolled(f.rvActivity, 0, 10);
        more.onScrollStateChanged(f.rvActivity, RecyclerView.SCROLL_STATE_IDLE);
        LoginActivityTest.waitFor(() -> goods().size() == 4);
        String page = goods().get(3).getBody().clone().readUtf8();
        // The fourth request asks for p1 page 1: the first plan shown after the reload, not p2,
        // which was tapped before the pause.
        assertTrue(page, page.contains("p1") && page.contains("\"page\":1"));
    }

    @Test
    public void flashSaleListWhosePlansAreGoneOnReturnNoLongerShowsTheirGoods() throws Exception {
        server.respond("seckillplan1001", ok("{\"dataList\":[{\"planId\":\"p1\",\"openIng\":true}]}"));
        server.respond("seckillgoods1001", ok("{\"dataList\":[{\"name\":\"小熊秒杀课\",\"secKillPrice\":9.9}]}"));
        ActivityController<MoreListActivity> c = moreList(1);
        MoreListFragment f = (MoreListFragment) c.get().fragmentList.get(0);
        LoginActivityTest.waitFor(() -> f.activityAdapter.getItemCount() == 1);
        // Replaces the plan reply, so the reload after resume receives an empty list.
        server.respond("seckillplan1001", ok("{\"dataList\":[]}")); // the sale has ended meanwhile
        c.pause().resume();
        // The empty view appears and the goods shown before the pause are cleared from the
        // adapter.
        LoginActivityTest.waitFor(() -> f.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals("暂无秒杀活动", f.tvEmpty.getText().toString());
        assertEquals(0, f.activityAdapter.getItemCount());
    }

    @Test
    public void pullingTheFlashSaleListOfAStoreWithNoPlansEndsTheRefresh() throws Exception {
        server.respond("seckillplan1001", ok("{\"dataList\":[]}"));
        MoreListActivity a = moreList(1).get();
        MoreListFragment f = (MoreListFragment) a.fragmentList.get(0);
        LoginActivityTest.waitFor(() -> f.llEmpty.getVisibility() == View.VISIBLE);
        f.ptr_frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        f.ptr_frame.layout(0, 0, 1080, 1920);
        // Each step is an action and a y position, all at x 500: down at 100, moves to 400 and
        // 900, up at 900. That pulls the frame down 800 px.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            f.ptr_frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], 500, step[1], 0));
        }
        ShadowLooper.idleMainLooper();
        // With no plans to load, the pull must not leave the frame refreshing.
        assertFalse(f.ptr_frame.isRefreshing());
    }

    private java.util.List<RecordedRequest> goods() {
        // Keeps the requests, in arrival order, whose path LocalServer.key maps to
        // seckillgoods1001.
        return server.requests().stream().filter(r -> "seckillgoods1001".equals(LocalServer.key(r.getPath()))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void groupBuyListShowsTheFirstGroupsGoods() throws Exception {
        // A single group, g1, arrives and is not open.
        server.respond("sharegroupquery1001", ok("{\"list\":[{\"id\":\"g1\",\"openIng\":false}]}"));
        server.respond("activitygoods1001", ok("{\"goodList\":[{\"name\":\"亲子拼团课\",\"groupPrice\":19.9}]}"));
        MoreListFragment f = open(0, 1);
        String goods = server.request("activitygoods1001").getBody().readUtf8();
        // The goods request names g1 with state "2".
        assertTrue(goods, goods.contains("g1") && goods.contains("\"state\":\"2\""));
        assertEquals(1, f.queryList.size());
        assertEquals("亲子拼团课", f.activityList.get(0).getName());
    }

    @Test
    public void groupBuyListOfAStoreWithNoGroupsSaysSo() throws Exception {
        server.respond("sharegroupquery1001", ok("{\"list\":[]}"));
        MoreListActivity a = moreList(0).get();
        MoreListFragment f = (MoreListFragment) a.fragmentList.get(1);
        server.request("sharegroupquery1001");
        // Polls until tvEmpty holds any text, up to 400 times 30 ms apart.
        for (int i = 0; i < 400 && f.tvEmpty.getText().length() == 0; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("暂无拼团活动", f.tvEmpty.getText().toString());
    }
}
