/*
 * Binds CustomDrawShareActivity's views and clicks. The constructor finds draw_image and
 * next_step_btn and stores them in the activity's fields. It also attaches debouncing click
 * listeners that call clickNextStep, resetDraw and shareImage. Each clickable view is also kept
 * here, so unbind can remove its listener and clear every reference. A binding can be unbound only
 * once.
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

public class CustomDrawShareActivity_ViewBinding implements Unbinder {
    public CustomDrawShareActivity target;

    public View nextStepBtnView;
    public View resetDrawView;

    public View shareImageView;

    @UiThread
    public CustomDrawShareActivity_ViewBinding(CustomDrawShareActivity target) {
        // With no source view given, views are looked up in the window's decor view, so the
        // activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomDrawShareActivity_ViewBinding(final CustomDrawShareActivity target, View source) {
        this.target = target;

        // The findRequired helpers throw if the id is missing from source, using the given text to
        // name the field or method. So every id used here must exist in the layout.
        target.drawImageView = Utils.findRequiredViewAsType(source, R.id.draw_image, "field 'drawImageView'", ImageView.class);
        target.nextStepBtn = Utils.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'clickNextStep'");
        this.nextStepBtnView = target.nextStepBtn;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap calls clickNextStep once.
        nextStepBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNextStep();
            }
        });

        // The reset and share views are held only by this binding, not by the activity.
        this.resetDrawView = Utils.findRequiredView(source, R.id.draw_share_reset, "method 'resetDraw'");
        resetDrawView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resetDraw();
            }
        });

        this.shareImageView = Utils.findRequiredView(source, R.id.draw_share_btn, "method 'shareImage'");
        shareImageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.shareImage();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomDrawShareActivity target = this.target;
        // target is set to null on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the activity's view fields so that it holds no views after unbinding.
        target.drawImageView = null;
        target.nextStepBtn = null;

        nextStepBtnView.setOnClickListener(null);
        this.nextStepBtnView = null;
        resetDrawView.setOnClickListener(null);
        this.resetDrawView = null;

        shareImageView.setOnClickListener(null);
        this.shareImageView = null;
    }
}
