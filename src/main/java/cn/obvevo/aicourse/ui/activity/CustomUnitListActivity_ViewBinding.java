/*
 * Looks up the unit list activity's RecyclerView under the source view, or the decor view when
 * only the activity is given, and throws if it is missing. unbind clears that field and the
 * target. A second call throws IllegalStateException because the cleared target marks bindings as
 * gone.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;


import butterknife.internal.Utils;

public class CustomUnitListActivity_ViewBinding implements Unbinder {
  public CustomUnitListActivity target;

  @UiThread
  public CustomUnitListActivity_ViewBinding(CustomUnitListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomUnitListActivity_ViewBinding(CustomUnitListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.unit_list_container, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomUnitListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
