/*
 * Hosts a web page fragment in a translucent screen with an immersive status bar. The page URL,
 * title and source tag come from the launching intent and are passed to X5WebFragment. A title
 * carrying the tracking marker yields an id, and that id makes the activity log matching
 * page-enter and page-leave analytics events in onCreate and onDestroy. Activity results and the
 * back key are forwarded to the fragment, which handles them itself.
 */
package com.melrolix.wdbbw.kidsplace.module.web;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;

import java.util.HashMap;
import java.util.Map;

public class X5WebActivity extends AppCompatActivity {
    public final String TAG = "X5WebActivity";
    public String entranceURL;
    public String title;
    public String from;
    public String id;

    public X5WebFragment fragment;
    public X5WebActivity activityContext;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the fragment's JavaScript plugins can receive results for activities they
        // started; fragment is assigned in onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidsplace_web);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        activityContext = X5WebActivity.this;

        //设置沉浸式状态栏
        ClickUtils.setImmersiveStatusBar(activityContext,true,true);
        entranceURL = getIntent().getStringExtra("entranceURL");
        title = getIntent().getStringExtra("title");
        //标题中带埋点标记时，截取标记前的部分作为埋点id
        if (!TextUtils.isEmpty(title) && title.indexOf("成长咨询详情页埋点") > 0){
            id = title.substring(0,title.indexOf("成长咨询详情页埋点"));
            title = "";
        }

        // Only titles that supplied an id are logged, and onDestroy sends the matching leave event
        // under the same condition.
        if (!ToolUtil.isEmpty(id)) {
            Map<String, String> map = new HashMap<>();
            map.put("from", "p_ly");
            map.put("id", id);
            AnalyticsUtil.logPageEnterWithParams("成长咨询详情页", "p_ly_grow_up_msg_detail", AnalyticsUtil.mapToJsonObject(map));
        }

        from = getIntent().getStringExtra("from");

        fragment = X5WebFragment.newInstance(entranceURL, title, from);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_web_container, fragment, "X5WebFragment").commit();

        // The comparison ignores case, so "baby" also hides the system bars.
        if ("Baby".equalsIgnoreCase(from)) {
            DeviceHelper.hideSystemUi(activityContext);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!ToolUtil.isEmpty(id)) {
            Map<String, String> map = new HashMap<>();
            map.put("from", "p_ly");
            map.put("id", id);
            AnalyticsUtil.logPageLeaveWithParams("成长咨询详情页", "p_ly_grow_up_msg_detail", AnalyticsUtil.mapToJsonObject(map));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // A first back press goes to the fragment's own back handling and is always consumed, even
        // if fragment is null or back throws. The default handler never finishes the activity
        // here; held-key repeats fall through to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && keyEvent.getRepeatCount() == 0) {

            try {

                if (fragment != null) {
                    fragment.back();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
