/*
 * Receives the bitmap produced by a snapshot request.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.graphics.Bitmap;

public interface SnapshotCallback {
    /**
     * 截屏回调
     */
    void onSnapshot(Bitmap bitmap);
}
