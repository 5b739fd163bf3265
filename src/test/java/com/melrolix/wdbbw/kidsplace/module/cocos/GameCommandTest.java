/*
 * Robolectric tests that start a course's game in GameActivity and send it commands through
 * mGameHandle.callCustomCommand, the way the game would. Each command is a Bundle built by
 * command(), and each answer is collected by a Reply. Most tests call startGame first: it logs in
 * member m1, marks app1 version 1 as installed, starts the game through GameActivity.invoke and
 * waits until the handle exists. Server-backed commands reach LocalServer, and the tests that
 * depend on asynchronous work poll with await. The controller is kept in the field game so that
 * tests can pause the activity and deliver new intents.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.audio.BookRecorder;

import com.cocos.game.CocosGameHandle;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.video.VideoView;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game host starts a course's game on the runtime stand-in, and the commands the game sends
 * reach CustomCommand through the handle's custom command listener. (quitGame is not sent:
 * GameActivity.finish ends its process with System.exit. shareToPlatform's platform types are
 * blank in the code, so it shares nothing; the blank-named OCR command is not sent.)
 */
@RunWith(RobolectricTestRunner.class)
public class GameCommandTest {
    /**
     * The success envelope is left open after "data":, so every reply appends a data object plus
     * one extra "}" to close the envelope.
     */
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":";

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Records what CustomCommand answers: results in push order, with null for pushResultNull, a
     * success flag, and the last failure message.
     */
    static class Reply implements CocosGameHandle.GameCustomCommandHandle {
        final List<Object> results = new ArrayList<>();
        boolean succeeded;
        String failure;
        public void pushResult(String value) { results.add(value); }
        public void pushResult(boolean value) { results.add(value); }
        public void pushResult(int value) { results.add(value); }
        public void pushResultNull() { results.add(null); }
        public void success() { succeeded = true; }
        public void failure(String message) { failure = message; }
    }

    /**
     * Packs a command the way the handle expects: key "" holds the value count, index 0 holds the
     * command name, and each argument sits at its index with a type tag under "type" plus that
     * index. For example, command("video.setMute", 5L, true) gives ""=3, 0="video.setMute", 1=5
     * (long) and 2=true (boolean). Any argument that is not a Long or a Boolean is cast to String,
     * so an int literal throws ClassCastException; ids are therefore passed as 7L and the like.
     */
    private static Bundle command(String name, Object... args) {
        Bundle bundle = new Bundle();
        bundle.putInt("", args.length + 1);
        bundle.putString("type0", "string");
        bundle.putString("0", name);
        for (int i = 0; i < args.length; i++) {
            String key = String.valueOf(i + 1);
            if (args[i] instanceof Long) {
                bundle.putString("type" + key, "long");
                bundle.putLong(key, (Long) args[i]);
            } else if (args[i] instanceof Boolean) {
                bundle.putString("type" + key, "boolean");
                bundle.putBoolean(key, (Boolean) args[i]);
            } else {
                bundle.putString("type" + key, "string");
                bundle.putString(key, (String) args[i]);
            }
        }
        return bundle;
    }

    /**
     * Polls up to 400 times, sleeping 50 ms and draining the main looper each time, so it gives up
     * after about 20 s without failing; the assertions that follow report the failure.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Set by startGame and theLaunchTestViewShowsTheGamesVersion so that tests can drive the
     * activity's lifecycle afterwards.
     */
    private ActivityController<GameActivity> game;

