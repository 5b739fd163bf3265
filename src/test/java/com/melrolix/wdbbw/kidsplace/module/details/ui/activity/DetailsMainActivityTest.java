/*
 * Drives DetailsMainActivity against canned zhongtai1011 course replies and checks the buy, trial,
 * catalogue, game, group-buy, reminder and share paths. course() builds each reply from a fixed
 * course (id 42, price 9.90, params P42, code C42). It adds per-test payment, trial and resource
 * fields, plus the contents of an activity block. open() starts the screen through
 * DetailsMainActivity.start from a plain activity and waits until the course request is made and
 * the title has been filled in. The @Before stores an access token and sets
 * ClickUtils.lastClickTime to 0, and tests set it to 0 again before any later tap in the same
 * test.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.GroupsBuyListAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.adapter.SampleAdapter;
import com.melrolix.wdbbw.kidsplace.module.details.ui.fragment.CatalogueFragment;
import com.melrolix.wdbbw.kidsplace.module.details.ui.dialog.FlashListDialog;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;

import app.analytics.util.ClickUtils;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Course details: buy or try, catalogue, game, group buy, remind me, share. */
@RunWith(RobolectricTestRunner.class)
public class DetailsMainActivityTest {
    /**
     * The success envelope without braces, so course() and the other replies can wrap it with
     * their own data.
     */
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Polls up to 200 times at 25 ms (about 5 s), running main-looper work each round; the final
     * assert fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A paid course (9.90) that the member hasn't bought, with this activity info. */
    private static String course(String isAudition, String activity) {
        // isPay "0" with source zhongtai and an empty resource list: a course not yet bought and
        // with no lessons.
        return course("0", isAudition, "\"sourceType\":\"zhongtai\",\"resourceInfoVoList\":[]", activity);
    }

    /**
     * "more" is spliced into kidCourseMiddleGround after content, and "activity" fills
     * commodityActivityInfo; both must be valid JSON member lists and may be empty.
     */
    private static String course(String isPay, String isAudition, String more, String activity) {
        return "{" + META + ",\"data\":{\"kidCourseMiddleGround\":{\"id\":\"42\",\"isPay\":\"" + isPay + "\",\"isAudition\":\"" + isAudition
                + "\",\"price\":\"9.90\",\"linePrice\":\"19.90\",\"isDraw\":\"N\",\"params\":\"P42\","
                + "\"isSubmitOrder\":\"N\",\"name\":\"Piano\",\"chapterState\":\"2\",\"upSite\":\"\","
                + "\"payType\":\"AppWeiXin\",\"code\":\"C42\",\"content\":\"<p>intro</p>\"," + more + "},"
                + "\"commodityActivityInfo\":{" + activity + "}}}";
    }

    private static long count(LocalServer server, String key) {
        // Counts recorded calls whose path maps to the key through LocalServer.key, so a second
        // request to the same key can be checked.
        return server.requests().stream().filter(r -> key.equals(LocalServer.key(r.getPath()))).count();
    }

    @Before
    public void loggedIn() {
        App.getSharePreference().putString("accesstoken", "token");
        // Without this reset, an earlier tap in the run could still count against the first tap
        // here.
        ClickUtils.lastClickTime = 0; // no earlier tap in this run
    }

