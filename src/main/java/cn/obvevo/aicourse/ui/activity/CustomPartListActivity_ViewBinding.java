/*
 * Binds CustomPartListActivity's views by id: four views are assigned to fields of the activity,
 * and two views get click listeners that call gotoParentCourse and gotoPortfolio. The clickable
 * views are kept in fields so unbind can detach their listeners and clear every reference it set.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import cn.obvevo.aicourse.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class CustomPartListActivity_ViewBinding implements Unbinder {
  public CustomPartListActivity target;

  public View view7f0b0124;

  public View view7f0b0125;

  @UiThread
  public CustomPartListActivity_ViewBinding(CustomPartListActivity target) {
    // For an activity the window's decor view is the root, so every id is looked up in the whole
    // content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomPartListActivity_ViewBinding(final CustomPartListActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type makes the lookup throw, with the quoted text
    // naming the field or method.
    target.partContainer = Utils.findRequiredViewAsType(source, R.id.part_list_container, "field 'partContainer'", LinearLayout.class);
    target.bgContainer = Utils.findRequiredViewAsType(source, R.id.part_list_bg, "field 'bgContainer'", LinearLayout.class);
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'loadingGif'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.part_parent_course, "method 'gotoParentCourse'");
    view7f0b0124 = view;
    // DebouncingOnClickListener passes a tap to doClick only when another tap has not just been
    // handled, so a quick double tap does not call gotoParentCourse twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoParentCourse();
      }
    });
    view = Utils.findRequiredView(source, R.id.part_portfolio, "method 'gotoPortfolio'");
    view7f0b0125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPortfolio();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomPartListActivity target = this.target;
    // target is nulled just below, so a second call to unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.partContainer = null;
    target.bgContainer = null;
    target.loadingLayout = null;
    target.loadingGif = null;

    // The listeners refer to target, so detaching them stops the views from keeping the activity
    // alive after unbinding.
    view7f0b0124.setOnClickListener(null);
    view7f0b0124 = null;
    view7f0b0125.setOnClickListener(null);
    view7f0b0125 = null;
  }
}
