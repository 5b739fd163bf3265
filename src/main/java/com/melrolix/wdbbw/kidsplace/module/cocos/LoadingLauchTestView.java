/*
 * Builds a test launch screen from a layout: a logo, a status line, core and game details read
 * from a Bundle, and a set of core and game action buttons. The screen fills the LoadingViewHandle
 * contract so the loader can drive it the same way as the plain loading view: set the logo, switch
 * the core section on or off, set tip text and report download progress. The constructor that
 * takes a listener must be the one used, because the single-argument constructor inflates nothing
 * and leaves every view field null.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.Locale;

public class LoadingLauchTestView extends RelativeLayout implements LoadingViewFactory.LoadingViewHandle, View.OnClickListener {

    public Context mContext;
    public LoadingViewFactory.SDKTestLaunchListener mListener;

    public TextView mInfoTv;
    public ImageView mLogoIv;

    public TextView mCoreVersionTv;
    public TextView mCoreHashTv;
    public TextView mCoreKeyTv;

    public TextView mGameVersionTv;
    public TextView mGameHashTv;

    public Button mCoreDownloadBtn;
    public Button mRunGameBtn;
    public Button mCoreInstallBtn;
    public Button mCoreUninstallBtn;
    public Button mCheckCoreVersionBtn;

    public Button mGameDownloadBtn;
    public Button mGameInstallBtn;
    public Button mCheckGameVersionBtn;


    public LoadingLauchTestView(Context context) {
        super(context);
    }

    /**
     * Inflates the layout, binds the text views and buttons, and registers this view as the click
     * handler for each button. It then fills in the game version and hash from the Bundle, and the
     * core details only when "core-selected-object" is present.
     */
    public LoadingLauchTestView(Context context, LoadingViewFactory.SDKTestLaunchListener listener, Bundle bundle) {
        this(context);
        mListener = listener;
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_custom_launch, this);

        mInfoTv = (TextView) findViewById(R.id.info_tv);

        mLogoIv = (ImageView) findViewById(R.id.courseImage_iv);

        mCoreVersionTv = (TextView) findViewById(R.id.coreDynamicVersion_tv);
        mCoreHashTv = (TextView) findViewById(R.id.coreDynamicHash_tv);
        mCoreKeyTv = (TextView) findViewById(R.id.coreIsNeedKey_tv);

        mGameVersionTv = (TextView) findViewById(R.id.gameVersion_tv);
        mGameHashTv = (TextView) findViewById(R.id.gameHash_tv);

        findViewById(2131296476).setOnClickListener(this);

        mCoreDownloadBtn = (Button) findViewById(R.id.coreDownload_btn);
        mRunGameBtn = (Button) findViewById(R.id.runGame_btn);
        mCoreInstallBtn = (Button) findViewById(R.id.coreInstall_btn);
        mCoreUninstallBtn = (Button) findViewById(R.id.coreUninstall_btn);
        mCheckCoreVersionBtn = (Button) findViewById(R.id.checkCoreVersion_btn);

        mGameDownloadBtn = (Button) findViewById(R.id.gameDownload_btn);
        mGameInstallBtn = (Button) findViewById(R.id.gameInstall_btn);
        mCheckGameVersionBtn = (Button) findViewById(R.id.checkGameVersion_btn);

        mCoreDownloadBtn.setOnClickListener(this);
        mRunGameBtn.setOnClickListener(this);
        mCoreInstallBtn.setOnClickListener(this);
        mCoreUninstallBtn.setOnClickListener(this);
        mCheckCoreVersionBtn.setOnClickListener(this);

        mGameDownloadBtn.setOnClickListener(this);
        mGameInstallBtn.setOnClickListener(this);
        mCheckGameVersionBtn.setOnClickListener(this);


        // A missing "version" or "hash" key gives null, which String.format prints as "null".
        String versionText = String.format(getString(R.string.build_details_version), bundle.getString("version"));
        mGameVersionTv.setText(versionText);

        String hashText = String.format(getString(R.string.build_details_hash), bundle.getString("hash"));
        mGameHashTv.setText(hashText);

        CoreDetail selectedCoreObj = (CoreDetail) bundle.getSerializable("core-selected-object");
        if (selectedCoreObj != null) {
            String coreKeyText = String.format(getString(R.string.core_details_key), selectedCoreObj.getCoreKey());
            // The core version field shows the core key, and the core hash field shows the sign.
            mCoreVersionTv.setText(coreKeyText);

            String coreSignText = String.format(getString(R.string.core_details_sign), selectedCoreObj.getSign());
            mCoreHashTv.setText(coreSignText);

            // A core with an empty or null key is shown as "否" and any other key as "是".
            String coreIsNeedKey = TextUtils.isEmpty(selectedCoreObj.getKey()) ? "否" : "是";
            coreIsNeedKey = String.format(getString(R.string.build_details_isNeedKey), coreIsNeedKey);
            mCoreKeyTv.setText(coreIsNeedKey);

        }
    }

    /**
     * Resolves resources through the Context passed in, so it works only after mContext has been
     * set in the constructor.
     */
    private String getString(int id) {
        return mContext.getString(id);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every registered button comes here; the click is passed only to the analytics helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setCenterImage(int placeHolder, String imageUrl) {

        // An empty or null URL shows the placeholder directly; otherwise Glide loads the URL and
        // shows the placeholder until the image arrives.
        if (TextUtils.isEmpty(imageUrl)) {
            mLogoIv.setImageResource(placeHolder);
        } else {
            GlideApp.with(mContext)
                    .load(imageUrl)
                    .placeholder(placeHolder)
                    .into(mLogoIv);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLogoIv.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 以屏幕宽高中较小的一边为基准，取其 3/5
        params.width = params.height = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
        mLogoIv.setLayoutParams(params);
        mLogoIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void setCoreDynamic(boolean isNeed) {
        // The four core buttons and the three core text views are shown or hidden together, and
        // GONE removes them from the layout entirely.
        int visible = isNeed ? View.VISIBLE : View.GONE;
        mCheckCoreVersionBtn.setVisibility(visible);
        mCoreDownloadBtn.setVisibility(visible);
        mCoreInstallBtn.setVisibility(visible);
        mCoreUninstallBtn.setVisibility(visible);

        mCoreVersionTv.setVisibility(visible);
        mCoreHashTv.setVisibility(visible);
        mCoreKeyTv.setVisibility(visible);
    }

    @Override
    public void setTipText(String tip) {
        mInfoTv.setText(tip);
    }

    @Override
    public void updateProgress(long current, long total) {
        // Locale.US keeps the decimal point a dot; for example, 1536 of 10240 bytes prints
        // "1.50KB/10.00KB". A total of 0 simply prints "0.00KB".
        String tmp1 = String.format(Locale.US,
                "%.2fKB/%.2fKB", (float) current * 1.0f / 1024, (float) total * 1.0f / 1024);
        String tmp2 = String.format(mContext.getString(R.string.loading_tip_format_scene), tmp1);
        mInfoTv.setText(tmp2);
    }

    @Override
    public View getView() {
        return this;
    }
}
