package com.mt.sdk.core.utils.permission.constant;

import android.Manifest;

/** The sets of permissions features ask for together. */
public class PermissionStrategyConstants {

    /** A video call or match: camera and microphone. */
    public static final String[] PER_CAMERA2RECORDAUDIO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Posting notifications (asked for from API 33). */
    public static final String[] PER_NOTIFICATION = {"android.permission.POST_NOTIFICATIONS"};

    /** A voice call: the microphone. */
    public static final String[] PER_RECORDAUDIO = {Manifest.permission.RECORD_AUDIO};
}
