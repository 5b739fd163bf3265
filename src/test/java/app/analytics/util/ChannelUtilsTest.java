/*
 * Writes a channel file at the relative path the reader uses and checks that the value comes back
 * without its trailing newline, then deletes the file and expects the same value again, showing
 * that the first read is kept.
 */
package app.analytics.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {

    @Test
    public void deviceChannelIsTheChannelFileTrimmedAndReadOnce() throws Exception {
        // the path is relative, as FileChannel gives it: on a device the process runs in "/"
        File dir = new File("data/etc/appchannel");
        File file = new File(dir, "melrolix_app_channel.txt");
        dir.mkdirs();
        try {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write("eebbk_s5\n".getBytes(StandardCharsets.UTF_8));
            }
            assertEquals("eebbk_s5", ChannelUtils.getDeviceChannel());
            // After deletion the value can only come from the earlier read.
            file.delete();
            assertEquals("eebbk_s5", ChannelUtils.getDeviceChannel());
        } finally {
            // File.delete removes only empty directories, so the directories are deleted from the
            // deepest up: appchannel, etc, then data.
            file.delete();
            dir.delete();
            dir.getParentFile().delete();
            dir.getParentFile().getParentFile().delete();
        }
    }
}
