package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The playground detail page hands each link it was given on to the web router, in its order. */
@RunWith(RobolectricTestRunner.class)
public class LeYuanWebViewTest {
    @Test
    public void opensEachGivenLinkInTurn() {
        Intent start = new Intent().setClassName("com.melrolix.wdbbw.kidsplace", LeYuanWebView.class.getName())
                .putExtra("miaoShaUrl", "https://app.company.example/h5/ms.html")
                .putExtra("pinTuanUrl", "https://app.company.example/h5/pt.html");
        ShadowActivity page = Shadows.shadowOf(Robolectric.buildActivity(LeYuanWebView.class, start).setup().get());
        // getNextStartedActivity hands the latest first: the flash-sale link went after the group one.
        for (String url : new String[]{"https://app.company.example/h5/ms.html", "https://app.company.example/h5/pt.html"}) {
            Intent next = page.getNextStartedActivity();
            assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra("entranceURL"));
        }
        assertNull(page.getNextStartedActivity());
    }
}
