// Stand-in for the ZOLOZ face verification SDK (service SDK with native parts, not served): only what this app calls.
// A run captures the face before the front camera (device.FrontCamera); see ZLZFacade.
package com.ap.zoloz.hummer.api;

public interface IZLZCallback {
    void onCompleted(ZLZResponse response);

    void onInterrupted(ZLZResponse response);
}
