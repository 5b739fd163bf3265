/*
 * Signs in a member with two babies and starts the second baby-planet home, whose header shows the
 * first baby. The switcher popup lists only the other baby, and tapping its row moves the header
 * to that baby. The two tiles then start the first home and the baby-show main screen.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The second baby-planet home: its switcher picks another baby, its tiles open the first home and the baby show. */
@RunWith(RobolectricTestRunner.class)
public class BabyHomeSwitcherTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void switcherPicksAnotherBabyAndTilesOpenTheirScreens() {
        // Two babies; the first one named is the one the header shows at start.
        SignedIn.member("Mia", "Leo");
        BabyHomeActivity20 activity = Robolectric.buildActivity(BabyHomeActivity20.class).setup().get();
        assertEquals("Mia", activity.currentBabyNameText.getText().toString());

        activity.switchLayout.performClick();
        // The popup is the latest one the application shadow recorded, cast to the app's own popup
        // class to reach its content view.
        SwitchBabyPopWindow pop = (SwitchBabyPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout row = (LinearLayout) pop.contentView.getChildAt(0);
        // One row for two babies: the baby already shown is left out.
        assertEquals(1, pop.contentView.getChildCount());
        assertEquals("Leo", ((TextView) row.findViewById(R.id.baby_name)).getText().toString());
        row.performClick();
        assertEquals("Leo", activity.currentBabyNameText.getText().toString());

        // Each tap is checked by reading the next started activity, so the two starts are read in
        // the order they happened.
        activity.llYzdh.performClick();
        assertEquals(BabyHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.llBbxc.performClick();
        assertEquals(UGCMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
