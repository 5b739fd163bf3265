/*
 * Drives LoginActivity under Robolectric against a LocalServer rule, which answers keyed endpoints
 * with canned JSON and lets tests read back the requests it received. Each test stubs the replies
 * it needs and builds the activity. It then fills the fields or feeds a WeChat auth response
 * through WXEntryActivity. Next it polls with waitFor until the expected request or side effect
 * appears. Finally it checks request bodies, stored tokens, toasts and broadcasts. The other
 * main-screen tests in this package reuse the static OK prefix and the waitFor and data helpers.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** SMS login: code request, device check, login, tokens stored, screen closed. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own LocalServer
     * instance with its own stubs.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Success envelope with meta code "200" that ends on an open "data": key. Callers append the
     * data object plus one closing brace for the outer object, so OK + "{}}" gives an empty data
     * object.
     */
    public static final String OK = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":";

    /**
     * Runs before each test, so every LoginActivity here is built after the SDKs are initialised.
     */
    @Before
    public void consentGiven() {
        App.sdkManager.initSdks(); // as the app does once the privacy consent is stored
    }

    /**
     * Polls the condition up to 200 times. Each round sleeps 25 ms and then drains the paused main
     * looper, so callbacks posted back to the main thread get to run. The worst case is about 5
     * seconds. It returns silently on timeout, which is why callers assert the same condition
     * again afterwards.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Reads the recorded body for the key as UTF-8 and parses it as JSON. It returns only the
     * "data" object, serialised again, so assertions can search for "key":"value" fragments.
     * getJSONObject throws JSONException when the body has no "data" object.
     */
    public static String data(LocalServer server, String key) throws Exception {
        return new JSONObject(server.request(key).getBody().readUtf8()).getJSONObject("data").toString();
    }

    @Test
    public void smsCodeLoginStoresTheTokensAndCloses() throws Exception {
        // login1103 answers with loginCountState true and empty bind ids, and login1002 returns
        // the tokens and member 77. store1019 supplies the store S1 that the login-result
        // broadcast carries at the end.
        server.respond("login1103", OK + "{\"loginCountState\":true,\"bind_id\":\"\",\"union_id\":\"\"}}");
        server.respond("login1002", OK + "{\"accessToken\":\"AT1\",\"refreshToken\":\"RT1\",\"memberId\":\"77\",\"mobile\":\"13800000000\",\"isFirstLogin\":\"0\"}}");
        server.respond("store1019", OK + "{\"storeResult\":{\"id\":\"S1\",\"name\":\"Store One\",\"code\":\"C1\",\"location\":{},\"tags\":[]},\"cardStoreNum\":\"1\"}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobileText)).setText("13800000000");
        // Tapping the SMS button sends sms1001 with the typed mobile. Its body is checked right
        // away, with no waitFor.
        activity.findViewById(R.id.smsVerify).performClick();
        assertTrue(data(server, "sms1001").contains("\"mobile\":\"13800000000\""));

        ((EditText) activity.findViewById(R.id.passwordText)).setText("1234");
        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(true);
        // The agreement box is ticked first; with it unticked, login only shows a toast (see
        // loginWithTheAgreementUntickedAsksForTheAgreement).
        activity.findViewById(R.id.loginButton).performClick();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/login1002/")));
        String login = data(server, "login1002");
        assertTrue(login, login.contains("\"code\":\"1234\"") && login.contains("\"mobile\":\"13800000000\""));
        // Waits for both the stored token and the finishing activity, because either can land
        // first.
        waitFor(() -> "AT1".equals(LoginManager.getAccessToken()) && activity.isFinishing());
        assertEquals("AT1", LoginManager.getAccessToken());
        assertEquals("77", LoginManager.getMemberId());
        assertTrue(LoginManager.isLogined());
        assertTrue(activity.isFinishing());
        // The store result goes out as an application broadcast with this action. get() throws if
        // no such broadcast was sent, which fails the test.
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.melrolix.wdbbw.kidsplace.LoginResultManager".equals(i.getAction())).findFirst().get();
        assertEquals("S1", store.getStringExtra("storeId"));
        // Only the presence of isNeedCut and km is checked, not their values.
        assertTrue(store.hasExtra("isNeedCut") && store.hasExtra("km"));
    }

    @Test
    public void smsLoginWithAnInviteSendsTheActivityCode() throws Exception {
        // login1002 isn't stubbed here. Only its request body is checked, for the activityCode
        // "A1" that openedFromAnInvite put in the intent.
        server.respond("login1103", OK + "{\"loginCountState\":true,\"bind_id\":\"\",\"union_id\":\"\"}}");
        logInWithTheCode(openedFromAnInvite());
        waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/login1002/")));
        String login = data(server, "login1002");
        assertTrue(login, login.contains("\"activityCode\":\"A1\""));
    }

    @Test
    public void smsCodeRefusedByTheServerShowsTheServersMessage() throws Exception {
        // A meta code "500" with success "false" is expected to surface meta.message verbatim as
        // the latest toast.
        server.respond("sms1001", "{\"meta\":{\"code\":\"500\",\"message\":\"验证码发送过于频繁\",\"time\":\"\",\"success\":\"false\"},\"data\":{}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mobileText)).setText("13800000000");
        activity.findViewById(R.id.smsVerify).performClick();
        waitFor(() -> "验证码发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码发送过于频繁", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithTheAgreementUntickedAsksForTheAgreement() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no fields filled and the box unticked, one looper pass is enough for the toast. The
        // last assertion shows login1002 was never requested.
        activity.findViewById(R.id.loginButton).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("勾选同意用户协议"));
        assertTrue(server.requests().stream().noneMatch(r -> r.getPath().contains("/login1002/")));
    }

    @Test
    public void weChatCodeFromTheCallbackLogsTheBoundMemberIn() throws Exception {
        // is_bind "1" marks the WeChat account as bound, so login1004 returns the member's tokens
        // inside login_Info.
        server.respond("login1103", OK + "{\"loginCountState\":true,\"is_bind\":\"1\",\"bind_id\":\"\",\"union_id\":\"\"}}");
        server.respond("login1004", OK + "{\"is_bind\":\"1\",\"login_Info\":{\"accessToken\":\"WXAT\",\"refreshToken\":\"R\",\"memberId\":\"88\",\"mobile\":\"13700000000\"}}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "WXCODE";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // Calls onResp directly with a successful SendAuth response. The code "WXCODE" goes to
        // login1103 as thirdCode and then to login1004 as code, with socialCategoryId "1".
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        assertTrue(data(server, "login1103").contains("\"thirdCode\":\"WXCODE\""));
        waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/login1004/")));
        String login = data(server, "login1004");
        assertTrue(login, login.contains("\"code\":\"WXCODE\"") && login.contains("\"socialCategoryId\":\"1\""));
        waitFor(activity::isFinishing);
        assertEquals("WXAT", LoginManager.getAccessToken());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void weChatLoginWhoseReplyFailsTellsTheUser() throws Exception {
        server.respond("login1103", OK + "{\"loginCountState\":true,\"is_bind\":\"1\",\"bind_id\":\"\",\"union_id\":\"\"}}");
        // login1004 answers success but with an empty data object, with no is_bind or login_Info,
        // and the expected result is the generic server-error toast.
        server.respond("login1004", OK + "{}}");
        // The activity is built but not kept; the outcome is observed only through the latest
        // toast.
        Robolectric.buildActivity(LoginActivity.class).setup();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "WXCODE";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "服务器打个盹儿，请稍后再来看看吧！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("服务器打个盹儿，请稍后再来看看吧！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatNewcomerFromAnInviteSendsTheInviteWithTheBoundMobile() throws Exception {
        // is_bind "0" with bind_id B1 and union_id U1 switches the activity to Bind mode instead
        // of logging in. The code login that follows goes to register1000 and carries the invite's
        // inviteCode and activityCode.
        server.respond("login1103", OK + "{\"loginCountState\":true,\"is_bind\":\"0\",\"bind_id\":\"B1\",\"union_id\":\"U1\"}}");
        LoginActivity activity = openedFromAnInvite();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "WXCODE";
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> activity.mode == LoginActivity.Mode.Bind);
        logInWithTheCode(activity);
        waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/register1000/")));
        String bind = data(server, "register1000");
        assertTrue(bind, bind.contains("\"inviteCode\":\"I1\"") && bind.contains("\"activityCode\":\"A1\""));
    }

    /**
     * Builds LoginActivity from an intent with inviteCode "I1" and activityCode "A1" extras.
     */
    private static LoginActivity openedFromAnInvite() {
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("inviteCode", "I1").putExtra("activityCode", "A1");
        return Robolectric.buildActivity(LoginActivity.class, invite).setup().get();
    }

    /**
     * Types the mobile and code "1234", ticks the agreement and taps login, without requesting an
     * SMS code first.
     */
    private static void logInWithTheCode(LoginActivity activity) {
        ((EditText) activity.findViewById(R.id.mobileText)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.passwordText)).setText("1234");
        ((CheckBox) activity.findViewById(R.id.cb_xieyi)).setChecked(true);
        activity.findViewById(R.id.loginButton).performClick();
    }
}
