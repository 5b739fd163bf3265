/*
 * Binds PicBookActivity's view fields to layout views by id and routes their clicks to the
 * activity's methods. The constructor looks up each view in source, assigns it to the activity's
 * public fields and keeps each clickable view in its own field. Clicks go through
 * DebouncingOnClickListener, which drops taps that follow too closely after another. unbind nulls
 * the activity fields, detaches every listener and throws if called a second time.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.obvevo.aicourse.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class PicBookActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which then serves as the marker that the bindings are gone.
   */
  public PicBookActivity target;

  /**
   * Each clickable view is held here so that unbind can remove its listener; the same view object
   * is also stored on target where it has a field.
   */
  public View view7f0b013b;

  public View view7f0b0141;

  public View view7f0b013e;

  public View view7f0b004b;

  public View view7f0b0042;

  public View view7f0b013c;

  public View view7f0b012d;

  @UiThread
  public PicBookActivity_ViewBinding(PicBookActivity target) {
    // Uses the window's decor view as the search root, so it must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicBookActivity_ViewBinding(final PicBookActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.record_demo, "field 'demoView' and method 'playDemo'");
    target.demoView = view;
    view7f0b013b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playDemo();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_replay, "field 'replayView' and method 'onReplayClick'");
    target.replayView = view;
    view7f0b0141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReplayClick();
      }
    });
    target.recordTextView = Utils.findRequiredViewAsType(source, R.id.record_text, "field 'recordTextView'", TextView.class);
    target.recordTextViewCn = Utils.findRequiredViewAsType(source, R.id.record_text_chinese, "field 'recordTextViewCn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_mic, "field 'micView' and method 'recordStart'");
    // castView checks the found view against ImageView and reports the field name on a type
    // mismatch.
    target.micView = Utils.castView(view, R.id.record_mic, "field 'micView'", ImageView.class);
    view7f0b013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordStart();
      }
    });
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
    target.coverView = Utils.findRequiredViewAsType(source, R.id.picbook_cover, "field 'coverView'", ImageView.class);
    target.pageNumberView = Utils.findRequiredViewAsType(source, R.id.page_number, "field 'pageNumberView'", TextView.class);
    // The recording animation view is both a field and a button: tapping it calls recordGifClick,
    // which stops the recording early.
    view = Utils.findRequiredView(source, R.id.record_gif, "field 'recordGif' and method 'recordGifClick'");
    target.recordGif = Utils.castView(view, R.id.record_gif, "field 'recordGif'", GifImageView.class);
    view7f0b013c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordGifClick();
      }
    });
    target.audioGif = Utils.findRequiredViewAsType(source, R.id.audio_gif, "field 'audioGif'", GifImageView.class);
    target.replayGif = Utils.findRequiredViewAsType(source, R.id.replay_gif, "field 'replayGif'", GifImageView.class);
    // This view has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.picbook_cn, "method 'pbCnClick'");
    view7f0b012d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pbCnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PicBookActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.demoView = null;
    target.replayView = null;
    target.recordTextView = null;
    target.recordTextViewCn = null;
    target.micView = null;
    target.rightPageBtn = null;
    target.leftPageBtn = null;
    target.coverView = null;
    target.pageNumberView = null;
    target.recordGif = null;
    target.audioGif = null;
    target.replayGif = null;

    // Removing each listener stops the views from keeping a reference to the activity through the
    // click handlers.
    view7f0b013b.setOnClickListener(null);
    view7f0b013b = null;
    view7f0b0141.setOnClickListener(null);
    view7f0b0141 = null;
    view7f0b013e.setOnClickListener(null);
    view7f0b013e = null;
    view7f0b004b.setOnClickListener(null);
    view7f0b004b = null;
    view7f0b0042.setOnClickListener(null);
    view7f0b0042 = null;
    view7f0b013c.setOnClickListener(null);
    view7f0b013c = null;
    view7f0b012d.setOnClickListener(null);
    view7f0b012d = null;
  }
}
