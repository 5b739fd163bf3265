/*
 * Robolectric test of the home growth-calendar row as made by RVItemViewHolderFactory from the
 * template name HOME_GROWTH_CALENDAR. A bare AppCompatActivity hosts the row, and the row is bound
 * with no data. Its "more" button starts MyRiLiActivity with the store id saved in shared
 * preferences as orgId.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolderFactory;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.MyRiLiActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The home growth calendar row, made by the template factory: "more" opens the store's calendar. */
@RunWith(RobolectricTestRunner.class)
public class HomeGrowthCalendarVHTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void moreOpensTheGrowthCalendarOfTheStore() {
        LoginManager.saveAccessToken("AT");
        // The saved leyuan_storeId S1 is what the row later passes on as orgId.
        App.getSharePreference().putString("leyuan_storeId", "S1");
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RVItemViewHolderFactory factory = RVItemViewHolderFactory.getFactory(home);
        // The view type is looked up from the template name, so the test goes through the same
        // mapping as the home list.
        RVItemViewHolder row = factory.createViewHolderByViewType(home, new FrameLayout(home),
                factory.getViewTypeByTemplate("HOME_GROWTH_CALENDAR"));
        assertTrue(row instanceof HomeGrowthCalendarVH);
        // Binding null shows that the "more" button works without any item data.
        row.bindData(null);
        row.itemView.findViewById(R.id.tv_more).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MyRiLiActivity.class.getName(), next.getComponent().getClassName());
        // orgId S1 is read from the preference, since the row was given no data.
        assertEquals("S1", next.getStringExtra("orgId"));
    }
}
