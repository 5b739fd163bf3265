/*
 * Tests the publish screen with an ObjectBox store for drafts and a local server acting as both
 * the upload service (/upload) and the app API (ugc1001). publishScreen builds UGCPublishActivity
 * from an intent carrying a video path and a 5000 ms duration. The draft tests press save and read
 * back the stored DraftEntity rows. publish writes a small video and its cover into a temporary
 * directory and presses publish. The upload tests then poll the looper until the activity finishes
 * or a toast appears, and check the order and content of the recorded requests.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A recorded video is saved as a draft (one per video) and the draft box opens; publishing uploads
 * the video and its cover, then saves it with the server (ugc1001), or says why the upload failed.
 */
@RunWith(RobolectricTestRunner.class)
public class UGCPublishTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void loggedIn() {
        // The store is opened only when getBoxStore returns null, so a store already open in this
        // process is reused rather than initialised twice.
        if (ObjectBox.getBoxStore() == null) {
            ObjectBox.init(RuntimeEnvironment.getApplication(), false);
        }
        // A non-empty token and member id mark the user as signed in. The login test later empties
        // the token.
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
    }

    private UGCPublishActivity publishScreen(String videoPath) {
        // The duration goes in as a long. The later checks expect 5000 back as a long on the draft
        // and in the save request.
        Intent intent = new Intent().putExtra(TCConstants.VIDEO_EDITER_PATH, videoPath)
                .putExtra(TCConstants.VIDEO_DURATION, 5000L);
        return Robolectric.buildActivity(UGCPublishActivity.class, intent).setup().get();
    }

    @Test
    public void saveDraftKeepsOneDraftPerVideoAndOpensTheDraftBox() {
        // Saves once for clip.mp4, then saves again from a second screen on the same path with a
        // title. Only one draft may remain, and it must carry the later title, so saving replaces
        // the draft for that path instead of adding one.
        publishScreen("/sdcard/clip.mp4").findViewById(R.id.tv_save).performClick();
        UGCPublishActivity activity = publishScreen("/sdcard/clip.mp4");
        activity.editText.setText("my day");
        activity.findViewById(R.id.tv_save).performClick();

        List<DraftEntity> drafts = ObjectBox.getBoxStore().boxFor(DraftEntity.class).getAll();
        assertEquals(1, drafts.size());
        assertEquals("my day", drafts.get(0).getTitle());
        // The cover path is the video path with .mp4 swapped for .jpg: /sdcard/clip.mp4 gives
        // /sdcard/clip.jpg.
        assertEquals("/sdcard/clip.jpg", drafts.get(0).getVideoCover());
        assertEquals(5000L, drafts.get(0).getDuration());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UGCMyVideoActivity.class.getName(), next.getComponent().getClassName());
        // FROME set to MYVIDO_DRAFBOX tells UGCMyVideoActivity to open on the draft box.
        assertEquals(TCConstants.MYVIDO_DRAFBOX, next.getStringExtra(TCConstants.FROME));
    }

    @Test
    public void aDraftStaysWhenTheLoginToSaveItAgainIsCancelled() {
        publishScreen("/sdcard/swing.mp4").findViewById(R.id.tv_save).performClick();
        // A draft for swing.mp4 already exists. Emptying the token then makes the next save
        // require a login.
        LoginManager.saveAccessToken("");
        UGCPublishActivity activity = publishScreen("/sdcard/swing.mp4");

        activity.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper();
        // The save starts LoginActivity for a result. receiveResult then hands back
        // RESULT_CANCELED with no data, as when the user backs out.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);

        // The earlier draft for that video must survive the cancelled login.
        assertTrue(ObjectBox.getBoxStore().boxFor(DraftEntity.class).getAll().stream()
                .anyMatch(draft -> "/sdcard/swing.mp4".equals(draft.getVideoUrl())));
    }

    @Test
    public void publishingUploadsBothFilesThenSavesTheAnsweredFile() throws Exception {
        // Code 0 with a file id and two URLs. These are exactly the values the later ugc1001 save
        // must carry.
        server.respond("/upload", "{\"code\":0,\"message\":\"\",\"videoId\":\"f1\","
                + "\"videoURL\":\"https://vod.example/f1.mp4\",\"coverURL\":\"https://vod.example/f1.jpg\"}");
        UGCPublishActivity activity = publish();
        // The screen finishes once publishing is done, so the loop polls up to 400 rounds of 20
        // ms, about 8 seconds.
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        RecordedRequest upload = server.request("/upload");
        // The multipart body names each part and its filename next to the file's bytes, so both
        // files must appear with their contents.
        String files = upload.getBody().readUtf8();
        assertTrue(files.contains("name=\"video\"; filename=\"clip.mp4\"") && files.contains("VIDEO-BYTES"));
        assertTrue(files.contains("name=\"cover\"; filename=\"clip.jpg\"") && files.contains("COVER-BYTES"));
        RecordedRequest save = server.request("ugc1001");
        // Position in requests() is arrival order: the upload must come before the save that uses
        // its answer.
        assertTrue(server.requests().indexOf(upload) < server.requests().indexOf(save));
        // The save request wraps its fields in a data object.
        JSONObject sent = new JSONObject(save.getBody().readUtf8()).getJSONObject("data");
        assertEquals("f1", sent.getString("fileId"));
        assertEquals("https://vod.example/f1.mp4", sent.getString("videoUrl"));
        assertEquals("https://vod.example/f1.jpg", sent.getString("videoCover"));
        assertEquals(5000L, sent.getLong("duration"));
        assertEquals(UGCMyVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUploadTheServiceRefusesSaysWhyAndSavesNothing() throws Exception {
        // A non-zero code marks a refused upload. Its message is expected to reach the user
        // unchanged.
        server.respond("/upload", "{\"code\":70001,\"message\":\"视频格式不支持\"}");
        UGCPublishActivity activity = publish();
        // Polls until any toast has been shown, up to about 8 seconds.
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // The toast is the app's failure prefix joined by a comma to the service's message, and
        // the screen stays open.
        assertEquals("视频上传失败,视频格式不支持", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // LocalServer.key turns a request path into the key that respond uses. No recorded request
        // may map to ugc1001.
        assertTrue(server.requests().stream().noneMatch(r -> "ugc1001".equals(LocalServer.key(r.getPath()))));
    }

    /** The publish screen of a clip on the phone (video and its cover beside it), published. */
    private UGCPublishActivity publish() throws Exception {
        // Real files in a temporary directory, because the upload reads their bytes. The cover
        // sits beside the video with the same base name, where the screen looks for it, as the
        // draft test's cover path shows.
        File dir = Files.createTempDirectory("ugc").toFile();
        Files.write(new File(dir, "clip.jpg").toPath(), "COVER-BYTES".getBytes());
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), "VIDEO-BYTES".getBytes());
        UGCPublishActivity activity = publishScreen(video.getPath());
        activity.findViewById(R.id.tv_publish).performClick();
        return activity;
    }
}
