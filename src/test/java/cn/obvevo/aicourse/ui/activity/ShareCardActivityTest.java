/*
 * Shares the section's report card to WeChat and checks the picture that is actually sent.
 * ShareCardActivity is started through its own runActivity from a bare caller. The share button
 * opens a dialog whose WeChat row sends through a proxy that records each request. The JPEG bytes
 * in that request are decoded under native graphics and scanned for dark pixels.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.GridLayout;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.util.GsonUtil;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.OrderAndPayJobsTest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The course report card shared to a WeChat chat carries the card's picture, QR code and all. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the shared picture is drawn for real
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the manifest gives the screen no orientation: the portrait window
public class ShareCardActivityTest {
    /**
     * One item in the card reply, so the grid gets a child once the reply is handled.
     */
    @Rule
    public LocalServer server = new LocalServer().respond("/client/app/custom/section/card",
            "{\"code\":0,\"data\":{\"img\":\"\",\"items\":[{\"key\":\"学习天数\",\"value\":12}]}}");

    @Test
    public void theCardSharedToWeChatIsTheCardsPicture() throws Exception {
        CourseScreensTest.signInTheLearner();
        List<SendMessageToWX.Req> sent = new ArrayList<>();
        // sendReq requests are kept in sent and answered true; other calls on the proxy return
        // null.
        App.sdkManager.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (api, method, args) -> "sendReq".equals(method.getName()) && sent.add((SendMessageToWX.Req) args[0]) ? true : null);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // runActivity only starts the card from caller; the next line builds from the started
        // intent, so the card gets exactly the extras runActivity wrote.
        ShareCardActivity.runActivity(caller, GsonUtil.fromJson(CourseScreensTest.SECTION, CustomSection.class));
        ShareCardActivity card = Robolectric.buildActivity(ShareCardActivity.class,
                Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        GridLayout grid = card.findViewById(R.id.card_grid);
        // Waits up to 400 passes of 50 ms for the first grid child, so the card is filled before
        // it is drawn and shared.
        for (int i = 0; i < 400 && grid.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        OrderAndPayJobsTest.tapWhereItShows(card.getWindow().getDecorView(), card.findViewById(R.id.card_share_btn));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        OrderAndPayJobsTest.tapWhereItShows(dialog.getWindow().getDecorView(), dialog.findViewById(R.id.layout_wechat));
        ShadowLooper.idleMainLooper();

        // Exactly one send, to a chat session, with an image object as its media.
        assertEquals(1, sent.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.get(0).scene);
        byte[] jpeg = ((WXImageObject) sent.get(0).message.mediaObject).imageData;
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        int dark = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int p = picture.getPixel(x, y);
                // A pixel counts as dark when its red, green and blue sum to below 150: black
                // (0,0,0) counts, but grey (60,60,60), summing to 180, does not.
                dark += Color.red(p) + Color.green(p) + Color.blue(p) < 150 ? 1 : 0;
            }
        }
        // the QR code's dark modules are in the picture, as on the card
        assertTrue("dark pixels: " + dark, dark > 10000);
    }
}
