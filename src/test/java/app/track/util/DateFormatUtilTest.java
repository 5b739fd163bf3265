/*
 * Pins the default zone to UTC so formatted timestamps are fixed, and checks that a zero timestamp
 * yields the fallback date string and a null date an empty string.
 */
package app.track.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatUtilTest {

    @Test
    public void timestampsFormatInTheDeviceZoneAndNonPositiveOnesFallBack() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("2020-01-02 03:04:05", DateFormatUtil.formatTimestamp(1577934245000L));
            assertEquals("2099-12-31", DateFormatUtil.formatTimestamp(0));
            assertEquals("", DateFormatUtil.formatDate(null));
        } finally {
            // Restored in finally so a failing assertion cannot leave UTC as the default for every
            // later test.
            TimeZone.setDefault(saved);
        }
    }
}
