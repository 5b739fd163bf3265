/*
 * Drives three store screens against a local server. StoreFragment lists the stores from store1003
 * with a banner row at the end. Tapping the banner opens StoreSponsorPopWindow, whose province and
 * city lists come from store1006, and its initiate button sends store10010. ShopSortFragment loads
 * the left categories from store10020 and the first one's children from store10021. Lists are laid
 * out at a fixed size before their rows are read or clicked.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.store.StoreActivity;
import com.melrolix.wdbbw.kidsplace.module.store.ui.popwindow.StoreSponsorPopWindow;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The store list with its banner row, requesting a store in my area from it, and the shop's sort page. */
@RunWith(RobolectricTestRunner.class)
public class StoreSponsorAndShopSortTest {
    @Rule public LocalServer server = new LocalServer();

    /**
     * Wraps a data part in a successful meta envelope.
     */
    private static String ok(String data) {
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /**
     * Up to 400 polls of 30 ms, draining the main looper each time, then fails if the condition is
     * still false.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /**
     * EXACTLY specs of 1000 by 2000 give the list room to create its first rows.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
    }

    /** Lays a list out and clicks the view with this id (or the row itself) in row 0. */
    private static void clickFirstRow(RecyclerView list, int id) {
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    @Test
    public void bannerRowSendsTheChosenAreaAsAStoreRequest() throws Exception {
        LoginManager.saveAccessToken("token");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Location off: the list loads for the default city without starting the (static) locator.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // One store whose row shows its name.
        server.respond("store1003", ok("{\"storeInfo\":[{\"id\":\"s1\",\"name\":\"一号店\",\"location\":{\"address\":\"湖滨路1号\"},\"tags\":[]}]}"));
        // One province with isLastevelL "1"; choosing it is enough to send the request.
        server.respond("store1006", ok("{\"addressInfo\":[{\"level\":1,\"name\":\"浙江省\",\"uuid\":\"zj\",\"isLastevelL\":\"1\"}]}"));
        StoreActivity activity = Robolectric.buildActivity(StoreActivity.class).setup().get();
        StoreFragment list = (StoreFragment) activity.getSupportFragmentManager().findFragmentById(R.id.store_fragment);
        // Three rows are expected from one store.
        await(() -> list.storeEntities1003.size() == 3);
        // area bar, the store, the banner row
        layOut(list.mAmusementRecycler);
        TextView store = list.mAmusementRecycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals("一号店", store.getText().toString());

        list.mAmusementRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The banner tap shows the popup; it is read back as the latest popup window.
        StoreSponsorPopWindow sponsor = (StoreSponsorPopWindow) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sponsor.isShowing());
        // The province list fills from store1006.
        await(() -> sponsor.addressBeans1.size() == 1);
        clickFirstRow(sponsor.mRecyclerView1, 2131297956);
        // The click records the province as the choice.
        assertEquals("浙江省", sponsor.province);
        sponsor.mInitiate.performClick();

        // The request carries the chosen province and businessEq 早教.
        String sent = server.request("store10010").getBody().readUtf8();
        assertTrue(sent, sent.contains("浙江省") && sent.contains("\"businessEq\":\"早教\""));
        // The popup closes once the request has gone.
        await(() -> !sponsor.isShowing());
    }

    @Test
    public void anotherProvincePickedAfterACityAsksForTheCityAgain() throws Exception {
        LoginManager.saveAccessToken("token");
        // Both provinces have isLastevelL "2", so choosing one loads a city list; the same answer
        // serves as that list.
        server.respond("store1006", ok("{\"addressInfo\":[{\"level\":1,\"name\":\"浙江省\",\"uuid\":\"zj\",\"isLastevelL\":\"2\"},"
                + "{\"level\":1,\"name\":\"江苏省\",\"uuid\":\"js\",\"isLastevelL\":\"2\"}]}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The popup is created directly on a plain host, without the store list.
        StoreSponsorPopWindow sponsor = new StoreSponsorPopWindow(host);
        await(() -> sponsor.addressBeans1.size() == 2);
        clickFirstRow(sponsor.mRecyclerView1, 2131297956);
        await(() -> sponsor.addressBeans2.size() == 2);
        clickFirstRow(sponsor.mRecyclerView2, 2131297956);
        // Back on the first tab, the other province: the city picked for the first one no longer counts.
        sponsor.mViewpager.setCurrentItem(0);
        layOut(sponsor.mRecyclerView1);
        sponsor.mRecyclerView1.findViewHolderForAdapterPosition(1).itemView.findViewById(2131297956).performClick();
        sponsor.mInitiate.performClick();
        // A fixed wait, since there is no event to await when checking that nothing was sent.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        // No store10010 request may appear, because the city chosen earlier no longer applies to
        // the new province.
        for (okhttp3.mockwebserver.RecordedRequest request : server.requests()) {
            assertTrue(request.getPath(), !"store10010".equals(LocalServer.key(request.getPath())));
        }
    }

    @Test
    public void sortShowsTheFirstCategorysChildrenAndOpensOne() throws Exception {
        // Two top categories; the first should be checked and have its children asked for.
        server.respond("store10020", ok("{\"typeResultList\":[{\"typeId\":\"t1\",\"typeName\":\"玩具\",\"levle\":\"1\"},{\"typeId\":\"t2\",\"typeName\":\"图书\",\"levle\":\"1\"}]}"));
        // The children answer holds a baseUrl and one child, s1.
        server.respond("store10021", ok("{\"baseUrl\":\"https://app.company.example/h5/goods.html\",\"typeResultList\":[{\"typeId\":\"s1\",\"typeName\":\"积木\"}]}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShopSortFragment sort = new ShopSortFragment();
        // commitNow attaches the fragment so its loading starts at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, sort).commitNow();
        await(() -> sort.rightEntities.size() == 1);

        assertTrue(sort.leftEntities.get(0).isCheck());
        String asked = server.request("store10021").getBody().readUtf8();
        // The children request names the first category, t1.
        assertTrue(asked, asked.contains("\"typeId\":\"t1\""));
        clickFirstRow(sort.rvRight, 0);
        Intent page = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        // The opened page URL includes the tapped child's typeId.
        assertTrue(page.getStringExtra("entranceURL"), page.getStringExtra("entranceURL").contains("typeId=s1"));
    }
}
