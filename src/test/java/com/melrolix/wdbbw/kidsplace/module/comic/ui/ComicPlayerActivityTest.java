/*
 * Opens ComicPlayerActivity twice on series i9 against a canned xingqiu1002 reply and checks the
 * stored history and resume records. open() waits until both episodes are loaded, then pauses and
 * stops the screen before returning, so the checks see the store after the screen has left the
 * foreground. The first open names episode v2. The second names no episode, so it depends on the
 * record the first left behind, and the two opens must run in this order. The @Before clears the
 * history and auto-play boxes and the static current baby, so each run starts without records.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The cartoon player lists the series' episodes, plays the one asked for and keeps it in history. */
@RunWith(RobolectricTestRunner.class)
public class ComicPlayerActivityTest {
    /**
     * One series, code c9, with two episodes: v1/f1 at index 0 and v2/f2 at index 1.
     */
    private static final String SERIES = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
            + "\"data\":{\"video\":{\"attr\":\"2\",\"ipimg\":\"\",\"title\":\"Bears\",\"id\":\"j9\",\"topicId\":\"t9\",\"code\":\"c9\"},"
            + "\"episodes\":[{\"vid\":\"v1\",\"vimg\":\"\",\"number\":\"1\",\"fdncode\":\"f1\"},"
            + "{\"vid\":\"v2\",\"vimg\":\"\",\"number\":\"2\",\"fdncode\":\"f2\"}]}}";

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        // what the app does once the privacy consent is stored: the SDK setup opens the store, which
        // stays open across tests (background work of a finished screen may still use it)
        App.sdkManager.initSdks();
        ComicHomeFragment.currentBaby = null; // no baby chosen on the cartoons tab (a static other tests set)
        // Both boxes hold rows written by the player, so they are emptied here; the store stays
        // open, so earlier rows would otherwise be counted.
        ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyAutoPlayRecordEntity.class).removeAll();
    }

    private ComicPlayerActivity open(Intent intent) throws InterruptedException {
        // setup() runs create, start and resume; the series request is sent while the loop below
        // waits.
        ActivityController<ComicPlayerActivity> controller = Robolectric.buildActivity(ComicPlayerActivity.class, intent).setup();
        ComicPlayerActivity activity = controller.get();
        // Polls up to 40 s for both episodes before the lifecycle moves on.
        for (int i = 0; i < 400 && activity.mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.mAdapter.getItemCount());
        // Pausing and stopping after the load ends each open the same way, whether or not a later
        // open follows.
        controller.pause().stop();
        return activity;
    }

    @Test
    public void playsTheChosenEpisodeKeepsItInHistoryAndResumesItNextTime() throws Exception {
        server.respond("xingqiu1002", SERIES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicPlayerActivity.class)
                .putExtra("topicItemIdArg", "i9").putExtra("vid", "v2").putExtra("fdncode", "c9").putExtra("resourceType", "1");

        ComicPlayerActivity activity = open(intent);

        assertTrue(server.request("xingqiu1002").getBody().readUtf8().contains("i9"));
        // playingIndex is zero-based, so 1 means the requested v2 was found in the episode list.
        assertEquals(1, activity.playingIndex);
        List<BabyHistoryEntity> history = ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class).getAll();
        assertEquals(1, history.size());
        assertEquals("v2", history.get(0).getVId());
        // The stored fdncode is the episode's f2, taken from the list, not the c9 from the intent.
        assertEquals("f2", history.get(0).getVFdnCode());
        // With no baby chosen on the cartoons tab, the row is stored under baby id "1".
        assertEquals("1", history.get(0).getBabyId());
        assertEquals(LoginManager.getMemberId(), history.get(0).getMemberId());

        // opened again without an episode: the series' resume record picks episode 2
        ComicPlayerActivity again = open(new Intent(RuntimeEnvironment.getApplication(), ComicPlayerActivity.class)
                .putExtra("topicItemIdArg", "i9").putExtra("resourceType", "1"));
        // With no vid extra, index 1 can only come from the record the first open left.
        assertEquals(1, again.playingIndex);
        // Still one history row, so replaying the same episode does not add a duplicate.
        assertEquals(1, ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class).count());
    }
}
