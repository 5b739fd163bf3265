/*
 * Launches VideoActivity with a skuId and a course name against canned course1001 replies, and
 * watches the audio SDK's player through mPlayerManager. A paid course loads both tracks and plays
 * the first. An unpaid course does not move on to a lesson that is no trial. A logged-in listener
 * resumes at the second that the playhistory1001 reply gives. An intent with a start index and
 * "reverse" false starts on the trial lesson without a dialog. XmPlayerManager.release() is called
 * around the tests that read the position or the current track, so one test's player does not
 * carry into the next.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The audio-course player loads the course's tracks from course1001 into the audio SDK's player and plays them, behind the free/paid gate, from where the listener stopped. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void loadsTheCourseTracksAndPlaysThem() throws Exception {
        // sellType "1" with isPay "Y" is a paid-for course. Its two trackIds, 101 and 102, become
        // the two sounds counted below.
        server.respond("course1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"findByCourseId\":"
                + "{\"id\":\"alb1\",\"sellType\":\"1\",\"isPay\":\"Y\",\"teacherName\":\"Lin\",\"courseColumnList\":["
                + "{\"trackId\":101,\"name\":\"Track one\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"N\"},"
                + "{\"trackId\":102,\"name\":\"Track two\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"N\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("skuId", "sku1").putExtra("courseName", "Stories");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        // The course request must carry the skuId taken from the intent.
        assertTrue(server.request("course1001").getBody().readUtf8().contains("sku1"));
        // Waits up to 40 s (400 × 100 ms) for the SDK play list to hold both tracks. getPlayList()
        // can be null until the activity hands the list over, hence the null check.
        for (int i = 0; i < 400 && (activity.mPlayerManager.getPlayList() == null || activity.mPlayerManager.getPlayList().size() < 2); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.mPlayerManager.getPlayList().size());
        // Playback may or may not begin by itself after loading. Pressing mPlay covers the case
        // where it did not, and the assertion then requires playing either way.
        if (!activity.mPlayerManager.isPlaying()) {
            activity.mPlay.performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.mPlayerManager.isPlaying());
        // 101 is the first entry of courseColumnList, so playback began at index 0.
        assertEquals(101, ((Track) activity.mPlayerManager.getCurrSound()).getDataId());
    }

    @Test
    public void nextLessonOfAnUnpaidCourseThatIsNoTrialIsNotPlayed() throws Exception {
        // sellType "0" with isPay "N" is the unpaid case. Track 101 is a trial (isAudition "Y")
        // and 102 is not.
        server.respond("course1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"findByCourseId\":"
                + "{\"id\":\"alb1\",\"sellType\":\"0\",\"isPay\":\"N\",\"teacherName\":\"Lin\",\"courseColumnList\":["
                + "{\"trackId\":101,\"name\":\"Track one\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"Y\"},"
                + "{\"trackId\":102,\"name\":\"Track two\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"N\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("skuId", "sku1").putExtra("courseName", "Stories");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // mVideoDataList is set once the course reply has been handled, so this loop waits for
        // that rather than for playback.
        for (int i = 0; i < 400 && activity.mVideoDataList == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, activity.mPlayerManager.getCurrentIndex());

        // Next points at track 102, which is neither paid for nor a trial, so the index must stay
        // at 0.
        activity.mPlayNext.performClick();

        assertEquals(0, activity.mPlayerManager.getCurrentIndex());
    }

    @Test
    public void loggedInListenerGoesOnWhereTheServerSaysTheyStopped() throws Exception {
        XmPlayerManager.release(); // the player of an earlier test may still be playing
        // The saved token makes this a logged-in listener. The test relies on it for the
        // playhistory1001 request whose body is read below.
        LoginManager.saveAccessToken("token");
        server.respond("course1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"findByCourseId\":"
                + "{\"id\":\"alb1\",\"sellType\":\"1\",\"isPay\":\"Y\",\"teacherName\":\"Lin\",\"courseColumnList\":["
                + "{\"trackId\":101,\"name\":\"Track one\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"N\"}]}}}");
        // breakSecond "30" is given in seconds as a string. The player's position is in
        // milliseconds, so it shows up below as at least 30000.
        server.respond("playhistory1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"playHistory\":{\"breakSecond\":\"30\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("skuId", "sku1").putExtra("courseName", "Stories");
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();

        for (int i = 0; i < 400 && !activity.mPlayerManager.isPlaying(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.mPlayerManager.isPlaying());
        String body = server.request("playhistory1001").getBody().readUtf8();
        // The history request sends trackId as the string "101" together with the album id alb1
        // from findByCourseId.
        assertTrue(body, body.contains("\"trackId\":\"101\"") && body.contains("alb1"));
        // The comparison uses >= because playback keeps advancing after the seek. The message
        // shows the actual position on failure.
        assertTrue(String.valueOf(activity.mPlayerManager.getPlayCurrPositon()), activity.mPlayerManager.getPlayCurrPositon() >= 30000);
    }

    @Test
    public void trialLessonOpenedInReversedOrderPlaysWithoutTheBuyNotice() throws Exception {
        // Here the trial is the second track. The intent below starts at index 0 with "reverse"
        // false, and the test expects track 102, the only trial, to be the one loaded.
        server.respond("course1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"findByCourseId\":"
                + "{\"id\":\"alb1\",\"sellType\":\"0\",\"isPay\":\"N\",\"teacherName\":\"Lin\",\"courseColumnList\":["
                + "{\"trackId\":101,\"name\":\"Track one\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"N\"},"
                + "{\"trackId\":102,\"name\":\"Track two\",\"imgUrl\":\"\",\"duration\":60,\"isAudition\":\"Y\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("skuId", "sku1").putExtra("courseName", "Stories")
                .putExtra("currentPlayerIndex", 0).putExtra("reverse", false);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && activity.mVideoDataList == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // Reading the track before release() and asserting afterwards means the player is released
        // even when the assertions fail.
        long playing = ((Track) activity.mPlayerManager.getCurrSound()).getDataId();
        XmPlayerManager.release(); // the next test starts its own player

        assertEquals(102, playing);
        // No dialog means the buy notice was not shown for the trial lesson.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
