/*
 * Inflates the baby item layout into this LinearLayout and keeps its picture, name and age views
 * for the three setters.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

/**
 * One baby of the "mine" page: picture, name and age.
 */
public class MyBabyLayout extends LinearLayout {
    public ImageView babyPic;
    public TextView babyName, babyAge;

    public MyBabyLayout(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_my_baby, this, true);
        babyPic = findViewById(R.id.my_baby_pic);
        babyName = findViewById(R.id.my_baby_name);
        babyAge = findViewById(R.id.my_baby_age);
    }

    public void setBabyName(String name) {
        babyName.setText(name);
    }

    public void setBabyAge(String age) {
        babyAge.setText(age);
    }

    public void setBabyPic(String url) {
        // Glide loads the picture asynchronously and sets it on babyPic when ready; this call
        // returns at once.
        GlideApp.with(getContext()).load(url).into(babyPic);
    }
}
