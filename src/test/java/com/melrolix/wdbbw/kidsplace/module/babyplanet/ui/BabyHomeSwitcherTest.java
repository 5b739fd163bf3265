package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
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
        App.sdkManager.initSdks();
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyEntity.class).removeAll();
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
        UserEntity user = new UserEntity();
        user.setMemberId("m1");
        for (String name : new String[]{"Mia", "Leo"}) {
            BabyEntity baby = new BabyEntity();
            baby.setBabyId("id-" + name);
            baby.setBabyName(name);
            user.getBabys().add(baby);
        }
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        BabyHomeActivity20 activity = Robolectric.buildActivity(BabyHomeActivity20.class).setup().get();
        assertEquals("Mia", activity.currentBabyNameText.getText().toString());

        activity.switchLayout.performClick();
        SwitchBabyPopWindow pop = (SwitchBabyPopWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout row = (LinearLayout) pop.contentView.getChildAt(0);
        assertEquals(1, pop.contentView.getChildCount());
        assertEquals("Leo", ((TextView) row.findViewById(R.id.baby_name)).getText().toString());
        row.performClick();
        assertEquals("Leo", activity.currentBabyNameText.getText().toString());

        activity.llYzdh.performClick();
        assertEquals(BabyHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.llBbxc.performClick();
        assertEquals(UGCMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
