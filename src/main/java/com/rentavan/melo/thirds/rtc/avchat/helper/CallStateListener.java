/*
 * Receives RtcCallController's reports: type changes, join success or error code, channel left,
 * and detach.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import com.rentavan.melo.thirds.rtc.avchat.helper.AgoraManager.CallType;

public interface CallStateListener {
    void onCallTypeChanged(CallType callType);

    void onCallReady();

    void onCallError(int errCode);

    void onCallConnected();

    void onCallDetached();
}
