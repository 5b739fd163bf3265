/*
 * Keeps the AppCompatActivity passed to its constructor and has no other behavior.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.support.v7.app.AppCompatActivity;

public class IndexManager {
    public AppCompatActivity activity;

    public IndexManager(AppCompatActivity activity) {
        this.activity = activity;
    }
}
