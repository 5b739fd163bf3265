/*
 * Binds the section list activity's views and click handlers. The two-argument constructor looks
 * up each required view under the source view, stores it in the activity's fields, and gives three
 * of them click listeners that forward to the activity's music, page-number and unit-list methods.
 * The one-argument constructor uses the window's decor view as the source. unbind releases
 * everything once; the view references kept here let it detach the listeners.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomSectionListActivity_ViewBinding implements Unbinder {
  public CustomSectionListActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view; the other two view fields serve
   * the same purpose.
   */
  public View view7f0b0170;

  public View view7f0b0115;

  public View view7f0b0108;

  @UiThread
  public CustomSectionListActivity_ViewBinding(CustomSectionListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomSectionListActivity_ViewBinding(final CustomSectionListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // requested class, so a layout change fails here rather than later.
    target.scroller = Utils.findRequiredViewAsType(source, R.id.part_list_scroll, "field 'scroller'", HorizontalScrollView.class);
    target.sectionContainer = Utils.findRequiredViewAsType(source, R.id.part_list_container, "field 'sectionContainer'", LinearLayout.class);
    target.sectionUp = Utils.findRequiredView(source, R.id.section_up, "field 'sectionUp'");
    target.sectionForward = Utils.findRequiredView(source, R.id.section_forward, "field 'sectionForward'");
    // This view backs both a field and a click method, so it is looked up once, then cast for the
    // field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.music_btn, "field 'musicBtn' and method 'onMusicClick'");
    target.musicBtn = Utils.castView(view, R.id.music_btn, "field 'musicBtn'", ImageView.class);
    view7f0b0108 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
    // onMusicClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusicClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.page_number, "field 'pageNumberView' and method 'pageNumberClick'");
    target.pageNumberView = Utils.castView(view, R.id.page_number, "field 'pageNumberView'", TextView.class);
    view7f0b0115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageNumberClick();
      }
    });
    // This view only receives a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.section_unit, "method 'gotoUnitList'");
    view7f0b0170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUnitList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSectionListActivity target = this.target;
    // The target doubles as the bound flag, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroller = null;
    target.sectionContainer = null;
    target.sectionUp = null;
    target.sectionForward = null;
    target.musicBtn = null;
    target.pageNumberView = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold it after unbind.
    view7f0b0108.setOnClickListener(null);
    view7f0b0108 = null;
    view7f0b0115.setOnClickListener(null);
    view7f0b0115 = null;
    view7f0b0170.setOnClickListener(null);
    view7f0b0170 = null;
  }
}
