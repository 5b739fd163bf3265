/*
 * Reads the app channel string from a fixed text file and caches it on first use. getChannel calls
 * loadChannel, which runs the read through IoGuard when that is enabled and reads directly
 * otherwise. readChannelFile returns an empty string when the file is missing, unreadable, empty
 * or fails to read.
 */
package app.channel.file;

import app.channel.ChannelSource;
import app.io.IoGuard;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * fileChannel，基于文件的channel
 */
public class FileChannel extends ChannelSource{

    @Override
    public String getChannel() {
        // An empty result is cached too, so a file that appears later is not picked up.
        if (channel == null) {
            channel = loadChannel();
        }
        return channel;
    }

    private final String FILE = "data/etc/appchannel/melrolix_app_channel.txt";
    public final String loadChannel() {
        if (IoGuard.isEnabled()) {
            return IoGuard.call(() -> readChannelFile());
        }
        return readChannelFile();
    }

    /**
     * 读取文件得到渠道号
     */
    public final String readChannelFile() {
        File file = new File(FILE);
        if (file.exists() && file.canRead() && file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.getChannel().size() > 0) {
                    // The buffer is sized by available() and filled with one read. The text is not
                    // trimmed, so a trailing newline stays in the channel.
                    byte[] data = new byte[in.available()];
                    in.read(data);
                    return new String(data, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return "";
    }
}
