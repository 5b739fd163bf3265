/*
 * Runs a single runtime-permission request named by the "Permission" intent extra and reports the
 * outcome through a static, weakly held callback. Control passes from onCreate through
 * handlePermission and requestPermission to requestSystemPermissions. Below API 23 the request is
 * answered at once by notifyPermissionResult from an app-op check. Otherwise the system dialog
 * answers in onRequestPermissionsResult. After reporting either outcome, the activity clears the
 * shared callback and finishes.
 */
package com.valvoza.shop.webcore.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import lib.web.agent.core.permission.Permissions;

import java.lang.ref.WeakReference;

public class PermissionMiddleActivity extends Activity {
    public String permission;
    /**
     * Static, so it is shared by every instance. Each use checks both the reference and its
     * referent for null. It is set to null after each reported result, so a callback is used for
     * one request only.
     */
    public static WeakReference<PermissionMiddleActivity.PermissionCallback> callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which TextUtils.isEmpty treats the same as an empty string.
        this.permission = this.getIntent().getStringExtra("Permission");
        // With no permission to ask for, the activity drops the callback and closes without
        // calling either callback method.
        if(TextUtils.isEmpty(this.permission)) {
            this.clearCallback();
            this.finish();
        } else {
            this.handlePermission(this.permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results and counts as denied
        if(grantResults.length > 0 && grantResults[0] == 0) {
            if(callback != null && callback.get() != null) {
                callback.get().onGranted(this.permission);
            }
        } else if(callback != null && callback.get() != null) {
            callback.get().onDenied(this.permission);
        }

        callback = null;
        this.finish();
    }

    public final void handlePermission(String permission) {
        this.requestPermission(permission);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
    }

    public final void clearCallback() {
        callback = null;
    }

    public final void requestPermission(String permission) {
        // Each known permission name maps to three values: an app-op number for the pre-23 check,
        // a request code, and the permission group to request. Names are matched with equals, so
        // the argument must not be null.
        if(permission.equals(Permissions.CAMERA)) {
            this.requestSystemPermissions(permission, 26, 3001, Permissions.CAMERA_GROUP);
        } else if(permission.equals(Permissions.LOCATION)) {
            this.requestSystemPermissions(permission, 0, 3002, Permissions.LOCATION_GROUP);
        } else if(permission.equals(Permissions.MICROPHONE)) {
            this.requestSystemPermissions(permission, 27, 3003, Permissions.MICROPHONE_GROUP);
        }

    }

    /**
     * On API 23 and above, op is ignored; on older versions, requestCode and permissions are
     * ignored.
     */
    public final void requestSystemPermissions(String permission, int op, int requestCode, String[] permissions) {
        // Below API 23 there are no runtime permissions, so the app op is checked instead
        if(Build.VERSION.SDK_INT < 23) {
            this.notifyPermissionResult(permission, op);
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }

    }

    public final void notifyPermissionResult(String permission, int op) {
        // Both branches report the result, then clear the callback and finish, so the activity
        // never stays open after a pre-23 check.
        if(lib.web.agent.core.permission.AppOpsChecker.isAllowed(this, op)) {
            if(callback != null && callback.get() != null) {
                callback.get().onGranted(permission);
            }

            callback = null;
            this.finish();
        } else {
            if(callback != null && callback.get() != null) {
                callback.get().onDenied(permission);
            }

            callback = null;
            this.finish();
        }

    }

    /**
     * Implemented by the caller. It receives the same permission name that was passed in the
     * intent extra.
     */
    public interface PermissionCallback {
        void onGranted(String permission);

        void onDenied(String permission);
    }
}
