package com.zenroro.club.sv.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** File helpers of the older screens. */
public class FileUtils {

    /** The whole content of a file; null when there is no such file. */
    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        return Files.readAllBytes(file.toPath());
    }

    /** The app's pictures folder under root, made when missing, as a path ending in a separator. */
    public static String getAppDirectory(File root) {
        File dir = new File(root, "photo");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
