/*
 * Exercises MainActivity's home and mine tabs with location and storage permissions granted and a
 * fixed position supplied through the LocationClient.LOCATION_PROPERTY system property. The home
 * tests check the nearest store's name, distance and stored id, and the mationchannel1001 request
 * for that store. They also check the member-code path through wrcashier1005 to QrCodeActivity,
 * the unread count from message1008, and a store switch through ChooseActivity. The mine test
 * opens on LOCAL-WDTAB, shows the member from user1001 and opens SettingActivity. @After clears
 * the property and the static location client after each test.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The home and mine tabs of the main screen, as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Same success envelope as LoginActivityTest.OK.
     */
    static final String OK = LoginActivityTest.OK;

    @Before
    public void consentGivenAndLocated() {
        App.sdkManager.initSdks();
        // Granted on the shadow application before any activity is built.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Position given as "latitude,longitude"; the store1019 body is later expected to contain
        // latitude "31.25".
        System.setProperty(LocationClient.LOCATION_PROPERTY, "31.25,121.5");
    }

    @After
    public void noFix() {
        System.clearProperty(LocationClient.LOCATION_PROPERTY);
        // Static state outlives the test, so the client is stopped before its field is nulled.
        LocationManager.stopLocaiton();
        LocationManager.locationClient = null; // bound to this test's main looper
    }

    @Test
    public void homeTabShowsTheNearestStoreAndLoadsItsNews() throws Exception {
        server.respond("store1019", OK + "{\"storeResult\":{\"id\":\"S9\",\"name\":\"Riverside\",\"code\":\"C9\",\"distance\":\"1.5\",\"location\":{},\"tags\":[]},\"cardStoreNum\":\"1\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView shop = main.findViewById(R.id.tv_shop_name);
        LoginActivityTest.waitFor(() -> "Riverside".contentEquals(shop.getText()));
        assertEquals("Riverside", shop.getText().toString());
        // The distance "1.5" from store1019 is shown with "KM" appended.
        assertEquals("1.5KM", ((TextView) main.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("S9", App.getSharePreference().getString("leyuan_storeId"));
        assertTrue(LoginActivityTest.data(server, "store1019").contains("\"latitude\":\"31.25\""));
        // clone() reads a copy of the recorded Okio buffer, so this check doesn't consume the body
        // for later reads.
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/mationchannel1001/")
                && r.getBody().clone().readUtf8().contains("\"storeId\":\"S9\"")));
        assertTrue(server.requests().stream().anyMatch(r -> r.getPath().contains("/mationchannel1001/")
                && r.getBody().clone().readUtf8().contains("\"storeId\":\"S9\"")));
    }

    @Test
    public void homeMemberCodeOpensTheCardQrOfTheStore() throws Exception {
        // An access token is saved before the screen is built, and the next two tests do the same.
        LoginManager.saveAccessToken("AT");
        server.respond("store1019", OK + "{\"storeResult\":{\"id\":\"S9\",\"name\":\"Riverside\",\"code\":\"C9\",\"location\":{},\"tags\":[]},\"cardStoreNum\":\"1\"}}");
        // storeWrsyStatus "1" with an empty myCardInfo. The QrCodeActivity intent that follows
        // carries the store id as shopId.
        server.respond("wrcashier1005", OK + "{\"storeWrsyStatus\":\"1\",\"myStoreCardLists\":{\"myCardInfo\":{}}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView shop = main.findViewById(R.id.tv_shop_name);
        LoginActivityTest.waitFor(() -> "Riverside".contentEquals(shop.getText()));
        // Drops activities started during startup, so the wait below only sees what the tap
        // starts.
        Shadows.shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.iv_ewm).performClick();
        assertTrue(LoginActivityTest.data(server, "wrcashier1005").contains("\"storeId\":\"S9\""));
        // A one-element array lets the lambda keep the intent it polled, since captured locals
        // must be effectively final. Each poll consumes one started intent, so intents for other
        // screens are skipped.
        Intent[] next = new Intent[1];
        LoginActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null
                && QrCodeActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(QrCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("S9", next[0].getStringExtra("shopId"));
    }

    @Test
    public void homeStorePickerSwitchesTheStoreAndUnreadMessagesShow() throws Exception {
        LoginManager.saveAccessToken("AT");
        // unReadNum "3" is expected as the text of tv_msg_count.
        server.respond("message1008", OK + "{\"unReadNum\":\"3\",\"unReadNumPoint\":3}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView count = main.findViewById(R.id.tv_msg_count);
        LoginActivityTest.waitFor(() -> "3".contentEquals(count.getText()));
        assertEquals("3", count.getText().toString());

        main.findViewById(R.id.ll_shop_switch).performClick();
        ShadowActivity shadow = Shadows.shadowOf(main);
        Intent picker = null;
        // Drains every started intent and keeps the last one aimed at ChooseActivity. If none
        // matches, picker stays null and the next line throws NullPointerException.
        for (Intent i; (i = shadow.getNextStartedActivity()) != null; ) {
            if (ChooseActivity.class.getName().equals(i.getComponent().getClassName())) {
                picker = i;
            }
        }
        assertEquals(ChooseActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers RESULT_OK with store_id, store_name, store_tuiguang and store_km to the
        // activity, which is expected to show Hillside and store S2 as leyuan_storeId.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("store_id", "S2").putExtra("store_name", "Hillside")
                .putExtra("store_tuiguang", "C2").putExtra("store_km", "2.0"));
        LoginActivityTest.waitFor(() -> "Hillside".contentEquals(((TextView) main.findViewById(R.id.tv_shop_name)).getText()));
        assertEquals("Hillside", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("S2", App.getSharePreference().getString("leyuan_storeId"));
    }

    @Test
    public void mineTabShowsTheMemberAndOpensSettings() throws Exception {
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMemberId("42");
        // Empties the stored UserEntity rows, so the shown name has to come from the user1001
        // reply.
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        server.respond("user1001", OK + "{\"memberId\":\"42\",\"mobile\":\"13900000000\",\"nickName\":\"Mia\",\"headImagesUrl\":\"\","
                + "\"have_baby\":\"1\",\"babyInfos\":[{\"id\":\"b1\",\"nickName\":\"Bo\",\"gender\":\"1\",\"birth\":\"2020-01-01\","
                + "\"sequance\":\"1\",\"headImage\":\"\",\"babyAge\":\"3\"}]}}");
        // targetTab LOCAL-WDTAB opens the screen on the mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetTab", "LOCAL-WDTAB");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TextView name = main.findViewById(R.id.textview_name);
        LoginActivityTest.waitFor(() -> "Mia".contentEquals(name.getText()));
        assertEquals("Mia", name.getText().toString());

        // imageButton5 is expected to start SettingActivity as the next started activity.
        main.findViewById(R.id.imageButton5).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }
}
