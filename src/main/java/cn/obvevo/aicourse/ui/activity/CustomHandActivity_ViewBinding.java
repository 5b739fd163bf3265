/*
 * Wires CustomHandActivity to its layout with ButterKnife. The constructor looks up the required
 * views by id, stores them in the activity's fields, and hooks the next-step and close buttons to
 * clickNextStep and closeVideo. unbind clears the same fields and listeners.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomHandActivity_ViewBinding implements Unbinder {
  public CustomHandActivity target;

  /**
   * Kept only so unbind can detach the next-step button's listener; view7f0b01f0 does the same for
   * the close button.
   */
  public View view7f0b010c;

  public View view7f0b01f0;

  @UiThread
  public CustomHandActivity_ViewBinding(CustomHandActivity target) {
    // Uses the window's decor view as the root, so lookups search the activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomHandActivity_ViewBinding(final CustomHandActivity target, View source) {
    this.target = target;

    View view;
    target.trainScroll = Utils.findRequiredViewAsType(source, R.id.train_scroll, "field 'trainScroll'", HorizontalScrollView.class);
    target.handLayout = Utils.findRequiredViewAsType(source, R.id.step_hand_layout, "field 'handLayout'", LinearLayout.class);
    target.videoLayout = Utils.findRequiredView(source, R.id.video_view_layout, "field 'videoLayout'");
    target.videoContainer = Utils.findRequiredView(source, R.id.video_view_container, "field 'videoContainer'");
    view = Utils.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'clickNextStep'");
    target.nextStepBtn = view;
    view7f0b010c = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run
    // clickNextStep twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_view_close, "method 'closeVideo'");
    view7f0b01f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomHandActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trainScroll = null;
    target.handLayout = null;
    target.videoLayout = null;
    target.videoContainer = null;
    target.nextStepBtn = null;

    view7f0b010c.setOnClickListener(null);
    view7f0b010c = null;
    view7f0b01f0.setOnClickListener(null);
    view7f0b01f0 = null;
  }
}
