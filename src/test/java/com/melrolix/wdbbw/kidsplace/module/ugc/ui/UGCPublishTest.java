package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.DraftEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A recorded video is saved as a draft (one per video) and the draft box opens; publishing reports
 * the upload's failure.
 */
@RunWith(RobolectricTestRunner.class)
public class UGCPublishTest {

    @Before
    public void loggedIn() {
        if (ObjectBox.getBoxStore() == null) {
            ObjectBox.init(RuntimeEnvironment.getApplication(), false);
        }
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
    }

    private UGCPublishActivity publishScreen() {
        Intent intent = new Intent().putExtra(TCConstants.VIDEO_EDITER_PATH, "/sdcard/clip.mp4")
                .putExtra(TCConstants.VIDEO_DURATION, 5000L);
        return Robolectric.buildActivity(UGCPublishActivity.class, intent).setup().get();
    }

    @Test
    public void saveDraftKeepsOneDraftPerVideoAndOpensTheDraftBox() {
        publishScreen().findViewById(R.id.tv_save).performClick();
        UGCPublishActivity activity = publishScreen();
        activity.editText.setText("my day");
        activity.findViewById(R.id.tv_save).performClick();

        List<DraftEntity> drafts = ObjectBox.getBoxStore().boxFor(DraftEntity.class).getAll();
        assertEquals(1, drafts.size());
        assertEquals("my day", drafts.get(0).getTitle());
        assertEquals("/sdcard/clip.jpg", drafts.get(0).getVideoCover());
        assertEquals(5000L, drafts.get(0).getDuration());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UGCMyVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TCConstants.MYVIDO_DRAFBOX, next.getStringExtra(TCConstants.FROME));
    }

    @Test
    public void aFailedUploadKeepsTheScreenAndSaysWhy() {
        UGCPublishActivity activity = publishScreen();
        activity.findViewById(R.id.tv_publish).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("视频上传失败,视频上传服务不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
