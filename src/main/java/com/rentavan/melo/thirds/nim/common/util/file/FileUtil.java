/*
 * Resolves the app's storage directory by passing the current application context to StorageUtils,
 * and declares size units, including an Auto choice.
 */
package com.rentavan.melo.thirds.nim.common.util.file;

import core.StorageUtils;

import appcontext.AppContext;

public class FileUtil {

    /**
     * 根据应用上下文获取文件路径
     *
     * @return String 文件的路径
     */
    public static String getAppFilePath() {
        return StorageUtils.getDirectory(AppContext.getContext());
    }

    public enum SizeUnit {
        Byte,
        KB,
        MB,
        GB,
        TB,
        Auto,
    }
}
