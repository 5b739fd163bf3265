/*
 * Checks how the template adapter maps rows to view types and holders. A row whose template it
 * knows gets a non-negative type and that template's holder (a text view here). A null row, or a
 * row naming an unknown template, gets type -1, which creates an empty holder. The test then binds
 * both holders at their positions.
 */
package com.melrolix.wdbbw.kidsplace.global.templateholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.HomeBottomHintVH;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RVAdapterTest {

    @Test
    public void rowsGetTheirTemplateHolderAndUnknownOrNullRowsAnEmptyOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RVAdapter adapter = new RVAdapter(activity, Arrays.asList(
                new RVItemEntity("APP_Home_BottomLine", new Object()),
                null,
                new RVItemEntity("NO_SUCH_TEMPLATE", new Object())));
        FrameLayout parent = new FrameLayout(activity);

        // The exact type number isn't asserted, so it is read back and passed to
        // onCreateViewHolder; only its sign is checked.
        int bottomLine = adapter.getItemViewType(0);
        assertTrue(bottomLine >= 0);
        assertEquals(-1, adapter.getItemViewType(1));
        assertEquals(-1, adapter.getItemViewType(2));

        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, bottomLine);
        assertTrue(holder instanceof HomeBottomHintVH);
        assertTrue(holder.itemView instanceof TextView);
        adapter.onBindViewHolder((RVItemViewHolder) holder, 0);

        RVItemViewHolder empty = adapter.onCreateViewHolder(parent, -1);
        assertTrue(empty instanceof RVItemViewHolderFactory.EmptyViewHolder);
        // Binding the empty holder at position 1 shows that the null entry there passes through
        // onBindViewHolder without an exception.
        adapter.onBindViewHolder(empty, 1);
    }
}
