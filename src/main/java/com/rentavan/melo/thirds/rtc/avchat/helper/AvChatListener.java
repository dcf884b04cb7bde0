/*
 * Callbacks a call screen gets for connection, remote video, mute, duration, network quality,
 * camera, state and remote view changes; NoOpAvChatListener gives empty defaults.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.view.View;

public interface AvChatListener {
    void onCallConnected();

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onUserMuteVideo(int uid, boolean muted);

    void onMicMuteChanged(boolean muted);

    void onDurationUpdate(long duration);

    void onCallTimeout();

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onCameraSwitched();

    void onStateChanged(AgoraAVChatState state);

    void setRemoteView(View remoteView);

    void onCallStarted();

    void onCallEnded();

    void onRemoteJoined();
}
