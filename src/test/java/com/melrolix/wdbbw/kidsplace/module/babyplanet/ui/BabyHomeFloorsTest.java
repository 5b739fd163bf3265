/*
 * Drives rows of the second baby-planet home. The first test serves two floors made from the same
 * five items, plus a series answer from xingqiu1002. It binds the recommended-IP row and taps its
 * image, then follows the started intent into BabyPlayerActivity to check the selected episode. It
 * then binds the collection row and checks the list screen it opens. The second test serves two
 * user videos from ugc1007 and waits for the baby-show row. It checks that the record button opens
 * the recorder and that the first video tile opens the player with the whole list. bind is how
 * both tests create and bind one row by template name.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCRecordActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The second baby-planet home's floors: a recommended IP plays in the baby player, a collection opens its list, the baby show records or plays. */
@RunWith(RobolectricTestRunner.class)
public class BabyHomeFloorsTest {
    /**
     * The success envelope put under "meta" in each served answer.
     */
    private static final String META = "{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"}";

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void recommendedIpPlaysAndCollectionOpensItsList() throws Exception {
        App.sdkManager.initSdks();
        ObjectBox.getBoxStore().boxFor(BabyAutoPlayRecordEntity.class).removeAll(); // a resume record wins over the tapped episode
        // a floor item names an episode (targetId) and the series' code (fdnCode), as the player matches them
        StringBuilder five = new StringBuilder();
        // Builds items c0 to c4. Item i has targetId v<i> and topicItemId i<i>, and all share
        // fdnCode c9, the series code in the xingqiu1002 answer.
        for (int i = 0; i < 5; i++) {
            five.append(i == 0 ? "" : ",").append("{\"id\":\"c").append(i).append("\",\"title\":\"T").append(i)
                    .append("\",\"imgSrc\":\"\",\"targetId\":\"v").append(i).append("\",\"fdnCode\":\"c9")
                    .append("\",\"topicItemId\":\"i").append(i).append("\"}");
        }
        // Both floors carry the same five items. The star type becomes the recommended-IP row, and
        // the video type feeds the collection row that the test binds below.
        server.respond("nav1001", "{\"meta\":" + META + ",\"data\":{\"msg\":{\"kids_type\":["
                + "{\"title\":\"Stars\",\"slogan\":\"\",\"tmpCode\":\"WD_STAR_TYPE_TMP_01\",\"dataList\":[{\"images\":[" + five + "]}]},"
                + "{\"title\":\"Sets\",\"slogan\":\"\",\"tmpCode\":\"WD_VIDEO_TYPE_TMP_01\",\"dataList\":[{\"images\":[" + five + "]}]}]}}}");
        // Series c9 with two episodes: v0 at number 1 and v1 at number 2. The player lists these,
        // so playingIndex 1 means v1.
        server.respond("xingqiu1002", "{\"meta\":" + META + ",\"data\":{\"video\":{\"attr\":\"2\",\"ipimg\":\"\",\"title\":\"Bears\","
                + "\"id\":\"j9\",\"topicId\":\"t9\",\"code\":\"c9\"},\"episodes\":[{\"vid\":\"v0\",\"vimg\":\"\",\"number\":\"1\","
                + "\"fdncode\":\"f0\"},{\"vid\":\"v1\",\"vimg\":\"\",\"number\":\"2\",\"fdncode\":\"f1\"}]}}");
        BabyHomeActivity20 home = Robolectric.buildActivity(BabyHomeActivity20.class).setup().get();
        // Waits for at least five rows before binding, since both floors must have arrived.
        for (int i = 0; i < 400 && home.dataSource.size() < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        RecyclerView parent = new RecyclerView(home);
        parent.setLayoutManager(new LinearLayoutManager(home));

        BabyHomeIPTuijianVH recommended = (BabyHomeIPTuijianVH) bind(home, parent, "Baby_Home_IPTuiJian");
        // The first image of this row opens item c1. The started intent carries vid v1, the
        // player's xingqiu1002 request carries its topicItemId i1, and the player settles on index
        // 1.
        recommended.ipImage01.performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(BabyPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v1", play.getStringExtra("vid"));
        // The player is built from the captured intent, so it sees exactly the extras the home
        // sent.
        ActivityController<BabyPlayerActivity> player = Robolectric.buildActivity(BabyPlayerActivity.class, play).setup();
        // Waits until both served episodes are in the player's list before checking the playing
        // index.
        for (int i = 0; i < 400 && player.get().mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.request("xingqiu1002").getBody().readUtf8().contains("\"i1\""));
        assertEquals(1, player.get().playingIndex);
        // Pausing and stopping the player before the next step ends its playback while the home is
        // still used.
        player.pause().stop();

        BabyHomeIPHeJiVH20 collection = (BabyHomeIPHeJiVH20) bind(home, parent, "Baby_Home_IPList20");
        collection.hejiLayout.performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(BabyIPHeJiActivity.class.getName(), list.getComponent().getClassName());
        // The collection tile opens the list with the first item's id, c0, as its topicId.
        assertEquals("c0", list.getStringExtra("topicId"));
    }

    @Test
    public void babyShowFloorOpensTheRecorderAndAVideo() throws Exception {
        App.sdkManager.initSdks();
        server.respond("ugc1007", "{\"meta\":" + META + ",\"data\":{\"array\":[{\"id\":\"u1\",\"videoUrl\":\"https://app.company.example/ugc/v1.mp4\","
                + "\"videoCover\":\"\"},{\"id\":\"u2\",\"videoUrl\":\"https://app.company.example/ugc/v2.mp4\",\"videoCover\":\"\"}]}}");
        ActivityController<BabyHomeActivity20> controller = Robolectric.buildActivity(BabyHomeActivity20.class).setup();
        BabyHomeActivity20 home = controller.get();
        server.request("nav1001");
        // Polls for the baby-show key in the home's data map. On pass 20, about two seconds in,
        // the activity is paused and resumed once.
        for (int i = 0; i < 400 && !home.dataMap.containsKey("Baby_Home_BABY_SHOW"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            if (i == 20) {
                controller.pause().resume(); // the floors' answer came last and dropped the floor: coming back loads it again
            }
        }
        RecyclerView parent = new RecyclerView(home);
        parent.setLayoutManager(new LinearLayoutManager(home));
        BabyHomeBabyShowVH show = (BabyHomeBabyShowVH) bind(home, parent, "Baby_Home_BABY_SHOW");

        // The record button starts the recorder screen.
        show.ivPaishe.performClick();
        assertEquals(UGCRecordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // An exact 1000x300 measure and layout makes the inner RecyclerView create its child
        // views. Without it getChildAt(0) would have no child to click.
        show.rvBabyShow.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        show.rvBabyShow.layout(0, 0, 1000, 300);
        show.rvBabyShow.getChildAt(0).performClick();
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(UGCPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player receives position 0, the tapped tile, and both served videos, with u1 first
        // in the list.
        PlayerEntity entity = video.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals(0, entity.getPosition());
        assertEquals(2, entity.getList().size());
        assertEquals("u1", entity.getList().get(0).getId());
    }

    /**
     * Finds the first row whose template name matches, creates a holder for its view type and
     * binds it at that index. It throws an AssertionError naming the template when no row matches.
     */
    private static RVItemViewHolder bind(BabyHomeActivity20 home, RecyclerView parent, String template) {
        for (int k = 0; k < home.dataSource.size(); k++) {
            if (template.equals(home.dataSource.get(k).templateName)) {
                RVItemViewHolder row = (RVItemViewHolder) home.adapter.onCreateViewHolder(parent, home.adapter.getItemViewType(k));
                home.adapter.onBindViewHolder(row, k);
                return row;
            }
        }
        throw new AssertionError("no floor " + template);
    }
}
