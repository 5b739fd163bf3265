/*
 * Opens the collection screen with a topicId extra against a served xingqiu1001 answer. It checks
 * that the request names that topic and waits for the one episode to appear in the list. It checks
 * the title taken from the topic's name. It then creates and binds row 0 directly and taps it to
 * check the extras sent to BabyPlayerActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** An IP collection lists its episodes from xingqiu1001 and opens the player on the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class BabyIPHeJiActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void listsTheCollectionAndOpensThePlayerOnAnEpisode() throws Exception {
        // Topic t9 named Bears with a single item: topic item i1, video v1.
        server.respond("xingqiu1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{"
                + "\"topic\":{\"topic_id\":\"t9\",\"ipimg\":\"\",\"bgimg\":\"\",\"remark\":\"Songs of bears\",\"name\":\"Bears\"},"
                + "\"items\":[{\"topic_item_id\":\"i1\",\"vid\":\"v1\",\"vimg\":\"\",\"title\":\"Ep 1\",\"fdnCode\":\"f1\",\"vtype\":\"1\"}]}}");
        // The screen reads topicId for its request; resourceType is passed as the screen would
        // receive it from the home.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyIPHeJiActivity.class)
                .putExtra("topicId", "t9").putExtra("resourceType", "Bestv");
        BabyIPHeJiActivity activity = Robolectric.buildActivity(BabyIPHeJiActivity.class, intent).setup().get();

        assertTrue(server.request("xingqiu1001").getBody().readUtf8().contains("t9"));
        RecyclerView list = activity.findViewById(R.id.baby_ip_he_ji_episode_listview);
        // Polls up to 400 times, 100 ms apart, until the adapter holds an item, since the list
        // fills after the answer posts back.
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bears", ((TextView) activity.findViewById(R.id.baby_ip_he_ji_title_text)).getText().toString());

        // The row is created with view type 0 and bound at position 0 by hand. This needs no
        // layout pass before the click.
        RecyclerView.ViewHolder row = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(row, 0);
        row.itemView.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BabyPlayerActivity.class.getName(), next.getComponent().getClassName());
        // The player gets the tapped item's topic_item_id and vid as extras.
        assertEquals("i1", next.getStringExtra("topicItemId"));
        assertEquals("v1", next.getStringExtra("vid"));
    }
}
