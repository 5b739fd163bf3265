/*
 * Reads a whole file into memory in one call; I/O errors propagate to the caller as IOException.
 */
package com.melrolix.wdbbw.ai.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class FileUtils {
    /** The whole file as bytes. */
    public static byte[] readFileByBytes(String filePath) throws IOException {
        return Files.readAllBytes(new File(filePath).toPath());
    }
}
