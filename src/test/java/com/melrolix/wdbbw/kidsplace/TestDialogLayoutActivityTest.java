/*
 * Clicks each of four buttons on TestDialogLayoutActivity in turn and checks that every click
 * leaves a dialog showing.
 */
package com.melrolix.wdbbw.kidsplace;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TestDialogLayoutActivityTest {

    @Test
    public void eachButtonShowsTheSharedDialog() {
        TestDialogLayoutActivity activity = Robolectric.buildActivity(TestDialogLayoutActivity.class).setup().get();
        int[] buttons = {R.id.btn_8, R.id.btn_9, R.id.btn_10, R.id.btn_11};
        for (int id : buttons) {
            activity.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            // Dismissing first means the next isShowing check passes only if that click shows a
            // dialog again, even when it is the same object.
            dialog.dismiss();
        }
    }
}
