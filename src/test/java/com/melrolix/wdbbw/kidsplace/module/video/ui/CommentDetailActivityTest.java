/*
 * Robolectric tests of the comment detail screen against a LocalServer with canned replies. Each
 * test builds the activity from an intent with a Comment and isComment true; the activity loads
 * the detail from endpoint "zhongtai2005" on setup. A like goes to "zhongtai2002", a reply to
 * "zhongtai2003", and a delete to "zhongtai2007". Leaving the screen hands the new state back in
 * the result. Replies arrive off the main thread, so the tests poll activity fields with sleeps
 * and main-looper idling.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.dialog.InputDialog;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.entity.Comment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A like or a reply on the comment detail goes to the server and the new state goes back to the list on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
    /**
     * Success envelope with meta code 200; each stub appends its own data value and the closing
     * brace.
     */
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void likeIsSentAndHandedBackToTheList() throws Exception {
        server.respond("zhongtai2002", OK + "{}}");
        server.respond("zhongtai2005", OK + "{\"total\":0,\"kidCommentsInfoVO\":[]}}");
        LoginManager.saveAccessToken("token");
        Comment comment = new Comment();
        comment.setId("k1");
        comment.setContent("Nice");
        // A like count of 4 plus one like is the 5 expected in the result below.
        comment.setLikeNum(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment", comment).putExtra("isComment", true);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.layout_zan).performClick();
        String body = server.request("zhongtai2002").getBody().readUtf8();
        // The like request must carry the comment id and "state":1.
        assertTrue(body, body.contains("k1") && body.contains("\"state\":1"));
        // isLike only turns true once the server's reply has been handled, so the back press waits
        // for it.
        for (int i = 0; i < 400 && !activity.isLike; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.iv_back).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The back button finishes with the code ACTIVITY_BACK, not RESULT_OK.
        assertEquals(CommentDetailActivity.ACTIVITY_BACK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isLike", false));
        assertEquals(5, shadow.getResultIntent().getIntExtra("likeNum", 0));
    }

    @Test
    public void replyIsSentAndTheNewCountGoesBackToTheList() throws Exception {
        server.respond("zhongtai2005", OK + "{\"kidCommentsInfoVO\":{\"replyNum\":0,\"subReplyList\":{\"content\":[]}}}}");
        server.respond("zhongtai2003", OK + "{}}");
        LoginManager.saveAccessToken("token");
        Comment comment = new Comment();
        comment.setId("k1");
        comment.setContent("Nice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment", comment).putExtra("isComment", true);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // Reads the detail request made during setup before the stub changes. The new reply has
        // replyNum 1 and one reply, which only a reload after posting can pick up.
        server.request("zhongtai2005");

        server.respond("zhongtai2005", OK + "{\"kidCommentsInfoVO\":{\"replyNum\":1,\"subReplyList\":{\"content\":[{\"id\":\"r1\","
                + "\"fromName\":\"Ann\",\"content\":\"Thanks\",\"replyOfRelayList\":{\"content\":[]}}]}}}}");
        activity.findViewById(R.id.view_edit).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.editText.setText("Thanks");
        // The button with id dialog_cancel is the one that submits the text here.
        input.findViewById(R.id.dialog_cancel).performClick();
        String body = server.request("zhongtai2003").getBody().readUtf8();
        assertTrue(body, body.contains("\"commentId\":\"k1\"") && body.contains("Thanks"));
        // The fragment's total reaching 1 marks that the reload after posting has been handled.
        for (int i = 0; i < 400 && activity.fragment.getTotleNum() < 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.iv_back).performClick();
        // The count handed back is the replyNum from the reloaded detail.
        assertEquals(1, Shadows.shadowOf(activity).getResultIntent().getIntExtra("replayCount", 0));
    }

    @Test
    public void ownCommentDeletedIsReportedToTheListOnClosing() throws Exception {
        server.respond("zhongtai2005", OK + "{\"total\":0,\"kidCommentsInfoVO\":[]}}");
        server.respond("zhongtai2007", OK + "{}}");
        LoginManager.saveAccessToken("token");
        // The member id matches the comment's fromId "m1", which is what lets the test press the
        // delete icon on its own comment.
        LoginManager.saveMemberId("m1");
        Comment comment = new Comment();
        comment.setId("k1");
        comment.setFromId("m1");
        comment.setContent("Nice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment", comment).putExtra("isComment", true);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.iv_del).performClick();
        // The confirm button of the dialog that the delete icon opens sends the delete request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK).performClick();
        assertTrue(server.request("zhongtai2007").getBody().readUtf8().contains("\"commentId\":\"k1\""));
        for (int i = 0; i < 400 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        // After a delete the screen finishes with RESULT_OK, unlike the back button's
        // ACTIVITY_BACK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
