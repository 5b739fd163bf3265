package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.MyGridViewAdpter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course pages as the app opens them, each asking the server for its classes and listing them. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {
    @Rule
    public LocalServer server = new LocalServer();

    static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";
    private MainActivity main;

    @Before
    public void mainScreen() {
        server.respond("course1003", OK + "{\"indexTypeSwitch\":\"yes\",\"list\":[{\"id\":\"1\",\"typeName\":\"Home\"}]}}");
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    /** Runs main-thread work (where answers are handled) until this holds, for up to 30 s. */
    static void idle(BooleanSupplier until) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (until.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    /** Whether the server got a request for this key yet. */
    boolean got(String key) {
        return server.requests().stream().anyMatch(request -> key.equals(LocalServer.key(request.getPath())));
    }

    /** The screen that this route opens from the main screen. */
    <T extends Activity> T open(String route, Class<T> type) {
        new RouterUrlManager(main).pushJump(route);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Shows this page of a tab on the main screen. */
    void show(Fragment page) {
        FrameLayout host = new FrameLayout(main);
        host.setId(View.generateViewId());
        main.setContentView(host);
        main.getSupportFragmentManager().beginTransaction().add(host.getId(), page).commitNow();
    }

    /** The holder that a page's list builds for the row under this template, bound. */
    static RVItemViewHolder row(RecyclerView list, List<RVItemEntity> rows, LinkedHashMap<String, RVItemEntity> slots, String template) throws InterruptedException {
        // Until its answer lands the slot holds null or a placeholder (a bare Object): wait for the answer's row in the list.
        idle(() -> slots.get(template) != null && slots.get(template).realData != null
                && slots.get(template).realData.getClass() != Object.class && rows.contains(slots.get(template)));
        RecyclerView.Adapter adapter = list.getAdapter();
        int position = rows.indexOf(slots.get(template));
        RVItemViewHolder holder = (RVItemViewHolder) adapter.onCreateViewHolder(new FrameLayout(list.getContext()), adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    /** TiNengJump's fitness page lists the store's classes; a tap (logged in) opens the recharge page for that package. */
    @Test
    public void fitnessPageListsTheClassesOfTheStoreAndATapBuysOne() throws Exception {
        server.respond("growthstamina1005", OK + "{\"iconUrl\":\"\",\"comboResults\":[{\"id\":\"7\",\"code\":\"K7\",\"descUrl\":\"\",\"name\":\"Jump\",\"salePrice\":\"9\"}]}}");
        HealthClassActivity page = open("kidsapp://LOCAL-TiNeng", HealthClassActivity.class);
        idle(() -> got("growthstamina1005"));
        assertTrue(server.request("growthstamina1005").getBody().readUtf8().contains("nowPage"));
        ExperienceClassVH classes = (ExperienceClassVH) row(page.recyclerView, page.dataSource, page.dataMap, "Experience_Class");
        assertEquals("Jump", classes.mList.get(0).getName());

        LoginManager.saveAccessToken("token");
        classes.mAdapter.onItemClickListener.onItemClick(null, 0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(RechargeCardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("K7", next.getStringExtra("comboId"));
    }

    /** The fitness tab of the course tab lists the classes of the chosen store. */
    @Test
    public void fitnessTabListsTheClassesOfTheChosenStore() throws Exception {
        App.getSharePreference().putString("leyuan_storeId", "S3");
        server.respond("growthstamina1005", OK + "{\"iconUrl\":\"\",\"comboResults\":[{\"id\":\"7\",\"name\":\"Jump\"}]}}");
        IndexHealthClassFragment page = new IndexHealthClassFragment("2", Arrays.asList(new IndexTabEntity(), new IndexTabEntity()), 1, "Fitness");
        show(page);
        idle(() -> got("growthstamina1005"));
        assertTrue(server.request("growthstamina1005").getBody().readUtf8().contains("\"orgId\":\"S3\""));
        ExperienceClassVH classes = (ExperienceClassVH) row(page.recyclerView, page.dataSource, page.dataMap, "Experience_Class");
        assertEquals("Jump", classes.mList.get(0).getName());
    }

    /** GrowUpJump's growth page lists the trial and the AI classes of its reply. */
    @Test
    public void growthPageListsTrialAndAiClasses() throws Exception {
        server.respond("growthstamina1003", OK + "{\"comboResult\":{\"tyk\":[{\"name\":\"Trial\"}],\"aik\":[{\"name\":\"Robots\"}]}}}");
        GrowUpLessonActivity page = open("kidsapp://LOCAL-GrowUp", GrowUpLessonActivity.class);
        idle(() -> got("growthstamina1003"));
        server.request("growthstamina1003");
        ExperienceClassVH trial = (ExperienceClassVH) row(page.recyclerView, page.dataSource, page.dataMap, "Experience_Class");
        AIGrowUpClassVH ai = (AIGrowUpClassVH) row(page.recyclerView, page.dataSource, page.dataMap, "AIGrowUp_Class");
        assertEquals("Trial", trial.mList.get(0).getName());
        assertEquals("Robots", ai.mList.get(0).getName());
    }

    /** The meal packages page, opened as the package row's "more" opens it, lists the packages of its reply. */
    @Test
    public void mealPageListsThePackages() throws Exception {
        server.respond("growthstamina1002", OK + "{\"comboResults\":[{\"id\":\"3\",\"name\":\"Family\"}]}}");
        RecommendMealActivity.activityContext = main;
        RecommendMealActivity page = Robolectric.buildActivity(RecommendMealActivity.class).setup().get();
        idle(() -> got("growthstamina1002"));
        server.request("growthstamina1002");
        RecommendMealClassVh packages = (RecommendMealClassVh) row(page.recyclerView, page.dataSource, page.dataMap, "Recommend_Meal_LESSON");
        assertEquals("Family", packages.list.get(0).getName());
    }

    /** A category tab of the course tab asks for its inner tabs, then the courses of the first one, and a tap asks for that course. */
    @Test
    public void categoryPageListsTheCoursesOfItsFirstInnerTab() throws Exception {
        server.respond("zhongtai1202", OK + "{\"list\":[{\"id\":\"t1\",\"titleName\":\"Art\"}]}}");
        server.respond("zhongtai1203", OK + "{\"list\":[{\"id\":\"c1\",\"name\":\"Drawing\",\"sourceType\":\"2\",\"commodityActivityInfo\":{}}]}}");
        IndexTabEntity home = new IndexTabEntity(), art = new IndexTabEntity();
        IndexChildClassifyChangeFragment page = new IndexChildClassifyChangeFragment("5", Arrays.asList(home, art), 1, "Art");
        show(page);
        idle(() -> got("zhongtai1202"));
        assertTrue(server.request("zhongtai1202").getBody().readUtf8().contains("\"courseTypeId\":\"5\""));
        idle(() -> got("zhongtai1203")); // sent once zhongtai1202's answer is handled
        assertTrue(server.request("zhongtai1203").getBody().readUtf8().contains("\"recommendId\":\"t1\""));
        RecommendClassChangeVH courses = (RecommendClassChangeVH) row(page.recyclerView, page.dataSource, page.dataMap, "INDEX_RECOMMEND_CLASS_CHANGE");
        assertEquals("Drawing", courses.mList.get(0).getName());

        courses.mAdapter.onItemClickListener.onItemClick(null, 0);
        idle(() -> got("zhongtai1011"));
        assertTrue(server.request("zhongtai1011").getBody().readUtf8().contains("\"courseId\":\"c1\""));
    }

    /** A store of the diamond grid opens the store page, which asks for that store's course slots. */
    @Test
    public void diamondGridStoreOpensTheStorePage() throws Exception {
        VajraDesignEntity store = new VajraDesignEntity();
        store.setStoreName("Flagship");
        store.setId("s9");
        store.setAdvertisingKey("KEY");
        RVAdapter adapter = new RVAdapter(main, Arrays.asList(new RVItemEntity("INDEX_VAJRA_DESIGN", Arrays.asList(store))));
        VajraDesignVH grid = (VajraDesignVH) adapter.onCreateViewHolder(new FrameLayout(main), adapter.getItemViewType(0));
        adapter.onBindViewHolder(grid, 0);
        ((MyGridViewAdpter) ((GridView) grid.viewPagerList.get(0)).getAdapter()).onItemClickListener.onItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("s9", intent.getStringExtra("id"));

        Robolectric.buildActivity(VajraDesignActivity.class, intent).setup();
        idle(() -> got("zhongtai1202"));
        assertTrue(server.request("zhongtai1202").getBody().readUtf8().contains("\"storeId\":\"s9\""));
    }

    /** The store page lists the courses of its first inner tab, a course sold without an activity too. */
    @Test
    public void storePageListsTheCoursesOfItsFirstInnerTab() throws Exception {
        server.respond("zhongtai1202", OK + "{\"list\":[{\"id\":\"t1\",\"titleName\":\"Art\"}]}}");
        server.respond("zhongtai1203", OK + "{\"list\":[{\"id\":\"c1\",\"name\":\"Drawing\",\"sourceType\":\"2\"}]}}");
        VajraDesignActivity page = Robolectric.buildActivity(VajraDesignActivity.class,
                new Intent(main, VajraDesignActivity.class).putExtra("id", "s9")).setup().get();
        RecommendClassVH courses = (RecommendClassVH) row(page.recyclerView, page.dataSource, page.dataMap, "INDEX_RECOMMEND_CLASS");
        assertEquals("Drawing", courses.mList.get(0).getName());
    }

    /** A category page whose server has no inner tabs shows the empty-course row. */
    @Test
    public void categoryPageWithoutInnerTabsShowsTheEmptyCourseRow() throws Exception {
        server.respond("zhongtai1202", OK + "{\"list\":[]}}");
        IndexChildClassifyFragment page = new IndexChildClassifyFragment("5", null, 1, "Art");
        show(page);
        idle(() -> got("zhongtai1202") && page.dataSource.contains(page.dataMap.get("INDEX_CLASS_EMPTY_COURSE")));
        assertTrue(page.dataSource.contains(page.dataMap.get("INDEX_CLASS_EMPTY_COURSE")));
        assertEquals(true, page.dataMap.get("INDEX_CLASS_EMPTY_COURSE").realData);
    }

    /** The old home tab (nothing creates it now) builds a page per server tab, and its buttons open the course pages. */
    @Test
    public void oldHomeTabBuildsItsTabsAndOpensTheMealPage() throws Exception {
        IndexFragment tab = new IndexFragment();
        show(tab);
        idle(() -> tab.fragmentList.size() > 1);
        assertTrue(tab.fragmentList.get(0) instanceof IndexChildRecommendFragment);
        assertTrue(tab.fragmentList.get(1) instanceof IndexChildClassifyFragment);
        tab.bt2.performClick();
        assertEquals(RecommendMealActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
