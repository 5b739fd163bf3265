/*
 * Starts OpenClickActivity with a push payload in the JMessageExtra extra and reads which activity
 * it starts next. A payload whose extras carry a url makes MainActivity receive the push marker
 * and that link. A payload whose extras carry only a landing type gives both extras empty. With no
 * payload at all, the page still finishes.
 */
package com.melrolix.wdbbw.kidsplace.module.push.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opening a push notification opens the main screen with the link the push carries. */
@RunWith(RobolectricTestRunner.class)
public class OpenClickActivityTest {

    /**
     * n_extras is spliced in raw, so each caller passes it as an escaped JSON string nested inside
     * the message JSON.
     */
    private Intent open(String extras) {
        Intent click = new Intent().putExtra("JMessageExtra",
                "{\"msg_id\":\"7\",\"rom_type\":1,\"n_title\":\"New class\",\"n_content\":\"Come\",\"n_extras\":" + extras + "}");
        Robolectric.buildActivity(OpenClickActivity.class, click).setup();
        // Reads from the application's shadow, since the started activity is recorded there.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushLinkOrItsLandingTypeDecidesWhatMainOpens() {
        Intent main = open("\"{\\\"url\\\":\\\"kidsapp://LOCAL-SKSY\\\"}\"");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("push", main.getStringExtra("push"));
        assertEquals("kidsapp://LOCAL-SKSY", main.getStringExtra("pushJumpUrl"));

        // Here the extras string holds sf_data, itself a JSON string with sf_landing_type
        // OPEN_APP, which is escaped three levels deep.
        Intent app = open("\"{\\\"sf_data\\\":\\\"{\\\\\\\"sf_landing_type\\\\\\\":\\\\\\\"OPEN_APP\\\\\\\"}\\\"}\"");
        assertEquals("", app.getStringExtra("push"));
        assertEquals("", app.getStringExtra("pushJumpUrl"));
    }

    @Test
    public void theBlankPageClosesEvenWhenThePushCarriesNothing() {
        // An intent with no JMessageExtra at all must still leave the page finishing.
        assertTrue(Robolectric.buildActivity(OpenClickActivity.class, new Intent()).setup().get().isFinishing());
    }
}
