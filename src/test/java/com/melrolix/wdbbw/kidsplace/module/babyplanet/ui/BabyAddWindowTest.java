/*
 * Drives the add-baby window under Robolectric, with a local server rule that serves canned
 * answers and records requests. The first test signs in a member and waits for the home to open
 * the window. It fills the form, then picks an album image and feeds back the crop result. It
 * submits and checks the JSON sent to baby1002 and the header the home shows afterwards. The
 * second test builds the window alone and walks its checks: one toast per missing field in a fixed
 * order, and a rejected future birthday. No request is sent until the form is complete, and a
 * server refusal keeps the window open. The two helpers work the gender, birthday and relation
 * dialogs.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Calendar;

/** Adding a baby from the baby-planet home: the form, the picked and cropped avatar, the request, the new header. */
@RunWith(RobolectricTestRunner.class)
public class BabyAddWindowTest {
    /**
     * The success envelope put under "meta" in each served answer: code 200 and success true.
     */
    private static final String META = "{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"}";

    /**
     * Each test registers its answers by key with respond and reads what the app sent with request
     * or requests.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void addsABabyWithACroppedAvatarAndShowsItInTheHeader() throws Exception {
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it has to be made accessible, and get(null) reads
        // it without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        SignedIn.member();
        // The member answer holds one baby; the name and age in it are what the header is expected
        // to show after the add.
        server.respond("user1001", "{\"meta\":" + META + ",\"data\":{\"memberId\":\"m1\",\"mobile\":\"130\","
                + "\"headImagesUrl\":\"\",\"have_baby\":\"1\",\"babyInfos\":[{\"id\":\"b1\",\"nickName\":\"Mia\","
                + "\"gender\":\"F\",\"birth\":\"2020/03/05\",\"sequance\":\"1\",\"headImage\":\"\",\"babyAge\":\"5岁\"}]}}");
        BabyHomeActivity activity = Robolectric.buildActivity(BabyHomeActivity.class).setup().get();
        // Polls up to 400 times, 100 ms apart, which is about 40 s. Each pass runs the tasks
        // queued on the main looper, since the window is set on the activity only after its work
        // posts back. The loop ends early once the field is set.
        for (int i = 0; i < 400 && activity.babyAddWindow == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        BabyAddWindow window = activity.babyAddWindow;
        // Camera and storage permissions are granted before the avatar button is tapped.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        fillAllButTheAvatar(window);
        window.touxiangButton.performClick();
        // The avatar button opens a dialog, and its album entry starts a pick intent for a result,
        // which is the next started activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_Album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning the picked uri with RESULT_OK makes the window start the crop screen. The crop
        // intent is checked for the crop request code and for the same uri as its data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // the crop screen writes the square picture where it was told to
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            // A 40x40 ARGB bitmap is compressed as JPEG at quality 90. The try-with-resources
            // closes the stream before the crop result is delivered, so the file is complete when
            // the window reads it.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result carries the same output uri back, and the window must load it into the
        // avatar image, so its drawable is no longer null.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertNotNull(window.touxiangImage.getDrawable());
        // The add answer is registered before the submit click that triggers the request.
        server.respond("baby1002", LocalServer.EMPTY_SUCCESS);
        window.submitButton.performClick();

        // The request body's "data" object holds the form values. The name, birth (2020/03/05,
        // slash-separated, while the field shows dashes) and gender F come from the form. The
        // relation code "Mom" comes with its display text from relation entry 1.
        JSONObject sent = new JSONObject(server.request("baby1002").getBody().readUtf8()).getJSONObject("data");
        assertEquals("Mia", sent.getString("name"));
        assertEquals("2020/03/05", sent.getString("birth"));
        assertEquals("F", sent.getString("gender"));
        assertEquals("Mom", sent.getString("relation"));
        assertEquals("妈妈", sent.getString("relationName"));
        // The avatar goes out as a base64 JPEG data URL built from the cropped file.
        assertTrue(sent.getString("headImage").startsWith("data:image/jpeg;base64,"));
        // contentEquals compares the header's CharSequence directly. The loop waits for the home
        // to refresh after the add.
        for (int i = 0; i < 400 && !"Mia".contentEquals(activity.currentBabyNameText.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Mia", activity.currentBabyNameText.getText().toString());
        assertEquals("5岁", activity.currentBabyAgeText.getText().toString());
        // After a successful add the window has closed itself.
        assertFalse(window.isShowing());
    }

    @Test
    public void refusesAnIncompleteFormAndStaysOpenWhenTheServerRefuses() throws Exception {
        // A plain AppCompatActivity hosts the window, so no home, sign-in or served answer is
        // involved.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BabyAddWindow window = new BabyAddWindow(activity);
        window.show();

        // Each submit toasts only the first empty field, in this order: name, avatar, gender,
        // birthday, relation. The test then fills the field just named and submits again.
        window.submitButton.performClick();
        assertEquals("请先填写昵称", ShadowToast.getTextOfLatestToast());
        window.nameText.setText("Mia");
        window.submitButton.performClick();
        assertEquals("请先选择头像", ShadowToast.getTextOfLatestToast());
        // Setting the avatar data string directly satisfies the avatar check without the pick and
        // crop flow.
        window.currentTouxiangData = "data:image/jpeg;base64,AAAA";
        window.submitButton.performClick();
        assertEquals("请先选择性别", ShadowToast.getTextOfLatestToast());
        window.xingbieRadioGroup.check(R.id.sjian_nan_RadioButton);
        window.submitButton.performClick();
        assertEquals("请先填写生日", ShadowToast.getTextOfLatestToast());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The date is one day ahead of now. The window toasts its refusal and leaves the birthday
        // text empty, as the next assertion shows.
        pickBirthday(window, tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        assertEquals("不能晚于当前日期", ShadowToast.getTextOfLatestToast());
        assertEquals("", window.shengriText.getText().toString());
        // Calendar months are zero-based, so month 2 with day 5 is 5 March 2020.
        pickBirthday(window, 2020, 2, 5);
        window.submitButton.performClick();
        assertEquals("请选择与宝宝的关系", ShadowToast.getTextOfLatestToast());
        // No recorded request path contains /baby1002/ while the form was incomplete.
        for (RecordedRequest request : server.requests()) {
            assertFalse(request.getPath().contains("/baby1002/"));
        }

        // Relation entry 0 displays the first relation name and is sent as "Dad", as the request
        // check after submit shows.
        window.shenfenText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("爸爸", window.shenfenText.getText().toString());
        // A refusal answer: code 500, success false and a message. The window shows that message
        // as a toast.
        server.respond("baby1002", "{\"meta\":{\"code\":\"500\",\"success\":\"false\",\"message\":\"名字已存在\",\"time\":\"\"},\"data\":{}}");
        window.submitButton.performClick();
        assertEquals("Dad", new JSONObject(server.request("baby1002").getBody().readUtf8()).getJSONObject("data").getString("relation"));
        for (int i = 0; i < 400 && !"名字已存在".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("名字已存在", ShadowToast.getTextOfLatestToast());
        // A refused add leaves the window open with its form intact.
        assertTrue(window.isShowing());
    }

    /**
     * Fills name, the female gender button, birthday 2020-03-05 and relation entry 1. Only the
     * avatar is left, so the first test can drive the avatar flow.
     */
    private static void fillAllButTheAvatar(BabyAddWindow window) {
        window.nameText.setText("Mia");
        window.xingbieRadioGroup.check(R.id.sjian_nv_RadioButton);
        pickBirthday(window, 2020, 2, 5);
        window.shenfenText.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("2020-03-05", window.shengriText.getText().toString());
        assertEquals("妈妈", window.shenfenText.getText().toString());
    }

    /**
     * Taps the birthday field, sets the date on the DatePickerDialog and presses its positive
     * button. It then runs the main looper so the date callback's text update or toast has
     * happened before the caller asserts.
     */
    private static void pickBirthday(BabyAddWindow window, int year, int month, int day) {
        window.shengriText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
