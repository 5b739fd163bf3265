/*
 * Runs the QR code saver against a mock server with storage permissions granted in advance, so
 * RxPermissions resolves without a prompt. One test waits for the media scanner broadcast that
 * announces the saved file and compares that file with the served bytes; the other serves only 404
 * responses and waits for the failure toast.
 */
package app.qrcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrCodeSaverTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        GlideApp.tearDown();
        server.shutdown();
    }

    @Test
    public void savesTheServedQrCodeIntoTheGalleryFolderAndAnnouncesIt() throws Exception {
        // These bytes are not a real JPEG, so the saved file can only match them if the download
        // is written as fetched rather than decoded and re-encoded.
        byte[] qrCode = "qr code image bytes".getBytes("UTF-8");
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/jpeg").setBody(new Buffer().write(qrCode)));
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        QrCodeSaver.saveWithPermission(activity, new RxPermissions(activity), server.url("/qr.jpg").toString());
        Intent scan = null;
        // Each pass idles the main looper and rescans every broadcast sent so far, stopping at the
        // first scan-file intent or after about 5 seconds.
        for (int i = 0; i < 500 && scan == null; i++) {
            ShadowLooper.idleMainLooper();
            for (Intent sent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) {
                    scan = sent;
                }
            }
            Thread.sleep(10);
        }

        assertNotNull(scan);
        // The intent's data URI path is the saved file, whose parent folder must be named WD_BBW.
        File saved = new File(scan.getData().getPath());
        assertEquals("WD_BBW", saved.getParentFile().getName());
        assertArrayEquals(qrCode, Files.readAllBytes(saved.toPath()));
        assertEquals("/qr.jpg", server.takeRequest().getPath());
    }

    @Test
    public void aFailedDownloadIsToldInsteadOfCrashing() throws Exception {
        for (int i = 0; i < 5; i++) { // Glide asks again after a failed fetch
            server.enqueue(new MockResponse().setResponseCode(404));
        }
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        QrCodeSaver.saveWithPermission(activity, new RxPermissions(activity), server.url("/qr.jpg").toString());
        // The loop ends once the latest toast shows the failure text, or after about 5 seconds; if
        // the toast never appeared, the assertion below fails.
        for (int i = 0; i < 500 && !"二维码保存失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("二维码保存失败", ShadowToast.getTextOfLatestToast());
    }
}
