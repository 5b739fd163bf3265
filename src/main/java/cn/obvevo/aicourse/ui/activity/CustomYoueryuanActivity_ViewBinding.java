/*
 * Binds the page's views with ButterKnife. It looks up the image view into uploadedView and wires
 * debounced clicks: the upload area calls uploadImage and the next button calls clickNextStep. The
 * clicked views are kept so unbind can detach their listeners and clear every reference. A second
 * unbind throws.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomYoueryuanActivity_ViewBinding implements Unbinder {
    public CustomYoueryuanActivity target;

    /**
     * Held only so that unbind can remove the click listeners.
     */
    public View view7f0b0201;
    public View view7f0b010c;

    @UiThread
    public CustomYoueryuanActivity_ViewBinding(CustomYoueryuanActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomYoueryuanActivity_ViewBinding(final CustomYoueryuanActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description if the view is missing or of the wrong
        // type.
        target.uploadedView = Utils.findRequiredViewAsType(source, R.id.youeryuan_img, "field 'uploadedView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.youeryuan_layout, "method 'uploadImage'");
        view7f0b0201 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.uploadImage();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_step_btn, "method 'clickNextStep'");
        view7f0b010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickNextStep();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomYoueryuanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.uploadedView = null;

        view7f0b0201.setOnClickListener(null);
        view7f0b0201 = null;
        view7f0b010c.setOnClickListener(null);
        view7f0b010c = null;
    }
}
