/*
 * Checks that with the camera permission already granted, launching CaptureTransferActivity opens
 * the scanner activity flagged for one-key login and then finishes itself.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.google.zxing.client.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaptureTransferActivityTest {

    @Test
    public void grantedCameraOpensScannerForOneKeyLoginAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup, so no prompt stands between the launch and the
        // scanner.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CaptureTransferActivity> controller =
                Robolectric.buildActivity(CaptureTransferActivity.class).setup();
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        // The default is false, so the assertion fails if the onekeylogin extra is missing.
        assertTrue(next.getBooleanExtra("onekeylogin", false));
        // The transfer screen must close once it has started the scanner.
        assertTrue(controller.get().isFinishing());
    }
}
