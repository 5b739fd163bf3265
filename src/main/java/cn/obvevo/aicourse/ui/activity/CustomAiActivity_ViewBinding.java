/*
 * Butter Knife binding for CustomAiActivity: it looks up the choice and board views of both game
 * layouts by id, stores them as arrays in the activity's fields, and clears those fields on
 * unbind. Lookups use the activity's window decor view unless another root view is given.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.obvevo.aicourse.R;

import butterknife.internal.Utils;

public class CustomAiActivity_ViewBinding implements Unbinder {
  public CustomAiActivity target;

  @UiThread
  public CustomAiActivity_ViewBinding(CustomAiActivity target) {
    // Uses the activity's decor view as root, so the binding must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomAiActivity_ViewBinding(CustomAiActivity target, View source) {
    this.target = target;

    // Each id is required, so a missing view makes Butter Knife throw; the array order matches the
    // tag indexes set in initView.
    target.topicSelectsBoards = Utils.arrayFilteringNull(new View[] { Utils.findRequiredView(source, R.id.topic_select_board_0, "field 'topicSelectsBoards'"), Utils.findRequiredView(source, R.id.topic_select_board_1, "field 'topicSelectsBoards'"), Utils.findRequiredView(source, R.id.topic_select_board_2, "field 'topicSelectsBoards'") });
    target.topicSelects = Utils.arrayFilteringNull(new ImageView[] { Utils.findRequiredViewAsType(source, R.id.topic_select_0, "field 'topicSelects'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.topic_select_1, "field 'topicSelects'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.topic_select_2, "field 'topicSelects'", ImageView.class) });
    target.selectBoards = Utils.arrayFilteringNull(new View[] { Utils.findRequiredView(source, R.id.ai_select_board_0, "field 'selectBoards'"), Utils.findRequiredView(source, R.id.ai_select_board_1, "field 'selectBoards'"), Utils.findRequiredView(source, R.id.ai_select_board_2, "field 'selectBoards'"), Utils.findRequiredView(source, R.id.ai_select_board_3, "field 'selectBoards'") });
    target.selects = Utils.arrayFilteringNull(new ImageView[] { Utils.findRequiredViewAsType(source, R.id.ai_select_0, "field 'selects'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ai_select_1, "field 'selects'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ai_select_2, "field 'selects'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.ai_select_3, "field 'selects'", ImageView.class) });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomAiActivity target = this.target;
    // Unbinding twice throws, because the first call clears target before nulling the array
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicSelectsBoards = null;
    target.topicSelects = null;
    target.selectBoards = null;
    target.selects = null;
  }
}
