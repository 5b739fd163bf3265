package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen: a route to a tab opens MainActivity on that tab, which asks the server for its settings. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void tabRouteOpensTheMainScreenOnThatTab() throws Exception {
        server.respond("sys1001", "{\"meta\":{\"code\":\"0\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"onekey_login_protocol\":\"yes\",\"show_invite_protocol\":\"no\",\"show_debug\":\"true\"}}");
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new RouterUrlManager(from).pushJump("kidsapp://LOCAL-SYTAB");
        Intent intent = shadowOf(from).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(MainActivity.Fragment_Home, main.mTabHost.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.Fragment_Home) instanceof HomeFragment);
        server.request("sys1001");
        for (int i = 0; i < 50 && !App.getSharePreference().getBoolean("cocos_debugger"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("yes", App.getSharePreference().getString("onekey_switch"));
        assertTrue(App.getSharePreference().getBoolean("cocos_debugger"));
    }
}
