/*
 * Starts SearchScreenActivity and feeds its browse listener one receiver, as the casting SDK
 * would. The test checks that the list grows from zero rows to one. It then checks that tapping
 * that row's device name finishes the screen with RESULT_OK and the receiver under "lebo_data".
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.melrolix.wdbbw.kidsplace.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The cast screen browses for receivers, lists what the casting SDK reports and returns the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenActivityTest {
    @Test
    public void listsTheReceiversFoundAndReturnsTheTappedOne() {
        SearchScreenActivity activity = Robolectric.buildActivity(SearchScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Before any browse callback the adapter holds no rows.
        assertEquals(0, activity.adapter.getItemCount());

        // the casting SDK reports a receiver on the network
        activity.mBrowseListener.onBrowse(1, Collections.singletonList(new LelinkServiceInfo("Living room TV")));
        // Draining the main looper lets any update the callback posted reach the adapter before
        // the rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.adapter.getItemCount());

        RecyclerView list = activity.findViewById(R.id.rv_search);
        RecyclerView.ViewHolder row = activity.adapter.onCreateViewHolder(list, 0);
        activity.adapter.onBindViewHolder((com.melrolix.wdbbw.kidsplace.module.video.adapter.ScreenDeviceAdapter.ViewHolder) row, 0);
        // The click goes to the tv_device view inside the row, which is the view the test expects
        // to carry the listener, not to itemView.
        row.itemView.findViewById(R.id.tv_device).performClick();

        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        LelinkServiceInfo chosen = shadow.getResultIntent().getParcelableExtra("lebo_data");
        assertEquals("Living room TV", chosen.getName());
    }
}
