/*
 * Drives two baby pickers, each shown over a bare activity. For the cartoons list pop, the test
 * checks the extra add entry and that tapping a baby row reports the same entity and dismisses the
 * pop. For the early-education window, it checks one row per map and that a tap hands back the
 * tapped map itself. Rows are reached directly through each picker's adapter or layout, with no
 * layout pass.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.ZaojiaoBabyPopWindow;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.BabyAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BabyPickerTest {

    /**
     * Builds a bare activity whose content view serves as the popup anchor, handed back through
     * the one-slot array.
     */
    private Activity anchoredActivity(FrameLayout[] anchor) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        anchor[0] = new FrameLayout(activity);
        activity.setContentView(anchor[0]);
        return activity;
    }

    @Test
    public void comicPickerAddsTheAddEntryAndReportsThePickedBaby() {
        FrameLayout[] anchor = new FrameLayout[1];
        Activity activity = anchoredActivity(anchor);
        BabyListPop pop = new BabyListPop(activity);
        // A one-slot array lets the listener lambda record the choice.
        final BabyEntity[] picked = new BabyEntity[1];
        pop.setOnSelectBabyListener(entity -> picked[0] = entity);
        List<BabyEntity> babies = new ArrayList<>();
        BabyEntity baby = new BabyEntity();
        baby.setBabyId("b1");
        baby.setBabyName("Mia");
        babies.add(baby);

        pop.show(anchor[0], babies);

        BabyAdapter adapter = pop.babyAdapter;
        // One baby plus the trailing add entry gives two items.
        assertEquals(2, adapter.getItemCount());
        // One holder of view type 0 is rebound for both positions.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(pop.mRecycler, 0);
        // The position after the last baby shows the add entry's label.
        adapter.onBindViewHolder((BabyAdapter.ViewHolder) row, 1);
        assertEquals("添加宝宝", ((TextView) row.itemView.findViewById(R.id.tv_baby_name)).getText().toString());
        adapter.onBindViewHolder((BabyAdapter.ViewHolder) row, 0);
        row.itemView.performClick();
        assertSame(baby, picked[0]);
        // Picking a baby also closes the pop.
        assertFalse(pop.isShowing());
    }

    @Test
    public void zaojiaoPickerListsBabiesAndReportsTheTappedRow() {
        FrameLayout[] anchor = new FrameLayout[1];
        Activity activity = anchoredActivity(anchor);
        ZaojiaoBabyPopWindow pop = new ZaojiaoBabyPopWindow(activity);
        final List<HashMap<String, String>> picked = new ArrayList<>();
        pop.setOnSelectBabyListener(picked::add);
        List<HashMap<String, String>> babies = new ArrayList<>();
        // Each map carries only baby_name, which is all the row label needs.
        for (String name : new String[]{"Mia", "Leo"}) {
            HashMap<String, String> map = new HashMap<>();
            map.put("baby_name", name);
            babies.add(map);
        }

        pop.show(anchor[0], babies);

        LinearLayout rows = pop.llBabyList;
        // The window inflates one row into llBabyList for each map, in list order.
        assertEquals(2, rows.getChildCount());
        assertEquals("Leo", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(1, picked.size());
        // The listener receives the very map at the tapped index, not a copy.
        assertSame(babies.get(1), picked.get(0));
        assertFalse(pop.isShowing());
    }
}
