/*
 * Hosts ComicHomeFragment in a bare activity and tests its baby header and entry points. One test
 * signs in a member with two babies, waits for the first baby to show, picks the second from the
 * BabyListPop popup and opens history with type 1. The other signs no one in and checks that
 * tapping favourites leads to LoginActivity. The @Before empties the user and baby boxes so only
 * babies set up by a test can appear, and the @After clears the static currentBaby.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.BabyAdapter;
import com.melrolix.wdbbw.kidsplace.module.comic.dialog.BabyListPop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The cartoons tab's baby header switches the baby; history and favourites open behind the login gate. */
@RunWith(RobolectricTestRunner.class)
public class ComicTabHeaderTest {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Kept as a field so tests can read the intents it started after open() returns.
     */
    private AppCompatActivity activity;

    @After
    public void noBabyChosen() {
        // Without this reset the baby picked here would still be chosen in later tests of the
        // cartoons tab.
        ComicHomeFragment.currentBaby = null; // the tab's choice is static
    }

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyEntity.class).removeAll();
    }

    /**
     * commitNow attaches the fragment synchronously, so its views can be tapped as soon as this
     * returns.
     */
    private ComicHomeFragment open() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        ComicHomeFragment fragment = new ComicHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        return fragment;
    }

    @Test
    public void headerSwitchesTheBabyAndHistoryOpensItsList() throws Exception {
        // The babies are given in order; the header shows the first and the popup's position 1
        // holds the second.
        SignedIn.member("Mia", "Leo");
        ComicHomeFragment tab = open();
        // The header fills in only after background work, so this polls up to 40 s for the first
        // baby's name.
        for (int i = 0; i < 400 && !"Mia".contentEquals(tab.tv_baby_name.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Mia", tab.tv_baby_name.getText().toString());

        tab.layout_heard.performClick();
        // Tapping the header opens the popup; getLatestPopupWindow returns it, and it is cast to
        // BabyListPop to reach its adapter.
        BabyListPop pop = (BabyListPop) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        BabyAdapter adapter = pop.babyAdapter;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(pop.mRecycler, 0);
        // Binding and clicking position 1 picks the second baby, and the header name follows at
        // once.
        adapter.onBindViewHolder((BabyAdapter.ViewHolder) row, 1);
        row.itemView.performClick();
        assertEquals("Leo", tab.tv_baby_name.getText().toString());

        tab.tv_history.performClick();
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(BabysHistoryActivity.class.getName(), history.getComponent().getClassName());
        // History opens with type 1, favourites with type 0.
        assertEquals(1, history.getIntExtra("type", -1));
    }

    @Test
    public void loggedOutFavouritesAskForALoginFirst() {
        // No sign-in is set up here, and the @Before has emptied the user and baby boxes.
        ComicHomeFragment tab = open();

        tab.iv_favorites.performClick();
        // Running posted main-looper work once lets the tap's follow-up reach the activity before
        // the check.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
