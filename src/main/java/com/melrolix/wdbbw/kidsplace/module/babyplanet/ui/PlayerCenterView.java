/*
 * Builds an overlay panel for player adjustments. It inflates a layout with a title, a brightness
 * icon, a volume icon and a PlayerCenterProgressBar. Its setters let the caller pick the icon, set
 * the label and pass a segment count to the bar. Any call that hides the panel also starts a fade
 * animation.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fun.sdk.R;

public class PlayerCenterView extends LinearLayout {

    public ImageView iconImage, brightnessIcon, volumnIcon;
    public TextView titleText;
    public PlayerCenterProgressBar progressBar;

    public PlayerCenterView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Inflated with this view as the parent, so the layout's children attach directly to this
        // LinearLayout.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_player_center, this);
        titleText = v.findViewById(R.id.title);
        brightnessIcon = v.findViewById(R.id.brightness_icon);
        volumnIcon = v.findViewById(R.id.volumn_icon);
        progressBar = v.findViewById(R.id.progress_bar);
    }

    public void setIconImage(String type) {
        // Only the exact string "brightness" shows the brightness icon. Any other value, null
        // included, shows the volume icon.
        if ("brightness".equals(type)) {
            brightnessIcon.setVisibility(View.VISIBLE);
            volumnIcon.setVisibility(View.GONE);
        } else {
            brightnessIcon.setVisibility(View.GONE);
            volumnIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE and INVISIBLE both start alpha_dismiss after the visibility is updated. VISIBLE
        // plays no animation.
        if (visibility != VISIBLE) {
            Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_dismiss);
            startAnimation(alphaAnimation);
        }
    }

    public void setCurrentProgress(int progress) {
        // Passed straight through. The bar fills up to 16 slots and does not clamp.
        progressBar.setProgress(progress);
    }
}
