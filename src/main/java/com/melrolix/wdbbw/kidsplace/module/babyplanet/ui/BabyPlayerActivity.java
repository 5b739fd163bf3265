package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.content.Intent;
import android.os.Bundle;

import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;

/**
 * The baby-planet screens' video player: the cartoon player, opened with the extras topicItemId,
 * vid, fdncode and resourceType (and an unused jujiImage).
 */
public class BabyPlayerActivity extends ComicPlayerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (!intent.hasExtra("topicItemIdArg")) {
            intent.putExtra("topicItemIdArg", intent.getStringExtra("topicItemId"));
        }
        super.onCreate(savedInstanceState);
    }
}
