package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
