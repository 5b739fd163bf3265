/*
 * Binds VideoChoiceActivity's views and click handlers with ButterKnife. The constructor looks up
 * each required view in the source layout and stores it in the activity's public fields. It also
 * wires the English, Chinese and close buttons to onClickEnglish, onClickChinese and closeVideo
 * through debouncing listeners. The three clicked views are kept in this object so unbind can
 * detach their listeners. unbind clears the activity's fields and these references, and can
 * succeed only once.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;


import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

public class VideoChoiceActivity_ViewBinding implements Unbinder {
  public VideoChoiceActivity target;

  public View view7f0b00cc;

  public View view7f0b00cb;

  public View view7f0b01f0;

  @UiThread
  public VideoChoiceActivity_ViewBinding(VideoChoiceActivity target) {
    // The single-argument form searches the activity's whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoChoiceActivity_ViewBinding(final VideoChoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the id is missing, so a layout
    // lacking any of these views stops binding at once.
    target.videoLayout = Utils.findRequiredView(source, R.id.video_view_layout, "field 'videoLayout'");
    target.videoContainer = Utils.findRequiredView(source, R.id.video_view_container, "field 'videoContainer'");
    view = Utils.findRequiredView(source, R.id.ic_btn_english, "field 'englishBtn' and method 'onClickEnglish'");
    target.englishBtn = Utils.castView(view, R.id.ic_btn_english, "field 'englishBtn'", ImageView.class);
    view7f0b00cc = view;
    // The debouncing listener suppresses repeat clicks fired in quick succession, so a rapid
    // double tap runs the handler once.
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
    target.videoCoverView = Utils.findRequiredViewAsType(source, R.id.video_choice_cover, "field 'videoCoverView'", ImageView.class);
    target.judgeRobot = Utils.findRequiredViewAsType(source, R.id.judge_robot, "field 'judgeRobot'", ImageView.class);
    target.robotHead = Utils.findRequiredViewAsType(source, R.id.robot_head, "field 'robotHead'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.video_view_close, "method 'closeVideo'");
    view7f0b01f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeVideo();
      }
    });
    // Each array is built from four required lookups in slot order 0 to 3, which the fixed loop of
    // four in initView depends on.
    target.optionBoards = Utils.arrayFilteringNull(new View[]{Utils.findRequiredView(source, R.id.video_choice_select_board_0, "field 'optionBoards'"), Utils.findRequiredView(source, R.id.video_choice_select_board_1, "field 'optionBoards'"), Utils.findRequiredView(source, R.id.video_choice_select_board_2, "field 'optionBoards'"), Utils.findRequiredView(source, R.id.video_choice_select_board_3, "field 'optionBoards'")});
    target.optionViews = Utils.arrayFilteringNull(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.video_choice_select_0, "field 'optionViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.video_choice_select_1, "field 'optionViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.video_choice_select_2, "field 'optionViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.video_choice_select_3, "field 'optionViews'", ImageView.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoChoiceActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
    target.videoContainer = null;
    target.englishBtn = null;
    target.chineseBtn = null;
    target.videoCoverView = null;
    target.judgeRobot = null;
    target.robotHead = null;
    target.optionBoards = null;
    target.optionViews = null;

    // Listeners are detached from the stored views so those views no longer refer back to the
    // activity.
    view7f0b00cc.setOnClickListener(null);
    view7f0b00cc = null;
    view7f0b00cb.setOnClickListener(null);
    view7f0b00cb = null;
    view7f0b01f0.setOnClickListener(null);
    view7f0b01f0 = null;
  }
}
