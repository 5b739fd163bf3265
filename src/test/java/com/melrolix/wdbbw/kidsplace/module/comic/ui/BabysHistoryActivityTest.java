/*
 * Drives the baby favourites and history screen through a select-all delete, once for each list
 * type, and checks what is left afterwards. open() builds the screen with a "type" extra and waits
 * until the first page's adapter holds the expected rows. It then taps the delete toggle,
 * select-all and the delete button. Type 0 is fed by canned replies for like1005 (the list) and
 * like1008 (the delete), while type 1 reads BabyHistoryEntity rows the test seeds into ObjectBox.
 * The @Before empties that box and sets up a signed-in member through SignedIn, so each test
 * starts with no history.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyHistoryEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import io.objectbox.Box;
import okhttp3.mockwebserver.RecordedRequest;

/** Favourites (server) and history (ObjectBox) of the chosen baby, each with its delete. */
@RunWith(RobolectricTestRunner.class)
public class BabysHistoryActivityTest {
    /**
     * The success envelope up to "data":, left open; each reply appends its data object and then
     * one more closing brace for the envelope.
     */
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void loggedInWithOneBaby() {
        // the store stays open across tests (background work of a finished screen may still use it)
        App.sdkManager.initSdks();
        // The rows are emptied here rather than in an @After, because the store outlives each
        // test; leftover rows from the other test would change the expected counts.
        ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class).removeAll();
        SignedIn.member("Mia");
    }

    /**
     * Returns the page so a caller can keep waiting on its adapter after the delete, since the
     * server delete only lands once its reply is processed.
     */
    private BabyListFragment open(int type, int rows) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabysHistoryActivity.class).putExtra("type", type);
        BabysHistoryActivity activity = Robolectric.buildActivity(BabysHistoryActivity.class, intent).setup().get();
        BabyListFragment page = (BabyListFragment) activity.fragments.get(0);
        // The row count must match before any tap, or select-all would act on a partly loaded
        // list.
        waitFor(page, rows);
        // The three taps run in this order: delete toggle, select-all, delete button, so every
        // loaded row is removed in one go.
        activity.findViewById(R.id.iv_del).performClick();
        activity.findViewById(R.id.iv_allcheck).performClick();
        activity.findViewById(R.id.btn_del).performClick();
        return page;
    }

    private static void waitFor(BabyListFragment page, int rows) throws InterruptedException {
        // Polls up to 400 times at 100 ms (about 40 s), draining the main looper each round so
        // callbacks posted by background loads run; the assert then reports the actual count if it
        // never matched.
        for (int i = 0; i < 400 && page.mAdapter.getItemCount() != rows; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, page.mAdapter.getItemCount());
    }

    @Test
    public void favouritesOfTheBabyComeFromTheServerAndAreDeletedThere() throws Exception {
        server.respond("like1005", OK + "{\"list\":[{\"id\":\"j1\",\"title\":\"Bears\",\"viewimg\":\"\",\"topicItemId\":\"i1\"}]}}");
        server.respond("like1008", OK + "{}}");

        BabyListFragment page = open(0, 1);

        // The list request has to carry the chosen baby's id b1.
        assertTrue(server.request("like1005").getBody().readUtf8().contains("\"childId\":\"b1\""));
        RecordedRequest delete = server.request("like1008");
        String body = delete.getBody().readUtf8();
        // The delete body must name both the favourite j1 and the baby b1; the body is the
        // assertion message, so it shows on failure.
        assertTrue(body, body.contains("j1") && body.contains("b1"));
        // Once the delete reply is handled, the page has to drop to zero rows.
        waitFor(page, 0);
    }

    @Test
    public void historyListsOnlyTheBabysRowsAndDeletesThemFromTheStore() throws Exception {
        Box<BabyHistoryEntity> box = ObjectBox.getBoxStore().boxFor(BabyHistoryEntity.class);
        // Two rows go in for b1 and one for b2; box.count() is read before each put, so the video
        // ids come out as v0, v1 and v2.
        for (String babyId : new String[]{"b1", "b1", "b2"}) {
            BabyHistoryEntity row = new BabyHistoryEntity();
            row.setMemberId("m1");
            row.setBabyId(babyId);
            row.setVId("v" + box.count());
            box.put(row);
        }

        // Only the two b1 rows may be listed, and after the delete the single b2 row must be all
        // that is left in the box.
        open(1, 2);

        List<BabyHistoryEntity> left = box.getAll();
        assertEquals(1, left.size());
        assertEquals("b2", left.get(0).getBabyId());
    }
}
