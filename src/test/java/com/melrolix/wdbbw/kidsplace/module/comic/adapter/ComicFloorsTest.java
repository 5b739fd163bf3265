/*
 * Checks what a tap on each floor of the cartoons tab starts, using a floor list served by the
 * local server. After the fragment is attached, the test polls the main looper until the adapter
 * has at least three items. It then builds and binds the holders for positions 1 and 2 by hand,
 * outside any layout pass. It clicks their child rows and "more" buttons and reads each started
 * intent in order.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicAlbumActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicHomeFragment;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The cartoons tab's floors: an episode opens the player, "more" the album, an item with a link its page. */
@RunWith(RobolectricTestRunner.class)
public class ComicFloorsTest {
    /**
     * Answers requests with the bodies registered through respond, so the fragment's floor request
     * gets the canned list below.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void floorItemsOpenThePlayerTheAlbumOrTheirLink() throws Exception {
        App.sdkManager.initSdks();
        // Two floors: a template 03 floor whose first image carries t9 and whose second is episode
        // v1/f1/i1, and a template 02 floor whose second image has only a link. The assertions
        // below expect each floor's first image to feed its header and "more" target, and the next
        // one to be child row 0.
        server.respond("nav1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"msg\":{\"kids_data\":["
                + "{\"title\":\"Albums\",\"slogan\":\"\",\"tmpCode\":\"WD_PAD_FLOOR_TMP_03\",\"dataList\":[{\"images\":["
                + "{\"id\":\"a0\",\"title\":\"Bears\",\"imgSrc\":\"\",\"targetId\":\"t9\"},"
                + "{\"id\":\"a1\",\"title\":\"Ep 1\",\"imgSrc\":\"\",\"targetId\":\"v1\",\"fdnCode\":\"f1\",\"topicItemId\":\"i1\"}]}]},"
                + "{\"title\":\"Stars\",\"slogan\":\"\",\"tmpCode\":\"WD_PAD_FLOOR_TMP_02\",\"dataList\":[{\"images\":["
                + "{\"id\":\"p0\",\"title\":\"Stars\",\"imgSrc\":\"\",\"targetId\":\"t8\"},"
                + "{\"id\":\"p1\",\"title\":\"Show\",\"imgSrc\":\"\",\"linkUrl\":\"https://h5.example/show\"}]}]}]}}}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty host with a known id gives the fragment transaction a container inside a plain
        // activity.
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        ComicHomeFragment fragment = new ComicHomeFragment();
        // commitNow attaches the fragment at once, so its view and adapter exist before the
        // polling starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        // Polls for up to 400 × 100 ms = 40 s, idling the main looper each time so replies posted
        // from the request can reach the adapter; after a timeout the casts below fail instead.
        for (int i = 0; i < 400 && fragment.mAdapter.getItemCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = fragment.getView().findViewById(R.id.mian_recycler_view);
        // The view type of position 1 chooses the album holder; position 2 gives the holder of the
        // link floor.
        ComicAlbumVH album = (ComicAlbumVH) fragment.mAdapter.onCreateViewHolder(list, fragment.mAdapter.getItemViewType(1));
        fragment.mAdapter.onBindViewHolder(album, 1);
        ComicIPVH ip = (ComicIPVH) fragment.mAdapter.onCreateViewHolder(list, fragment.mAdapter.getItemViewType(2));
        fragment.mAdapter.onBindViewHolder(ip, 2);

        click(album.mAdapter, album.recycler_child);
        // getNextStartedActivity removes the intent it returns, so each later call reads the next
        // start in order.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("v1", player.getStringExtra("vid"));
        assertEquals("f1", player.getStringExtra("fdncode"));
        assertEquals("i1", player.getStringExtra("topicItemIdArg"));
        album.tv_more.performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicAlbumActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("t9", more.getStringExtra("id"));
        // The template 02 floor shows no "more" button, so only its row is tapped.
        assertEquals(View.GONE, ip.tv_dm_more.getVisibility());
        click(ip.mAdapter, ip.recycler_child);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/show", page.getStringExtra("entranceURL"));
    }

    /**
     * Raw types let one helper drive child adapters whose holder classes differ.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void click(RecyclerView.Adapter adapter, RecyclerView parent) {
        // Only row 0 is built and bound against the floor's own child list, which is enough for
        // its click listener to act on the first item.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.performClick();
    }
}
