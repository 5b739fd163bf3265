package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The short-video home loads its category tabs from the server (ugc1003 all, ugc1004 themes) and
 * hands the full list on to the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UGCHomeTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void homeLoadsTheCategoriesAndPassesThemToPublishing() throws Exception {
        App.sdkManager.initSdks();
        String flags = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"array\":[{\"id\":\"t1\",\"themeName\":\"Songs\",\"themeImg\":\"\"}]}}";
        server.respond("ugc1003", flags).respond("ugc1004", flags);

        Robolectric.buildActivity(UGCMainActivity.class).setup();
        UGCFlagEvent event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            event = EventBus.getDefault().getStickyEvent(UGCFlagEvent.class);
        }

        assertNotNull(server.request("ugc1003"));
        assertNotNull("no categories were passed on", event);
        assertEquals("Songs", event.getList().get(0).getThemeName());
    }
}
