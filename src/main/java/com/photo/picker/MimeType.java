package com.photo.picker;

/** The kind of a picked file, told from its MIME type. */
public enum MimeType {
    IMAGE,
    VIDEO,
    OTHER;

    static MimeType of(String mime) {
        if (mime == null) {
            return OTHER;
        }
        if (mime.startsWith("image/")) {
            return IMAGE;
        }
        if (mime.startsWith("video/")) {
            return VIDEO;
        }
        return OTHER;
    }
}
