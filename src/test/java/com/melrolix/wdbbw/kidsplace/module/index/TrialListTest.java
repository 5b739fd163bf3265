/*
 * Checks how the trial-class block and its "more" list draw server answers and what requests their
 * taps send. Home-tab tests start `MainActivity` with the block's answer stubbed, and dig the
 * first drawn row out of the home list. The other block tests parse an answer with fastjson and
 * host `IndexYuYueTiYanFragment` alone through `showBlock`. The "more" tests start
 * `LoadMoreActivity` from an intent and stub its list answer. `idle` pumps main-thread work until
 * the needed row holders exist; the tests then read text, tap buttons, and check the bodies the
 * server recorded.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.HomeFragment;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexYuYueReclAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trial-class block of one category and its "more" list by date.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialListTest {
    @Rule
    public LocalServer server = new LocalServer();

    /** Runs main-thread work (where answers are handled) until this holds, for up to 30 s. */
    static void idle(BooleanSupplier until) throws InterruptedException {
        // Each pass runs 100 ms of simulated main-thread time, then sleeps 50 ms of real time so
        // answers arriving on other threads are picked up; after 30 s it returns quietly, leaving
        // the following assertions to fail.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (until.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    /** Whether the server got a request for this key yet. */
    boolean got(String key) {
        return server.requests().stream().anyMatch(request -> key.equals(LocalServer.key(request.getPath())));
    }

    /**
     * Successful-answer envelope open at "data"; each stub appends the data object plus one more
     * brace to close the envelope.
     */
    static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    /** The home tab draws the trial block of the growthcourse1013 answer: a trial row shows its course type and teacher. */
    @Test
    public void homeTabDrawsTheTrialRowsOfTheAnswer() throws Exception {
        // A full trial row: the assertions read its projectTypeName and tc_name back from the
        // drawn row.
        IndexYuYueReclAdapter.ViewHolder row = homeTrialRow("{\"cs_name\":\"Swim\",\"cs_id\":\"1\","
                + "\"projectType\":\"402\",\"projectTypeName\":\"Sport\",\"tc_name\":\"Ann\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"0\"}");
        assertEquals("Sport", row.tv_projectTypeName.getText().toString());
        assertEquals("Ann", row.tv_tcname.getText().toString());
    }

    /** A booked baby without a head image, or a teacher's extended info without profiles, still lets the home tab draw the row. */
    @Test
    public void homeTabDrawsATrialRowWithoutHeadImageOrProfiles() throws Exception {
        // The row carries a teacher extended info with only teacherId and a baby with only an id,
        // so no head image or profiles reach the drawing code.
        IndexYuYueReclAdapter.ViewHolder row = homeTrialRow("{\"cs_name\":\"Swim\",\"tc_name\":\"Ann\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"0\","
                + "\"userExtendInfo\":{\"teacherId\":\"t1\"},\"babyList\":[{\"id\":\"b1\"}]}");
        assertEquals("Ann", row.tv_tcname.getText().toString());
    }

    /** Starts the app on the home tab with this trial row in the growthcourse1013 answer and returns the drawn row. */
    private IndexYuYueReclAdapter.ViewHolder homeTrialRow(String trialRow) throws Exception {
        // The row is wrapped as the single "000" entry of dataList, the code the trial block uses.
        server.respond("growthcourse1013", OK + "{\"dataList\":[{\"title\":\"Trial\",\"code\":\"000\",\"data\":[" + trialRow + "]}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is found by the tag `MainActivity` registers it under; its list holds
        // one holder per home block.
        RecyclerView home = ((HomeFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.Fragment_Home)).recyclerView;
        // One-element array so the lambda below can hand the found row out, since captured locals
        // must be effectively final.
        IndexYuYueReclAdapter.ViewHolder[] row = new IndexYuYueReclAdapter.ViewHolder[1];
        idle(() -> {
            // Rescanned on every pass because the blocks are only laid out after the 1013 answer
            // is handled.
            for (int i = 0; i < home.getChildCount(); i++) {
                RecyclerView.ViewHolder block = home.getChildViewHolder(home.getChildAt(i));
                if (block instanceof YuYueTiYanVH && !((YuYueTiYanVH) block).mFs.isEmpty()) {
                    RecyclerView rows = ((IndexYuYueTiYanFragment) ((YuYueTiYanVH) block).mFs.get(0)).mRecl_index;
                    // The fragment's list is null until its view is created, so the scan keeps
                    // waiting rather than throwing.
                    row[0] = rows == null ? null : (IndexYuYueReclAdapter.ViewHolder) rows.findViewHolderForAdapterPosition(0);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    /** Shows the trial block for the given answer in the activity, as the home tab hosts it. */
    private static IndexYuYueTiYanFragment showBlock(AppCompatActivity activity, IndexYuYueTEntity trial, boolean flag) {
        FrameLayout host = new FrameLayout(activity);
        // The fragment transaction needs a container id that exists in the activity's views, so
        // the host gets a fresh generated id.
        host.setId(View.generateViewId());
        activity.setContentView(host);
        IndexYuYueTiYanFragment block = new IndexYuYueTiYanFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", trial);
        arguments.putBoolean("flag", flag);
        block.setArguments(arguments);
        // commitNow runs the transaction at once, so the returned fragment already has its view
        // and adapter.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), block).commitNow();
        return block;
    }

    /** The trial tab ("000") of the block draws its first class; "more" opens the trial classes by date, drawn from the answer. */
    @Test
    public void trialBlockShowsItsClassAndOpensTheMoreList() throws Exception {
        // projectTypeName is the only empty string value in this row, which the "more" answer
        // below relies on.
        String row = "{\"cs_name\":\"Swim\",\"cs_id\":\"1\",\"projectType\":\"401\",\"projectTypeName\":\"\",\"tc_name\":\"Ann\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"1\",\"storeId\":\"S1\",\"plan_id\":\"P9\"}";
        // Two classes, "Swim"/"P9" and "Run"/"P8", are given; the block is expected to show only
        // the first.
        IndexYuYueTEntity trial = JSON.parseObject("{\"code\":\"000\",\"title\":\"Trial\",\"data\":[" + row + ","
                + row.replace("Swim", "Run").replace("P9", "P8") + "]}", IndexYuYueTEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexYuYueTiYanFragment block = showBlock(activity, trial, false);
        // Two rows in the answer, one item in the adapter.
        assertEquals(1, block.adapter.getItemCount());
        idle(() -> block.mRecl_index.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Ann", ((IndexYuYueReclAdapter.ViewHolder) block.mRecl_index.findViewHolderForAdapterPosition(0)).tv_tcname.getText().toString());

        block.rel_more.performClick();
        // Robolectric records the started intent instead of launching it, so it can be checked and
        // then built by hand.
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("000", more.getStringExtra("code"));

        // Replacing the empty string value turns projectTypeName into "Sport", so the drawn "more"
        // row must read "Sport" where the block row had nothing.
        server.respond("growthcourse1016", OK + "{\"lessonList\":[" + row.replace("\"\"", "\"Sport\"") + "]}}");
        LoadMoreActivity page = Robolectric.buildActivity(LoadMoreActivity.class, more).setup().get();
        idle(() -> page.reclMoreYuyue.findViewHolderForAdapterPosition(0) != null);
        // The "more" list request must carry a ptdate field, since it lists classes by date.
        assertTrue(server.request("growthcourse1016").getBody().readUtf8().contains("ptdate"));
        assertEquals("Trial", ((TextView) page.findViewById(R.id.tv_home_title)).getText().toString());
        assertEquals("Sport", ((IndexYuYueReclAdapter.ViewHolder) page.reclMoreYuyue.findViewHolderForAdapterPosition(0)).tv_projectTypeName.getText().toString());
    }

    /** A class row shows the babies booked for that class only, also when its row is reused for another class. */
    @Test
    public void reusedClassRowShowsOnlyItsOwnBabies() throws Exception {
        // BABIES is replaced below to give each class its own booked babies.
        String row = "{\"cs_name\":\"Swim\",\"cs_id\":\"1\",\"projectType\":\"401\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"1\",\"babyList\":[BABIES]}";
        // The first class gets babies b1 and b2; the second gets b3 only.
        IndexYuYueTEntity trial = JSON.parseObject("{\"code\":\"000\",\"title\":\"Trial\",\"data\":["
                + row.replace("BABIES", "{\"id\":\"b1\"},{\"id\":\"b2\"}") + "," + row.replace("BABIES", "{\"id\":\"b3\"}") + "]}", IndexYuYueTEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexYuYueTiYanFragment block = showBlock(activity, trial, true);
        idle(() -> block.mRecl_index.findViewHolderForAdapterPosition(0) != null);
        IndexYuYueReclAdapter.ViewHolder holder = (IndexYuYueReclAdapter.ViewHolder) block.mRecl_index.findViewHolderForAdapterPosition(0);
        assertEquals(2, holder.ll_baby_image.getChildCount());
        // Rebinding the same holder to position 1 must replace the first class's baby views: if
        // the old ones stayed, the count would be 3 instead of 1.
        block.adapter.onBindViewHolder(holder, 1); // the row scrolled out and reused for the second class
        assertEquals(1, holder.ll_baby_image.getChildCount());
    }

    /** The block's buttons book a free class for the chosen baby ("立即预约") and cancel a booked one ("已预约"). */
    @Test
    public void trialBlockBooksAndCancelsAClass() throws Exception {
        SignedIn.member("Mia");
        // The first class has stype "0" and no booking; the second has stype "1" and a booking of
        // b1 with appointment "A7", which the cancel request must carry.
        IndexYuYueTEntity trial = JSON.parseObject("{\"code\":\"000\",\"title\":\"Trial\",\"data\":["
                + "{\"cs_name\":\"Swim\",\"cs_id\":\"1\",\"projectType\":\"401\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"0\",\"storeId\":\"S1\",\"plan_id\":\"P9\"},"
                + "{\"cs_name\":\"Run\",\"cs_id\":\"2\",\"projectType\":\"401\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"1\",\"storeId\":\"S1\",\"plan_id\":\"P8\","
                + "\"babyList\":[{\"id\":\"b1\",\"courseAppointId\":\"A7\"}]}]}", IndexYuYueTEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexYuYueTiYanFragment block = showBlock(activity, trial, true);
        // Waiting for position 1 ensures both rows exist, since the cancel step taps the second
        // row.
        idle(() -> block.mRecl_index.findViewHolderForAdapterPosition(1) != null); // both rows laid out

        IndexYuYueReclAdapter.ViewHolder book = (IndexYuYueReclAdapter.ViewHolder) block.mRecl_index.findViewHolderForAdapterPosition(0);
        assertEquals("立即预约", book.tv_stype.getText().toString());
        book.tv_stype.performClick();
        // Chooses baby "b1" through the adapter's listener, as the dialog's baby picker would.
        block.reclAdapter.setOnClickListener.onsetBabyId("b1");
        // The confirm button of the booking dialog the tap opened sends the 1019 request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        idle(() -> got("growthcourse1019") && !block.dialog.isShowing()); // the answer closes the dialog
        String booking = server.request("growthcourse1019").getBody().readUtf8();
        assertTrue(booking, booking.contains("\"planId\":\"P9\"") && booking.contains("b1"));

        IndexYuYueReclAdapter.ViewHolder cancel = (IndexYuYueReclAdapter.ViewHolder) block.mRecl_index.findViewHolderForAdapterPosition(1);
        // Tapping the booked row opens a dialog whose tv_yuyue button sends the 1020 cancel
        // request with the row's plan "P8" and appointment "A7".
        cancel.tv_stype.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuyue).performClick();
        idle(() -> got("growthcourse1020"));
        String cancelling = server.request("growthcourse1020").getBody().readUtf8();
        assertTrue(cancelling, cancelling.contains("\"planId\":\"P8\"") && cancelling.contains("A7"));
    }

    /** A signed-in member not stored on the phone who taps "立即预约" gets the dialog's add-baby view. */
    @Test
    public void bookingWithNoStoredMemberOffersToAddABaby() throws Exception {
        SignedIn.member();
        // With no stored member, the booking dialog has no baby to offer.
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        IndexYuYueTEntity trial = JSON.parseObject("{\"code\":\"000\",\"title\":\"Trial\",\"data\":[{\"cs_name\":\"Swim\",\"cs_id\":\"1\","
                + "\"projectType\":\"401\",\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"0\"}]}", IndexYuYueTEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexYuYueTiYanFragment block = showBlock(activity, trial, true);
        idle(() -> block.mRecl_index.findViewHolderForAdapterPosition(0) != null);
        ((IndexYuYueReclAdapter.ViewHolder) block.mRecl_index.findViewHolderForAdapterPosition(0)).tv_stype.performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.lin_add_baby).getVisibility());
    }

    /** The same member tapping a class of the "more" list gets that list's add-baby view. */
    @Test
    public void moreListRowWithNoStoredMemberOffersToAddABaby() throws Exception {
        SignedIn.member();
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        server.respond("growthcourse1016", OK + "{\"lessonList\":[{\"cs_name\":\"Swim\",\"cs_id\":\"1\",\"projectType\":\"401\",\"projectTypeName\":\"Sport\","
                + "\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"0\"}]}}");
        // The "more" intent is built directly with the same code extra the block's "more" button
        // sends, plus the "titile" extra.
        Intent more = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class).putExtra("code", "000").putExtra("titile", "Trial");
        LoadMoreActivity page = Robolectric.buildActivity(LoadMoreActivity.class, more).setup().get();
        idle(() -> page.reclMoreYuyue.findViewHolderForAdapterPosition(0) != null);
        page.reclMoreYuyue.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The "more" list's dialog shows its empty_layout view for this member instead of a baby
        // list.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.empty_layout).getVisibility());
    }

    /** A day whose booked baby has no head image still lists its classes. */
    @Test
    public void moreListShowsAClassWhoseBabyHasNoHeadImage() throws Exception {
        server.respond("growthcourse1016", OK + "{\"lessonList\":[{\"cs_name\":\"Swim\",\"cs_id\":\"1\",\"projectType\":\"401\",\"projectTypeName\":\"Sport\","
                + "\"usablePreviewNum\":\"1\",\"previewNum\":\"2\",\"stype\":\"1\",\"babyList\":[{\"courseAppointId\":\"A7\"}]}]}}");
        Intent more = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class).putExtra("code", "000").putExtra("titile", "Trial");
        LoadMoreActivity page = Robolectric.buildActivity(LoadMoreActivity.class, more).setup().get();
        idle(() -> page.reclMoreYuyue.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Sport", ((IndexYuYueReclAdapter.ViewHolder) page.reclMoreYuyue.findViewHolderForAdapterPosition(0)).tv_projectTypeName.getText().toString());
    }

    /** The coach list shows coaches sent without extended info or without profiles; tapping one opens nothing. */
    @Test
    public void coachListShowsCoachesWithoutExtendedInfo() throws Exception {
        // "Ann" has no extended info at all; "Bo" has extended info with a teacherId but no
        // profiles.
        server.respond("growthcourse1022", OK + "{\"teachers\":[{\"nickname\":\"Ann\"},{\"nickname\":\"Bo\",\"userExtendInfo\":{\"teacherId\":\"T2\"}}]}}");
        // Code "401" makes the page fill reclMore from the 1022 coach answer, while code "000"
        // fills reclMoreYuyue from 1016.
        Intent more = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class).putExtra("code", "401").putExtra("titile", "Coach");
        LoadMoreActivity page = Robolectric.buildActivity(LoadMoreActivity.class, more).setup().get();
        // Waiting for position 1 means both coaches are drawn, including the one without extended
        // info.
        idle(() -> page.reclMore.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Bo", ((IndexYuYueReclAdapter.ViewHolder) page.reclMore.findViewHolderForAdapterPosition(1)).tv_nickName.getText().toString());
        // Position 0 is "Ann", the coach without extended info.
        page.reclMore.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Tapping a coach of the home block who has no extended info opens nothing. */
    @Test
    public void homeCoachWithoutExtendedInfoOpensNothing() throws Exception {
        IndexYuYueTEntity coaches = JSON.parseObject("{\"code\":\"401\",\"title\":\"Coach\",\"data\":[{\"nickname\":\"Ann\"}]}", IndexYuYueTEntity.class);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IndexYuYueTiYanFragment block = showBlock(activity, coaches, true);
        idle(() -> block.mRecl_index.findViewHolderForAdapterPosition(0) != null);
        block.mRecl_index.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Scrolling the coach list to its end appends the next page under the coaches already shown. */
    @Test
    public void coachListAppendsTheNextPage() throws Exception {
        StringBuilder coaches = new StringBuilder();
        // Twelve coaches named A0 to A11, each with empty profiles and signature.
        for (int i = 0; i < 12; i++) {
            coaches.append(i == 0 ? "" : ",").append("{\"nickname\":\"A").append(i).append("\",\"userExtendInfo\":{\"profiles\":\"\",\"signature\":\"\",\"teacherId\":\"T\"}}");
        }
        server.respond("growthcourse1022", OK + "{\"teachers\":[" + coaches + "]}}");
        Intent more = new Intent(RuntimeEnvironment.getApplication(), LoadMoreActivity.class).putExtra("code", "401").putExtra("titile", "Coach");
        LoadMoreActivity page = Robolectric.buildActivity(LoadMoreActivity.class, more).setup().get();
        // Position 11 existing means all twelve rows of the first page are drawn.
        idle(() -> page.reclMore.findViewHolderForAdapterPosition(11) != null);
        // No key in the coach JSON starts with A, so only the nicknames change, to B0 to B11; this
        // answer serves the next-page request.
        server.respond("growthcourse1022", OK + "{\"teachers\":[" + coaches.toString().replace("\"A", "\"B") + "]}}");
        // Scrolls to the largest offset, the content height minus the visible height, which is
        // what triggers the next page.
        page.home.scrollTo(0, page.home.getChildAt(0).getHeight() - page.home.getHeight()); // to the end of the list
        idle(() -> page.reclMore.getAdapter().getItemCount() > 12);
        // Twelve first-page coaches plus twelve next-page coaches give 24, and position 0 still
        // reads "A0", so the page was appended and not swapped in.
        assertEquals(24, page.reclMore.getAdapter().getItemCount());
        assertEquals("A0", ((IndexYuYueReclAdapter.ViewHolder) page.reclMore.findViewHolderForAdapterPosition(0)).tv_nickName.getText().toString());
    }
}
