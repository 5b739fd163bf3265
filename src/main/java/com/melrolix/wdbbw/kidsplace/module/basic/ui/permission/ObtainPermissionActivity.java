/*
 * Consent screen shown before the main screen. It explains the permissions used, shows an
 * agreement text whose two inline links open the user agreement and privacy policy pages, and
 * offers agree or refuse. onCreate must call initView first, because initPermissionView and
 * initListener use the views it looks up. Agreeing stores two preference flags and starts
 * MainActivity; refusing only finishes the activity and writes no flag. Each click handler reports
 * the click to Sensors Analytics after its own work.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.permission;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.DeviceHelper;

/**
 * 获取权限页面，进入APP首页提示获取用户信息隐私权限的页面
 */
public class ObtainPermissionActivity extends AppCompatActivity{

    /**
     * 是否同意按钮
     */
    public Button mBTPerAgree;

    /**
     * 是否不同意按钮
     */
    public TextView mBTPerNotAgree;

    /**
     * 允许说明
     */
    public TextView mTVPermissionDesc;
    /**
     * 允许获取地理位置信息
     */
    public RelativeLayout mRLLocat;

    /**
     * 允许获取设备信息
     */
    public RelativeLayout mRLDevice;

    /**
     * 消息权限项
     */
    public RelativeLayout mRLMess;

    /**
     * 上下文
     */
    public ObtainPermissionActivity activityContext;

    public TextView tvObtainInfo;

    /**
     * 标志位，如果为ALLOW则表示允许获取该权限
     */
    public String PERMISSION_IS_AllOW = "0";

    /**
     * 标志位，如果为NOT_ALLOW则表示不允许获取该权限
     */
    public String PERMISSION_IS_NOT_AllOW = "1";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obtain_permission);
        activityContext = this;
        // Clears the guide-page flag each time this screen is created, before the user makes any
        // choice.
        App.getSharePreference().putBoolean("SP_ShowGuidePage", false);
        DeviceHelper.hideSystemUi(activityContext);
        initView();
        initPermissionView();
        initListener();

    }


    /**
     * 隐私协议提示说明书
     */
    private void initPermissionView(){

        // The href values xieyi and yinsi are not addresses. They are keys that the click handlers
        // below match to pick which page to open.
        mTVPermissionDesc.setText(Html.fromHtml("<p>星童园采用严格的数据安全措施保护您个人信息安全。\n<br/>您选择「同意并继续」即是充分阅读、理解并接受星童园<font color='#0078FF'><a href='xieyi'>用户使用协议</a></font>及<font color='#0078FF'><a href='yinsi'>隐私协议</a></font>，您也可以选择拒绝并退出，星童园将无法为您提供产品服务。</p>"));
        // Fully transparent highlight, so pressing a link leaves no colored background.
        mTVPermissionDesc.setHighlightColor(Color.parseColor("#00000000"));
        mTVPermissionDesc.setMovementMethod(LinkMovementMethod.getInstance());

        // The URLSpans from Html.fromHtml would treat their href as a URL, so they are swapped for
        // ClickableSpans. The instanceof check skips the swap when the TextView holds
        // non-spannable text.
        CharSequence text = mTVPermissionDesc.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) mTVPermissionDesc.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            // clearSpans on the copy drops every span, including the HTML font colors, which is
            // why updateDrawState sets the link color again. Offsets read from sp still fit
            // because the copy has the same characters.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (final URLSpan url : urls) {
                style.setSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // An href other than the two keys opens nothing but is still tracked.
                        if ("yinsi".equals(url.getURL())){
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Yinsizhengce);
                        }else if ("xieyi".equals(url.getURL())){
                            WebIntentManager.routeURL(activityContext, URLManager.URL_H5_Yonghuxieyi);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#0078FF"));
                        ds.setUnderlineText(false);
                    }
                }, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mTVPermissionDesc.setText(style);
        }

    }

    /**
     * 监听
     */
    private void initListener() {
        mBTPerAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Stores both consent flags, then replaces this screen with MainActivity. finish
                // removes it, so Back does not return here.
                App.getSharePreference().putBoolean("SP_MainYinSi", true);
                App.getSharePreference().putBoolean("SP_FIRST_LAUNCHER_HOME", true);
                Log.d("INIT_SDK","点击同意隐私协议，将去MainActivity页面初始化sdk");
                startActivity(new Intent(activityContext, MainActivity.class));
                activityContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBTPerNotAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Refusing closes the screen without writing any flag, so no choice is recorded.
                activityContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    /**
     * 初始化View
     */

    private void initView() {
        mBTPerAgree = (Button) findViewById(R.id.bt_per_agree);
        mBTPerNotAgree = (TextView) findViewById(R.id.bt_per_not_agree);
        mTVPermissionDesc = (TextView) findViewById(R.id.tv_permission_desc);
        mRLLocat = (RelativeLayout) findViewById(R.id.location_layout);
        mRLDevice = (RelativeLayout) findViewById(R.id.equipment_layout);
        mRLMess = (RelativeLayout) findViewById(R.id.message_layout);
        tvObtainInfo = (TextView) findViewById(R.id.tv_obtain_info);
        // Each permission row is tagged with the allow marker "0"; nothing in this class changes
        // these tags afterwards.
        mRLLocat.setTag(PERMISSION_IS_AllOW);
        mRLDevice.setTag(PERMISSION_IS_AllOW);
        mRLMess.setTag(PERMISSION_IS_AllOW);
        SpannableString spannableString = new SpannableString("为了给您提供优质服务，星童园会使用如下权限，并在使用时向您动态申请:");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6600"));
        // Colors the last 12 characters of the prompt. The start is counted back from the end, so
        // editing the prompt's tail changes which characters get colored.
        spannableString.setSpan(foregroundColorSpan,spannableString.length()-12,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvObtainInfo.setText(spannableString);
    }

}
