/*
 * Adds each old tab fragment into MainActivity's content view on top of the mine tab. The test
 * checks that the fragment asks store1019 with its own storeType ("1" playground, "2" early
 * education) and shows the store name. It also checks that the store id is saved under the
 * fragment's own preference key and that nav1001 is requested for that store with navType
 * WD_KIDS_INDEX2. Two playground tests then switch to store S8 through onActivityResult and check
 * that floor entries in the fragment's dataMap are removed when the new store's data can't be
 * used.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playground and early-education tabs, which nothing in the app adds: hosted (as their code casts) by the main
 *  screen, on its mine tab, each opens with its own layout, finds its store and asks the server for that store's floors. */
@RunWith(RobolectricTestRunner.class)
public class OldStoreTabsTest {
    @Rule
    public LocalServer server = new LocalServer();

    /** Hosts the tab, waits for its store's name; returns its view. */
    private android.view.View open(Fragment tab, String storeType) throws Exception {
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        // Store S7 has an empty code and a distance of "2.5".
        server.respond("store1019", LoginActivityTest.OK + "{\"storeResult\":{\"id\":\"S7\",\"name\":\"Lakeside\",\"code\":\"\",\"distance\":\"2.5\",\"location\":{},\"tags\":[]},\"cardStoreNum\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetTab", "LOCAL-WDTAB");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView name = tab.getView().findViewById(R.id.tv_location);
        // Waits until both the name shows and a matching nav1001 request has been recorded.
        LoginActivityTest.waitFor(() -> "Lakeside".contentEquals(name.getText()) && floorsAsked());
        assertEquals("Lakeside", name.getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().contains("/store1019/")
                && r.getBody().clone().readUtf8().contains("\"storeType\":\"" + storeType + "\"")));
        assertTrue(floorsAsked());
        return tab.getView();
    }

    /**
     * True once a nav1001 request for S7 with navType WD_KIDS_INDEX2 has been recorded. Each body
     * read uses clone(), so the recorded buffer stays readable for the second check.
     */
    private boolean floorsAsked() {
        return server.requests().stream().anyMatch(r -> r.getPath().contains("/nav1001/")
                && r.getBody().clone().readUtf8().contains("\"storeId\":\"S7\"")
                && r.getBody().clone().readUtf8().contains("\"navType\":\"WD_KIDS_INDEX2\""));
    }

    @Test
    public void playgroundTabOpensAndAsksForItsStoresFloors() throws Exception {
        android.view.View view = open(new LeyuanFragment(), "1");
        assertNotNull(view.findViewById(R.id.ll_leyuan_title));
        assertEquals("S7", App.getSharePreference().getString("leyuan_storeId"));
    }

    /** A store chosen whose group-buy floor can't be read: the last store's floor goes, not kept with its goods. */
    @Test
    public void playgroundDropsTheGroupBuyFloorWhenTheChosenStoresCantBeRead() throws Exception {
        // A goodList with one item fills the LEYUAN_Home_PINTUAN entry for the first store.
        server.respond("activitygroupfloor1001", LoginActivityTest.OK + "{\"groupButton\":\"\",\"activityPlan\":{\"goodList\":[{\"name\":\"亲子拼团课\",\"commodityType\":\"0\"}]}}}");
        LeyuanFragment tab = new LeyuanFragment();
        open(tab, "1");
        LoginActivityTest.waitFor(() -> tab.dataMap.get("LEYUAN_Home_PINTUAN") != null);
        // For the next store, activitygroupfloor1001 answers with a body that isn't JSON.
        server.respond("activitygroupfloor1001", "服务繁忙");
        // Request code 2000 with store_id S8 stands for the store picker's result.
        tab.onActivityResult(2000, android.app.Activity.RESULT_OK, new Intent().putExtra("store_id", "S8"));
        LoginActivityTest.waitFor(() -> tab.dataMap.get("LEYUAN_Home_PINTUAN") == null);
        assertNull(tab.dataMap.get("LEYUAN_Home_PINTUAN"));
    }

    /** A store chosen whose play packages can't be had (the request fails): the last store's package floors go too. */
    @Test
    public void playgroundDropsThePackageFloorsWhenTheChosenStoresFailToLoad() throws Exception {
        // One coinInfo package fills the LEYUAN_Home_TAOCAN entry for the first store.
        server.respond("store10012", LoginActivityTest.OK + "{\"coinInfo\":[{\"name\":\"畅玩套餐\",\"salePrice\":\"99\"}]}}");
        LeyuanFragment tab = new LeyuanFragment();
        open(tab, "1");
        LoginActivityTest.waitFor(() -> tab.dataMap.get("LEYUAN_Home_TAOCAN") != null);
        // For the next store, store10012 answers with LocalServer.FAILURE.
        server.respond("store10012", LocalServer.FAILURE);
        tab.onActivityResult(2000, android.app.Activity.RESULT_OK, new Intent().putExtra("store_id", "S8"));
        // Waits for LEYUAN_Home_CHENGZHANG to go, then checks that LEYUAN_Home_TAOCAN has gone as
        // well.
        LoginActivityTest.waitFor(() -> tab.dataMap.get("LEYUAN_Home_CHENGZHANG") == null);
        assertNull(tab.dataMap.get("LEYUAN_Home_TAOCAN"));
    }

    @Test
    public void earlyEducationTabOpensAndAsksForItsStoresFloors() throws Exception {
        android.view.View view = open(new ZaojiaoFragment(), "2");
        assertNotNull(view.findViewById(R.id.rv_home));
        // The distance "2.5" is shown as "2.5KM". This tab keeps its store under zaojiao_storeId,
        // not leyuan_storeId.
        assertEquals("2.5KM", ((TextView) view.findViewById(R.id.tv_location_km)).getText().toString());
        assertEquals("S7", App.getSharePreference().getString("zaojiao_storeId"));
    }
}
