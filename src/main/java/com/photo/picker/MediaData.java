package com.photo.picker;

/** One picked file: its path on the device and its kind. */
public class MediaData {
    private final String filePath;
    private final MimeType mimeType;

    public MediaData(String filePath, MimeType mimeType) {
        this.filePath = filePath;
        this.mimeType = mimeType;
    }

    public String getFilePath() { return filePath; }
    public MimeType getMimeType() { return mimeType; }
}
