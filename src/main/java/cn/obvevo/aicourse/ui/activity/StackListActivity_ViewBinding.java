/*
 * Binds StackListActivity's views by id. These are two part containers, a background image, a
 * loading layout and GIF, and arrays of stack, stack background and part card views. The parent
 * course and portfolio views are wired to gotoParentCourse and gotoPortfolio. unbind nulls every
 * field, detaches the two listeners, and throws if it is called twice.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvevo.aicourse.R;

import pl.droidsonroids.gif.GifImageView;

public class StackListActivity_ViewBinding implements Unbinder {
    public StackListActivity target;

    public View view7f0b0124;
    public View view7f0b0125;

    @UiThread
    public StackListActivity_ViewBinding(StackListActivity target) {
        // The decor view is the root, so the ids are searched across the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StackListActivity_ViewBinding(final StackListActivity target, View source) {
        this.target = target;

        View view;
        target.partContainer1 = Utils.findRequiredViewAsType(source, R.id.part_list_container_1, "field 'partContainer1'", LinearLayout.class);
        target.partContainer2 = Utils.findRequiredViewAsType(source, R.id.part_list_container_2, "field 'partContainer2'", LinearLayout.class);
        target.bgContainer = Utils.findRequiredViewAsType(source, R.id.part_list_bg, "field 'bgContainer'", ImageView.class);
        // Bound as a plain View with no cast, so whatever view type the layout uses there is
        // accepted.
        target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'loadingGif'", GifImageView.class);
        view = Utils.findRequiredView(source, R.id.part_parent_course, "method 'gotoParentCourse'");
        view7f0b0124 = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before gotoParentCourse
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoParentCourse();
            }
        });
        view = Utils.findRequiredView(source, R.id.part_portfolio, "method 'gotoPortfolio'");
        view7f0b0125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoPortfolio();
            }
        });
        // arrayFilteringNull drops null entries, but findRequiredView throws instead of returning
        // null. The array therefore holds all three views in the order stack_1, stack_2, stack_3.
        target.stacks = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.stack_1, "field 'stacks'"),
                Utils.findRequiredView(source, R.id.stack_2, "field 'stacks'"),
                Utils.findRequiredView(source, R.id.stack_3, "field 'stacks'"));
        // stackBgs and partBgs each hold two views, in the order their ids are listed.
        target.stackBgs = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.stack_bg_1, "field 'stackBgs'"),
                Utils.findRequiredView(source, R.id.stack_bg_2, "field 'stackBgs'"));
        target.partBgs = Utils.arrayFilteringNull(
                Utils.findRequiredView(source, R.id.part_card_1, "field 'partBgs'"),
                Utils.findRequiredView(source, R.id.part_card_2, "field 'partBgs'"));
    }

    @Override
    @CallSuper
    public void unbind() {
        StackListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.partContainer1 = null;
        target.partContainer2 = null;
        target.bgContainer = null;
        target.loadingLayout = null;
        target.loadingGif = null;
        // The arrays are dropped as a whole; their views carry no listeners from this binding, so
        // only the two buttons need their listeners cleared.
        target.stacks = null;
        target.stackBgs = null;
        target.partBgs = null;

        // Detaching the listeners stops the two buttons from calling into the activity after
        // unbinding.
        view7f0b0124.setOnClickListener(null);
        view7f0b0124 = null;
        view7f0b0125.setOnClickListener(null);
        view7f0b0125 = null;
    }
}
