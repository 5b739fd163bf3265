/*
 * Binds a CustomRecordActivity to its layout by looking up each required view under a root view,
 * storing it in the activity's fields, and attaching click listeners that call the activity's
 * handler methods. The view fields keep every clicked view so that unbind can detach its listener
 * later. The constructor must run before unbind, and unbind works once only: a second call throws
 * IllegalStateException.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomRecordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  public CustomRecordActivity target;

  /**
   * Each of these fields holds a view that got a click listener; the record_mic view is stored
   * nowhere else, so unbind needs these references to reach it.
   */
  public View view7f0b0142;

  public View view7f0b013f;

  public View view7f0b004b;

  public View view7f0b0042;

  public View view7f0b013e;

  public View view7f0b0144;

  public View view7f0b010c;

  @UiThread
  public CustomRecordActivity_ViewBinding(CustomRecordActivity target) {
    // Uses the window's decor view as the root, so the whole activity window is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomRecordActivity_ViewBinding(final CustomRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // string names the field in that error message.
    target.videoCoverImage = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCoverImage'", ImageView.class);
    target.recordImageView = Utils.findRequiredViewAsType(source, R.id.record_image, "field 'recordImageView'", ImageView.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.record_score, "field 'scoreView'", TextView.class);
    // The view is looked up once and then cast, so the same instance both fills the field and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.record_reset, "field 'resetView' and method 'resetRecord'");
    target.resetView = Utils.castView(view, R.id.record_reset, "field 'resetView'", Button.class);
    view7f0b0142 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so resetRecord is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_next, "field 'nextView' and method 'nextRecord'");
    // Stored as a plain View with no cast, since the field needs no narrower type.
    target.nextView = view;
    view7f0b013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextRecord();
      }
    });
    target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'recordTextView'", TextView.class);
    target.recordCnTextView = Utils.findRequiredViewAsType(source, R.id.record_text_chinese, "field 'recordCnTextView'", TextView.class);
    target.micView = Utils.findRequiredViewAsType(source, R.id.icon_mic, "field 'micView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightPageBtn' and method 'clickRight'");
    target.rightPageBtn = Utils.castView(view, R.id.btn_right, "field 'rightPageBtn'", ImageView.class);
    view7f0b004b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftPageBtn' and method 'clickLeft'");
    target.leftPageBtn = Utils.castView(view, R.id.btn_left, "field 'leftPageBtn'", ImageView.class);
    view7f0b0042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_submit, "field 'submitView' and method 'commit'");
    target.submitView = view;
    view7f0b0144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_btn, "field 'nextStepButton' and method 'clickNextStep'");
    target.nextStepButton = view;
    view7f0b010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextStep();
      }
    });
    target.pageNumberView = Utils.findRequiredViewAsType(source, R.id.page_number, "field 'pageNumberView'", TextView.class);
    // This view fills no activity field; it exists only to carry the click listener.
    view = Utils.findRequiredView(source, R.id.record_mic, "method 'onMicClick' and method 'replay'");
    view7f0b013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every click calls onMicClick first and then replay, in this order.
        target.onMicClick();
        target.replay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    CustomRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later call fail the check above.
    this.target = null;

    target.videoCoverImage = null;
    target.recordImageView = null;
    target.scoreView = null;
    target.resetView = null;
    target.nextView = null;
    target.recordTextView = null;
    target.recordCnTextView = null;
    target.micView = null;
    target.rightPageBtn = null;
    target.leftPageBtn = null;
    target.submitView = null;
    target.nextStepButton = null;
    target.pageNumberView = null;

    // Removing the listeners drops the anonymous listeners, which each hold a reference to the
    // activity.
    view7f0b0142.setOnClickListener(null);
    view7f0b0142 = null;
    view7f0b013f.setOnClickListener(null);
    view7f0b013f = null;
    view7f0b004b.setOnClickListener(null);
    view7f0b004b = null;
    view7f0b0042.setOnClickListener(null);
    view7f0b0042 = null;
    view7f0b0144.setOnClickListener(null);
    view7f0b0144 = null;
    view7f0b010c.setOnClickListener(null);
    view7f0b010c = null;
    view7f0b013e.setOnClickListener(null);
    view7f0b013e = null;
  }
}
