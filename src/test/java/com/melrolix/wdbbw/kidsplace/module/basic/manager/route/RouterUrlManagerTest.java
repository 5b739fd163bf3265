/*
 * Feeds links to RouterUrlManager.pushJump and reads the intent it started from the activity's
 * shadow, checking which screen opens and with which extras. It covers two kidsapp forms. One is a
 * JSON body whose url names the host and whose data become extras. The other is an older host with
 * key-value query parameters. An https link goes to the web view. Further tests check that routes
 * missing their parameters start nothing, that the hotline dialog dials only with the phone
 * permission, and that an unknown host leads to a version1001 request.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlPraseFactory;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Routes: a kidsapp:// link opens the screen that route_config.xml names for its host. */
@RunWith(RobolectricTestRunner.class)
public class RouterUrlManagerTest {
    @Rule
    public LocalServer server = new LocalServer();
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Uses a fresh manager for each link and pops the next started intent, which is null when the
     * link started nothing.
     */
    private Intent route(String url) {
        new RouterUrlManager(activity).pushJump(url);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void routeOpensTheScreenOfItsHostWithItsData() {
        // Each field under data is copied into an intent extra of the same name.
        Intent list = route("kidsapp://{\"url\":\"LOCAL-CourseOrder\",\"data\":{\"statusName\":\"paid\"}}");
        assertEquals(CourseOrderListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("paid", list.getStringExtra("statusName"));

        Intent detail = route("kidsapp://{\"url\":\"LOCAL-PlayOrderDetail\",\"data\":{\"orderId\":\"P1\",\"shopId\":\"S1\"}}");
        assertEquals(PlayOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("P1", detail.getStringExtra("orderId"));
    }

    @Test
    public void olderRoutesCarryKeyValuePairsAndWebLinksOpenTheWebView() {
        // comicId, albumId and playId are all supplied here. The same host without them opens
        // nothing, as the next test shows.
        assertEquals(ComicPlayerActivity.class.getName(), route("kidsapp://local-dongman?comicId=5&albumId=6&playId=7").getComponent().getClassName());
        assertEquals(X5WebActivity.class.getName(), route("https://app.company.example/app/page.html").getComponent().getClassName());
    }

    @Test
    public void aRouteWithoutItsParametersOpensNothing() {
        // A null intent means the route started no activity at all.
        assertNull(route("kidsapp://local-dongman"));
        // This JSON route has a url but no data object, so it must also start nothing.
        assertNull(route("kidsapp://{\"url\":\"LOCAL-OMOORDER\"}"));
    }

    @Test
    public void hotlineCallsOnlyWithThePhonePermission() {
        new RouterUrlManager(activity).pushJump("kidsapp://LOCAL-KFRX");
        // button2Text is a static field on CustomDialogManager that the route's dialog uses.
        // Without CALL_PHONE, clicking it starts an intent that is not ACTION_CALL.
        CustomDialogManager.button2Text.performClick();
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction()); // it asks instead

        // The permission is granted to the application, so the second route and click place the
        // call as a tel: URI.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        new RouterUrlManager(activity).pushJump("kidsapp://LOCAL-KFRX");
        CustomDialogManager.button2Text.performClick();
        assertEquals("tel:4001234567", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void unknownHostAsksTheServerForAnUpdate() throws Exception {
        // parseConfig returns null for a host missing from the config and a jump object for a
        // known one, here IndexTabJump for LOCAL-SYTAB.
        assertNull(RouterUrlPraseFactory.parseConfig(activity, "LOCAL-NO-SUCH-SCREEN"));
        assertEquals("IndexTabJump", RouterUrlPraseFactory.parseConfig(activity, "LOCAL-SYTAB").getClass().getSimpleName());

        new RouterUrlManager(activity).pushJump("kidsapp://LOCAL-NO-SUCH-SCREEN");

        // The recorded request proves that an unknown host falls through to asking the server.
        assertNotNull(server.request("version1001"));
    }
}
