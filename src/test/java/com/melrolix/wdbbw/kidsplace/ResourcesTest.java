/*
 * Builds a bare AppCompatActivity under Robolectric in each test and uses it as the context for
 * every lookup. Dialogs shown with a style id are told apart by the floating flag their theme
 * sets. Literal resource numbers are resolved to check the string, colour, dimension, drawable and
 * entry name each one yields.
 */
package com.melrolix.wdbbw.kidsplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app theme, the dialog styles the code opens and the numeric ids the code uses, as pinned. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    /**
     * Reads windowIsFloating from the theme of the dialog's own context, so the answer comes from
     * the style the dialog was built with. An unset attribute reads as false, and the finally
     * block recycles the array even if the read throws.
     */
    private static boolean floating(Dialog dialog) {
        TypedArray a = dialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }

    @Test
    public void appThemeAndDialogStylesOpen() {
        // AppCompatActivity refuses a theme that is not Theme.AppCompat
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // CalendarActivity's loading dialog takes its style by number
        Dialog loading = new Dialog(activity, 2131755211);
        loading.setContentView(new TextView(activity));
        loading.show();
        assertTrue(loading.isShowing());
        // The loading style must float while Dialog_FullScreen must not, so a style that gains or
        // loses windowIsFloating fails here.
        assertTrue(floating(loading));
        Dialog full = new Dialog(activity, R.style.Dialog_FullScreen);
        full.show();
        assertFalse(floating(full));
    }

    @Test
    public void numericIdsResolveByNumber() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        assertEquals("取消", activity.getString(2131689618));
        assertEquals(0xFF333333, activity.getResources().getColor(2131099816));
        assertTrue(activity.getResources().getDimensionPixelSize(2131165339) > 0);
        assertNotNull(activity.getResources().getDrawable(2131231856));
        assertEquals("id_7f090809", activity.getResources().getResourceEntryName(2131298313));
    }
}
