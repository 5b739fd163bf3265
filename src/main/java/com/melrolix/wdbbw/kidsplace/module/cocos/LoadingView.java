/*
 * Builds a minimal loading screen in code: a centred logo image and a black tip line pinned near
 * the bottom. It serves the same LoadingViewHandle contract as the test launch view but has no
 * core section, so setCoreDynamic does nothing. Progress updates rebuild the tip from the fixed
 * default text plus a KB count.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.Locale;

public class LoadingView extends RelativeLayout implements LoadingViewFactory.LoadingViewHandle {
    public Context mContext;
    public ImageView iv;
    public TextView tv;
    /**
     * Default tip shown at start and used as the prefix of each progress message; setTipText never
     * changes it.
     */
    public String mCurrentTip = "资源加载中...";


    public LoadingView(Context context) {
        super(context);
        mContext = context;
        tv = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // The margin is set in raw pixels, not dp.
        lp.bottomMargin = 60;
        tv.setLayoutParams(lp);
        tv.setText(mCurrentTip);
        tv.setTextColor(Color.BLACK);

        iv = new ImageView(context);
        LayoutParams lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lps.addRule(CENTER_IN_PARENT);
        iv.setLayoutParams(lps);

        addView(iv);
        addView(tv);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCoreDynamic(boolean isNeed) {

    }

    @Override
    public void setCenterImage(int placeHolder, String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            iv.setImageResource(placeHolder);
        } else {
            GlideApp.with(mContext)
                    .load(imageUrl)
                    .placeholder(placeHolder)
                    .into(iv);
        }

        RelativeLayout.LayoutParams params = (LayoutParams) iv.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 以屏幕宽高中较小的一边为基准，取其 3/5
        params.width = params.height = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    public void setTipText(String text) {
        // This text is replaced by the next updateProgress, which rebuilds the line from
        // mCurrentTip rather than from this text.
        tv.setText(text);
    }


    @Override
    public void updateProgress(long cur, long total) {
        // For example, cur 2048 and total 4096 gives "2.00KB/4.00KB", which is then formatted
        // after the default tip.
        String str = String.format(Locale.US, "%.2fKB/%.2fKB", (float) cur * 1.0f / 1024, (float) total * 1.0f / 1024);
        String str1 = String.format(mContext.getString(R.string.loading_tip_format), mCurrentTip, str);
        tv.setText(str1);
    }
}
