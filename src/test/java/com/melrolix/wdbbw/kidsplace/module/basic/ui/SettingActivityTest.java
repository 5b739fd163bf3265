/*
 * Robolectric tests of the two ways SettingActivity ends a login. Plain logout goes through a
 * confirmation dialog and sends login1100 with the stored user's mobile. Account cancellation
 * starts LogOffActivity, whose confirm button sends user1009. Both tests wait for the asynchronous
 * reply handling before checking that LoginManager no longer reports a login.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Settings: logging out after the confirmation asks the server and clears the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void confirmedLogoutClearsTheLogin() throws Exception {
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMemberId("42");
        // Users are removed first because the database persists across tests; afterwards member
        // 42's record is the only one whose mobile the logout request can carry.
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        UserEntity user = new UserEntity();
        user.setMemberId("42");
        user.setMobile("13900000000");
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.activity_setting_llt_logout);
        // With a saved token the logout row is shown; the click below would do nothing on a hidden
        // row.
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        // The logout click only opens a dialog; the request goes out after its OK button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK).performClick();
        // The mobile 13900000000 comes from the stored UserEntity of member 42, the member id
        // saved above.
        assertTrue(LoginActivityTest.data(server, "login1100").contains("\"mobile\":\"13900000000\""));
        // The login is cleared only once the reply is handled, so the state is polled rather than
        // read immediately.
        LoginActivityTest.waitFor(() -> !LoginManager.isLogined());
        assertFalse(LoginManager.isLogined());
    }

    @Test
    public void accountLogOffIsReachedFromSettingsAndClearsTheLogin() throws Exception {
        LoginManager.saveAccessToken("AT");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cancellation row does not log off by itself; it only starts the next screen,
        // captured below.
        settings.findViewById(R.id.activity_setting_llt_cancellation).performClick();
        Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(LogOffActivity.class.getName(), next.getComponent().getClassName());
        // LogOffActivity is built from the exact intent SettingActivity started, so any extras it
        // passed reach the screen.
        LogOffActivity logOff = Robolectric.buildActivity(LogOffActivity.class, next).setup().get();
        logOff.findViewById(R.id.log_off_confirm).performClick();
        // The confirm press must have sent the log-off request to user1009.
        assertNotNull(server.request("user1009"));
        // The log-off screen finishing marks the end of the flow; only then is the login expected
        // to be gone.
        LoginActivityTest.waitFor(logOff::isFinishing);
        assertFalse(LoginManager.isLogined());
    }
}
