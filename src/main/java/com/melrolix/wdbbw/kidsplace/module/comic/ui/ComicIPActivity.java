/*
 * Shows a two-column grid of videos for one topic item, with a header logo and title taken from
 * the first video returned. Callers open it through onLauncher, which puts the topic item id and
 * resource type into the intent. onCreate reads them back in initData before initView builds the
 * views, so the adapter and the load request both see those values. initView ends by calling
 * onPushData, which asks VideoResourceManager for the list and drives the loading view from the
 * observer callbacks.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.manager.VideoResourceManager;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.ComicIPAdapter;

import app.analytics.util.ClickUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ComicIPActivity extends AppCompatActivity {

    public FrameLayout layout_content;
    public CustomLoadingView loadView;

    public ImageView iv_bg;

    public ImageView iv_ip_logo;

    public TextView tv_ip_title;

    public TextView tv_remark;

    public RecyclerView recycler;
    public ComicIPAdapter mAdapter;

    public String topicItemId;

    public String resourceType;

    /**
     * The extra keys written here must match the ones initData reads back, or both fields arrive
     * as null.
     */
    public static void onLauncher(Context context, String topicItemId, String resourceType) {
        Intent intent = new Intent(context, ComicIPActivity.class);
        intent.putExtra("topicItemId", topicItemId);
        intent.putExtra("resourceType", resourceType);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_ip);
        // initData has to run before initView, because the adapter is built with topicItemId and
        // onPushData sends both extras.
        initData();
        initView();
    }

    private void initData() {
        topicItemId = getIntent().getStringExtra("topicItemId");
        resourceType = getIntent().getStringExtra("resourceType");
    }

    private void initView() {
        ClickUtils.setImmersiveStatusBar(this, true, true);
        layout_content = (FrameLayout) this.findViewById(R.id.layout_content);
        // the top padding also leaves room for the status bar
        layout_content.setPadding(ClickUtils.dip2px(this, 12.0F), ClickUtils.getStatusBarHeight(this) + ClickUtils.dip2px(this, 12.0F), ClickUtils.dip2px(this, 12.0F), ClickUtils.dip2px(this, 12.0F));

        recycler = (RecyclerView) this.findViewById(R.id.recycler);
        // The span count of 2 places two adapter items side by side in each row.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ComicIPAdapter(topicItemId);
        recycler.setAdapter(mAdapter);

        loadView = (CustomLoadingView) this.findViewById(R.id.loadView);
        iv_bg = (ImageView) this.findViewById(R.id.iv_bg);
        iv_ip_logo = (ImageView) this.findViewById(R.id.iv_ip_logo);
        tv_ip_title = (TextView) this.findViewById(R.id.tv_ip_title);
        tv_remark = (TextView) this.findViewById(R.id.tv_remark);

        // The request starts only after every view has been found, because the observer callbacks
        // use loadView, iv_ip_logo, tv_ip_title and mAdapter.
        onPushData();

        this.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                // The click is reported to Sensors Data after finish() has been called, so the
                // report still happens as the screen closes.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onPushData() {
        VideoResourceManager.loadVideoList(ComicIPActivity.this, topicItemId, resourceType, new Observer<List<BabyVideoEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The loading indicator appears as soon as the request is subscribed, before any
                // data arrives.
                loadView.showLoading();
            }

            @Override
            public void onNext(List<BabyVideoEntity> videoEntities) {
                loadView.hideLoading();
                // A null or empty list leaves the header and grid unchanged, and the loading view
                // has already been hidden, so it does not keep spinning.
                if (null == videoEntities || videoEntities.size() <= 0) {
                    return;
                }
                // The header logo and title come from the first entity only. For example, with
                // three entities, item 0 supplies both, while all three fill the grid.
                GlideApp.with(ComicIPActivity.this).load(videoEntities.get(0).getJuJiIPIcon())
                        .into(iv_ip_logo);
                tv_ip_title.setText(videoEntities.get(0).getJuJiTitle());
                mAdapter.replaceAll(videoEntities);
            }

            @Override
            public void onError(Throwable e) {
                // On an error the loading view is hidden, nothing is retried, and the grid keeps
                // whatever it already held.
                loadView.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
