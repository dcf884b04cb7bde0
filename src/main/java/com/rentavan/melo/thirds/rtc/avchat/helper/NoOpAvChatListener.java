/*
 * Implements every AvChatListener callback with an empty body, so a subclass overrides only the
 * events it handles, and an instance can stand where a listener is required but nothing should
 * react. Each method added to AvChatListener needs an empty override here too, or this class stops
 * compiling.
 */
package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.view.View;

public class NoOpAvChatListener implements AvChatListener {

    @Override
    public void onCallConnected() {

    }

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }

    @Override
    public void onMicMuteChanged(boolean muted) {

    }

    @Override
    public void onDurationUpdate(long duration) {

    }

    @Override
    public void onCallTimeout() {

    }

    @Override
    public void onNetworkQuality(int uid, int txQ, int rxQ) {

    }

    @Override
    public void onCameraSwitched() {

    }

    @Override
    public void onStateChanged(AgoraAVChatState state) {

    }

    @Override
    public void setRemoteView(View remoteView) {

    }

    @Override
    public void onCallStarted() {

    }

    @Override
    public void onCallEnded() {

    }

    @Override
    public void onRemoteJoined() {

    }
}
