/*
 * Runs SearchActivity against a scripted server. It waits for the two hot words, searches by
 * entering a keyword and pressing Enter, and waits for the grouped results. It then clicks the
 * first result row and checks which course the details page gets. Finally it destroys the activity
 * and checks that the keyword was saved at the top of the stored search history. Waits drain the
 * main looper between short sleeps, because the answers arrive on other threads.
 */
package com.melrolix.wdbbw.kidsplace.module.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.search.SearchConstants;
import com.melrolix.wdbbw.kidsplace.module.search.db.RecordsDao;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers are scripted per endpoint on server, and each check waits through await before it reads
 * views.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Success meta shared by every scripted answer; each test adds its own data after it.
     */
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Tries up to 200 times with 25 ms sleeps, about 5 s, then fails through the assert if the
     * condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void hotWordsThenGroupedResultsOpenTheCourseAndTheKeywordStaysInHistory() throws Exception {
        // search1007 lists two hot-word titles, so the recommend view must end up with two
        // children.
        server.respond("search1007", "{" + META + ",\"data\":{\"data\":{\"hosts\":[{\"title\":\"piano\"},{\"title\":\"dance\"}]}}}");
        // newsearch1001 returns two groups of one course each, ids 42 and 43.
        server.respond("newsearch1001", "{" + META + ",\"data\":{\"data\":{\"goodsCourseNew\":["
                + "{\"className\":\"a\",\"classTitle\":\"Music\",\"searchNum\":\"1\",\"isMore\":\"N\",\"goods\":[{\"id\":\"42\",\"title\":\"piano one\",\"sourceType\":\"zhongtai\",\"sourceName\":\"null\"}]},"
                + "{\"className\":\"b\",\"classTitle\":\"Art\",\"searchNum\":\"1\",\"isMore\":\"N\",\"goods\":[{\"id\":\"43\",\"title\":\"piano art\",\"sourceType\":\"zhongtai\",\"sourceName\":\"null\"}]}]}}}");

        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        await(() -> activity.mSearchRecommend.getChildCount() == 2);

        activity.mSearchText.requestFocus();
        activity.mSearchText.setText("piano");
        // The Enter key, not a button, submits the typed keyword, and the request body must
        // contain it.
        activity.mSearchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ExpandableListView list = activity.mSearchEXList;
        await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertTrue(server.request("newsearch1001").getBody().readUtf8().contains("piano"));

        // Builds group 0's first row straight from the adapter instead of taking it from the
        // laid-out list, then clicks that row.
        View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        child.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsMainActivity.class.getName(), next.getComponent().getClassName());
        // The groups come in reverse server order, so the first group is the last one sent.
        assertEquals("43", DetailsMainActivity.mCorseId);

        // Runs the full teardown before the stored history is read.
        controller.pause().stop().destroy();
        List<String> history = new RecordsDao(RuntimeEnvironment.getApplication(), "007").getRecordsByNumber(30);
        // The newest record comes first, so the only search made, "piano", is at index 0.
        assertEquals("piano", history.get(0));
    }
}
