// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// No face check can run here: every start ends interrupted.
package com.ap.zoloz.hummer.api;

public interface IZLZCallback {
    void onCompleted(ZLZResponse response);

    void onInterrupted(ZLZResponse response);
}
