/*
 * Drives the teacher-booking flow against a local HTTP server that answers growthcourse1028 with
 * two tickets, only the second bound to a baby. The teacher screen is started from the intent
 * LoadTeacherDetailsActivity.invoke produces, its batch button opens AssetsChooseDialog, and await
 * pumps the main looper until the ticket list arrives. The test then checks that only the bound
 * ticket can be selected and that confirming opens the web screen with the teacher id appended.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.index.LoadTeacherDetailsActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Booking a teacher with several tickets: the ticket chooser, which only takes a ticket with a baby bound. */
@RunWith(RobolectricTestRunner.class)
public class AssetsChooseDialogTest {
    /**
     * Success envelope spliced into each canned answer so the client accepts the data part.
     */
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Polls up to 200 times, sleeping 25 ms and draining the main looper each time (about 5
     * seconds). The final assert makes a timeout fail here instead of leaving later asserts to run
     * on stale state.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theBoundTicketIsPickedAndBooksWithTheTeacher() throws Exception {
        // Ticket 0 has no bindRelation; ticket 1 binds baby b1. Its jumpUrl ends in "&", so
        // appending "teacherId=7" yields the URL checked at the end.
        server.respond("growthcourse1028", "{" + META + ",\"data\":{\"ticketS\":["
                + "{\"assetName\":\"Swim\",\"type\":\"2\",\"leftTimes\":7,\"totalTimes\":10,\"jumpUrl\":\"https://app.company.example/swim.html?a=1&\"},"
                + "{\"assetName\":\"Art\",\"type\":\"1\",\"endDate\":\"2027-01-01\",\"jumpUrl\":\"https://app.company.example/art.html?b=2&\","
                + "\"bindRelation\":{\"babyId\":\"b1\",\"babyInfo\":{\"name\":\"Mia\"}}}]}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Store "s1" is expected in the ticket request body; teacher id "7" is expected in the
        // final URL.
        LoadTeacherDetailsActivity.invoke(from, "s1", "7", "t1");
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoadTeacherDetailsActivity teacher = Robolectric.buildActivity(LoadTeacherDetailsActivity.class, intent).setup().get();

        teacher.tvBatch.performClick();
        AssetsChooseDialog dialog = teacher.assetsChooseDialog;
        await(() -> dialog.chooseDialogAdapter != null);
        assertTrue(server.request("growthcourse1028").getBody().readUtf8().contains("s1"));
        assertEquals(2, dialog.chooseDialogAdapter.getItemCount());
        // Index 1 is the only ticket with a baby, so it starts selected.
        assertEquals(1, dialog.chooseDialogAdapter.selItem);

        // A ticket without a baby can't be picked.
        dialog.rvAssetsList.measure(0, 0);
        // Without a measure and layout the RecyclerView creates no children and getChildAt(0)
        // would return null.
        dialog.rvAssetsList.layout(0, 0, 500, 500);
        dialog.rvAssetsList.getChildAt(0).performClick();
        // Tapping the unbound ticket at row 0 leaves the selection on index 1.
        assertEquals(1, dialog.chooseDialogAdapter.selItem);

        dialog.tvConfirm.performClick();
        Intent next = shadowOf(teacher).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.company.example/art.html?b=2&teacherId=7", next.getStringExtra("entranceURL"));
        // Lets the dismiss transaction run so isAdded reflects the closed dialog.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }
}
