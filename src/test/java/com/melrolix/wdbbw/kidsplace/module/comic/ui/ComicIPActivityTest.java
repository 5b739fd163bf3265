/*
 * Opens ComicIPActivity with topicItemId i9 and resourceType 1 and checks that i9 is sent to
 * xingqiu1002 and that the series title and both episodes of the reply are shown. It also checks
 * that tapping episode 2 starts ComicPlayerActivity with the topic item, the episode's vid and its
 * fdncode. Rows are created and bound by hand, so the label and click of one chosen position can
 * be checked without layout.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.ComicIPAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The IP topic list (nothing in the app opens it) asks xingqiu1002 for the series and opens the player on an episode. */
@RunWith(RobolectricTestRunner.class)
public class ComicIPActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void listsTheEpisodesOfTheSeriesAndOpensThePlayerOnOne() throws Exception {
        server.respond("xingqiu1002", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"video\":{\"attr\":\"2\",\"ipimg\":\"\",\"title\":\"Bears\",\"id\":\"j9\",\"topicId\":\"t9\",\"code\":\"c9\"},"
                + "\"episodes\":[{\"vid\":\"v1\",\"vimg\":\"\",\"number\":\"1\",\"fdncode\":\"f1\"},"
                + "{\"vid\":\"v2\",\"vimg\":\"\",\"number\":\"2\",\"fdncode\":\"f2\"}]}}");
        // resourceType 1 is passed along with the topic item id; the test does not check it after
        // this point.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicIPActivity.class)
                .putExtra("topicItemId", "i9").putExtra("resourceType", "1");
        ComicIPActivity activity = Robolectric.buildActivity(ComicIPActivity.class, intent).setup().get();

        assertTrue(server.request("xingqiu1002").getBody().readUtf8().contains("i9"));
        // Polls up to 400 rounds of 100 ms until both episodes are in the adapter.
        for (int i = 0; i < 400 && activity.mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.mAdapter.getItemCount());
        // The title text comes from the reply's video object.
        assertEquals("Bears", activity.tv_ip_title.getText().toString());
        // Position 1 is bound, so the row stands for the second episode, v2.
        RecyclerView.ViewHolder row = activity.mAdapter.onCreateViewHolder(activity.recycler, 0);
        activity.mAdapter.onBindViewHolder((ComicIPAdapter.ViewHolder) row, 1);
        // The label joins the series title "Bears" from the video object with the episode's number
        // "2".
        assertEquals("Bears 第2集", ((ComicIPAdapter.ViewHolder) row).tv_name.getText().toString());
        row.itemView.performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ComicPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The topic item id comes from this screen's own extra i9, while vid v2 and fdncode f2
        // come from the clicked episode.
        assertEquals("i9", next.getStringExtra("topicItemIdArg"));
        assertEquals("v2", next.getStringExtra("vid"));
        assertEquals("f2", next.getStringExtra("fdncode"));
    }
}
