package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Profile edit: a new nickname is sent for the member; one with forbidden characters is not. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserInfoActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void nicknameIsSentAndTheScreenCloses() throws Exception {
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMemberId("42");
        UpdateUserInfoActivity activity = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().get();
        EditText nick = activity.findViewById(R.id.nick_name_text);
        nick.setText("Lu@lu");
        activity.findViewById(R.id.submit_button).performClick();
        nick.setText("Lulu");
        activity.findViewById(R.id.submit_button).performClick();
        String body = LoginActivityTest.data(server, "user1002");
        assertTrue(body, body.contains("\"nickName\":\"Lulu\"") && body.contains("\"memberId\":\"42\""));
        assertFalse(server.requests().stream().anyMatch(r -> r.getBody().clone().readUtf8().contains("Lu@lu")));
        LoginActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}
