/*
 * Drives LoginManager's token refresh against the local server rule, and checks that a granted
 * WeChat login travels over the default EventBus to a subscriber. setUp stores a session
 * (old-access, old-refresh, member m1) before each test, so the assertions can tell the old tokens
 * from the new ones. The refresh finishes asynchronously, so the tests poll with waitFor, which
 * idles the main looper between checks. ok wraps a data fragment in a success envelope, and
 * TemplateManagerTest reuses both ok and waitFor.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.event.WeixinEvent;
import com.melrolix.wdbbw.kidsplace.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The session: token refresh, its expiry, and the WeChat login answer reaching the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public LocalServer server = new LocalServer();
    private AppCompatActivity activity;

    /**
     * Splices data in raw, so it must already be JSON text. For example, ok("{}") yields a meta
     * with code "0" and success "true", followed by "data":{}.
     */
    static String ok(String data) {
        return "{\"meta\":{\"code\":\"0\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":" + data + "}";
    }

    /**
     * Polls up to 400 times with a 50 ms sleep each, about 20 seconds in all. Each round idles the
     * main looper so that posted callbacks run. The final assertTrue fails the test if the
     * condition never became true.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // These stored values are the old tokens that the refresh request must carry and that the
        // response must replace.
        LoginManager.saveAccessToken("old-access");
        LoginManager.saveRefreshToken("old-refresh");
        LoginManager.saveMemberId("m1");
    }

    @Test
    public void tokenRefreshSendsTheStoredTokenAndStoresTheNewOnes() throws Exception {
        server.respond("login1101", ok("{\"login_info\":{\"accessToken\":\"new-access\",\"refreshToken\":\"new-refresh\",\"memberId\":\"m1\",\"mobile\":\"13800000000\"}}"));

        LoginManager.refreshToken(activity);

        RecordedRequest refresh = server.request("login1101");
        // The request body must carry the refresh token saved in setUp.
        assertTrue(refresh.getBody().readUtf8().contains("old-refresh"));
        // Waits on the refresh token and then reads the access token at once, so the one response
        // must store both.
        waitFor(() -> "new-refresh".equals(LoginManager.getRefreshToken()));
        assertEquals("new-access", LoginManager.getAccessToken());
    }

    @Test
    public void expiredTokenLogsOut() throws Exception {
        // A meta code of 402 with success false is the answer that must end the session.
        server.respond("login1101", "{\"meta\":{\"code\":\"402\",\"message\":\"expired\",\"time\":\"\",\"success\":\"false\"},\"data\":{}}");

        LoginManager.refreshToken(activity);

        waitFor(() -> !LoginManager.isLogined());
        // After logout the member id reads "0", not the "m1" stored in setUp.
        assertEquals("0", LoginManager.getMemberId());
    }

    /** Waits for the WeChat code as LoginActivity does. */
    public static class LoginScreen {
        /**
         * Records every delivered message in order, so the test can check that exactly one code
         * arrived.
         */
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void acceptWeixinCode(WeixinEvent event) {
            codes.add(event.getMessage());
        }
    }

    @Test
    public void grantedWeChatLoginIsHandedToTheLoginScreen() {
        LoginScreen loginScreen = new LoginScreen();
        // The subscriber is registered just before onResp and unregistered right after, so the
        // code must be delivered synchronously inside onResp.
        EventBus.getDefault().register(loginScreen);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the grant as successful. Only then is a code expected to be forwarded.
        resp.errCode = 0;
        resp.code = "wx-code-1";

        entry.onResp(resp);
        EventBus.getDefault().unregister(loginScreen);

        assertEquals(Arrays.asList("wx-code-1"), loginScreen.codes);
        // The entry activity must finish itself after handing the code over.
        assertTrue(entry.isFinishing());
    }
}
