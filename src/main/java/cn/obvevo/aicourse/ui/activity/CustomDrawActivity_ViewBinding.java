/*
 * Looks up CustomDrawActivity's views by id inside a source view and stores them in its public
 * fields. It also routes clicks on six views to the activity's eraser, video-layout, reset,
 * complete, play and close methods. Each clickable view is kept in its own field so unbind can
 * detach its listener later. unbind nulls every field it filled and may run only once; a second
 * call throws IllegalStateException.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.ui.widget.doodle.DoodleView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomDrawActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null marks the binding as already released.
     */
    public CustomDrawActivity target;

    /**
     * Views that received click listeners, held only so unbind can remove those listeners.
     */
    public View view7f0b00a5;
    public View view7f0b01e6;
    public View view7f0b00a1;
    public View view7f0b009c;
    public View view7f0b00b5;
    public View view7f0b01f0;

    @UiThread
    public CustomDrawActivity_ViewBinding(CustomDrawActivity target) {
        // Binds against the activity's whole window content through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomDrawActivity_ViewBinding(final CustomDrawActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is missing or the view
        // has the wrong type, so every view listed here must exist in the layout.
        target.doodleView = Utils.findRequiredViewAsType(source, R.id.draw_doodle, "field 'doodleView'", DoodleView.class);
        target.doodleLayout = Utils.findRequiredView(source, R.id.draw_doodle_layout, "field 'doodleLayout'");
        target.demoImageView = Utils.findRequiredViewAsType(source, R.id.draw_demo, "field 'demoImageView'", ImageView.class);
        // The eraser view is both a field and a click target, so it is found once and then cast.
        view = Utils.findRequiredView(source, R.id.draw_eraser, "field 'earserView' and method 'clickEraser'");
        target.earserView = Utils.castView(view, R.id.draw_eraser, "field 'earserView'", ImageView.class);
        view7f0b00a5 = view;
        // Debouncing listeners drop rapid repeat clicks before calling the activity method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickEraser();
            }
        });
        target.drawTitleView = Utils.findRequiredViewAsType(source, R.id.draw_title, "field 'drawTitleView'", TextView.class);
        target.countDownText = Utils.findRequiredViewAsType(source, R.id.draw_count_down_text, "field 'countDownText'", TextView.class);
        target.penLayout = Utils.findRequiredViewAsType(source, R.id.draw_pen_layout, "field 'penLayout'", LinearLayout.class);
        target.movingPenImageView = Utils.findRequiredViewAsType(source, R.id.moving_pen_img, "field 'movingPenImageView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'videoLayoutClick'");
        target.videoLayout = view;
        view7f0b01e6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.videoLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_delete, "method 'resetDraw'");
        view7f0b00a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.resetDraw();
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_complete, "method 'completeDraw'");
        view7f0b009c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.completeDraw();
            }
        });
        view = Utils.findRequiredView(source, R.id.draw_video, "method 'playVideo'");
        view7f0b00b5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.playVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_view_close, "method 'closeVideo'");
        view7f0b01f0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.closeVideo();
            }
        });
        // The order small, middle, big must match PEN_SIZE and the index tags that initView
        // assigns.
        target.sizeView = Utils.arrayFilteringNull(new CardView[] {
            Utils.findRequiredViewAsType(source, R.id.draw_size_small, "field 'sizeView'", CardView.class),
            Utils.findRequiredViewAsType(source, R.id.draw_size_middle, "field 'sizeView'", CardView.class),
            Utils.findRequiredViewAsType(source, R.id.draw_size_big, "field 'sizeView'", CardView.class)
        });
        // Same order as sizeView, so index i of each array refers to the same size.
        target.sizeTagView = Utils.arrayFilteringNull(new View[] {
            Utils.findRequiredView(source, R.id.draw_size_small_tag, "field 'sizeTagView'"),
            Utils.findRequiredView(source, R.id.draw_size_middle_tag, "field 'sizeTagView'"),
            Utils.findRequiredView(source, R.id.draw_size_big_tag, "field 'sizeTagView'")
        });
    }

    @CallSuper
    public void unbind() {
        CustomDrawActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail fast.
        this.target = null;

        target.doodleView = null;
        target.doodleLayout = null;
        target.demoImageView = null;
        target.earserView = null;
        target.drawTitleView = null;
        target.countDownText = null;
        target.penLayout = null;
        target.movingPenImageView = null;
        target.videoLayout = null;
        target.sizeView = null;
        target.sizeTagView = null;

        // Detaches the listeners, whose closures hold the activity, so the views no longer
        // reference it.
        view7f0b00a5.setOnClickListener(null);
        view7f0b00a5 = null;
        view7f0b01e6.setOnClickListener(null);
        view7f0b01e6 = null;
        view7f0b00a1.setOnClickListener(null);
        view7f0b00a1 = null;
        view7f0b009c.setOnClickListener(null);
        view7f0b009c = null;
        view7f0b00b5.setOnClickListener(null);
        view7f0b00b5 = null;
        view7f0b01f0.setOnClickListener(null);
        view7f0b01f0 = null;
    }
}
