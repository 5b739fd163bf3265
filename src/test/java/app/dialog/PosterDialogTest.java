/*
 * Serves a small PNG from a local mock server, points a poster dialog at it and waits until Glide
 * has decoded the image into the dialog's poster view. The test also checks the request path the
 * server saw and that the generated GlideApp API is in use.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.GlideRequests;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PosterDialogTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        // Glide keeps one process-wide instance; tearing it down stops one test's caches and
        // threads from carrying into the next.
        GlideApp.tearDown();
        server.shutdown();
    }

    @Test
    public void loadsThePosterFromTheServerIntoTheDialog() throws Exception {
        // An 8 by 8 opaque red bitmap, compressed losslessly, gives a real PNG body that Glide can
        // decode.
        Bitmap poster = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        poster.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.enqueue(new MockResponse().setHeader("Content-Type", "image/png")
                .setBody(new Buffer().write(png.toByteArray())));
        server.start();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(GlideApp.with(activity) instanceof GlideRequests);
        PosterDialog dialog = new PosterDialog(activity, "https://link.example/p", "7");
        dialog.loadPoster(server.url("/poster.png").toString());
        dialog.showPoster();
        // Glide fetches on background threads and delivers results on the main looper, so each
        // pass idles the looper and sleeps 10 ms, for at most about 5 seconds.
        for (int i = 0; i < 500 && dialog.posterView.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        // takeRequest confirms that the dialog fetched exactly the URL passed to loadPoster.
        assertEquals("/poster.png", server.takeRequest().getPath());
        assertNotNull(dialog.posterView.getDrawable());
        assertTrue(dialog.posterView.getDrawable() instanceof BitmapDrawable);
    }
}
