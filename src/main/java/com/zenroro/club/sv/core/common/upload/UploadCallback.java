package com.zenroro.club.sv.core.common.upload;

import java.util.List;

/** What a MediaUploader reports: the addresses of all files once uploaded, a failure, or progress (0-100). */
public interface UploadCallback {
    void onSuccess(List<String> urlList);

    void onFailure();

    void onProgress(int progress);
}
