/*
 * Binds the word-card screen's views: recyclerView is looked up by id and the two arrow buttons
 * get debounced click listeners that call clickLeft and clickRight. unbind clears those references
 * and listeners and may run only once per binding.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvevo.aicourse.R;

public class PFWordCardActivity_ViewBinding implements Unbinder {
  public PFWordCardActivity target;

  public View btnLeft;
  public View btnRight;

  @UiThread
  public PFWordCardActivity_ViewBinding(PFWordCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PFWordCardActivity_ViewBinding(final PFWordCardActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.word_card_container, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'clickLeft'");
    btnLeft = view;
    // The debouncing listener filters rapid repeat taps, so one quick double tap does not open two
    // neighbouring screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "method 'clickRight'");
    btnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PFWordCardActivity target = this.target;
    // A second unbind fails fast, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    btnLeft.setOnClickListener(null);
    btnLeft = null;
    btnRight.setOnClickListener(null);
    btnRight = null;
  }
}
