/*
 * Checks that the album screen, opened with topic id t9, posts that id to xingqiu1001, lists the
 * two items of the canned reply and starts ComicPlayerActivity when a row is clicked. The reply
 * carries one topic and two items. The test polls the RecyclerView until its adapter exists and
 * holds both items. It then creates and binds a row itself, so the click has a bound item, and
 * reads the started intent through Robolectric's shadow.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.RecordedRequest;

/** The album screen asks xingqiu1001 for the IP's episodes and opens the player. */
@RunWith(RobolectricTestRunner.class)
public class ComicAlbumActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void albumListsTheEpisodesOfTheIpAndOpensThePlayer() throws Exception {
        server.respond("xingqiu1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{"
                + "\"topic\":{\"topic_id\":\"t9\",\"ipimg\":\"\",\"bgimg\":\"\",\"remark\":\"r\",\"name\":\"Bears\"},"
                + "\"items\":[{\"topic_item_id\":\"i1\",\"vid\":\"v1\",\"vimg\":\"\",\"title\":\"Ep 1\",\"fdnCode\":\"f1\",\"vtype\":\"1\"},"
                + "{\"topic_item_id\":\"i2\",\"vid\":\"v2\",\"vimg\":\"\",\"title\":\"Ep 2\",\"fdnCode\":\"f2\",\"vtype\":\"1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicAlbumActivity.class).putExtra("id", "t9");
        ActivityController<ComicAlbumActivity> controller = Robolectric.buildActivity(ComicAlbumActivity.class, intent).setup();

        // server.request returns the recorded call for that key; its body must contain the id
        // passed in the intent extra.
        RecordedRequest request = server.request("xingqiu1001");
        assertTrue(request.getBody().readUtf8().contains("t9"));
        RecyclerView list = controller.get().findViewById(R.id.recycler);
        // The adapter can still be null before the reply is applied, so the null check comes
        // first; the loop waits up to 400 rounds of 100 ms.
        for (int i = 0; i < 400 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // The row is created and bound to position 1, the second item, so its click handler acts
        // on a real episode.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 1);
        row.itemView.performClick();
        // The click only starts an activity; getNextStartedActivity returns that intent without
        // running the player.
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ComicPlayerActivity.class.getName(), next.getComponent().getClassName());
    }
}
