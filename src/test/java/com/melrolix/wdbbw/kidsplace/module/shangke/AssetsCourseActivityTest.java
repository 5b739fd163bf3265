/*
 * Exercises AssetsCourseActivity, which loads a ticket's progress from growthcourse1018 using the
 * assetId and storeId extras. Binding goes through BindBabyDialog, whose baby list comes from the
 * member stored in ObjectBox. Confirming a choice posts growthcourse1010, shows the server's
 * message as a toast, closes the dialog and loads growthcourse1018 again. Every test runs after
 * loggedIn, which stores the token and member id "m1" and registers the progress answer.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Course progress of an asset (ticket), and binding a baby to it. */
@RunWith(RobolectricTestRunner.class)
public class AssetsCourseActivityTest {
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs before every test, so open() always finds a progress answer and a logged-in member
     * "m1".
     */
    @Before
    public void loggedIn() {
        App.sdkManager.initSdks();
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
        // One ticket with 3 of 10 uses spent and no submitted or finished courses.
        server.respond("growthcourse1018", "{" + META + ",\"data\":{\"data\":[{\"assetName\":\"Swim ten\",\"type\":\"次票\","
                + "\"usedTimes\":3,\"totalTimes\":10,\"leftTimes\":7}],\"submitCourse\":[],\"finishCourse\":[]}}");
    }

    /**
     * Returns only once the title shows the assetName, which proves the progress answer has been
     * applied.
     */
    private AssetsCourseActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetsCourseActivity.class)
                .putExtra("assetId", "a1").putExtra("projectType", "swim").putExtra("storeId", "s1");
        AssetsCourseActivity activity = Robolectric.buildActivity(AssetsCourseActivity.class, intent).setup().get();
        await(() -> "Swim ten".contentEquals(activity.tvTitle.getText()));
        return activity;
    }

    /**
     * Counts growthcourse1018 requests: one from opening, plus one per reload.
     */
    private long loads() {
        return server.requests().stream().filter(r -> "growthcourse1018".equals(LocalServer.key(r.getPath()))).count();
    }

    @Test
    public void showsTheProgressOfATicketWithNoBabyBoundYet() throws Exception {
        AssetsCourseActivity activity = open();
        // The progress text is usedTimes/totalTimes from the answer, here 3 and 10.
        assertEquals("(3/10)", activity.tvProgress.getText().toString());
        assertEquals(View.VISIBLE, activity.llBabyNone.getVisibility());
        String body = server.request("growthcourse1018").getBody().readUtf8();
        assertTrue(body.contains("a1") && body.contains("s1"));
    }

    @Test
    public void bindsTheChosenBabyToTheTicketAndReloadsIt() throws Exception {
        // the baby list of the dialog is the member stored in ObjectBox
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        ObjectBox.getBoxStore().boxFor(BabyEntity.class).removeAll();
        UserEntity user = new UserEntity();
        user.setMemberId("m1");
        BabyEntity baby = new BabyEntity();
        baby.setBabyId("b1");
        baby.setBabyName("Mia");
        user.getBabys().add(baby);
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        server.respond("growthcourse1010", "{" + META + ",\"data\":{\"msg\":\"bound\"}}");
        AssetsCourseActivity activity = open();
        activity.tvBindBaby.performClick();
        // Lets the dialog's show transaction run before its fields are read.
        ShadowLooper.idleMainLooper();
        BindBabyDialog dialog = activity.bindBabyDialog;
        assertEquals(1, dialog.bindAdapter.getItemCount());

        // Confirming with no baby picked sends nothing.
        dialog.tvConfirm.performClick();
        // Lays the list out so row 0 exists to be tapped.
        dialog.rvBabyList.measure(0, 0);
        dialog.rvBabyList.layout(0, 0, 500, 500);
        dialog.rvBabyList.getChildAt(0).performClick();
        dialog.tvConfirm.performClick();

        String body = server.request("growthcourse1010").getBody().readUtf8();
        assertTrue(body.contains("b1") && body.contains("a1") && body.contains("s1"));
        // The reload is asynchronous; a count of 2 means the opening load plus the reload after
        // binding.
        await(() -> loads() == 2);
        // The toast text is the msg field of the bind answer.
        assertTrue(ShadowToast.showedToast("bound"));
        assertTrue(!dialog.isAdded());
        // Exactly one bind request in total shows the first confirm sent nothing.
        assertEquals(1, server.requests().stream().filter(r -> "growthcourse1010".equals(LocalServer.key(r.getPath()))).count());
    }
}
