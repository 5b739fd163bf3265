package com.melrolix.wdbbw.kidsplace.module.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import com.cocos.game.CocosGameHandle;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.video.VideoView;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The game host starts a course's game on the runtime stand-in, and the commands the game sends
 * reach CustomCommand through the handle's custom command listener. (quitGame is not sent:
 * GameActivity.finish ends its process with System.exit.)
 */
@RunWith(RobolectricTestRunner.class)
public class GameCommandTest {
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":";

    @Rule
    public LocalServer server = new LocalServer();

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
            } else {
                bundle.putString("type" + key, "string");
                bundle.putString(key, (String) args[i]);
            }
        }
        return bundle;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** A logged-in child opens a course whose game (app1, version 1) is installed; GameActivity.invoke starts it. */
    private GameActivity startGame(CocosPayData payData) {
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
        RuntimeEnvironment.getApplication().getSharedPreferences("cocos_game_runtime", 0).edit().putString("app1", "1").commit();
        AppCompatActivity course = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        GameActivity.invoke(course, "Course", "", "app1", "https://app.company.example/game.zip", "h", 0, "1", "", "", "c1", false, payData);
        Intent start = shadowOf(course).getNextStartedActivityForResult().intent;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, start).setup().get();
        for (int i = 0; i < 10 && activity.mGameHandle == null; i++) {
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("runGame did not hand over the game", activity.mGameHandle);
        return activity;
    }

    @Test
    public void videoCommandsCreateAndRemoveAnInGameVideoView() {
        GameActivity activity = startGame(null);

        Reply create = new Reply();
        activity.mGameHandle.callCustomCommand(create, command("video.create", 7L));
        assertTrue(create.succeeded);
        assertEquals("video.create", create.results.get(0));
        VideoView videoView = activity.mCustomCommand._videoCommand._videoViews.get(7);
        assertNotNull(videoView);

        Reply destroy = new Reply();
        activity.mGameHandle.callCustomCommand(destroy, command("video.destroy", 7L));
        assertTrue(destroy.succeeded);
        assertNull(activity.mCustomCommand._videoCommand._videoViews.get(7));
    }

    @Test
    public void initAnswersTheGameWithTheCourseProgress() throws Exception {
        server.respond("shangke1004", OK + "{\"isPay\":\"1\",\"lastOpenClass\":\"3\",\"lastEndClass\":\"2\",\"unlockClass\":\"4\"}}");
        GameActivity activity = startGame(null);

        final Reply init = new Reply();
        activity.mGameHandle.callCustomCommand(init, command("init", "{}"));
        await(() -> init.succeeded);

        assertTrue(init.succeeded);
        String result = (String) init.results.get(0);
        assertTrue(result, result.contains("\"isPay\":\"1\"") && result.contains("\"unlockClass\":\"4\"") && result.contains("\"uid\":\"m1\""));
        assertTrue(server.request("shangke1004").getBody().readUtf8().contains("app1"));
    }

    @Test
    public void classEventReportsTheProgressToTheServer() throws Exception {
        GameActivity activity = startGame(null);

        Reply event = new Reply();
        activity.mGameHandle.callCustomCommand(event, command("classEvent", "{\"classId\":\"app1\",\"sectionId\":5,\"status\":1,\"score\":90}"));

        assertEquals("{\"data\":{\"classid\":\"1\"},\"code\":200}", event.results.get(0));
        String body = server.request("shangke1002").getBody().readUtf8();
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

        activity.mGameHandle.callCustomCommand(new Reply(), command("pay"));

        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("9.90", pay.getStringExtra(ConfirmPaymentActivity.SKU_PRICE));
        assertEquals("c1", pay.getStringExtra(ConfirmPaymentActivity.COURSE_ID));
    }

    @Test
    public void faceDetectUsesTheCourseFaceCapabilityAndOpensTheCamera() throws Exception {
        server.respond("/kidsplace/ai-web/app/api/v1/init1001", OK + "{\"kidAiCourseCapability\":[{\"capabilityId\":\"FCR\","
                + "\"supplierId\":\"FACEPP\",\"apiKey\":\"k\",\"secretKey\":\"s\",\"courseId\":\"c1\"}]}}");
        // FileProvider keeps the folders of the first test that used it; this test's folders differ
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        final GameActivity activity = startGame(null);
        await(() -> activity.mCustomCommand.aiManager.getMap().containsKey("FCR"));

        activity.mGameHandle.callCustomCommand(new Reply(), command("doFaceDetect", "{}"));

        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the camera did not open", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    }
}
