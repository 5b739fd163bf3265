/*
 * Robolectric tests of CommentFragment hosted in a bare AppCompatActivity, against a LocalServer
 * with canned replies. The list comes from endpoint "zhongtai2004", and the title shows its total.
 * A comment posted through the input dialog goes to "zhongtai2001", after which the list is
 * requested again. A delete confirmed in a dialog goes to "zhongtai2007" and lowers both the rows
 * and the title count. Replies arrive off the main thread, so each check polls with sleeps and
 * main-looper idling.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.dialog.InputDialog;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.CommentAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The comment list of a course comes from the server; a logged-in buyer posts one and the list reloads; a deleted one leaves it. */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    /**
     * Success envelope with meta code 200; each stub appends its data value and the closing brace.
     */
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void listsTheCommentsAndPostsANewOne() throws Exception {
        server.respond("zhongtai2004", OK + "{\"total\":1,\"kidCommentsInfoVO\":[{\"id\":\"k1\",\"fromName\":\"Ann\",\"content\":\"Nice\",\"isSupport\":false}]}}");
        server.respond("zhongtai2001", OK + "{}}");
        LoginManager.saveAccessToken("token");
        // A FrameLayout with the id android.R.id.custom becomes the fragment's container, and
        // commitNow attaches the fragment at once, so getView is not null afterwards.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        CommentFragment fragment = CommentFragment.newInstance("c1", "1", true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();

        // Polls for up to 40 s until the loaded comment reaches the adapter.
        for (int i = 0; i < 400 && fragment.mAdapter.getItemCount() < 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, fragment.mAdapter.getItemCount());
        // The title is "全部评论" followed by the total in full-width parentheses.
        assertEquals("全部评论（1）", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());

        fragment.getView().findViewById(R.id.iv_comment).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.editText.setText("Great song");
        // The button with id dialog_cancel is the one that submits the text here.
        input.findViewById(R.id.dialog_cancel).performClick();

        String body = server.request("zhongtai2001").getBody().readUtf8();
        assertTrue(body, body.contains("Great song") && body.contains("c1"));
        // A second "zhongtai2004" request means that the list was reloaded after the post.
        for (int i = 0; i < 400 && server.requests().stream().filter(r -> LocalServer.key(r.getPath()).equals("zhongtai2004")).count() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, server.requests().stream().filter(r -> LocalServer.key(r.getPath()).equals("zhongtai2004")).count());
    }

    @Test
    public void deletedCommentLeavesTheListAndTheCount() throws Exception {
        // The stub keeps returning a total of 2, so a title count of 1 after the delete can only
        // come from the fragment lowering its own count, not from a reload.
        server.respond("zhongtai2004", OK + "{\"total\":2,\"kidCommentsInfoVO\":[{\"id\":\"k1\",\"fromName\":\"Ann\",\"content\":\"Nice\",\"isSupport\":false},"
                + "{\"id\":\"k2\",\"fromName\":\"Me\",\"content\":\"Mine\",\"isSupport\":false}]}}");
        server.respond("zhongtai2007", OK + "{}}");
        LoginManager.saveAccessToken("token");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(android.R.id.custom);
        activity.setContentView(host);
        CommentFragment fragment = CommentFragment.newInstance("c1", "1", true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.custom, fragment).commitNow();
        for (int i = 0; i < 400 && fragment.mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView list = fragment.getView().findViewById(R.id.rv);
        // The holder is created and bound by hand for position 1 (comment k2), because the
        // RecyclerView is never laid out and has no row views to click.
        CommentAdapter.ViewHolder row = fragment.mAdapter.onCreateViewHolder(list, 0);
        fragment.mAdapter.onBindViewHolder(row, 1);

        row.iv_del.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK).performClick();

        // The delete request must name the comment bound at position 1.
        assertTrue(server.request("zhongtai2007").getBody().readUtf8().contains("\"commentId\":\"k2\""));
        // Waits until the adapter has dropped the deleted row.
        for (int i = 0; i < 400 && fragment.mAdapter.getItemCount() > 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, fragment.mAdapter.getItemCount());
        assertEquals("全部评论（1）", ((TextView) fragment.getView().findViewById(R.id.tv_title)).getText().toString());
    }
}
