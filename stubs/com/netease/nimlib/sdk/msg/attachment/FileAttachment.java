// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * A message body that is a file. The local IM keeps files where they are on this device: a file
 * is reached by its path; there is no upload server, so no URL and no separate thumbnail.
 */
public class FileAttachment implements MsgAttachment {
    private String path;
    private String extension;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** Path of a thumbnail; the local IM makes none. */
    public String getThumbPath() {
        return null;
    }

    /** File name extension, without the dot. */
    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Download address; the local IM uploads nothing. */
    public String getUrl() {
        return null;
    }
}
