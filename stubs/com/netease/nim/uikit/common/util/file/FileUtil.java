// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.common.util.file;

import android.os.Environment;

public final class FileUtil {

    private FileUtil() {
    }

    /** Path of the external storage's root directory. */
    public static String sdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
