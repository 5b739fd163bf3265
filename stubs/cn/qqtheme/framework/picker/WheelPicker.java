// Stand-in for AndroidPicker 1.5's popup base (cn.qqtheme.framework, no served artifact): a dialog
// with a title bar (cancel, title, confirm) over the wheels that a subclass makes.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {

    protected final Activity activity;
    private int animationStyle;
    private int gravity = Gravity.BOTTOM;
    private boolean canceledOnTouchOutside = true;
    protected boolean cycleDisable;
    protected int textSize = 16;
    private int topPadding = 10;
    protected float lineSpaceMultiplier = 1.5f;
    private CharSequence titleText = "";
    protected Dialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Window animation style of the popup. */
    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    /** Gravity of the popup in the window, e.g. Gravity.BOTTOM. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** true: a wheel stops at its ends instead of wrapping round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** Vertical padding of the title bar, in dp. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    /** The wheels, read back by onSubmit. */
    protected abstract View makeCenterView();

    /** Confirm was tapped: hand the wheels' values to the listener. */
    protected abstract void onSubmit();

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        int pad = dp(topPadding);
        bar.setPadding(dp(12), pad, dp(12), pad);
        TextView cancel = barText("取消", 0xFF666666);
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView title = barText(titleText, 0xFF333333);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定", 0xFF1E88E5);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View line = new View(activity);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(makeCenterView());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        dialog.show();
    }

    /** One wheel: values first..last, wrapping unless cycling is disabled. */
    protected NumberPicker makeWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        // three rows are shown; each is the text plus lineSpaceMultiplier times its size of space
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                textSize * (1 + lineSpaceMultiplier), activity.getResources().getDisplayMetrics());
        wheel.setLayoutParams(new LinearLayout.LayoutParams(0, rowHeight * 3, 1));
        return wheel;
    }

    private TextView barText(CharSequence text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
