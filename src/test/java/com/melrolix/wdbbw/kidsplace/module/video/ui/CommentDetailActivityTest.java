package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
import org.robolectric.shadows.ShadowLooper;

/** A like on the comment detail goes to the server and its new state goes back to the list on leaving. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailActivityTest {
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
        comment.setLikeNum(4);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("comment", comment).putExtra("isComment", true);
        CommentDetailActivity activity = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();

        activity.findViewById(R.id.layout_zan).performClick();
        String body = server.request("zhongtai2002").getBody().readUtf8();
        assertTrue(body, body.contains("k1") && body.contains("\"state\":1"));
        for (int i = 0; i < 50 && !activity.isLike; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        activity.findViewById(R.id.iv_back).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(CommentDetailActivity.ACTIVITY_BACK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("isLike", false));
        assertEquals(5, shadow.getResultIntent().getIntExtra("likeNum", 0));
    }
}
