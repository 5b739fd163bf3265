/*
 * Screen that inflates the store layout and keeps the store type it was opened for, read from the
 * launching intent's "store_type" extra, with a fixed default label when that extra is absent.
 */
package com.melrolix.wdbbw.kidsplace.module.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.R;

import app.analytics.util.ClickUtils;

public class StoreActivity extends AppCompatActivity {
	public String storeType = "";

	public String getStoreType() {
		return storeType;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_store);
		storeType = getIntent().getStringExtra("store_type");
		if (storeType == null) {
			storeType = "乐园";
		}
		ClickUtils.initWindow(this, true, true);
	}
}
