package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course pages as the app opens them, each asking the server for its classes and listing them. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesDraft {
    @Rule
    public LocalServer server = new LocalServer();

    static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    static final String TABS = OK + "{\"indexTypeSwitch\":\"yes\",\"list\":[{\"id\":\"1\",\"typeName\":\"Home\"}]}}";

    static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The holder that the page's list builds for its row at this position, bound. */
    static RVItemViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RVItemViewHolder holder = (RVItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** TiNengJump's page: the fitness classes of the store fill its trial-class row. */
    @Test
    public void fitnessPageListsTheClassesOfTheStore() throws Exception {
        server.respond("course1003", TABS);
        server.respond("growthstamina1005", OK + "{\"iconUrl\":\"\",\"comboResults\":[{\"id\":\"7\",\"name\":\"Jump\",\"salePrice\":\"9\"}]}}");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        HealthClassActivity page = Robolectric.buildActivity(HealthClassActivity.class).setup().get();
        idle();
        for (okhttp3.mockwebserver.RecordedRequest r : server.requests()) System.out.println("REQ " + r.getPath());
        assertNotNull(server.request("growthstamina1005"));
        idle();
        ExperienceClassVH classes = (ExperienceClassVH) row(page.recyclerView, page.dataSource.indexOf(page.dataMap.get("Experience_Class")));
        assertEquals(1, classes.mList.size());
        assertEquals("Jump", classes.mList.get(0).getName());
    }
}
