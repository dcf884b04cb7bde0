// Stand-in for PictureSelector 2.x (an older 2.x than the served v2.7.3; not served): only what this app calls.
package com.luck.picture.lib.config;

/** Media kinds: 1 image, 2 video, 3 audio. */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }

    /** The media kind of a MIME type string ("video/..." is video, "audio/..." audio, anything else image). */
    public static int isPictureType(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return TYPE_VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return TYPE_AUDIO;
            }
        }
        return TYPE_IMAGE;
    }
}