    /** A logged-in child opens a course whose game (app1, version 1) is installed; GameActivity.invoke starts it. */
    private GameActivity startGame(CocosPayData payData) {
        logIn();
        // Recording version "1" for app1 matches the version given to invoke, so the game counts
        // as installed and is run without a download.
        RuntimeEnvironment.getApplication().getSharedPreferences("cocos_game_runtime", 0).edit().putString("app1", "1").commit();
        AppCompatActivity course = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GameActivity.invoke(course, "Course", "", "app1", "https://app.company.example/game.zip", "h", 0, "1", "", "", "c1", false, payData);
        // invoke starts GameActivity for a result from the course screen; that intent is replayed
        // to build the real activity.
        Intent start = shadowOf(course).getNextStartedActivityForResult().intent;
        game = Robolectric.buildActivity(GameActivity.class, start).setup();
        GameActivity activity = game.get();
        // The handle arrives on the main looper, so up to ten idles are allowed before the
        // assertion.
        for (int i = 0; i < 10 && activity.mGameHandle == null; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("runGame did not hand over the game", activity.mGameHandle);
        return activity;
    }

    private static void logIn() {
        // The database is opened only once per process and reused by later tests.
        if (ObjectBox.getBoxStore() == null) {
            ObjectBox.init(RuntimeEnvironment.getApplication(), false);
        }
        LoginManager.saveMemberId("m1");
        if (UserManager.getUserEntity("m1") == null) { // the store outlives a test
            UserEntity user = new UserEntity();
            user.setMemberId("m1");
            user.setNickName("Kid");
            ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        }
    }

    @Test
    public void videoCommandsCreateAndRemoveAnInGameVideoView() {
        GameActivity activity = startGame(null);

        Reply create = new Reply();
        // The create reply echoes the command name as its first result, and the new VideoView is
        // registered under the id 7 that was passed in.
        activity.mGameHandle.callCustomCommand(create, command("video.create", 7L));
        assertTrue(create.succeeded);
        assertEquals("video.create", create.results.get(0));
        VideoView videoView = activity.mCustomCommand._videoCommand._videoViews.get(7);
        assertNotNull(videoView);

        Reply destroy = new Reply();
        activity.mGameHandle.callCustomCommand(destroy, command("video.destroy", 7L));
        assertTrue(destroy.succeeded);
        // Destroy removes the view from the map, so the same id then looks up null.
        assertNull(activity.mCustomCommand._videoCommand._videoViews.get(7));
    }

    @Test
    public void setMuteFalseGivesTheVideoItsSoundBack() throws Exception {
        GameActivity activity = startGame(null);
        activity.mGameHandle.callCustomCommand(new Reply(), command("video.create", 5L));
        activity.mGameHandle.callCustomCommand(new Reply(), command("video.setMute", 5L, true));
        activity.mGameHandle.callCustomCommand(new Reply(), command("video.setMute", 5L, false));

        Field volume = VideoView.class.getDeclaredField("mVolume");
        volume.setAccessible(true);
        // Unmuting restores the volume to exactly 1.0, with no tolerance allowed.
        assertEquals(1f, volume.getFloat(activity.mCustomCommand._videoCommand._videoViews.get(5)), 0f);
    }

    @Test
    public void initAnswersTheGameWithTheCourseProgress() throws Exception {
        // The course progress reply that init has to pass on to the game.
        server.respond("shangke1004", OK + "{\"isPay\":\"1\",\"lastOpenClass\":\"3\",\"lastEndClass\":\"2\",\"unlockClass\":\"4\"}}");
        GameActivity activity = startGame(null);

        final Reply init = new Reply();
        activity.mGameHandle.callCustomCommand(init, command("init", "{}"));
        // init answers only after shangke1004 replies, so the success flag is polled.
        await(() -> init.succeeded);

        assertTrue(init.succeeded);
        String result = (String) init.results.get(0);
        // The answer merges the server's progress fields with uid m1, the member id saved by
        // logIn.
        assertTrue(result, result.contains("\"isPay\":\"1\"") && result.contains("\"unlockClass\":\"4\"") && result.contains("\"uid\":\"m1\""));
        // The progress request names the game app1.
        assertTrue(server.request("shangke1004").getBody().readUtf8().contains("app1"));
    }

    @Test
    public void initAnswersAFailureWhenTheServerRefuses() throws Exception {
        // A meta code of 500 with success false and no data field.
        server.respond("shangke1004", "{\"meta\":{\"code\":\"500\",\"message\":\"\",\"time\":\"\",\"success\":\"false\"}}");
        GameActivity activity = startGame(null);

        final Reply init = new Reply();
        activity.mGameHandle.callCustomCommand(init, command("init", "{}"));
        await(() -> init.failure != null);

        // The refusal reaches the game as the failure message "data error!" rather than as a
        // result.
        assertEquals("data error!", init.failure);
    }

    @Test
    public void theLaunchTestViewShowsTheGamesVersion() {
        logIn();
        AppCompatActivity course = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GameActivity.invoke(course, "Course", "", "app1", "https://app.company.example/game.zip", "h", 0, "1", "", "", "c1", false, null);
        // The sdk_launch_test extra is added to the captured intent; startGame is not used, so no
        // game handle is awaited here.
        Intent start = shadowOf(course).getNextStartedActivityForResult().intent.putExtra("sdk_launch_test", true);
        game = Robolectric.buildActivity(GameActivity.class, start).setup();

        View view = game.get().mLoadingView.getView();
        // The loading view's version label shows version 1.
        assertEquals("版本：1", ((TextView) view.findViewById(R.id.gameVersion_tv)).getText().toString());
    }

    @Test
    public void classEventReportsTheProgressToTheServer() throws Exception {
        GameActivity activity = startGame(null);

        Reply event = new Reply();
        activity.mGameHandle.callCustomCommand(event, command("classEvent", "{\"classId\":\"app1\",\"sectionId\":5,\"status\":1,\"score\":90}"));

        // The answer is the fixed JSON shown, and it is pushed at once, without waiting for the
        // server.
        assertEquals("{\"data\":{\"classid\":\"1\"},\"code\":200}", event.results.get(0));
        String body = server.request("shangke1002").getBody().readUtf8();
        // The progress report to shangke1002 carries resourcesSectionId and the score 90 taken
        // from the event.
        assertTrue(body, body.contains("resourcesSectionId") && body.contains("90"));
    }

    @Test
    public void payOpensThePaymentOfTheCourseTheGameWasStartedWith() {
        CocosPayData payData = new CocosPayData();
        payData.setCourseId("c1");
        payData.setCourseName("Course");
        payData.setPrice("9.90");
        payData.setCode("sku1");
        payData.setIsTeachingAids("N");
        GameActivity activity = startGame(payData);

        // pay takes no arguments; price and course come from the CocosPayData given to invoke.
        activity.mGameHandle.callCustomCommand(new Reply(), command("pay"));

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.90", pay.getStringExtra(ConfirmPaymentActivity.SKU_PRICE));
        // The payment screen gets price 9.90 and course c1 from that data.
        assertEquals("c1", pay.getStringExtra(ConfirmPaymentActivity.COURSE_ID));
    }

    @Test
    public void faceDetectUsesTheCourseFaceCapabilityAndOpensTheCamera() throws Exception {
        // The AI init reply gives course c1 the capability FCR.
        server.respond("/kidsplace/ai-web/app/api/v1/init1001", OK + "{\"kidAiCourseCapability\":[{\"capabilityId\":\"FCR\","
                + "\"supplierId\":\"FACEPP\",\"apiKey\":\"k\",\"secretKey\":\"s\",\"courseId\":\"c1\"}]}}");
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static map; clearing it makes FileProvider read its paths again for this
        // test's application.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        final GameActivity activity = startGame(null);
        // Capabilities load asynchronously after start-up, and doFaceDetect needs FCR to be
        // present first.
        await(() -> activity.mCustomCommand.aiManager.getMap().containsKey("FCR"));

        activity.mGameHandle.callCustomCommand(new Reply(), command("doFaceDetect", "{}"));

        // With FCR loaded, face detection starts an image capture intent straight away.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the camera did not open", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void toastAndLoadingShowOverTheGameUntilHidden() {
        GameActivity activity = startGame(null);
        InterfaceInteraction ui = activity.mCustomCommand._interfaceInteraction;

        activity.mGameHandle.callCustomCommand(new Reply(), command("rt.showToast",
                "{\"title\":\"Well done\",\"icon\":\"success\",\"image\":\"null\",\"duration\":1500,\"mask\":false}"));
        // The toast is a view added to the game's root view, not a system Toast, so its parent can
        // be checked.
        View toast = ui._toast;
        assertSame(ui._gameRootView, toast.getParent());
        assertEquals("Well done", ((TextView) toast.findViewById(R.id.message)).getText().toString());
        activity.mGameHandle.callCustomCommand(new Reply(), command("rt.hideToast"));
        // Hiding the toast detaches its view.
        assertNull(toast.getParent());

        activity.mGameHandle.callCustomCommand(new Reply(), command("rt.showLoading", "{\"title\":\"Loading\",\"mask\":true}"));
        // showLoading reuses the _toast field, so the loading view is read from it again.
        View loading = ui._toast;
        assertTrue(ui._gameView.needMask);
        activity.mGameHandle.callCustomCommand(new Reply(), command("rt.hideToast"));
        // hideToast leaves the loading view attached; only hideLoading removes it.
        assertSame(ui._gameRootView, loading.getParent());
        activity.mGameHandle.callCustomCommand(new Reply(), command("rt.hideLoading"));
        assertNull(loading.getParent());
    }

    @Test
    public void modalAndActionSheetAnswerWithTheTappedChoice() {
        GameActivity activity = startGame(null);
        ViewGroup root = activity.mCustomCommand._interfaceInteraction._gameRootView;

        Reply modal = new Reply();
        activity.mGameHandle.callCustomCommand(modal, command("rt.showModal", "{\"title\":\"Quit?\",\"content\":\"Sure\","
                + "\"showCancel\":true,\"cancelText\":\"No\",\"cancelColor\":\"000000\",\"confirmText\":\"Yes\",\"confirmColor\":\"3CC51F\"}"));
        // The modal is drawn inside the game root, so its button is found there.
        root.findViewById(R.id.confirm).performClick();
        assertTrue(modal.succeeded);
        // Confirm answers the boolean true and removes the modal from the root.
        assertEquals(true, modal.results.get(0));
        assertNull(root.findViewById(R.id.confirm));

        Reply sheet = new Reply();
        activity.mGameHandle.callCustomCommand(sheet, command("rt.showActionSheet", "{\"itemList\":[\"Photo\",\"Album\"],\"itemColor\":\"000000\"}"));
        LinearLayout items = root.findViewById(R.id.ll);
        // One button is added per itemList entry, in order, so the child at index 1 is Album.
        assertEquals("Album", ((Button) items.getChildAt(1)).getText().toString());
        items.getChildAt(1).performClick();
        assertTrue(sheet.succeeded);
        // The answer is the tapped item's index, 1, pushed as an int.
        assertEquals(1, sheet.results.get(0));
    }

    @Test
    public void backOnTheVideosControlBarAnswersTheGamesBackHandle() {
        GameActivity activity = startGame(null);
        Reply back = new Reply();
        // setOnVideoBack keeps its Reply as the handle that is answered later, when back is
        // pressed.
        activity.mGameHandle.callCustomCommand(back, command("setOnVideoBack"));
        activity.mGameHandle.callCustomCommand(new Reply(), command("video.create", 3L));
        activity.mGameHandle.callCustomCommand(new Reply(), command("video.enableControls", 3L, true));
        for (int i = 0; i < 2; i++) { // the first call places the video, the next shows its control bar
            activity.mGameHandle.callCustomCommand(new Reply(), command("video.setDisplayArea", 3L, 0L, 0L, 320L, 180L));
        }

        // The back button on the video's control bar answers that stored handle with code 0.
        activity.findViewById(R.id.iv_play_back).performClick();

        assertTrue(back.succeeded);
        assertEquals("{\"code\":0}", back.results.get(0));
    }

    @Test
    public void thePaymentsResultReachesTheGamesErrorHandle() {
        CocosPayData payData = new CocosPayData();
        payData.setCourseId("c1");
        payData.setPrice("9.90");
        payData.setIsTeachingAids("N");
        GameActivity activity = startGame(payData);
        Reply onError = new Reply();
        // setOnVideoError keeps its Reply as the handle for later errors, which here include the
        // payment result.
        activity.mGameHandle.callCustomCommand(onError, command("setOnVideoError"));
        activity.mGameHandle.callCustomCommand(new Reply(), command("pay"));

        // The payment result comes back as a new intent, delivered between pause and resume as it
        // would be on returning from payment.
        game.pause();
        // -2 is the value this test sends for isAiExperienceSuccess.
        game.newIntent(new Intent().putExtra("isAiExperienceSuccess", -2));
        game.resume();

        assertTrue(onError.succeeded);
        // The stored error handle is answered with code 1 and the payment-cancel message.
        assertEquals("{\"msg\":\"取消支付\",\"code\":1}", onError.results.get(0));
    }

    @Test
    public void openSettingLeadsToTheAppsSystemSettings() {
        GameActivity activity = startGame(null);

        activity.mGameHandle.callCustomCommand(new Reply(), command("openSetting"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());
        // The settings screen opens for this app's package with request code 65504.
        assertEquals(65504, settings.requestCode);
    }

    @Test
    public void playLogsTimeTheLessonAndTrackItsEnd() throws Exception {
        // The collected events list is taken before the game starts, so events sent during
        // start-up are also collected.
        final List<JSONObject> events = com.melrolix.wdbbw.kidsplace.module.web.js.plugin.BuriedPointPluginTest.trackedEvents();
        GameActivity activity = startGame(null);

        for (String log : new String[]{"playStartLog", "playPauseLog", "playResumeLog"}) {
            activity.mGameHandle.callCustomCommand(new Reply(), command(log, "{}"));
        }
        // playEndLog carries the section name that the tracked event reports as course_class_name.
        activity.mGameHandle.callCustomCommand(new Reply(), command("playEndLog", "{\"sectionId\":\"s2\",\"sectionName\":\"Shapes\"}"));

        // Events are sent off the test thread, so the list is rescanned for up to 100 × 50 ms = 5
        // s.
        for (int i = 0; i < 100; i++) {
            for (JSONObject event : events) {
                if ("APPElCoursePlay".equals(event.optString("event"))) {
                    JSONObject properties = event.getJSONObject("properties");
                    // item_id is the course id c1 that was given to invoke.
                    assertEquals("c1", properties.getString("item_id"));
                    assertEquals("Shapes", properties.getString("course_class_name"));
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no course play event, got " + events);
    }

    @Test
    public void readAlongRecordingIsUploadedAndItsLinkAnswered() throws Exception {
        // The upload reply the game's link is taken from.
        server.respond("/common/cos/file/upload", "{\"result\":{\"url\":\"https://cdn.example/rec.m4a\"}}");
        GameActivity activity = startGame(null);
        activity.mGameHandle.callCustomCommand(new Reply(), command("brStartRecord"));
        activity.mGameHandle.callCustomCommand(new Reply(), command("brCancelRecord"));
        // Cancelling a recording leaves the shared BookRecorder with no recorder.
        assertNull(BookRecorder.getInstance().recorder);

        activity.mGameHandle.callCustomCommand(new Reply(), command("brStartRecord"));
        Reply stop = new Reply();
        activity.mGameHandle.callCustomCommand(stop, command("brStopRecord"));
        // stop answers a JSON object whose path and fileName locate the recording.
        JSONObject take = new JSONObject((String) stop.results.get(0));
        String fileName = take.getString("fileName");
        assertTrue(fileName, fileName.startsWith("REC") && fileName.endsWith(".m4a"));
        File recorded = new File(take.getString("path"), fileName);
        recorded.getParentFile().mkdirs();
        // Three bytes are written at the reported location, so the upload has a file to send.
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});

        final Reply upload = new Reply();
        activity.mGameHandle.callCustomCommand(upload, command("brUploadRecordFile", "{\"token\":\"tk\",\"fileName\":\"" + fileName + "\"}"));
        // The upload answers only after the server replies, so the success flag is polled.
        await(() -> upload.succeeded);

        // The answer carries code "0" and the returned url, with its slashes escaped by the JSON
        // serialiser.
        assertEquals("{\"code\":\"0\",\"url\":\"https:\\/\\/cdn.example\\/rec.m4a\"}", upload.results.get(0));
        // The token from the command is sent as a bearer Authorization header.
        assertEquals("bearer tk", server.request("/common/cos/file/upload").getHeader("Authorization"));
    }

    @Test
    public void audioStateRecordsIntoTheGamesFile() {
        // The permission is granted before start-up, so the record state needs no runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        GameActivity activity = startGame(null);

        Reply record = new Reply();
        activity.mGameHandle.callCustomCommand(record, command("audioState", "{\"id\":\"r1\",\"state\":\"record\",\"file\":\"take.aac\"}"));

        assertTrue(record.succeeded);
        String reply = (String) record.results.get(0);
        // The answer echoes the request id r1 and the game's file name take.aac.
        assertTrue(reply, reply.contains("\"id\":\"r1\"") && reply.contains("take.aac"));
    }

    /**
     * Three AI capabilities for course c1: ASR, PSQM and GRS.
     */
    private static final String CAPABILITIES = OK + "{\"kidAiCourseCapability\":["
            + "{\"capabilityId\":\"ASR\",\"supplierId\":\"BAIDU\",\"apiKey\":\"k\",\"secretKey\":\"s\",\"courseId\":\"c1\"},"
            + "{\"capabilityId\":\"PSQM\",\"supplierId\":\"UNISOUND\",\"apiKey\":\"k\",\"secretKey\":\"s\",\"courseId\":\"c1\"},"
            + "{\"capabilityId\":\"GRS\",\"supplierId\":\"BAIDU\",\"apiKey\":\"k\",\"secretKey\":\"s\",\"courseId\":\"c1\"}]}}";

    /**
     * Waits until exactly the given number of capabilities has loaded; callers pass 3, the number
     * listed in CAPABILITIES.
     */
    private GameActivity startGameWithAi(int capabilities) throws Exception {
        server.respond("/kidsplace/ai-web/app/api/v1/init1001", CAPABILITIES);
        final GameActivity activity = startGame(null);
        await(() -> activity.mCustomCommand.aiManager.getMap().size() == capabilities);
        return activity;
    }

    @Test
    public void speechRecognitionAnswersTheGameWithTheRecognizersOutcome() throws Exception {
        GameActivity activity = startGameWithAi(3);

        Reply speech = new Reply();
        activity.mGameHandle.callCustomCommand(speech, command("startSpeechReco", "{\"sectionId\":4}"));

        assertTrue(speech.succeeded);
        // In this environment the recognizer ends with code "1" and an empty text.
        assertEquals("{\"code\":\"1\",\"text\":\"\"}", speech.results.get(0));
    }

    @Test
    public void speechEvaluationNeedsItsTextAndAnswersTheScorersErrorWhenEnded() throws Exception {
        GameActivity activity = startGameWithAi(3);
        Reply noText = new Reply();
        activity.mGameHandle.callCustomCommand(noText, command("startSpeechEval", "{\"lang\":\"en\",\"type\":\"sent\",\"level\":\"easy\"}"));
        // Without a text field the evaluation is refused with code "-1".
        assertTrue(String.valueOf(noText.results.get(0)).contains("\"-1\""));

        final Reply eval = new Reply();
        activity.mGameHandle.callCustomCommand(eval, command("startSpeechEval",
                "{\"lang\":\"en\",\"type\":\"sent\",\"level\":\"easy\",\"text\":\"I see a cat\"}"));
        activity.mGameHandle.callCustomCommand(new Reply(), command("endSpeechEval"));
        // endSpeechEval stops the scorer; idling lets its error reach the pending eval reply.
        ShadowLooper.idleMainLooper();

        assertTrue(eval.succeeded);
        String answer = String.valueOf(eval.results.get(0));
        assertTrue(answer, answer.contains("\"code\":\"1\"") && answer.contains("SDKError -1"));
        String report = server.request("/kidsplace/ai-web/app/api/v1/dataupload1001").getBody().readUtf8();
        // The ended evaluation is reported to dataupload1001 for PSQM with callResult "2".
        assertTrue(report, report.contains("\"capabilityId\":\"PSQM\"") && report.contains("\"callResult\":\"2\""));
    }

    @Test
    public void gestureDetectUsesTheCourseGestureCapabilityAndOpensTheCamera() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The same FileProvider cache reset as in the face test, needed before the camera file is
        // created.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        GameActivity activity = startGameWithAi(3);

        activity.mGameHandle.callCustomCommand(new Reply(), command("doGestureDetect", "{}"));

        // With the capabilities loaded, gesture detection opens the camera just as face detection
        // does.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the camera did not open", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }

    @Test
    public void ossPutFileUploadsTheGamesFileAndAnswersDone() throws Exception {
        // The token reply the upload's credentials come from.
        server.respond("/getOSSToken", "{\"StatusCode\":200,\"AccessKeyId\":\"id\",\"AccessKeySecret\":\"secret\","
                + "\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");
        GameActivity activity = startGame(null);
        // The media file is looked up by name in the app's files directory, so it is written there
        // before the command.
        Files.write(new File(activity.getFilesDir(), "take.mp4").toPath(), new byte[]{1, 2, 3});

        Reply upload = new Reply();
        activity.mGameHandle.callCustomCommand(upload, command("ossPutFile", "{\"mediaFile\":\"take.mp4\",\"fileName\":\"lesson1\"}"));

        assertTrue(upload.succeeded);
        String reply = (String) upload.results.get(0);
        // The answer reports upload progress with number 1.
        assertTrue(reply, reply.contains("uploadProgress") && reply.contains("\"number\":1"));
        // The file is PUT under the object name /lesson1.mp4, which is the fileName lesson1
        // followed by .mp4.
        assertEquals("PUT", server.request("/lesson1.mp4").getMethod());
    }
}
