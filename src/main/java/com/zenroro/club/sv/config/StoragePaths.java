package com.zenroro.club.sv.config;

import java.io.File;

import core.StorageUtils;

/** Where the short video recorder keeps its sections and the joined video (in the app's own folder). */
public class StoragePaths {

    public static final String videoCacheDir = new File(StorageUtils.getExternalDirectory(), "video_cache").getAbsolutePath();

    public static final String videoFilePath = new File(StorageUtils.getExternalDirectory(), "video/record.mp4").getAbsolutePath();
}
