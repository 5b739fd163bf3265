/*
 * Robolectric tests of the mall home page ShopActivity, fed canned nav1001 and sku1004 replies by
 * a LocalServer rule. floor lays the floors RecyclerView out inside settle until a view holder of
 * the wanted class shows, and the tests then inspect or tap that holder. openWithARunningSale
 * builds a sale window around the current clock and returns the lifecycle controller, so one test
 * can destroy the activity and check that the countdown stops.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The mall home builds its floors from the server's "mall" template; a goods tile opens its link. */
@RunWith(RobolectricTestRunner.class)
public class ShopRowsTest {

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Bounded polling, at most 200 rounds of a looper idle and a 50 ms sleep (about 10 seconds). A
     * timeout is not reported here.
     */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * An exact 1080x1920 measure and layout, so a RecyclerView creates its visible rows.
     */
    private static void layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Lays the floors out until a row of the given type shows, and returns it (null if none does). */
    private static <T> T floor(RecyclerView floors, Class<T> type) throws InterruptedException {
        // A one-element array, because the lambda cannot assign a local variable.
        Object[] row = new Object[1];
        settle(() -> {
            // Layout runs on every poll, because floors bound after the reply arrives only become
            // children on the next layout.
            layOut(floors);
            for (int i = 0; i < floors.getChildCount(); i++) {
                // If several children match, the last one in child order is kept.
                if (type.isInstance(floors.getChildViewHolder(floors.getChildAt(i)))) {
                    row[0] = floors.getChildViewHolder(floors.getChildAt(i));
                }
            }
            return row[0] != null;
        });
        // If no holder of the type showed within the time limit, row[0] is still null and the cast
        // returns null.
        return type.cast(row[0]);
    }

    @Test
    public void aFavouriteGoodsTileOpensItsLink() throws Exception {
        // A goods tile with targetType "2" and a linkUrl. Two copies fill the floor's dataList.
        String tile = "{\"images\":[{\"title\":\"绘本\",\"targetType\":\"2\",\"price\":\"59\",\"linkUrl\":\"https://app.company.example/goods/7\"}]}";
        // The envelope is written inline here. The floor uses template code WD_MALL_FLOOR_TMP_03
        // under kids_floor, and its title is what the test checks.
        server.respond("nav1001", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"msg\":{"
                + "\"kids_floor\":[{\"tmpCode\":\"WD_MALL_FLOOR_TMP_03\",\"title\":\"宝宝喜欢\",\"slogan\":\"\",\"dataList\":[" + tile + "," + tile + "]}]}}}");
        ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        // This is checked straight after setup, so the nav request must already have been sent
        // during creation.
        assertTrue(server.request("nav1001").getBody().readUtf8().contains("\"navType\":\"mall\""));
        RecyclerView floors = activity.findViewById(R.id.recyclerView);
        ShopHomeFavVH fav = floor(floors, ShopHomeFavVH.class);
        assertEquals("宝宝喜欢", fav.tvTitle.getText().toString());
        // The tile list inside the floor is a RecyclerView of its own and needs its own layout
        // before child 0 exists.
        layOut(fav.recyclerView);
        fav.recyclerView.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.company.example/goods/7", next.getStringExtra("entranceURL"));
    }

    /** Opens the mall with a flash sale that runs from an hour ago to an hour on. */
    private ActivityController<ShopActivity> openWithARunningSale() {
        // The pattern matches the startTime and finishTime strings of the reply. Both format calls
        // use the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // The window runs from now - 3600000 ms to now + 3600000 ms, so the sale is running
        // whenever the test runs.
        server.respond("sku1004", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"skillItemList\":[{"
                + "\"goodsId\":\"1\",\"goodsName\":\"绘本\",\"goodsDesc\":\"\",\"listImg\":\"\",\"detailUrl\":\"https://app.company.example/goods/8\","
                + "\"unitPrice\":\"9\",\"price\":\"19\",\"purchasedQty\":\"1\",\"limitQty\":\"10\",\"startTime\":\"" + sdf.format(new Date(now - 3600000))
                + "\",\"finishTime\":\"" + sdf.format(new Date(now + 3600000)) + "\"}]}}");
        // The controller is returned, not the activity, so a caller can drive pause, stop and
        // destroy.
        return Robolectric.buildActivity(ShopActivity.class).setup();
    }

    @Test
    public void aRunningFlashSaleShowsItsFloor() throws Exception {
        ShopActivity activity = openWithARunningSale().get();
        RecyclerView floors = activity.findViewById(R.id.recyclerView);
        ShopMiaoShaVH sale = floor(floors, ShopMiaoShaVH.class);
        assertEquals(View.VISIBLE, sale.rootLayout.getVisibility());
    }

    /** Closing the mall while a sale runs stops the sale's countdown: the closed page ticks no more. */
    @Test
    public void aRunningFlashSaleStopsCountingWhenTheMallCloses() throws Exception {
        ActivityController<ShopActivity> mall = openWithARunningSale();
        ShopMiaoShaVH sale = floor(mall.get().findViewById(R.id.recyclerView), ShopMiaoShaVH.class);
        mall.pause().stop().destroy();
        // The seconds text is overwritten with a marker, then the looper's clock is advanced 3
        // seconds. Any tick still posted after destroy would replace "--".
        sale.secondText.setText("--");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals("--", sale.secondText.getText().toString());
    }
}
