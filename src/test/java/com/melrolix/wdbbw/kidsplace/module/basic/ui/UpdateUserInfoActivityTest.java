/*
 * Robolectric tests of UpdateUserInfoActivity for a logged-in member 42. The nickname test submits
 * twice: first a name containing "@", which must not be sent, then a plain one that goes to
 * user1002 with the member id, after which the screen closes. The photo test takes a picture
 * through the avatar dialog. It recreates the activity before the camera result arrives and checks
 * that the crop still receives the same file.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.soundcloud.android.crop.Crop;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Profile edit: a new nickname is sent for the member; one with forbidden characters is not; a taken photo reaches the crop. */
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
        // The first submit, with "@" in the name, must be rejected locally; the second, with a
        // plain name, must reach the server.
        nick.setText("Lu@lu");
        activity.findViewById(R.id.submit_button).performClick();
        nick.setText("Lulu");
        activity.findViewById(R.id.submit_button).performClick();
        String body = LoginActivityTest.data(server, "user1002");
        // The body is passed as the failure message, so a mismatch shows what was actually sent.
        assertTrue(body, body.contains("\"nickName\":\"Lulu\"") && body.contains("\"memberId\":\"42\""));
        // Every recorded request body is searched; each is read from a clone, so reading it here
        // does not drain the buffer for later reads.
        assertFalse(server.requests().stream().anyMatch(r -> r.getBody().clone().readUtf8().contains("Lu@lu")));
        // The screen closes only after the update reply is handled.
        LoginActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedGoesToTheCrop() throws Exception {
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static map, so clearing it makes FileProvider read its paths again for
        // this test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMemberId("42");
        // Mounted external storage is needed so that the photo file can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UpdateUserInfoActivity> controller = Robolectric.buildActivity(UpdateUserInfoActivity.class).setup();
        UpdateUserInfoActivity activity = controller.get();
        // Granting the permissions before the tap means the flow goes straight to the camera
        // without a runtime permission prompt.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.touxiang_image).performClick();
        // Idling lets the avatar tap show its choice dialog before the dialog is looked up.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.paizhao_text_view).performClick();
        // After the take-photo choice, idling lets the camera launch run, which sets
        // mCurrentPhotoFile.
        ShadowLooper.idleMainLooper();
        // The file name is taken before recreation, because only the old instance is known to hold
        // it.
        String photo = activity.mCurrentPhotoFile.getName();
        // recreate() destroys this instance and builds a new one, which must carry the photo file
        // across from the old instance.
        UpdateUserInfoActivity recreated = controller.recreate().get();
        // The result comes with null data, so the picture can only be found through the remembered
        // file, not through the result intent.
        recreated.onActivityResult(recreated.CAMERA_WITH_DATA, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(recreated).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        // The crop request must use REQUEST_CROP and point at the photo taken before recreation,
        // so its path ends with the remembered name.
        assertTrue(crop.intent.getData().toString(), crop.intent.getData().getPath().endsWith(photo));
    }
}
