/*
 * Binds PicBookShareActivity's views and click handlers with ButterKnife's Utils, and unbind
 * undoes the binding. The cover image is both a field and the trigger for playClick; the reset and
 * next-step buttons only get handlers. The three view fields keep the clicked views so that unbind
 * can detach their listeners. unbind can run only once, and a second call throws.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvevo.aicourse.R;

public class PicBookShareActivity_ViewBinding implements Unbinder {
    public PicBookShareActivity target;

    public View view7f0b0130;
    public View view7f0b0133;
    public View view7f0b010c;

    @UiThread
    public PicBookShareActivity_ViewBinding(PicBookShareActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicBookShareActivity_ViewBinding(final PicBookShareActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field and
        // method in that error. The same view is then cast for the coverView field.
        view = Utils.findRequiredView(source, R.id.picbook_cover, "field 'coverView' and method 'playClick'");
        target.coverView = Utils.castView(view, R.id.picbook_cover, "field 'coverView'", ImageView.class);
        view7f0b0130 = view;
        // ButterKnife's debouncing listener drops rapid repeated clicks, so one fast double tap
        // does not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playClick();
            }
        });
        target.contentView = Utils.findRequiredViewAsType(source, R.id.picbook_content, "field 'contentView'", TextView.class);
        target.scoreView = Utils.findRequiredViewAsType(source, R.id.picbook_score, "field 'scoreView'", TextView.class);
        target.labelView = Utils.findRequiredViewAsType(source, R.id.picbook_label, "field 'labelView'", ImageView.class);
        target.playView = Utils.findRequiredViewAsType(source, R.id.picbook_play, "field 'playView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.picbook_reset, "method 'onResetClick'");
        view7f0b0133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onResetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_step_btn, "method 'clickNextStep'");
        view7f0b010c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNextStep();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicBookShareActivity target = this.target;
        // A null target shows that unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.coverView = null;
        target.contentView = null;
        target.scoreView = null;
        target.labelView = null;
        target.playView = null;

        // Clearing the listeners stops these views from reaching the activity through the
        // anonymous handlers once unbinding is done.
        view7f0b0130.setOnClickListener(null);
        view7f0b0130 = null;
        view7f0b0133.setOnClickListener(null);
        view7f0b0133 = null;
        view7f0b010c.setOnClickListener(null);
        view7f0b010c = null;
    }
}
