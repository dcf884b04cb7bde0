package com.photo.picker;

/** What a picker offers. */
public enum MediaType {
    IMAGE("image/*"),
    VIDEO("video/*");

    final String mime;

    MediaType(String mime) {
        this.mime = mime;
    }
}
