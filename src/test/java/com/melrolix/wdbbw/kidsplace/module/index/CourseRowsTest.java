package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.InformationActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.index.view.InformationVH;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseRowsTest {

    /** A course page marks "no inner tabs" with INDEX_CLASS_EMPTY_COURSE → true. */
    @Test
    public void emptyCourseRowIsBuiltByNameAndFollowsItsFlag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RVAdapter adapter = new RVAdapter(activity, Arrays.asList(
                new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", true),
                new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", false)));
        RVItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        assertTrue(holder instanceof CourseEmptyVH);
        CourseEmptyVH row = (CourseEmptyVH) holder;

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, row.llEmpty.getVisibility());
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, row.llEmpty.getVisibility());
    }

    static final String ROUTE = "kidsapp://{\"url\":\"LOCAL-CourseOrder\",\"data\":{\"statusName\":\"paid\"}}";

    /** A template row as the page's list builds and binds it. */
    static RVItemViewHolder bound(Activity activity, String template, Object data) {
        RVAdapter adapter = new RVAdapter(activity, Arrays.asList(new RVItemEntity(template, data)));
        RVItemViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        return holder;
    }

    /** The first item of a row's inner list, laid out and bound. */
    static View firstItem(RecyclerView list) {
        RecyclerView.ViewHolder item = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().onBindViewHolder(item, 0);
        return item.itemView;
    }

    /** The home diamond grid shows at most five entries; a tap follows the entry's route, one without a link does nothing. */
    @Test
    public void diamondGridShowsFiveAndFollowsTheTappedRoute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<VajraDesignEntity> entries = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            VajraDesignEntity entry = new VajraDesignEntity();
            entry.setStoreName("Store " + i);
            entry.setStoreH5Url(i == 0 ? ROUTE : "null");
            entries.add(entry);
        }
        HomeVajraDesignVH grid = (HomeVajraDesignVH) bound(activity, "HOME_VAJRA_DESIGN", entries);
        assertEquals(5, grid.rvVajra.getAdapter().getItemCount());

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
        news.setTotal(4);
        TemplateEntity feed = new TemplateEntity();
        feed.setInformationEntities(Arrays.asList(news));
        InformationVH row = (InformationVH) bound(activity, "INDEX_HOME_INFORMATION", feed);
        RecyclerView list = row.rcy;
        View item = firstItem(list);

        item.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CourseOrderListActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(App.getSharePreference().getString("zixun").contains("Open day"));

        row.informationBack.performClick();
        assertEquals(InformationActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
