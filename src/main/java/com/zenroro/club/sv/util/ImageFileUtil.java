package com.zenroro.club.sv.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import util.AppLog;

/** Saves pictures to files. */
public final class ImageFileUtil {

    private ImageFileUtil() {
    }

    /** Writes the bitmap as a JPEG to path (making its folder); the file, or null when it can't be written. */
    public static File saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            AppLog.w("ImageFileUtil", "can't save " + path + ": " + e);
            file.delete();
            return null;
        }
    }
}