    private DetailsMainActivity open() throws Exception {
        // start() runs from a throwaway activity, and the intent it started is reused to build the
        // screen, so the extras are exactly those start() puts in.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsMainActivity.start(from, "42", "zhongtai", "test");
        Intent intent = shadowOf(from).getNextStartedActivity();
        DetailsMainActivity details = Robolectric.buildActivity(DetailsMainActivity.class, intent).setup().get();
        // First waits for the course request, then for the reply's title, so every view is filled
        // before a test taps.
        await(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/zhongtai1011/")));
        await(() -> "Piano".contentEquals(details.mTextViewDeatilsTitle.getText()));
        return details;
    }

    @Test
    public void anUnboughtCourseWithoutTrialIsNotPlayedAndIsBoughtThroughTheOrderConfirmation() throws Exception {
        server.respond("zhongtai1011", course("N", ""));
        DetailsMainActivity details = open();

        // Without a trial, the play button only toasts; no activity may be started.
        details.mTVFreePlay.performClick();
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        details.mLLDetailsPrice.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), next.getComponent().getClassName());
        // Buying opens the order confirmation at the course's own price, 9.90.
        assertEquals("9.90", next.getStringExtra(ConfirmPaymentActivity.SKU_PRICE));
    }

    @Test
    public void aRunningGroupBuyListsTheOpenGroupsAndJoinsOneAtTheGroupPrice() throws Exception {
        // activityType 0 sets up a group buy for 3 people at 1.00, with one open group already
        // shown on the page.
        server.respond("zhongtai1011", course("N", "\"activityType\":\"0\",\"remindMe\":\"2\",\"groupNo\":\"\",\"groupPersonQty\":\"3\","
                + "\"activityPrice\":\"1.00\",\"activityTime\":\"2027-01-01 10:00:00\",\"countdown\":\"60000\","
                + "\"groups\":[{\"joinedPersonQty\":\"1\",\"countDown\":\"60000\",\"persons\":[{\"leader\":\"true\"}]}]"));
        // sharegroup1001 lists one joinable group, g9, which the dialog shows.
        server.respond("sharegroup1001", "{" + META + ",\"data\":{\"dataList\":[{\"id\":\"g9\",\"countdown\":60000,"
                + "\"joinedPersonQty\":1,\"groupPersonQty\":3,\"persons\":[{\"leader\":true,\"photo\":\"\"}]}]}}");
        DetailsMainActivity details = open();
        assertEquals(View.VISIBLE, details.mRLDetailsGroupBuy.getVisibility());

        details.mLLGroupsBuyMore.performClick();
        FlashListDialog dialog = null;
        // The dialog is found among the attached fragments and then copied into a final variable
        // for use in the lambdas.
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof FlashListDialog) {
                dialog = (FlashListDialog) f;
            }
        }
        FlashListDialog list = dialog;
        await(() -> list.dataGroupList.size() == 1);
        // The dialog is expected to have asked sharegroup1001 twice; at least one body must carry
        // the course code C42.
        await(() -> count(server, "sharegroup1001") == 2);
        // clone() reads a copy of the recorded body, because readUtf8 consumes an Okio buffer and
        // later reads would see nothing.
        assertTrue(server.requests().stream().anyMatch(r -> "sharegroup1001".equals(LocalServer.key(r.getPath()))
                && r.getBody().clone().readUtf8().contains("C42")));

        // Measuring and laying out the list gives it a size, so findViewHolderForAdapterPosition
        // returns a bound holder.
        list.mRVGroupsbuy.measure(0, 0);
        list.mRVGroupsbuy.layout(0, 0, 1000, 1000);
        // Set to 0 again because the earlier tap on the dialog's opener is the last recorded
        // click.
        ClickUtils.lastClickTime = 0;
        ((GroupsBuyListAdapter.ViewHolder) list.mRVGroupsbuy.findViewHolderForAdapterPosition(0)).mTVToBuy.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(ConfirmPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1.00", next.getStringExtra(ConfirmPaymentActivity.SKU_PRICE));
        // Joining a group sends the group price 1.00, pay-with-group "2" and the group number g9.
        assertEquals("2", next.getStringExtra(ConfirmPaymentActivity.SKU_PAY_WITHGROUP));
        assertEquals("g9", next.getStringExtra(ConfirmPaymentActivity.SKU_PAY_GROUPNO));
    }

    @Test
    public void theGroupBuyListKeepsItsCourseWhenTheScreenIsRecreated() throws Exception {
        server.respond("zhongtai1011", course("N", ""));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailsMainActivity.start(from, "42", "zhongtai", "test");
        ActivityController<DetailsMainActivity> controller = Robolectric.buildActivity(DetailsMainActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        await(() -> "Piano".contentEquals(controller.get().mTextViewDeatilsTitle.getText()));
        // The dialog is opened before recreate() and then looked up in the new activity.
        controller.get().mLLGroupsBuyMore.performClick();

        // The dialog is found by the empty tag it was shown under; its title must still be the
        // course name after the activity is rebuilt.
        FlashListDialog list = (FlashListDialog) controller.recreate().get().getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Piano", list.mTVDetailsGroupsBuyTitle.getText().toString());
    }

    @Test
    public void remindMeBeforeAFlashSaleIsSetThenCancelled() throws Exception {
        // activityType 1 is a flash sale with remindMe "0", so the first tap turns the reminder
        // on.
        server.respond("zhongtai1011", course("N", "\"activityType\":\"1\",\"remindMe\":\"0\",\"planId\":\"p1\","
                + "\"activityPrice\":\"1.00\",\"activityTime\":\"2027-01-01 10:00:00\",\"showTime\":\"01-01 10:00\""));
        server.respond("activityremindme1001", "{" + META + ",\"data\":{\"count\":\"5\"}}");
        DetailsMainActivity details = open();

        details.mTVdetailsFlashRemind.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("秒杀提醒设置成功"));
        String body = server.request("activityremindme1001").getBody().readUtf8();
        // The first call asks for action "1" on course 42.
        assertTrue(body.contains("\"action\":\"1\"") && body.contains("42"));

        ClickUtils.lastClickTime = 0;
        // The second tap cancels the reminder, which shows up as a second call to the same key.
        details.mTVdetailsFlashRemind.performClick();
        await(() -> "您已取消活动提醒，活动开始前将不再给您推送通知～".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, count(server, "activityremindme1001"));
    }

    @Test
    public void shareAsksForTheCoursesShareContentAndOffersWechatAndMoments() throws Exception {
        server.respond("zhongtai1011", course("N", ""));
        server.respond("share1002", "{" + META + ",\"data\":{\"shareTitle\":\"Learn piano\",\"shareDesc\":\"\","
                + "\"shareUrl\":\"https://app.company.example/s/42\",\"shareIcon\":\"\"}}");
        DetailsMainActivity details = open();

        details.mShareButton.performClick();
        String body = server.request("share1002").getBody().readUtf8();
        // The share request names the page type detail-kczt and the course params P42.
        assertTrue(body.contains("detail-kczt") && body.contains("P42"));
        // The popup appears only after the reply; its content is a row of exactly two TextViews,
        // one per share target.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        LinearLayout row = (LinearLayout) popup.getContentView();
        assertEquals(2, row.getChildCount());
        assertEquals("微信", ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("朋友圈", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void theCatalogueOfAnUnboughtCourseOnlyPlaysItsTrialLessons() throws Exception {
        // A course not yet bought with trial on; r1 (type 1) has state "1" and r2 (type 2) has
        // state "0"; sourceNumber 2 gives the lesson count.
        server.respond("zhongtai1011", course("0", "Y", "\"sourceType\":\"zhongtai\",\"isSpecialColumn\":\"Y\",\"sourceNumber\":\"2\","
                + "\"resourceInfoVoList\":[{\"id\":\"r1\",\"resourseName\":\"One\",\"totalTime\":\"90\",\"resourcesType\":\"1\",\"state\":\"1\"},"
                + "{\"id\":\"r2\",\"resourseName\":\"Two\",\"totalTime\":\"60\",\"resourcesType\":\"2\",\"state\":\"0\"}]", ""));
        DetailsMainActivity details = open();
        // Tab 1 shows the catalogue; idling the looper lets its fragment transaction finish.
        details.mTabLayoutSelected.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        CatalogueFragment catalogue = (CatalogueFragment) details.getSupportFragmentManager().findFragmentById(R.id.details_fl_tabfragment);
        // The lesson count shown comes from sourceNumber, 2.
        assertEquals("共2节", catalogue.mTVCourseNumber.getText().toString());
        catalogue.mRecyclerViewSecondList.measure(0, 0);
        catalogue.mRecyclerViewSecondList.layout(0, 0, 1000, 2000);

        ((SampleAdapter.ChildVH) catalogue.mRecyclerViewSecondList.findViewHolderForAdapterPosition(2)).childLLItem.performClick();
        assertEquals("请购买课程", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());

        ClickUtils.lastClickTime = 0;
        ((SampleAdapter.ChildVH) catalogue.mRecyclerViewSecondList.findViewHolderForAdapterPosition(1)).childLLItem.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        PlayList list = (PlayList) next.getSerializableExtra("resource");
        assertEquals(0, list.getPlayingIndex());
        assertEquals("0", list.getSellType());
    }

    @Test
    public void aTrialLessonInALaterChapterIsPlayedAtItsPlaceInTheWholeList() throws Exception {
        server.respond("zhongtai1011", course("0", "Y", "\"sourceType\":\"zhongtai\",\"chapterState\":\"1\",\"chapterInfoVoList\":["
                + "{\"id\":\"c1\",\"resourceInfoVoList\":[{\"id\":\"r1\",\"totalTime\":\"60\",\"resourcesType\":\"1\",\"state\":\"0\"},"
                + "{\"id\":\"r2\",\"totalTime\":\"60\",\"resourcesType\":\"1\",\"state\":\"0\"}]},"
                + "{\"id\":\"c2\",\"resourceInfoVoList\":[{\"id\":\"r3\",\"totalTime\":\"60\",\"resourcesType\":\"1\",\"state\":\"1\"}]}]", "")
                .replace("\"chapterState\":\"2\",", ""));
        DetailsMainActivity details = open();

        details.mTVFreePlay.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        PlayList list = (PlayList) next.getSerializableExtra("resource");
        // The trial lesson r3 sits in the second chapter; the song at the playing index must be
        // r3, so the list spans both chapters rather than starting at r3.
        assertEquals("r3", list.getSongs().get(list.getPlayingIndex()).getId());
    }

    @Test
    public void aCourseWhosePriceIsNullIsStillShown() throws Exception {
        // The price arrives as the text "null"; the buy button still shows its normal label.
        server.respond("zhongtai1011", course("N", "").replace("\"price\":\"9.90\"", "\"price\":\"null\""));
        DetailsMainActivity details = open();
        assertEquals("立即购买", details.mTVDetailsBuy.getText().toString());
    }

    @Test
    public void aBoughtAiCourseStartsItsGameAndReportsProgress() throws Exception {
        SignedIn.member();
        // Storage and camera permissions are granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // isPay "1", no trial and source ai, with a courseJump naming the game app g7.
        server.respond("zhongtai1011", course("1", "N", "\"sourceType\":\"ai\",\"courseJump\":{\"appId\":\"g7\",\"name\":\"Shapes\","
                + "\"versionCode\":\"3\",\"versionConfig\":\"4.0.0\",\"download\":\"https://app.company.example/g7.zip\"}", ""));
        DetailsMainActivity details = open();

        details.mTVFreePlay.performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        // The game opens with the app id from courseJump and the course id 42.
        assertEquals("g7", next.getStringExtra("app_id"));
        assertEquals("42", next.getStringExtra("courseId"));
        // A zhongtai3007 call carrying the source type "ai" has to be sent as well.
        assertTrue(server.request("zhongtai3007").getBody().readUtf8().contains("\"ai\""));
    }
}
