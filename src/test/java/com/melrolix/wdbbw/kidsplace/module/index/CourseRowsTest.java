/*
 * Tests single rows of the course pages' template list in isolation. Each test wraps data in an
 * RVItemEntity under a template name and lets RVAdapter create and bind the matching holder. It
 * then taps or inspects that holder and checks the started intent, a shared preference, a recorded
 * server request or a tracked event. The helpers bound, firstItem, growUp and next carry that
 * build, bind, tap and check sequence. Taps that need a login token or a chosen store get them
 * from saved values written beforehand.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.InformationActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.index.view.InformationVH;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MingshiEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.coupon.ui.CouponActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import android.content.Intent;

import analytics.tracker.Tracker;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.BuriedPointPluginTest;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseRowsTest {
    /**
     * Of the tests shown, only the offline growth course test reads a request recorded by this
     * server.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /** A course page marks "no inner tabs" with INDEX_CLASS_EMPTY_COURSE → true. */
    @Test
    public void emptyCourseRowIsBuiltByNameAndFollowsItsFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RVAdapter adapter = new RVAdapter(activity, Arrays.asList(
                new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", true),
                new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", false)));
        // The view type at position 0 picks CourseEmptyVH. Both entities share one template, so
        // the same holder can be rebound to position 1.
        RVItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        assertTrue(holder instanceof CourseEmptyVH);
        CourseEmptyVH row = (CourseEmptyVH) holder;

        // realData true hides llEmpty (GONE) and false shows it. Rebinding the same holder proves
        // that binding sets the visibility both ways.
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, row.llEmpty.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, row.llEmpty.getVisibility());
    }

    /**
     * A kidsapp route in JSON form whose url LOCAL-CourseOrder leads to CourseOrderListActivity,
     * which the diamond-grid test expects to start.
     */
    static final String ROUTE = "kidsapp://{\"url\":\"LOCAL-CourseOrder\",\"data\":{\"statusName\":\"paid\"}}";

    /** A template row as the page's list builds and binds it. */
    static RVItemViewHolder bound(Activity activity, String template, Object data) {
        // A one-row adapter, so the row always sits at position 0.
        RVAdapter adapter = new RVAdapter(activity, Arrays.asList(new RVItemEntity(template, data)));
        RVItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    /** The first item of a row's inner list, laid out and bound. */
    static View firstItem(RecyclerView list) {
        // Uses the list itself as the parent. The item is created and bound without being laid
        // out.
        RecyclerView.ViewHolder item = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(item, 0);
        return item.itemView;
    }

    /** The header banner rows of the home tab and the course pages draw their pages in the frame sized for the screen. */
    @Test
    public void headerBannerRowsDrawTheirPagesInTheSizedFrame() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateEntity banner = new TemplateEntity();
        banner.setItemList(Arrays.asList(new TemplateItemEntity(), new TemplateItemEntity()));
        // Both banner templates are checked the same way, but their pager sits under a different
        // view id, chosen below.
        for (String template : new String[]{"App_Home_HeaderBanner", "App_NEW_INDEX_HeaderBanner"}) {
            RecyclerView list = new RecyclerView(activity);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(new RVAdapter(activity, Arrays.asList(new RVItemEntity(template, banner))));
            // An exact 1080×1920 measure and layout give the row a real size, so the pager's
            // height can be checked as above zero.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            ViewPager pages = list.getChildAt(0).findViewById("App_Home_HeaderBanner".equals(template) ? R.id.viewpager_home_top_banner : R.id.normal_template_fragment_viewpager);
            assertEquals(template, 4, pages.getAdapter().getCount()); // the two pictures padded into a loop
            assertTrue(template, pages.getHeight() > 0);
        }
    }

    /** The home diamond grid shows at most five entries; a tap follows the entry's route, one without a link does nothing. */
    @Test
    public void diamondGridShowsFiveAndFollowsTheTappedRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<VajraDesignEntity> entries = new ArrayList<>();
        // Seven entries go in, but the grid should show five. Only entry 0 carries ROUTE; the
        // others hold the literal string "null".
        for (int i = 0; i < 7; i++) {
            VajraDesignEntity entry = new VajraDesignEntity();
            entry.setStoreName("Store " + i);
            entry.setStoreH5Url(i == 0 ? ROUTE : "null");
            entries.add(entry);
        }
        HomeVajraDesignVH grid = (HomeVajraDesignVH) bound(activity, "HOME_VAJRA_DESIGN", entries);
        assertEquals(5, grid.rvVajra.getAdapter().getItemCount());

        // Entry 1's link is "null", so its tap starts no activity.
        grid.adapter.onItemClickListener.onItemClick(1);
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
        grid.adapter.onItemClickListener.onItemClick(0);
        assertEquals(CourseOrderListActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A news item opens its link and is remembered as read; a channel of more than three opens the news list. */
    @Test
    public void newsItemOpensItsLinkAndIsRememberedAsRead() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InformationEntity news = new InformationEntity();
        news.setTitle("Open day");
        news.setUrl("local-orderlist?statusName=paid");
        // A total of 4, which is more than three, is what makes the back button open the news list
        // later in this test.
        news.setTotal(4);
        TemplateEntity feed = new TemplateEntity();
        feed.setInformationEntities(Arrays.asList(news));
        InformationVH row = (InformationVH) bound(activity, "INDEX_HOME_INFORMATION", feed);
        RecyclerView list = row.rcy;
        View item = firstItem(list);

        item.performClick();
        // Drains main-looper work queued by the tap before checking the started activity and the
        // saved read titles.
        ShadowLooper.idleMainLooper();
        assertEquals(CourseOrderListActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The "zixun" preference keeps the titles of news already opened.
        assertTrue(App.getSharePreference().getString("zixun").contains("Open day"));

        row.informationBack.performClick();
        assertEquals(InformationActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fills the fields every growth-class test shares, leaving courseType and descUrl to vary. It
     * returns the instance it was given, so a RecommendEntity passed in can be cast back.
     */
    static GrowUpEntity growUp(GrowUpEntity item, String courseType, String descUrl) {
        item.setId("g1");
        item.setCode("K1");
        item.setName("Lego");
        item.setSourceType("2");
        item.setPlanId("p1");
        item.setActivityType("a1");
        item.setCourseType(courseType);
        item.setDescUrl(descUrl);
        return item;
    }

    /**
     * Takes the next started intent and asserts its target class. If nothing started, it fails
     * with a NullPointerException.
     */
    static Intent next(Activity activity, Class<?> type) {
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** An AI class with no link opens the recharge page for its own store code and name. */
    @Test
    public void aiClassTapBuysItsStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The tap needs a stored login token to go on to the recharge page.
        LoginManager.saveAccessToken("token");
        TemplateEntity data = new TemplateEntity();
        // courseType "AI" with an empty descUrl: the code K1 goes out as storeCode and the name
        // Lego as storeName.
        data.setGrowUpAikList(Arrays.asList(growUp(new GrowUpEntity(), "AI", "")));
        AIGrowUpClassVH row = (AIGrowUpClassVH) bound(activity, "AIGrowUp_Class", data);
        row.mAdapter.onItemClickListener.onItemClick(null, 0);
        Intent intent = next(activity, RechargeCardActivity.class);
        assertEquals("K1", intent.getStringExtra("storeCode"));
        assertEquals("Lego", intent.getStringExtra("storeName"));
    }

    /** An offline growth class that is a course asks the server for that course's details, with its plan. */
    @Test
    public void offlineGrowthCourseTapAsksForItsDetails() throws Exception {
        Activity activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        LoginManager.saveAccessToken("token");
        TemplateEntity data = new TemplateEntity();
        data.setGrowUpEntityList(Arrays.asList(growUp(new GrowUpEntity(), "", "")));
        UpLineGrowUpLessonClassVh row = (UpLineGrowUpLessonClassVh) bound(activity, "XIANXIA_GROWUP_LESSON", data);
        row.adapter.onItemClickListener.onItemClick(null, 0);
        // The course-details request must name the class id g1 as courseId and carry its plan p1.
        String body = server.request("zhongtai1011").getBody().readUtf8();
        assertTrue(body.contains("\"courseId\":\"g1\""));
        assertTrue(body.contains("\"planId\":\"p1\""));
    }

    /** A formal lesson package with no link opens the recharge page of the chosen store for that package. */
    @Test
    public void formalLessonTapBuysThePackageAtTheChosenStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.saveAccessToken("token");
        // For a package the chosen store S3 becomes storeCode and the package code K1 becomes
        // comboId, unlike the AI class, where K1 is the storeCode.
        App.getSharePreference().putString("leyuan_storeId", "S3");
        TemplateEntity data = new TemplateEntity();
        data.setGrowUpEntityList(Arrays.asList(growUp(new GrowUpEntity(), "Package", "")));
        FormalofficialLessonClassVh row = (FormalofficialLessonClassVh) bound(activity, "Formalofficial_LESSON", data);
        row.adapter.onItemClickListener.onItemClick(null, 0);
        Intent intent = next(activity, RechargeCardActivity.class);
        assertEquals("S3", intent.getStringExtra("storeCode"));
        assertEquals("K1", intent.getStringExtra("comboId"));
    }

    /** A teacher's course opens its details. */
    @Test
    public void teacherCourseTapOpensItsDetails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MingshiEntity course = new MingshiEntity();
        course.setId("m1");
        course.setSourceType("2");
        TemplateEntity data = new TemplateEntity();
        data.setMingshiEntities(Arrays.asList(course));
        TeacherClassVH row = (TeacherClassVH) bound(activity, "INDEX_RECOMMEND_TEACHER", data);
        row.adapter.onItemClickListener.onItemClick(null, 0);
        next(activity, DetailsMainActivity.class);
        // DetailsMainActivity takes the course id and source type from static fields, so the test
        // asserts those fields rather than extras.
        assertEquals("m1", DetailsMainActivity.mCorseId);
        assertEquals("2", DetailsMainActivity.mSourceType);
    }

    /** A meal package with a link follows it; "more" opens the meal packages page. */
    @Test
    public void mealPackageTapFollowsItsLinkAndMoreOpensAllPackages() {
        Activity activity = Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        LoginManager.saveAccessToken("token");
        TemplateEntity data = new TemplateEntity();
        // descUrl "LOCAL-LQZX" is the link the tap follows, and the test expects it to open
        // CouponActivity.
        data.setRecommendEntity(Arrays.asList((RecommendEntity) growUp(new RecommendEntity(), "Package", "LOCAL-LQZX")));
        RecommendMealClassVh row = (RecommendMealClassVh) bound(activity, "Recommend_Meal_LESSON", data);
        row.adapter.onItemClickListener.onItemClick(null, 0);
        next(activity, CouponActivity.class);
        row.tvMore.performClick();
        next(activity, RecommendMealActivity.class);
    }

    /** A tap on a teacher's course in the change list logs one widget click. */
    @Test
    public void teacherChangeTapLogsOneWidgetClick() throws Exception {
        // Events reach this list asynchronously after tracking, which is why the test below waits
        // for them.
        List<JSONObject> events = BuriedPointPluginTest.trackedEvents();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MingshiEntity course = new MingshiEntity();
        course.setId("m1");
        course.setName("Ms Li");
        course.setSourceType("2");
        TemplateEntity data = new TemplateEntity();
        data.setMingshiEntities(Arrays.asList(course));
        TeacherClassChangeVH row = (TeacherClassChangeVH) bound(activity, "INDEX_RECOMMEND_TEACHER_CHANGE", data);
        row.adapter.onItemClickListener.onItemClick(null, 0);
        Tracker.getInstance().widgetClick("p_end", "e_end", null); // tracked after the tap's events
        // Waits at most 100 rounds of 50 ms, about 5 s, for the marker event.
        for (int i = 0; i < 100 && events.stream().noneMatch(e -> e.toString().contains("e_end")); i++) {
            Thread.sleep(50);
        }
        // Exactly one WidgetClick event may mention the teacher's name; a second would mean the
        // tap was logged twice.
        assertEquals(1, events.stream().filter(e -> "WidgetClick".equals(e.optString("event")) && e.toString().contains("Ms Li")).count());
    }
}
