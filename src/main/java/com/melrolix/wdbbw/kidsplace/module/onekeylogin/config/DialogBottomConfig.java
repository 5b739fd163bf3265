/*
 * Sets up the phone-number one-key login page of PhoneNumberAuthHelper as a dialog pinned to the
 * bottom of the screen. configAuthPage first installs a click listener that shows a toast when the
 * agreement checkbox event reports unchecked. It then clears earlier custom view registrations and
 * sizes the dialog from the screen height in dp, which the base class holds after
 * updateScreenSize. Next it registers a custom top layout whose back image opens
 * CaptureTransferActivity, and finally applies the full AuthUIConfig. The vertical offsets of the
 * number, slogan, login button and switch link are all multiples of one unit taken from the dialog
 * height.
 */
package com.melrolix.wdbbw.kidsplace.module.onekeylogin.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CaptureTransferActivity;

import org.json.JSONException;
import org.json.JSONObject;

//底部弹窗
public class DialogBottomConfig extends BaseUIConfig {
    /**
     * Holds the activity passed to the constructor; the back image click uses it to start
     * CaptureTransferActivity.
     */
    public Activity activitys = null;


    public DialogBottomConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        this.activitys = activity;
    }

    /**
     * Static, so every instance shares it; each time the custom top layout is created it is
     * overwritten with that layout's title view, so it points at the most recently built page.
     */
    public static TextView textView;

    public final String TAG = "DialogBottomConfig";

    @Override
    public void configAuthPage() {
        //监听隐私栏 checkbox 选择状态； 700002 协议勾选监听
        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String instanceId, Context context, String jsonObj) {
                // Stays null when the payload is empty, so no toast is shown; malformed JSON
                // becomes an empty object instead, whose optBoolean("isChecked") is false, so the
                // toast does appear.
                JSONObject jsonOBJ = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonOBJ = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonOBJ = new JSONObject();
                }

                // Only event id 700002 is handled; clicks on any other control fall through and do
                // nothing here.
                switch (instanceId) {
                    case "700002":
                        if (null != jsonOBJ && !jsonOBJ.optBoolean("isChecked")) {
                            Toast.makeText(mContext, R.string.protocol_is_required, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        //移除之前注册的自定义控件配置
        mAuthHelper.removeAuthRegisterXmlConfig();
        // Both the XML and the view registrations are cleared before adding, so a repeated call to
        // configAuthPage does not keep the earlier custom layout alongside the new one.
        mAuthHelper.removeAuthRegisterViewConfig();

        // The chosen orientation goes both to updateScreenSize and to setScreenOrientation at the
        // end, so the measured size and the page orientation agree; only on API level 26 is it
        // replaced by the raw value 3.
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){  // Android 8.0
            screenOrientation = 3;
        }
        updateScreenSize(screenOrientation);

        // Dialog height is 47% of the screen height in dp; for an 800 dp screen that gives 376, an
        // inner height of 326, and a unit of 32 after integer division.
        int authPageWindowOffsetY = (int) (mScreenHeightDp * 0.47f);
        int authPageWindowHeight = authPageWindowOffsetY - 50;

        int unit = authPageWindowHeight / 10;
        // A double copy of unit lets fractional multiples be cut back to int; with unit 32 the
        // number sits at (int)19.2 = 19, the slogan at 64, the button at 128 with height (int)51.2
        // = 51, and the switch link at 192.
        double eachUnit = unit;
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.view_top_back, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // The back image in the custom top layout opens CaptureTransferActivity
                        // from the stored activity, then passes the click to the Sensors analytics
                        // helper.
                        ImageView imageView = view.findViewById(R.id.iv_back_top);


                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view1) {
                                Log.e("Tag", "一键登录 - 点击自定义控件ImageView");

                                Intent intents = new Intent(activitys, CaptureTransferActivity.class);
                                activitys.startActivity(intents);
                                SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                            }
                        });
                        textView = view.findViewById(R.id.tv_toolbar_title);
                    }
                })


                .build());
        // The privacy checkbox starts unchecked and the SDK's own login-button toast is hidden, so
        // the 700002 listener is the only place that prompts the user to tick the agreement; the
        // dialog is as tall as authPageWindowOffsetY and as wide as the full screen width in dp.
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()

                /****************************授权页导航栏**************************/
                .setNavHidden(false)
                .setNavReturnHidden(false)
                .setNavReturnImgHeight(24)
                .setNavReturnImgWidth(24)
                .setNavReturnScaleType(ImageView.ScaleType.FIT_XY)
                .setNavReturnImgPath("ic_close")//返回按钮图片
                .setNavText("登录发现更多精彩")
                .setNavTextColor(Color.parseColor("#000000"))
                .setNavTextSize(17)
                .setWebNavReturnImgPath("basic_back")//协议页面返回按钮
                .setWebNavTextColor(Color.parseColor("#333333"))//服务协议页导航栏标题文字颜色
                .setWebNavTextSize(17)//协议页标题字体大小
                .setWebNavColor(Color.parseColor("#FFFFFF"))//协议页标题背景颜色
                .setWebViewStatusBarColor(Color.parseColor("#FFFFFF"))//协议页状态栏背景颜色

                /**********************状态栏**********************************/
                .setLightColor(true)


                /*************授权页掩码(号码)****************/
                .setNumFieldOffsetY((int) (eachUnit * 0.6)).setNumberSize(28)
                /*****************授权页 slogan 文字********************/
                .setSloganText("阿里云提供认证服务").setSloganOffsetY(unit * 2)
                .setSloganTextColor(Color.parseColor("#999999")).setSloganTextSize(12)


                /****************授权页登录按钮*************************/
                .setLogBtnText("本机号码一键登录").setLogBtnOffsetY(unit * 4)
                .setLogBtnHeight((int) (1.6 * eachUnit)).setLogBtnMarginLeftAndRight(23)
                .setLogBtnTextSize(18)
                .setLogBtnBackgroundPath("bg_onekeylogin_button")

                /***********切换为其他登录方式*****************************/
                .setSwitchAccHidden(false)
                .setSwitchAccText("其他登录方式")
                .setSwitchOffsetY(unit * 6)
                .setSwitchAccTextSize(14)
                .setSwitchAccTextColor(Color.parseColor("#999999"))


                /*******************协议框***********************************/
                .setPrivacyBefore("我已认真阅读、理解并同意")
                .setAppPrivacyOne("《宝贝王用户协议》", URLManager.URL_H5_Yonghuxieyi_NOHEAD)
                .setAppPrivacyTwo("《宝贝王隐私协议》", URLManager.URL_H5_Yinsizhengce_NOHEAD)
                .setAppPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#FF5100"))
                .setPrivacyTextSize(11)//隐私条款名称大小
                /*协议页状态栏背景颜色*/
                .setWebViewStatusBarColor(Color.TRANSPARENT)
                .setPrivacyState(false)

                /*************授权页CheckBox(协议)*************/
                .setCheckboxHidden(false)
                .setCheckedImgPath("onekey_xieyi")
                .setUncheckedImgPath("un_onekey_xieyi")
                .setLogBtnToastHidden(true)
                .setPageBackgroundPath("bg_onekeylogin")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")

                /************************授权页弹窗*****************************/
                .setDialogHeight(authPageWindowOffsetY).setDialogWidth(mScreenWidthDp)
                .setDialogBottom(true)
                .setScreenOrientation(screenOrientation)  // 授权页屏幕方向


                .create());
    }


}
