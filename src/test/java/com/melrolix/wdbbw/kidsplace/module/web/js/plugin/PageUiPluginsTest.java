/*
 * Sends the title-bar and loading actions through Page.exec and reads the fragment's titleLayout
 * and loadingView visibility after each one. Each test runs an action and then its opposite on the
 * same page.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page hides or shows the browser's title bar and its loading view. */
@RunWith(RobolectricTestRunner.class)
public class PageUiPluginsTest {

    @Test
    public void navBarHidesAndShowsAgain() {
        Page page = new Page();

        page.exec("hiddeNav", "{}");
        assertEquals(View.GONE, page.fragment.titleLayout.getVisibility());
        page.exec("showNav", "{}");
        assertEquals(View.VISIBLE, page.fragment.titleLayout.getVisibility());
    }

    @Test
    public void loadingShowsAndHides() {
        Page page = new Page();

        // show is the string "true" or "false", not a JSON boolean.
        page.exec("loading", "{\"show\":\"true\"}");
        assertEquals(View.VISIBLE, page.fragment.loadingView.getVisibility());
        page.exec("loading", "{\"show\":\"false\"}");
        assertEquals(View.GONE, page.fragment.loadingView.getVisibility());
    }
}
