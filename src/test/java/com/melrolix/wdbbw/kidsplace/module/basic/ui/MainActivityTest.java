/*
 * Checks that a route pushed through RouterUrlManager opens MainActivity on the home tab. It also
 * checks that the sys1001 settings reply ends up in shared preferences. Double back ends in
 * System.exit(0); a temporary SecurityManager catches that so the test JVM keeps running.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The main screen: a route to a tab opens MainActivity on that tab, which asks the server for its settings; back twice exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void tabRouteOpensTheMainScreenOnThatTab() throws Exception {
        // onekey_login_protocol and show_debug are expected to be stored as "onekey_switch" and
        // "cocos_debugger".
        server.respond("sys1001", "{\"meta\":{\"code\":\"0\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"onekey_login_protocol\":\"yes\",\"show_invite_protocol\":\"no\",\"show_debug\":\"true\"}}");
        // Set before MainActivity is built, as in every main-screen test in this package.
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // pushJump starts an activity from `from`. The intent is read back from its shadow and
        // used to build MainActivity, so the route's extras are what pick the tab.
        new RouterUrlManager(from).pushJump("kidsapp://LOCAL-SYTAB");
        Intent intent = shadowOf(from).getNextStartedActivity();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        assertEquals(MainActivity.Fragment_Home, main.mTabHost.getCurrentTabTag());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MainActivity.Fragment_Home) instanceof HomeFragment);
        server.request("sys1001");
        // Polls on its own rather than through waitFor: up to 400 rounds that idle the main
        // looper, then sleep 50 ms, which is about 20 seconds at most.
        for (int i = 0; i < 400 && !App.getSharePreference().getBoolean("cocos_debugger"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("yes", App.getSharePreference().getString("onekey_switch"));
        assertTrue(App.getSharePreference().getBoolean("cocos_debugger"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsTheApp() {
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first back press only shows the toast and leaves the activity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出童乐园", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // The second press calls System.exit. checkExit throws a SecurityException naming the
        // status, which turns the exit into something catchable. The empty checkPermission allows
        // every other check, including restoring the previous manager in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            // Reached only if onKeyDown returned without attempting an exit.
            fail("the second back did not exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Since the exception stops the exit call, isFinishing being true shows finish() ran
        // before System.exit was attempted.
        assertTrue(main.isFinishing());
    }
}
