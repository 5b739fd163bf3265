/*
 * Hosts ComicHomeFragment in a bare AppCompatActivity and checks four things. It requests nav1001
 * with the WD_KIDS_DONGMAN_V3 code, and turns the one album floor of the reply into adapter rows.
 * Its header shows the member's baby, and the favourites icon opens BabysHistoryActivity with type
 * 0. The member is built by hand: access token and member id through LoginManager, then a
 * UserEntity holding one BabyEntity stored in ObjectBox. ComicHomeFragment.currentBaby is static,
 * so the @After resets it and the choice made here does not leak into later tests.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.ComicAlbumVH;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The cartoons tab builds its floors from the "star" template, under the member's current baby. */
@RunWith(RobolectricTestRunner.class)
public class ComicHomeFragmentTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        // The consent-time SDK setup has to run before the ObjectBox calls in the test body.
        App.sdkManager.initSdks();
    }

    @After
    public void noBabyChosen() {
        ComicHomeFragment.currentBaby = null; // the tab's choice is static: the player stores under it
    }

    @Test
    public void showsTheAlbumFloor() throws Exception {
        // One floor with template WD_PAD_FLOOR_TMP_03 holding one album; the test expects it to
        // yield two adapter rows, with row 1 the album row.
        server.respond("nav1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"msg\":{\"kids_data\":["
                + "{\"title\":\"Albums\",\"slogan\":\"\",\"tmpCode\":\"WD_PAD_FLOOR_TMP_03\",\"dataList\":[{\"images\":"
                + "[{\"id\":\"a1\",\"title\":\"Bears\",\"imgSrc\":\"\",\"topicItemId\":\"i1\"}]}]}]}}}");
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMemberId("42");
        // Both boxes are emptied first, so the stored member's single baby is the only one the
        // header can pick.
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyEntity.class).removeAll();
        UserEntity user = new UserEntity();
        user.setMemberId("42");
        BabyEntity baby = new BabyEntity();
        baby.setBabyId("b1");
        baby.setBabyName("Bo");
        // The baby is attached through the user's babys relation, so putting the user stores both.
        user.getBabys().add(baby);
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        // A plain activity whose content is a FrameLayout with id android.R.id.custom is the
        // fragment's container; commitNow attaches it synchronously, so its views exist before the
        // asserts.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        ComicHomeFragment fragment = new ComicHomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        // The request body has to carry the tab's template code.
        assertTrue(server.request("nav1001").getBody().readUtf8().contains("WD_KIDS_DONGMAN_V3"));
        // Polls up to 40 s for the two rows the floor produces.
        for (int i = 0; i < 400 && fragment.mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, fragment.mAdapter.getItemCount());
        RecyclerView list = fragment.getView().findViewById(R.id.mian_recycler_view);
        // Creating a holder for row 1's view type checks that the floor maps to ComicAlbumVH
        // without laying out the list.
        assertTrue(fragment.mAdapter.onCreateViewHolder(list, fragment.mAdapter.getItemViewType(1)) instanceof ComicAlbumVH);

        // The header name comes from the stored BabyEntity.
        assertEquals("Bo", ((TextView) fragment.getView().findViewById(R.id.tv_baby_name)).getText().toString());
        fragment.getView().findViewById(R.id.iv_favorites).performClick();
        Intent favourites = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(BabysHistoryActivity.class.getName(), favourites.getComponent().getClassName());
        // Favourites open with type 0; ComicTabHeaderTest checks that history opens with type 1.
        assertEquals(0, favourites.getIntExtra("type", -1));
    }
}
