/*
 * Walks a signed-in member with no baby through the cartoons tab: the header opens the no-baby
 * dialog, whose add button opens the add-baby form. The test fills the form through its picker
 * dialogs and answers the camera and crop requests by hand. Then it checks the JSON sent to
 * baby1002 and waits for the header to show the new name. The test clears static state before and
 * after: the FileProvider root cache at the start, and the tab's chosen baby in an after-method.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicHomeFragment;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The cartoons tab of a member without a baby: the add-baby dialogs, a photo taken and cropped, the request, the header. */
@RunWith(RobolectricTestRunner.class)
public class AddBabyDialogTest {
    /**
     * Holds canned replies by request name and records the requests made, read back below through
     * request.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @After
    public void noBabyChosen() {
        ComicHomeFragment.currentBaby = null; // the tab's choice is static
    }

    @Test
    public void cartoonsTabAddsABabyWithATakenAndCroppedPhoto() throws Exception {
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so access is opened and get(null) reads it without
        // an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SignedIn.member();
        // Granting camera and storage up front lets the photo flow run without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Mounted storage is set before the activity starts so the photo file can be created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The targetTab extra makes MainActivity open on the cartoons tab.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetTab", "LOCAL-DongMan");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        FragmentManager fragments = main.getSupportFragmentManager();
        ComicHomeFragment comic = null;
        // The last ComicHomeFragment found wins; none found leaves comic null and the wait below
        // fails.
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof ComicHomeFragment) {
                comic = (ComicHomeFragment) f;
            }
        }
        // The effectively final copy lets the lambdas capture the fragment.
        ComicHomeFragment tab = comic;
        // The header shows this label only once the tab has loaded and found no baby.
        waitFor(() -> "添加宝宝".contentEquals(tab.tv_baby_name.getText()));

        tab.layout_heard.performClick();
        // Idling runs the dialog transaction so the tag lookup below finds it.
        ShadowLooper.idleMainLooper();
        ((NoBabyWarnDialog) fragments.findFragmentByTag("NoBaby")).rootView.findViewById(R.id.tv_add).performClick();
        ShadowLooper.idleMainLooper();
        AddBabyDialog add = (AddBabyDialog) fragments.findFragmentByTag("AddBaby");
        add.edit_name.setText("Leo");
        add.tv_sex.performClick();
        pick(0);
        add.tv_birthday.performClick();
        // The wheel values are sent as a date: 2019, 3 and 7 arrive as "2019/03/07".
        pick(2019, 3, 7);
        add.rootView.findViewById(R.id.layout_relation).performClick();
        // Index 1 on the relation wheel is sent as relation "2" together with its name.
        pick(1);
        add.btn_add_avater.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri photo = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries no data intent; the fragment must use the file it passed as
        // EXTRA_OUTPUT, which the crop request below points at again.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(photo.getLastPathSegment(), crop.intent.getData().getLastPathSegment());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop activity runs, so a 40 × 40 JPEG is written where it would have saved its
        // output.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // After the crop result the avatar button is hidden, which shows the image was taken up.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(View.GONE, add.btn_add_avater.getVisibility());
        // Registered before submitting, so the profile reload that follows the add returns a
        // member whose baby list holds Leo.
        server.respond("user1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{"
                + "\"memberId\":\"m1\",\"mobile\":\"130\",\"headImagesUrl\":\"\",\"have_baby\":\"1\",\"babyInfos\":[{\"id\":\"b1\","
                + "\"nickName\":\"Leo\",\"gender\":\"M\",\"birth\":\"2019/03/07\",\"sequance\":\"1\",\"headImage\":\"\",\"babyAge\":\"6岁\"}]}}");
        add.rootView.findViewById(R.id.btn_submit).performClick();

        // Reads back the body the form posted and takes its data object.
        JSONObject sent = new JSONObject(server.request("baby1002").getBody().readUtf8()).getJSONObject("data");
        assertEquals("Leo", sent.getString("name"));
        assertEquals("M", sent.getString("gender"));
        assertEquals("2019/03/07", sent.getString("birth"));
        assertEquals("2", sent.getString("relation"));
        assertEquals("爸爸", sent.getString("relationName"));
        // The cropped picture goes out inline as a base64 JPEG data URI.
        assertTrue(sent.getString("headImage").startsWith("data:image/jpeg;base64,"));
        waitFor(() -> "Leo".contentEquals(tab.tv_baby_name.getText()));
        assertEquals("Leo", tab.tv_baby_name.getText().toString());
        // A successful add also dismisses the form.
        assertEquals(null, fragments.findFragmentByTag("AddBaby"));
    }

    /** Sets the wheels of the picker on screen and confirms. */
    private static void pick(int... values) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup picker = (ViewGroup) root.getChildAt(0);
        ViewGroup wheels = (ViewGroup) picker.getChildAt(2);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
    }

    /**
     * Polls up to 40 s, idling the main looper between checks; it returns quietly on timeout, so
     * the assertions after it report the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
