/*
 * Drives two DLNA device pickers by calling their notifyDataSetChanged directly with device ids
 * and names. For CastScreenWindow, the test checks that a search with no result shows an empty
 * layout that searches again when tapped. It also checks that repeated ids are listed once and
 * that a picked row reaches the listener before the popup closes. For DLNAWindow, devices found in
 * one window are stored and listed again by the next, a repeated id is dropped, the progress bar
 * hides once a device arrives, and a tapped row hands its entity to the listener.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.DLNAWindow;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.CastScreenListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * The older DLNA pickers (nothing in the app opens them; the casting stand-ins find no device, so
 * the devices are reported here as a search listener would report them).
 */
@RunWith(RobolectricTestRunner.class)
public class CastDevicePickersTest {

    @Test
    public void castScreenWindowListsFoundDevicesOnceAndHandsOnThePickedOne() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CastScreenWindow window = new CastScreenWindow(activity);
        final List<String> heard = new ArrayList<>();
        // Records both callbacks in one list, so their order can be checked: "search" first, then
        // the picked id.
        window.setOnCheckDeviceListener(new CastScreenWindow.OnCheckDeviceListener() {
            @Override
            public void onCheckDevice(DLNADeviceEntity device) {
                heard.add(device.getDeviceId());
            }

            @Override
            public void onSearchDevice() {
                heard.add("search");
            }
        });
        window.showPopupWindow();
        // a search that finds nothing: the empty layout after 10 s, and a tap on it searches again
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, window.baby_dlna_none_layout.getVisibility());
        window.baby_dlna_none_layout.performClick();
        assertEquals("search", heard.get(0));

        window.notifyDataSetChanged("uuid-1", "Living room");
        window.notifyDataSetChanged("uuid-2", "Bedroom");
        // Repeating uuid-1 adds nothing, leaving two rows.
        window.notifyDataSetChanged("uuid-1", "Living room");
        CastScreenListAdapter adapter = window.mAdapter;
        assertEquals(2, adapter.getItemCount());
        assertEquals(View.VISIBLE, window.recycler.getVisibility());
        // Position 1 holds the second device reported, Bedroom.
        CastScreenListAdapter.ViewHolder row = (CastScreenListAdapter.ViewHolder)
                adapter.onCreateViewHolder(window.recycler, adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);
        assertEquals("Bedroom", row.titleText.getText().toString());
        row.itemView.performClick();

        // Index 1 follows the "search" entry, and the tap also closes the popup.
        assertEquals("uuid-2", heard.get(1));
        assertFalse(window.mPopupWindow.isShowing());
    }

    @Test
    public void dlnaWindowRemembersFoundDevicesAndHandsOnThePickedOne() {
        // The SDKs are started before the box store is used.
        App.sdkManager.initSdks();
        // Emptying the stored devices keeps earlier tests from adding rows.
        ObjectBox.getBoxStore().boxFor(DLNADeviceEntity.class).removeAll();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first window reports a device and is dismissed, so only the store carries it into
        // the next window.
        DLNAWindow first = new DLNAWindow(activity);
        first.show();
        first.notifyDataSetChanged("uuid-1", "Living room");
        first.dismiss();

        DLNAWindow window = new DLNAWindow(activity);
        final List<DLNADeviceEntity> picked = new ArrayList<>();
        window.setListener(picked::add);
        window.show();
        // The progress bar shows while no device has been reported.
        assertEquals(View.VISIBLE, window.progressBar.getVisibility());
        window.notifyDataSetChanged("uuid-2", "Bedroom");
        // The repeated uuid-2 is dropped, so the layout holds the remembered device plus Bedroom.
        window.notifyDataSetChanged("uuid-2", "Bedroom");

        assertEquals(View.GONE, window.progressBar.getVisibility());
        assertEquals(2, window.selectDeviceLayout.getChildCount());
        // The remembered device comes first, so the new one is child 1.
        View bedroom = window.selectDeviceLayout.getChildAt(1);
        assertEquals("Bedroom", ((TextView) bedroom.findViewById(R.id.textView348)).getText().toString());
        bedroom.performClick();
        assertEquals("uuid-2", picked.get(0).getDeviceId());
    }
}
