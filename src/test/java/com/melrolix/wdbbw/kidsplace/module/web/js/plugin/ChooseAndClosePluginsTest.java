/*
 * Sends three bridge actions through Page.exec and checks what each one leaves on the browser
 * activity. chooseAddress sets an OK result holding the address id and finishes. chooseShop starts
 * ChooseActivity for a result, then turns the store that comes back into a script for the page.
 * goBack either moves back in the web view's history or finishes the activity. Each test builds
 * its own Page. The shop test relies on h5_cut_store_config staying empty until its second
 * chooseShop call.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The page picks an address or a shop, and steps back or closes. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAndClosePluginsTest {

    @Test
    public void chosenAddressGoesBackToTheOpener() {
        Page page = new Page();

        // The page's addressId, a9, goes into the result intent under the same key before the
        // activity closes.
        page.exec("chooseAddress", "{\"addressId\":\"a9\"}");

        assertEquals(Activity.RESULT_OK, shadowOf(page.activity).getResultCode());
        assertEquals("a9", shadowOf(page.activity).getResultIntent().getStringExtra("addressId"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void chosenShopReachesThePageAndIsKeptWhenThePageConfirmsIt() {
        Page page = new Page();

        // The id from the page, s1, is handed to ChooseActivity as store_id so that store can
        // start out selected.
        page.exec("chooseShop", "{\"type\":\"1\",\"id\":\"s1\"}");
        ShadowActivity.IntentForResult choose = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(ChooseActivity.class.getName(), choose.intent.getComponent().getClassName());
        assertEquals("s1", choose.intent.getStringExtra("store_id"));
        // The returned intent stands for the user confirming store s2. The callBackId cb1 matches
        // the id that Page.exec puts on every message.
        shadowOf(page.activity).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("store_id", "s2")
                .putExtra("store_name", "Shop 2").putExtra("store_tuiguang", "T2").putExtra("callBackId", "cb1"));
        // The answer carries the store code and id as a query string. Its '=' and '&' appear as
        // unicode escapes with doubled backslashes, because one encoded string is nested inside
        // another in the script.
        assertTrue(page.reply(), page.reply().contains("code\\\\u003dT2\\\\u0026id\\\\u003ds2"));
        // A type 1 call only answers the page and writes nothing under h5_cut_store_config.
        assertEquals("", App.getSharePreference().getString("h5_cut_store_config"));

        // The type 2 call, with no id, is what stores the store confirmed earlier (s2) in the
        // config.
        page.exec("chooseShop", "{\"type\":\"2\"}");
        assertTrue(App.getSharePreference().getString("h5_cut_store_config").contains("\"storeId\":\"s2\""));
    }

    @Test
    public void goBackStepsBackInThePageHistoryAndClosesAtItsStart() {
        Page page = new Page();
        // The shadow's canGoBack flag decides the branch. While it is true, goBack goes to the web
        // view once and the activity stays open.
        page.web().setCanGoBack(true);

        page.exec("goBack", "{}");
        assertEquals(1, page.web().getGoBackInvocations());
        assertFalse(page.activity.isFinishing());

        page.web().setCanGoBack(false);
        page.exec("goBack", "{}");
        assertTrue(page.activity.isFinishing());
    }
}
