/*
 * Adds ClassFragment to a MainActivity and answers shangke1001 with an empty curriculum list and a
 * picker URL (xkUrl). Once that answer fills dataMap's "CLASS_MINE" entry, the row's view holder
 * is created and bound by hand through the fragment's adapter. Its empty-state view is then tapped
 * to check that the picker URL opens in X5WebActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The class page's "my classes" row: with no class bought yet it offers the course picker. */
@RunWith(RobolectricTestRunner.class)
public class ClassFragmentTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void myClassesRowWithNoClassesOpensTheCoursePicker() throws Exception {
        server.respond("shangke1001", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"xkUrl\":\"https://app.company.example/pick.html\",\"curriculums\":[]}}");
        // The saved mobile number must appear in the shangke1001 request body.
        LoginManager.saveAccessToken("token");
        LoginManager.saveMobile("13800000000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ClassFragment fragment = new ClassFragment();
        // commitNow attaches the fragment synchronously, so its requests start before the next
        // line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertTrue(server.request("shangke1001").getBody().readUtf8().contains("13800000000"));
        // Until shangke1001's answer lands, its slot and the banner's (row 0) both hold null, and the
        // recommend or template answer may already have filled the rows: wait for the row itself.
        for (long end = System.currentTimeMillis() + 30000; fragment.dataMap.get("CLASS_MINE") == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        int row = fragment.dataSource.indexOf(fragment.dataMap.get("CLASS_MINE"));
        // Row 1, right under the banner row at index 0.
        assertEquals(1, row);
        // Creates and binds the holder directly through the adapter, so no layout pass is needed
        // to read its views.
        RVItemViewHolder holder = fragment.adapter.onCreateViewHolder(fragment.recyclerView, fragment.adapter.getItemViewType(row));
        assertTrue(holder instanceof MineClassVH);
        fragment.adapter.onBindViewHolder(holder, row);
        MineClassVH mine = (MineClassVH) holder;
        // An empty curriculums list shows the empty-state layout.
        assertEquals(View.VISIBLE, mine.llEmpty.getVisibility());

        // The empty-state image opens the xkUrl from the answer.
        mine.ivEmpty2.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.company.example/pick.html", next.getStringExtra("entranceURL"));
    }
}
