/*
 * Drives the camera and sysH5 plugins through a test Page with the needed permissions granted. A
 * "camera" source starts the capture intent and a "library" source starts one ACTION_PICK. A
 * picked file comes back to the page Base64-encoded with its image type. sysH5 starts the zxing
 * CaptureActivity carrying the callback id and passes the scan result back to the page, while a
 * cancelled scan leaves the page's activity running.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.zxing.client.android.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page asks for a photo (camera or gallery) and for a code scan. */
@RunWith(RobolectricTestRunner.class)
public class CameraAndScanPluginsTest {

    @Test
    public void cameraShootsAndTheGalleryPickReachesThePageAsBase64() throws Exception {
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is reached by reflection and cleared, making
        // FileProvider read this test's paths afresh.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Page page = new Page();
        // Granting camera and storage up front lets the plugin start its intents without a
        // permission request.
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.exec("camera", "{\"source\":\"camera\"}");
        ShadowActivity.IntentForResult shot = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // 2001 is the request code the test expects the capture intent to use.
        assertEquals(2001, shot.requestCode);

        page.exec("camera", "{\"source\":\"library\"}");
        ShadowActivity.IntentForResult pick = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file is written after the pick intent starts and stands in for what the gallery
        // returns: six header bytes followed by 30 zero bytes.
        File gif = new File(page.activity.getCacheDir(), "picked.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // Six bytes is a multiple of three, so the first eight Base64 characters of the whole
            // file depend on these bytes alone. That is why the reply can be matched against a
            // fixed prefix.
            out.write("GIF89a".getBytes("US-ASCII"));
            out.write(new byte[30]);
        }
        // The result goes straight to the fragment with the pick's own request code and a file URI
        // for the written file.
        page.fragment.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));

        String reply = page.reply();
        assertTrue(reply, reply.contains("\"actionCallBackId\":\"cb1\"") && reply.contains("R0lGODlh")
                && reply.contains("\"imageType\":\"gif\""));
    }

    @Test
    public void aPhotoRequestOpensTheGalleryOnce() {
        Page page = new Page();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        page.exec("camera", "{\"source\":\"library\"}");

        assertEquals(Intent.ACTION_PICK, shadowOf(page.activity).getNextStartedActivityForResult().intent.getAction());
        // A second poll must return null, so one library request starts exactly one activity.
        assertNull(shadowOf(page.activity).getNextStartedActivityForResult());
    }

    @Test
    public void scanOpensTheScannerAndItsResultReachesThePage() {
        Page page = new Page();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // sysH5 is given empty parameters and only the camera permission.
        page.exec("sysH5", "{}");

        ShadowActivity.IntentForResult scan = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(3130, scan.requestCode);
        // The scanner intent carries the callback id and a fromh5 flag, and the result below sends
        // that id back so the reply reaches call cb1.
        assertEquals("cb1", scan.intent.getStringExtra("actionCallBackId"));
        assertTrue(scan.intent.getBooleanExtra("fromh5", false));

        // The scanner returns the code under "scanresult" with the callback id, and the page then
        // receives {"result":"ST-1"} as data.
        shadowOf(page.activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("scanresult", "ST-1").putExtra("actionCallBackId", "cb1"));
        assertTrue(page.reply(), page.reply().contains("\"data\":{\"result\":\"ST-1\"}"));
    }

    @Test
    public void cancellingTheScannerLeavesThePageOpen() {
        Page page = new Page();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page.exec("sysH5", "{}");
        ShadowActivity.IntentForResult scan = shadowOf(page.activity).getNextStartedActivityForResult();

        // A cancelled result has no data Intent; null is passed to check that this path does not
        // finish the host.
        shadowOf(page.activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);

        assertFalse(page.activity.isFinishing());
    }
}
