package com.zenroro.club.sv.core.common.upload;

import java.util.List;

/**
 * What a MediaUploader reports. A batch upload (upload(files, total)): the addresses of all files once
 * uploaded, a failure, or progress (0-100). A single photo (upload(path)): its key, or that it ended
 * without one. Each caller listens to the reports of the upload it starts.
 */
public interface UploadCallback {
    default void onSuccess(List<String> urlList) {
    }

    default void onFailure() {
    }

    default void onProgress(int progress) {
    }

    /** The photo is stored under key. */
    default void onUploaded(String key) {
    }

    /** The photo upload ended without a key (unreadable file, refused, no network). */
    default void onFinished() {
    }
}
