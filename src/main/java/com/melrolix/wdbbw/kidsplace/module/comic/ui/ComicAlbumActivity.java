/*
 * Shows a two-column grid of BabyJuJiEntity entries for the id passed in the launching intent,
 * loaded through VideoResourceManager, and fills the header (background, logo, title, remark) from
 * the first entry. onLauncher puts the id under the "id" extra, and onCreate reads it in initData
 * before initView. initView binds the views and then calls onPushData, whose observer drives the
 * loading view and fills the adapter. Page-enter and page-leave analytics are logged in onResume
 * and onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyJuJiEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.manager.VideoResourceManager;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.ComicAlbumAdapter;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ip作品页
 */
public class ComicAlbumActivity extends AppCompatActivity {

    public String ipId;
    public FrameLayout layout_ip;
    public LinearLayout layout_title;
    public FrameLayout layout_content;
    public ImageView iv_ip_logo;
    public RecyclerView recycler;
    public ComicAlbumAdapter mAdapter;
    public CustomLoadingView loadView;
    public ImageView iv_bg;
    public TextView tv_ip_title;
    public TextView tv_remark;

    /**
     * Must run before initView, because initView ends by calling onPushData, which passes ipId. If
     * the intent has no "id" extra, ipId stays null and is passed on as is.
     */
    private void initData() {
        ipId = getIntent().getStringExtra("id");
    }

    private void initView() {
        ClickUtils.setStatusBar(ComicAlbumActivity.this, true, true);
        iv_ip_logo = findViewById(R.id.iv_ip_logo);
        layout_ip = findViewById(R.id.layout_ip);
        layout_title = findViewById(R.id.layout_title);
        layout_content = findViewById(R.id.layout_content);
        // Each side gets 12dp of padding, and the top also adds the status bar height so the
        // content starts below the status bar.
        layout_content.setPadding(ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F), ClickUtils.getStatusBarHeight(ComicAlbumActivity.this) + ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F),
                ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F), ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F));
        // Posted so it runs after layout, when layout_content.getHeight() is measured; before
        // layout it would read 0. Example: content height 300px, 12dp = 36px at density 3, so
        // layout_ip gets a top padding of 264px.
        layout_ip.post(() -> {
            int titleHeight = ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F);
            int bgHeight = layout_content.getHeight() - titleHeight;
            layout_ip.setPadding(0, bgHeight, 0, 0);
            layout_title.setPadding(0, ClickUtils.getStatusBarHeight(ComicAlbumActivity.this) + ClickUtils.dp2px(ComicAlbumActivity.this, 12.0F), 0, 0);

        });

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ComicAlbumAdapter();
        recycler.setAdapter(mAdapter);
        loadView = findViewById(R.id.loadView);
        iv_bg = findViewById(R.id.iv_bg);
        tv_ip_title = findViewById(R.id.tv_ip_title);
        tv_remark = findViewById(R.id.tv_remark);


        // Called only after loadView, mAdapter and the header views are bound, because the
        // observer callbacks write to all of them.
        onPushData();
        // region 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ComicAlbumActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // endregion
    }

    /**
     * The id is stored under "id", the key initData reads back.
     */
    public static void onLauncher(Context context, String ipId) {
        Intent intent = new Intent(context, ComicAlbumActivity.class);
        intent.putExtra("id", ipId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_album);
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //页面离开统计
        AnalyticsUtil.logPageLeave("动漫-IP列表页","p_dm_ip_list");
    }

    @Override
    public void onResume() {
        super.onResume();
        //页面进入统计
        AnalyticsUtil.logPageEnter("动漫-IP列表页","p_dm_ip_list");
    }

    /**
     * onSubscribe shows the loading view and both onNext and onError hide it. On an empty list or
     * an error, the grid and header are left as laid out.
     */
    public void onPushData() {
        VideoResourceManager.loadJujiList(ComicAlbumActivity.this, ipId, new Observer<List<BabyJuJiEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loadView.showLoading();
            }

            @Override
            public void onNext(List<BabyJuJiEntity> list) {
                loadView.hideLoading();
                // The grid receives the whole list, but the header uses index 0 only. Example:
                // with 5 entries, all 5 appear in the grid and the background, logo, name and
                // remark come from the first.
                if (list.size() > 0) {
                    mAdapter.replaceAll(list);
                    GlideApp.with(ComicAlbumActivity.this)
                            .load(list.get(0).getHejiBgImg())
                            .into(iv_bg);

                    GlideApp.with(ComicAlbumActivity.this)
                            .load(list.get(0).getHejiIpImg())
                            .into(iv_ip_logo);

                    tv_ip_title.setText(list.get(0).getHejiName());
                    tv_remark.setText(list.get(0).getHejiRemark());
                }
            }

            @Override
            public void onError(Throwable e) {
                loadView.hideLoading();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
