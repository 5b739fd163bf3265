// Stand-in for Flyco RoundView's RoundTextView (com.flyco.roundview, no served artifact): a
// TextView whose plain colour background is drawn with rounded ends.
package com.flyco.roundview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * On each resize, turns a plain colour background into a gradient rounded to half the height;
 * unlike Flyco's RoundTextView, it reads no rv_ radius, stroke or colour attributes.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            GradientDrawable round = new GradientDrawable();
            round.setColor(((ColorDrawable) background).getColor());
            round.setCornerRadius(h / 2f);
            setBackground(round);
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(h / 2f);
        }
    }
}
