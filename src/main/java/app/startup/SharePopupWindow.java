/*
 * Builds a full-width popup whose content is one horizontal LinearLayout, fills it with a labelled
 * icon for each recognised share target and shows it at the bottom of the activity's window.
 * showShareItems rebuilds the row on every call. A click dismisses the popup, then passes the
 * clicked view to a new ShareManager along with whatever entity was last set.
 */
package app.startup;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.ShareManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.ShareEntity;

import java.util.HashMap;
import java.util.List;

/**
 * The bottom share panel with only the platforms that the page asks for: one item per entry of
 * CourseRouter.coverData (icon, alias, target_id). A click shares the entity through ShareManager,
 * which picks the platform by the view id of the fixed share panel.
 */
public class SharePopupWindow extends PopupWindow {
    public Activity activity;
    public ShareEntity shareEntity;

    public SharePopupWindow(Activity activity) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        // Focusable together with outside-touchable lets a touch outside the row, or the back key,
        // dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
    }

    /** The view id that ShareManager.toShare reads for a coverData target_id; 0 for none. */
    private static int viewId(Object targetId) {
        if (!(targetId instanceof Integer)) {
            return 0;
        }
        // Example: target_id 3 gives R.id.ll_wechat. The value 6, any number not listed here, or a
        // non-Integer such as the string "3" gives 0.
        switch ((Integer) targetId) {
            case 1: return R.id.ll_qq;
            case 2: return R.id.ll_qqzong;
            case 3: return R.id.ll_wechat;
            case 4: return R.id.ll_moments;
            case 5: return R.id.ll_sino;
            case 7: return R.id.ll_copy;
            default: return 0;
        }
    }

    public void showShareItems(List<HashMap<String, Object>> items) {
        LinearLayout row = (LinearLayout) getContentView();
        // The row is cleared first, so a second call replaces the earlier items instead of adding
        // to them.
        row.removeAllViews();
        row.setBackgroundColor(Color.WHITE);
        row.setGravity(Gravity.CENTER);
        for (HashMap<String, Object> item : items) {
            int id = viewId(item.get("target_id"));
            // Targets without a matching view id are left out, so the row only holds platforms
            // that ShareManager can tell apart by id.
            if (id == 0) {
                continue;
            }
            TextView view = new TextView(activity);
            view.setId(id);
            view.setText(String.valueOf(item.get("alias")));
            view.setTextColor(Color.DKGRAY);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 24, 24, 24);
            // "icon" must hold an Integer drawable id; it is drawn above the alias.
            view.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) item.get("icon"), 0, 0);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // shareEntity is read at click time, so an entity set after the popup is shown
                    // is still the one shared.
                    new ShareManager(activity, shareEntity).toShare(v);
                }
            });
            // Zero width with weight 1 gives every item an equal share of the row; for example,
            // four items take a quarter each.
            row.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
