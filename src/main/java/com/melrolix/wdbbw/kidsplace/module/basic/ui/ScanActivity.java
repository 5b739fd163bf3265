/*
 * Has no screen of its own. It starts the zxing CaptureActivity for a result, then passes the
 * returned text either to RouterUrlManager or to GrantLoginActivity as the "qrCode" extra. It
 * finishes whether the scan succeeded, failed or was cancelled.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;

/**
 * 首页、我的扫一扫：打开扫码页，扫到的内容按路由打开（kidsapp:// 路由或网页），其余为扫码登录。
 * Started once the camera permission is granted.
 */
public class ScanActivity extends AppCompatActivity {
    /**
     * The request code that onActivityResult checks to recognise the scanner's answer.
     */
    public static final int REQUEST_SCAN = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner starts only on first creation. After a recreation the capture is still open
        // and its result comes back to the new instance, so starting it again would stack a second
        // scanner.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_SCAN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("scanresult");
            // Routes and links as RouterUrlManager tells them (the kidsapp:// scheme, http(s)://);
            // any other code is a login to confirm.
            if (!TextUtils.isEmpty(result) && (result.startsWith("kidsapp://")
                    || result.contains("https://") || result.contains("http://"))) {
                new RouterUrlManager(this).pushJump(result);
            } else if (!TextUtils.isEmpty(result)) {
                startActivity(new Intent(this, GrantLoginActivity.class).putExtra("qrCode", result));
            }
        }
        // This runs on every path, including cancel, so the page never stays open empty.
        finish();
    }
}
