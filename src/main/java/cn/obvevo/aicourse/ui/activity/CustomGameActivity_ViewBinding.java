/*
 * Binds the activity's view fields by resource id and wires the English, Chinese and next-step
 * views to debounced click listeners that call `onClickEnglish`, `onClickChinese` and
 * `clickNextStep`. The constructor must run before the activity touches those fields. `unbind`
 * nulls every field on the target, detaches the three listeners, and may run only once.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.obvevo.aicourse.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class CustomGameActivity_ViewBinding implements Unbinder {
  public CustomGameActivity target;

  /**
   * The clickable views are kept so `unbind` can remove their listeners after the target's fields
   * are cleared.
   */
  public View view7f0b00cc;
  public View view7f0b00cb;
  public View view7f0b010c;

  @UiThread
  public CustomGameActivity_ViewBinding(CustomGameActivity target) {
    // Binds against the window's decor view, so every id must exist in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomGameActivity_ViewBinding(final CustomGameActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loadingLayout = Utils.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingGif = Utils.findRequiredViewAsType(source, R.id.loading_gif, "field 'loadingGif'", GifImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ic_btn_english, "field 'englishBtn' and method 'onClickEnglish'");
    target.englishBtn = Utils.castView(view, R.id.ic_btn_english, "field 'englishBtn'", ImageView.class);
    view7f0b00cc = view;
    // The debouncing listener drops rapid repeat taps, so a double tap cannot trigger a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEnglish();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_btn_chinese, "field 'chineseBtn' and method 'onClickChinese'");
    target.chineseBtn = Utils.castView(view, R.id.ic_btn_chinese, "field 'chineseBtn'", ImageView.class);
    view7f0b00cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChinese();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_btn, "field 'nextStepBtn' and method 'clickNextStep'");
    target.nextStepBtn = view;
    view7f0b010c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNextStep();
      }
    });
    target.pageNumberView = Utils.findRequiredViewAsType(source, R.id.page_number, "field 'pageNumberView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomGameActivity target = this.target;
    // A second call finds the target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingLayout = null;
    target.loadingGif = null;
    target.englishBtn = null;
    target.chineseBtn = null;
    target.nextStepBtn = null;
    target.pageNumberView = null;

    view7f0b00cc.setOnClickListener(null);
    view7f0b00cc = null;
    view7f0b00cb.setOnClickListener(null);
    view7f0b00cb = null;
    view7f0b010c.setOnClickListener(null);
    view7f0b010c = null;
  }
}
