/*
 * Shows the page for a QR code that could not be recognized. onCreate inflates the layout, styles
 * the status bar, pads the title bar below it, wires the back button to close the page, and fills
 * the loading view with an error image and message.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;

import app.analytics.util.ClickUtils;

/**
 * 二维码无法识别时的提示页
 *
 */

public class CaptureErrorLayoutActivity extends AppCompatActivity {

    public RelativeLayout ugcPubTitleLayout;
    public ImageView ugcPubBack;
    public CustomLoadingView loadingView;

    public CaptureErrorLayoutActivity context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_capture_error_layout);

        // context must be set before setStatusBar and getStatusBarHeight below, which both receive
        // it.
        context = this;
        ClickUtils.setStatusBar(context, true, false);


        ugcPubTitleLayout = (RelativeLayout) findViewById(R.id.ugc_pub_title_layout);
        ugcPubBack = (ImageView) findViewById(R.id.ugc_pub_back);
        loadingView = (CustomLoadingView) findViewById(R.id.loading_view);

        // This replaces any top padding set in the layout with ClickUtils.getStatusBarHeight(context). Left, right and
        // bottom padding become 0.
        ugcPubTitleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context),0,0);

        // Click tracking is reported after finish(). finish() only schedules the close, so the
        // event is still sent for this view.
        ugcPubBack.setOnClickListener(v -> {
            context.finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The loading view shows a fixed image and text here. This screen starts no loading.
        loadingView.showImageWithText(R.drawable.ic_capture_error_find,"这个二维码宝宝不认识哦，\n请扫描星空乐园专属二维码");
    }
}
